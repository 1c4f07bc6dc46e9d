import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ActionCanvas extends Canvas implements Runnable {
    Graphics gMain;
    Image[] Img_menu = new Image[9];
    Image[] Img_b = new Image[30];
    Image backimg; // backimg画布
    int moveCnt; // 移动帧控制

    int GameState;
    int userCount; // 公用计数器
    int Now_Stage;
    int Max_Enemy = 0; // 当前场景的敌人数
    int Dead_EnemyCnt = 0;
    public CHero Hero; // 英雄
    public CEnemy[] Enemys = new CEnemy[10]; // 敌人不超过10个
    int item_group;

    int Thing_Index = 0;
    int Stage_SubNum=0;

    int camX = 0; // 实际上就是显示偏移

    // 每组三个数：编号，横向长度，高度
    int[][] map_WH = {{4, 20, 3, 5, 25, 5}, {2, 23, 8, 3, 35, 15, 4, 26, 6, 5, 35, 10},
            {6, 30, 17}, {4, 86, 44}, {5, 20, 8, 6, 50, 10}, {6, 64, 20, 7, 36, 10}};

    int Talk_num; // 谈话的场景
    int Talk_count = 0; // 谈话的轮数
    int before_Fight = 0;
    int[] zhap1 = {0, 1, 2, 3, 4, 5, 6};//商店物品的编号
    int[] zhap2 = {7, 8, 11, 12, 13, 14, 15, 17, 18, 19, 20, 21};
    int Shop_Index;
    int State_InShop;
    int Where_InShop;
    int Thing_pos = 0; // 在售卖物品列表里的位置记录
    int[] shop_aa;
    byte[][] Stage_Enemy_Index = {{5, 0}, {6, 1}, {5, 7, 2}, {8, 3}, {9, 4}, {10, 4}}; // 每一层的敌人编号
    int NextStage; // 下一场景编号
    boolean bzTalk5 = false;	// 第5关的对话是否已触发

    int Move_Hero(int dir) {
        if (Now_Stage != 6) {
        } else {
            // Each spot reacts only within 20 pixels of its x position: 50, 130, 215, 295, 375 and
            // 470.
            if (dir == 1) {
                if (Math.abs(Hero.cx - 50) < 20) {
                    Thing_Index = 0;
                    Shop_Index = 0;
                    Where_InShop = 0;
                    State_InShop = 0;
                    Thing_pos = 0;
                    Where_InShop = 0;
                    item_group = 0;
                    GameState = 21;
                    shop_aa = null;
                    // shop_aa refers to the zhap1 array itself, so any change through it also
                    // changes zhap1.
                    shop_aa = zhap1;
                    initImage(Img_menu, "shop", 0, 4, 0);
                } else if (Math.abs(Hero.cx - 130) < 20) {
                    Thing_Index = 0;
                    Shop_Index = 0;
                    Where_InShop = 1;
                    State_InShop = 0;
                    Thing_pos = 0;
                    Where_InShop = 1;
                    item_group = 1;
                    GameState = 21;
                    shop_aa = null;
                    shop_aa = zhap2;
                    initImage(Img_menu, "shop", 0, 4, 0);
                } else if (Math.abs(Hero.cx - 215) < 20) {
                    initImage(Img_menu, "shop", 0, 4, 0);
                    initImage(Img_b, "good", 0, 1, 0);
                    GameState = 24;
                    Talk_count = 0;
                    userCount = 0;
                } else if (Math.abs(Hero.cx - 295) < 20
                		&& ((NextStage<5 && Hero.HaveItem[23+NextStage-1]>0) || 
                				(NextStage==5 && bzTalk5==false)) ) {
                	// The stage 5 talk can be started only once.
                	bzTalk5=true;
                    GameState = 10;
                    Talk_count = 0;
                    initImage(Img_menu, "talk", 0, 5, 0);
                    before_Fight = 0;
                    Talk_num =NextStage;
                } else if (Math.abs(Hero.cx - 375) < 20) {
                    initImage(Img_menu, "mini0", 0, 3, 0);
                    GameState = 23;
                    userCount = 0;
                } else if (Math.abs(Hero.cx - 470) < 20) {
                    GameState = 10;
                    Talk_count = 0;
                    initImage(Img_menu, "talk", 0, 5, 0);
                    before_Fight = 1;
                    Talk_num =NextStage;
                }
            } else if (dir == 2) {
                // Walking right past x 480 is the only way out of stage 6. The hero restarts at x
                // 20 with the camera reset.
                if (Hero.cx > 480) {
                    Hero.cx = 480;

                    // && binds first: the hero leaves for NextStage from 5 on, or below 5 only
                    // while HaveItem[22 + NextStage] is 0. The talk at x 295 checks the same item
                    // but needs it to be above zero.
                    if (NextStage < 5 && Hero.HaveItem[22 + NextStage] == 0 || NextStage >= 5){
                        GameState = 7;
                        Dead_EnemyCnt = 0;
                        Max_Enemy = 0;
                        Stage_SubNum = 0;
                        camX = 0;
                        Hero.cx = 20;
                        Hero.NowStatus = 0;
                        moveCnt = 0;
                        Now_Stage = NextStage;
                        PutUserNV();
                        Load_Img(); /* 加载本层图片 */
                    }
                }
            }
        }
        return 0;
    }

    byte[] BgImage_Max = {6, 7, 9, 5, 7, 8, 11};

    int Find_LayedEnemy() {
        for (int i = 0; i < Max_Enemy; i++) {
            if (Enemys[i].EnemyType != 5 && Enemys[i].EnemyType != 9
                    && Enemys[i].EnemyType != 10) {
                return -1;
            } else if (Enemys[i].EStatus == 2
                    && ((Enemys[i].cx - Hero.cx > 0 && Enemys[i].cx - Hero.cx < 25 && Hero.Dir == 0) || (Hero.cx - Enemys[i].cx > 0
                    && Hero.cx - Enemys[i].cx < 25 && Hero.Dir == 1))
                    && Math.abs(Enemys[i].Bottom - Hero.shadow_cy) < 5
                    && Enemys[i].CharStatus != 16 && Enemys[i].CharStatus != 17) { // 没死
                return i;
            }
        }
        return -1;
    }

    // 每种敌人的图片数目
    byte[] EnemyImage_Max = {19, 13, 17, 9, 9, 6, 9, 4, 9, 8, 11};

    // 获得当前敌人要加载的图片索引值
    public int GetIndexImage(int Enemy_Type) {
        int sum = 0;

        if (Now_Stage == 6) { // 商店
            return 0;
        } else {
            int i;
            // Adds up the image counts of the types listed before Enemy_Type for this stage. In
            // stage 2, {5, 7, 2}, type 2 starts at 6 + 4 = 10. A type not in the list gets the
            // total for the whole stage.
            for (i = 0; i < Stage_Enemy_Index[Now_Stage].length; i++) {
                if (Stage_Enemy_Index[Now_Stage][i] == Enemy_Type) {
                    break;
                }
                sum += EnemyImage_Max[Stage_Enemy_Index[Now_Stage][i]];
            }

            return sum;
        }
    }

    // 判断角色是否停落在一块实心的地方
    boolean Hero_MoveMap() {
        if (Now_Stage != 3) {
            // Each map entry is three values: a block number, its centre x and its top y. The
            // block number selects a triple in map_WH, so block 0 of stage 0 is 20 wide and 3
            // high. Stage 3 is never checked and always gives false.
            for (int i = 0; i < map[Now_Stage].length / 3; i++) {
                if (Hero.Dir == 0 && Hero.NowStatus != 4 && Hero.NowStatus != 3) { //右方向
                    if (map[Now_Stage][i * 3 + 2] > Hero.shadow_cy // top高度
                            && (map[Now_Stage][i * 3 + 2] - Hero.shadow_cy < map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 2]) // 只能落在最高高度
                            && (map[Now_Stage][i * 3 + 1] - Hero.cx % 352 >= (map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 1] + 10) / 2) // 判断左右位置
                            && (map[Now_Stage][i * 3 + 1] - Hero.cx % 352 <= (map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 1] + 30) / 2)) {
                        return true;
                    }
                } else if (Hero.Dir == 1 && Hero.NowStatus != 4 && Hero.NowStatus != 3) { //左方向
                    if (map[Now_Stage][i * 3 + 2] > Hero.shadow_cy
                            && (map[Now_Stage][i * 3 + 2] - Hero.shadow_cy < map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 2])
                            && (Hero.cx % 352 - map[Now_Stage][i * 3 + 1] >= (map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 1] + 10) / 2)
                            && (Hero.cx % 352 - map[Now_Stage][i * 3 + 1] <= (map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 1] + 30) / 2)) {
                        return true;
                    }
                } else if (Hero.NowStatus == 3) {
                    // Falling (status 3) or status 4 ends within 5 pixels of a block top, over its
                    // width, which resets the hero to status 0 and returns false.
                    if (map[Now_Stage][i * 3 + 2] <= Hero.shadow_cy
                            && Hero.shadow_cy - map[Now_Stage][i * 3 + 2] < 5
                            && Math.abs(map[Now_Stage][i * 3 + 1] - Hero.cx % 352) < map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 1] / 2) {
                        Hero.NowStatus = 0;
                        moveCnt = 0;
                        return false;
                    }
                } else if (Hero.NowStatus == 4) {
                    if (map[Now_Stage][i * 3 + 2] >= Hero.shadow_cy
                            && map[Now_Stage][i * 3 + 2] - Hero.shadow_cy < 5
                            && Math.abs(map[Now_Stage][i * 3 + 1] - Hero.cx % 352) < map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 1] / 2) {
                        Hero.NowStatus = 0;
                        moveCnt = 0;
                        return false;
                    }
                }
            }
        }
        return false;
    }

    // trans不为0时，绘制水平镜像后的图片
    public void Draw_Again(Image img, int x, int y, int offset, int trans) {
        if (trans == 0) {
            gMain.drawImage(img, x, y, offset);
        } else {
            backimg = null; // 清空画布

            try {
                // A new mirrored copy is made on every call.
                backimg = Image.createImage(img, 0, 0, img.getWidth(), img
                        .getHeight(), Sprite.TRANS_MIRROR);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            gMain.drawImage(backimg, x, y, offset);
        }
    }

}
