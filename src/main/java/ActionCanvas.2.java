import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class ActionCanvas extends Canvas implements Runnable {

    class CHero {
        int Dir;
        int cx;
        int cy;
        int shadow_cy;
        int NowStatus;
        int MaxHp;
        int MaxMp;
        int Hp;
        int Mp;
        int Height;
        int Width;
        int Val_Money;
        int Val_Exp;
        int Power;
        int defence;
        int[] HaveItem = new int[28];
        int SelectedSkill;
        int level;
        int[] SelectedItem = new int[3];
    }

    Image[] Img_Hero = new Image[39];
    Image[] Img_menu = new Image[9];
    Image Img_End;
    int moveCnt;
    int KeyCode;
    int GameState;
    int userCount;
    int MENU_Sel;
    int Release_key_flag = 1;
    int Now_Stage;
    int Max_Enemy = 0;
    int Dead_EnemyCnt = 0;
    public CHero Hero;
    public CEnemy[] Enemys = new CEnemy[10];
    int[] UpDown_Limit = {95, 208, 80, 208, 85, 208, 94, 208, 110, 208, 105, 208, 110, 208};
    int BeforeStatus;
    int SoundMode = 1;
    int Speed = 2;
    int Hero_Walk;
    int slted_Item;
    int item_group;
    int Max_Weapon;

    int[] max_good = {7, 0, 4, 7, 6, 11, 5, 17, 6, 22};
    int[] HaveItemGroup = new int[5];

    int Thing_Index = 0;
    int Buy_MsgNum = 10;

    int Talk_count = 0;
    int Shop_Index;
    int State_InShop;
    int Where_InShop;
    int Thing_pos = 0;
    int[] shop_aa;

    int victory_cnt = 0;
    boolean bzTalk5 = false;
    int OPTION_Sel;

    void SHOP_Key() {
        if (KeyCode == 0)
            return;
        switch (KeyCode) {
            case -20:
            case 53:
                //按下确定键
                if (State_InShop == 0) {
                    State_InShop = 2;
                    if (Shop_Index == 0)
                        State_InShop = 1;
                } else if (State_InShop == 1) {
                    //买
                    if (Buy_MsgNum < 10) {
                        Buy_MsgNum = 10;//Buy_MsgNum用于确认窗口的定位
                        break;
                    }
                    for (int i = 0; i < 5; i++) {
                        // max_good holds (count, first HaveItem index) pairs per group: {7,0} is
                        // 0..6, {4,7} is 7..10, {6,11} is 11..16, {5,17} is 17..21 and {6,22} is
                        // 22..27, 28 slots in all. The ranges don't overlap, so at most one group
                        // matches; if none does, item_group keeps its old value.
                        if (max_good[2 * i + 1] <= shop_aa[Thing_Index] && shop_aa[Thing_Index] < max_good[2 * i] + max_good[2 * i + 1]) {
                            item_group = i;
                        }
                    }
                    // Item_Data has four ints per item; offset 1 is the price used for buying and
                    // selling.
                    if (Hero.Val_Money < Item_Data[shop_aa[Thing_Index] * 4 + 1]) {
                        Buy_MsgNum = 0;//弹出钱不够窗口
                        break;
                    }
                    // Each group holds at most 15 items; HaveItemGroup must stay equal to the sum
                    // of that group's HaveItem counts.
                    if (HaveItemGroup[item_group] >= 15) {
                        Buy_MsgNum = 1;//弹出数量不够窗口
                        break;
                    }
                    HaveItemGroup[item_group]++;
                    Hero.HaveItem[shop_aa[Thing_Index]]++;
                    Hero.Val_Money = Hero.Val_Money - Item_Data[shop_aa[Thing_Index] * 4 + 1];
                    Buy_MsgNum = 2;//弹出购买成功窗口
                } else if (State_InShop == 2) {
                    //卖
                    if (Buy_MsgNum < 10) {
                        Buy_MsgNum = 10;//Buy_MsgNum用于确认窗口的定位
                        break;
                    }
                    int index = 0;
                    // slted_Item counts owned copies across the group in order. With counts 2,0,3,
                    // positions 0-1 sell the first item and 2-4 the third.
                    for (int kk = 0; kk < max_good[item_group * 2]; kk++) {
                        if (slted_Item >= index && slted_Item < index + Hero.HaveItem[max_good[item_group * 2 + 1] + kk]) {
                            HaveItemGroup[item_group]--;
                            Hero.HaveItem[max_good[item_group * 2 + 1] + kk]--;
                            // The sell price is a third of the Item_Data price, rounded down by
                            // integer division: 90 gives 30, 10 gives 3.
                            Hero.Val_Money = Hero.Val_Money + Item_Data[(max_good[item_group * 2 + 1] + kk) * 4 + 1] / 3;
                            Buy_MsgNum = 5;//弹出售出成功窗口
                            slted_Item = 0;
                            break;
                        }
                        index += Hero.HaveItem[max_good[item_group * 2 + 1] + kk];
                    }
                }
                break;
            case 51:
                if (Where_InShop == 1 && State_InShop == 2) {
                    // Cycles item_group 0→2, 1→3, 3→2 and 2→1, so groups 1..3 repeat. There is no
                    // break, so key 51 also runs the key-50 handling below.
                    item_group = 1 + (item_group + 1) % 3;
                }
            case 1:
            case 50:
                if (State_InShop == 1) {
                    if (Thing_Index > 0)
                        Thing_Index--;
                    if (Thing_pos > 0)
                        Thing_pos--;
                } else if (State_InShop == 2)
                    slted_Item = slted_Item - 5;
                break;
            case 2:
            case 52:
                if (State_InShop == 0) {
                    Shop_Index = (Shop_Index + 1) % 2;
                } else if (State_InShop == 2)
                    slted_Item--;
                break;
            case 5:
            case 54:
                if (State_InShop == 0) {
                    Shop_Index = (Shop_Index + 1) % 2;
                } else if (State_InShop == 2)
                    slted_Item++;
                break;
            case 6:
            case 56:
                if (State_InShop == 1) {
                    // Thing_pos stays in 0..2 while Thing_Index walks the whole shop_aa list.
                    if (Thing_pos < 2)
                        Thing_pos++;
                    if (Thing_Index < shop_aa.length - 1)
                        Thing_Index++;
                } else if (State_InShop == 2)
                    slted_Item += 5;
                break;
            // Leaving the shop returns early, so the clamps below are skipped.
            case -22:
                State_InShop = 3;
                Thing_Index = 0;
                Buy_MsgNum = 10;
                Shop_Index = 0;
                Release_key_flag = 1;
                Hero.NowStatus = 0;
                return;
        }
        // Clamps Thing_Index to shop_aa, so shop_aa must not be empty here.
        if (Thing_Index < 0)
            Thing_Index = 0;
        else if (Thing_Index > shop_aa.length - 1)
            Thing_Index = shop_aa.length - 1;

        // In sell mode, moving past the last owned position wraps to 0; a negative position
        // becomes 0.
        if (State_InShop == 2 && slted_Item >= Max_Weapon)
            slted_Item = 0;
        else if (slted_Item < 0)
            slted_Item = 0;
    }

    void MENU_Key() {
        switch (KeyCode) {
            case 1:
            case 50:
                MENU_Sel--;
                if (MENU_Sel < 0) {
                    MENU_Sel = 5;
                }
                break;
            case 6:
            case 56:
                // The increment happens before the modulo, so 5 becomes 0 and the selection wraps
                // through 0..5.
                MENU_Sel = ++MENU_Sel % 6;
                break;
            case -21:
            case 53:
            case -20:
                switch (MENU_Sel) {
                    case 0:
                        Init_Game();
                        start_Game();
                        userCount = 0;
                        GameState = 4;
                        playSound(1, false);
                        break;
                    case 1:
                        if (GetUserNV() == 0) {
                            GameState = 17;
                        } else {
                            GameState = 7;
                            start_Game();
                        }
                        break;
                    case 2:
                        Help_Sel = 0;
                        GameState = 3;
                        break;
                    case 3:
                        //关于
                        GameState = 5;
                        break;
                    case 4:
                        //选项
                        GameState = 8;
                        break;
                    case 5:
                        //结束
                        GameState = 11;
                        break;
                }
        }
    }

    void start_Game() {
        Stage_SubNum = 0;
        create_Enemy = true;
        Dead_EnemyCnt = 0;
        Max_Enemy = 0;
        Setting_Hero();
        // Menu images are released before the game images load.
        free_Img(Img_menu);
        Load_Img();
        initImage(Img_Hero, "Hero", 0, 13, 0);
    }

    void OPTION_Key() {
        switch (KeyCode) {
            case -21:
            case 53:
            case -20:
                if (OPTION_Sel == 0) {
                    SoundMode++;
                    // SoundMode flips between 0 and 1; stopSound2 runs only on the switch to 0.
                    SoundMode %= 2;
                    if (SoundMode == 0) {
                        stopSound2();
                    }
                    break;
                }
                if (OPTION_Sel == 1) {
                    Speed++;
                    // Speed cycles through 0..4.
                    Speed %= 5;
                }
                break;
            case 1:
            case 50:
                OPTION_Sel--;
                if (OPTION_Sel < 0) {
                    OPTION_Sel = 0;
                }
                break;
            case 6:
            case 56:
                OPTION_Sel++;
                if (OPTION_Sel > 1) {
                    OPTION_Sel = 1;
                }
                break;
            case -22:
                GameState = BeforeStatus;
                break;
        }
    }

    int Help_Sel = 0;

    protected void HELP_Key() {
        switch (KeyCode) {
            case 6:
            case 56:
            case 53:
            case -20:
            case -21:
                Help_Sel++;
                // Help pages are clamped to 0..6, with no wrap.
                if (Help_Sel > 6) {
                    Help_Sel = 6;
                }
                break;
            case 50:
            case 1:
                Help_Sel--;
                if (Help_Sel < 0) {
                    Help_Sel = 0;
                }
                break;
            case -22:
                GameState = BeforeStatus;
                break;
        }
    }

    protected void END_Key() {
        Img_End = null;
        Init_Game();
        PutUserNV();
        free_Img(Img_menu);
        initImage(Img_menu, "menu", 0, 8, 0);
        GameState = 2;
        MENU_Sel = 0;
        return;
    }

    public void LogoKey() {
        // Keys are ignored until userCount reaches 60. Key -21 enters the menu with sound on, key
        // -22 with sound off.
        if (userCount < 60) {
            return;
        }
        switch (KeyCode) {
            case -21:
                free_Img(Img_menu);
                initImage(Img_menu, "menu", 0, 8, 0);
                GameState = 1;
                userCount = 0;
                SoundMode = 1;
                playSound(0, false);
                return;
            case -22:
                free_Img(Img_menu);
                initImage(Img_menu, "menu", 0, 8, 0);
                SoundMode = 0;
                GameState = 1;
                userCount = 0;
        }
    }

    int[] skill_Mp = {7, 5, 10, 20, 15};

    protected void GAME_Key() {
        if (KeyCode == 0)
            return;
        if (victory_cnt > 0)
            return;
        // These keys work in any hero status, even while an action is locked in.
        switch (KeyCode) {
            case -21:
                stopSound();
                PutUserNV();
                GameState = 19;
                break;
            case -22:
                stopSound();
                GameState = 9;
                break;
            case 49:
                slted_Item = 0;
                item_group = 0;
                Max_Weapon = 0;
                Talk_count = 0;
                GameState = 22;
                break;
            default:
                break;
        }
        // A status above 9 is a skill or grab in progress and blocks every key below.
        if (Hero.NowStatus > 9) {
            return;
        }
        switch (KeyCode) {
            case 57:
                //技能
                if (Hero.SelectedSkill > 0) {
                    if (Now_Stage != 6) {
                        Load_SkillImg();
                        // A skill number of 1..5 picks its cost from skill_Mp[skill-1], and the
                        // status becomes 10+skill. Skill 3 costs 10 MP and sets status 13. Nothing
                        // happens if MP is short.
                        if (Hero.Mp >= skill_Mp[Hero.SelectedSkill - 1]) {
                            Hero.NowStatus = 10 + Hero.SelectedSkill;
                            Hero.Mp = Hero.Mp - skill_Mp[Hero.SelectedSkill - 1];
                            moveCnt = 0;
                        }
                    }
                }
                return;
            case 55:
                Hero.SelectedSkill++;
                // Key 55 cycles SelectedSkill from 0 up to the hero's level. 0 means no skill.
                if (Hero.SelectedSkill > Hero.level) {
                    Hero.SelectedSkill = 0;
                }
                return;
            default:
                break;
        }
        // Statuses 5 and 6 also block walking and attacking.
        if ((Hero.NowStatus > 4 && Hero.NowStatus < 7) || Hero.NowStatus > 9) {
            return;
        }
        switch (KeyCode) {
            case 5:
            case 54:
                if (Hero.NowStatus == 2) {
                    Release_key_flag = 0;
                }
                // The hero only moves this way once every enemy of the wave is dead.
                if (Dead_EnemyCnt == Max_Enemy) {
                    Move_Hero(2);
                }
                // Pressing against the facing direction only turns the hero first, and walking
                // starts on a later press.
                if (Hero.Dir == 1) {
                    moveCnt = 0;
                    Hero.Dir = 0;
                    Hero.NowStatus = 0;
                } else if (Hero.NowStatus == 2 && moveCnt == 2) {
                    moveCnt = 0;
                } else if (Hero.NowStatus != 2) {
                    moveCnt = 0;
                    Hero.NowStatus = 2;
                    Hero_Walk = 2;
                }
                break;
            case -20:
            case 53:
                if (Now_Stage == 6) {
                    return;
                }
                int kk = Find_LayedEnemy();
                if (kk > -1) {
                    // A grab has a 50% split between status 16 and 17. Both take 10 HP and place
                    // the enemy one pixel below the hero's shadow line.
                    if (RandRatio(50) == 1) {
                        Hero.NowStatus = 16;
                        Enemys[kk].CharStatus = 16;
                        Enemys[kk].Move_Cnt = 0;
                        Enemys[kk].Bottom = Hero.shadow_cy + 1;
                        Enemys[kk].Hp -= 10;
                    } else {
                        Hero.NowStatus = 17;
                        Enemys[kk].CharStatus = 17;
                        Enemys[kk].Move_Cnt = 0;
                        Enemys[kk].Bottom = Hero.shadow_cy + 1;
                        Enemys[kk].Hp -= 10;
                    }
                    moveCnt = 0;
                    // The enemy is turned to face opposite the hero; Dir takes only 0 and 1.
                    Enemys[kk].Dir = (Hero.Dir + 1) % 2;
                    return;
                }
                // Each press advances the attack chain 7→8→9; any other status starts it again at
                // 7.
                if (Hero.NowStatus == 7) {
                    Hero.NowStatus++;
                    return;
                } else if (Hero.NowStatus == 8) {
                    Hero.NowStatus++;
                    return;
                } else if (Hero.NowStatus == 9) {
                    Hero.NowStatus++;
                    return;
                } else if (Hero.NowStatus == 10) {
                    return;
                } else {
                    Hero.NowStatus = 7;
                    moveCnt = 0;
                    return;
                }
            case 2:
            case 52:
                if (Hero.NowStatus == 1) {
                    Release_key_flag = 0;
                }
                if (Hero.Dir == 0) {
                    moveCnt = 0;
                    Hero.Dir = 1;
                    Hero.NowStatus = 0;
                } else if (Hero.NowStatus == 1 && moveCnt == 2) {
                    moveCnt = 0;
                } else if (Hero.NowStatus != 1) {
                    moveCnt = 0;
                    Hero.NowStatus = 1;
                    Hero_Walk = 1;
                }
                break;
            case 1:
            case 50:
                if (Hero.NowStatus == 3) {
                    Release_key_flag = 0;
                }
                if (Dead_EnemyCnt == Max_Enemy) {
                    Move_Hero(1);
                }
                // UpDown_Limit holds a (top, bottom) pair for each stage 0..6; stage 2 allows
                // shadow_cy 80..208. Within 5 of the top, the shadow snaps onto the top.
                if (Hero.shadow_cy < UpDown_Limit[2 * Now_Stage] + 5) {
                    Hero.shadow_cy = UpDown_Limit[2 * Now_Stage];
                }
                if (Hero.NowStatus == 3 && moveCnt == 2) {
                    moveCnt = 0;
                } else if (Hero.NowStatus != 3) {
                    Hero.NowStatus = 3;
                    moveCnt = 0;
                    Hero_Walk = 3;
                }
                break;
            case 6:
            case 56:
                if (Hero.NowStatus == 4) {
                    Release_key_flag = 0;
                }
                if (Hero.shadow_cy > UpDown_Limit[2 * Now_Stage + 1])
                    Hero.shadow_cy = UpDown_Limit[2 * Now_Stage + 1];
                if (Hero.NowStatus == 4 && moveCnt == 2) {
                    moveCnt = 0;
                } else if (Hero.NowStatus != 4) {
                    Hero.NowStatus = 4;
                    moveCnt = 0;
                    Hero_Walk = 4;
                }
                break;
            default:
                break;
        }
    }

    protected void showNotify() {

    }

    protected void hideNotify() {
        stopSound();
        // Losing the screen while in state 7 switches to state 9.
        if (GameState == 7) {
            GameState = 9;
        }
    }

    protected void Setting_Hero() {
        Hero.Dir = 0;
        Hero.cy = 150;
        Hero.shadow_cy = 150;
        Hero.cx = 20;
        Hero.Power = 5;
        Hero.defence = 0;
        Hero.NowStatus = 0;
        Hero.Height = 52;
        Hero.Width = 30;
        Hero.SelectedSkill = 0;
        moveCnt = 0;
        Setting_Hero1();
    }

    void Setting_Hero1() {
        int[] aa = new int[4];
        // LevelData rows are five ints wide. Offsets 1..4 add HP, MP, power and defence for every
        // level from 0 up to the current one, so level 2 sums rows 0, 1 and 2.
        for (int i = 0; i <= Hero.level; i++) {
            aa[0] = aa[0] + LevelData[5 * i + 1];
            aa[1] = aa[1] + LevelData[5 * i + 2];
            aa[2] = aa[2] + LevelData[5 * i + 3];
            aa[3] = aa[3] + LevelData[5 * i + 4];
        }
        Hero.MaxHp = 50 + aa[0];
        Hero.MaxMp = 10 + aa[1];
        Hero.Power = 5 + aa[2];
        Hero.defence = 0 + aa[3];
        // The weapon slot takes items 7..10, and each adds its index minus 6 to power: item 9
        // gives +3.
        if (Hero.SelectedItem[0] > 6 && Hero.SelectedItem[0] < 11)
            Hero.Power += Hero.SelectedItem[0] - 6;
        if (Hero.SelectedItem[1] > 10 && Hero.SelectedItem[1] < 17) {
            // A negative stat at offset 2 becomes the defence by its size. Otherwise it adds power
            // in this slot, or max HP in the slot below.
            if (Item_Data[4 * Hero.SelectedItem[1] + 2] < 0)
                Hero.defence = 0 + (-Item_Data[4 * Hero.SelectedItem[1] + 2]);
            else
                Hero.Power += Item_Data[4 * Hero.SelectedItem[1] + 2];
            Hero.MaxMp += Item_Data[4 * Hero.SelectedItem[1] + 3];
        }
        if (Hero.SelectedItem[2] > 16 && Hero.SelectedItem[2] < 22) {
            if (Item_Data[4 * Hero.SelectedItem[2] + 2] < 0)
                Hero.defence = 0 + (-Item_Data[4 * Hero.SelectedItem[2] + 2]);
            else
                Hero.MaxHp += Item_Data[4 * Hero.SelectedItem[2] + 2];
        }

        // Group totals are recounted from HaveItem so the 15-item limit checks real counts.
        for (int i = 0; i < 5; i++) {
            HaveItemGroup[i] = 0;
            for (int kk = 0; kk < max_good[i * 2]; kk++) {
                HaveItemGroup[i] = HaveItemGroup[i] + Hero.HaveItem[max_good[i * 2 + 1] + kk];
            }
        }
        // Capped after recomputing, because a lower MaxHp or MaxMp can leave the current values
        // above it.
        if (Hero.Hp > Hero.MaxHp)
            Hero.Hp = Hero.MaxHp;
        if (Hero.Mp > Hero.MaxMp)
            Hero.Mp = Hero.MaxMp;

    }

    protected void Init_Game() {
        bzTalk5 = false;
        Now_Stage = 0;
        Stage_SubNum = 0;
        Hero.Hp = 50;
        Hero.MaxHp = 50;
        Hero.Mp = 10;
        Hero.MaxMp = 10;
        Hero.Val_Money = 500;
        Hero.Val_Exp = 0;
        Hero.level = 0;
        Hero.Power = 5;
        Hero.defence = 0;
        for (int j = 0; j < 3; j++)
            Hero.SelectedItem[j] = 0;
        for (int j = 0; j < 28; j++)
            Hero.HaveItem[j] = 0;
    }

    int[] Enemy_Position = {80, 110, 170, 180, 290, 120, 330, 190, 270, 120, 200, 190, 250, 110, 330, 180};
    int Stage_SubNum = 0;
    boolean create_Enemy = true;
}
