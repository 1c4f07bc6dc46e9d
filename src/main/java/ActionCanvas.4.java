import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionCanvas extends Canvas implements Runnable
{
    Graphics gMain;

    class CHero
    {

        int Dir, cx, cy, shadow_cy, NowStatus, MaxHp, MaxMp, Hp, Mp, Height, Width, Val_Money, Val_Exp, Power, defence;
        int[] HaveItem = new int[28];
        int SelectedSkill;
        int level;
        int[] SelectedItem = new int[3];
    }
    //================   顯示資料有關 ==============================
    Image[] Img_Hero = new Image[39];
    Image[] Img_menu = new Image[9];
    
    Image[] Img_hp = new Image[18];
    Image[] Img_temp = new Image[50];
    int[] tempX = new int[50];
    int[] tempY = new int[50];
    int[] tempbg = new int[50];
    int[] tempDir = new int[50];
    int tempNum;
    int moveCnt;
    int GameState;
    int userCount;
    int Release_key_flag = 1;
    int Now_Stage;
    int Max_Enemy = 0;

    public CHero Hero;
    public CEnemy[] Enemys = new CEnemy[10];
    // ===================   地圖 ====================================

    // upper and lower walking limit per stage
    int[] UpDown_Limit =
    {
        95, 208, 80, 208, 85, 208, 94, 208, 110, 208, 105, 208, 110, 208
    };
    int anchor = Graphics.HCENTER | Graphics.BOTTOM;    
    int Hero_Walk;

    int camX = 0;
    int Shop_Index;
    int miniGet_Item;
    int minikeystop;

    // per hero status: action row in HUMAN_HERO_ACTION, frame count
    final byte[] HERO_ACT_LIST =
    {
        0, 3, 1, 3, 1, 3, 1, 3, 1, 3, 2, 3, 3, 12, 4, 3, 4, 3, 4, 3, 4, 3, 8, 18, 9, 7, 10, 9, 11, 13, 12, 11, 6, 6, 7, 4, 5, 3
    };

    /**
     * Advances the hero one animation frame. It updates position, records the sprite in the draw
     * list and moves to the next status when the frame sequence ends.
     */
    protected void GetImg_Hero()
    {
        int dir = 0;
        int Array_Act = 0;
        int Max_Act = 0;

        if (Now_Stage != 6)
        {
            if (Hero.NowStatus == 3)
            {
                Hero.cy = Hero.shadow_cy = Hero.shadow_cy - 2;
            }
            else
            {
                if (Hero.NowStatus == 4)
                {
                    Hero.cy = Hero.shadow_cy = Hero.shadow_cy + 2;
                }
            }
        }
        else
        {
            // On stage 6 both y values are pinned to 158 every frame, so vertical walking and the
            // band clamp have no lasting effect there.
            Hero.cy = Hero.shadow_cy = 158;
        }

        // HERO_ACT_LIST holds two bytes per status, so NowStatus must stay within 0..18. Status
        // 14, for example, reads row 11 with 13 frames.
        Array_Act = HERO_ACT_LIST[Hero.NowStatus * 2];
        Max_Act = HERO_ACT_LIST[Hero.NowStatus * 2 + 1];

        // Statuses 3 and 4 move only along y, by 2 pixels per frame on shadow_cy above, so they
        // skip the x step.
        if (Hero.NowStatus != 3 && Hero.NowStatus != 4)
        {
            // When Hero_MoveMap() returns true, the hero's x is not stepped this frame.
            if (!Hero_MoveMap())
            {
                if (Hero.Dir == 0)
                {
                    // Each HUMAN_HERO_ACTION row stores three ints per frame: image index, x step
                    // and y step. Dir 0 adds the x step and any other Dir subtracts it.
                    Hero.cx += HUMAN_HERO_ACTION[Array_Act][3 * moveCnt + 1];
                }
                else
                {
                    Hero.cx -= HUMAN_HERO_ACTION[Array_Act][3 * moveCnt + 1];
                }
            }
        }

        // cy gets the frame's y offset while shadow_cy keeps the ground line. The sprite is placed
        // at shadow_cy below.
        Hero.cy += HUMAN_HERO_ACTION[Array_Act][3 * moveCnt + 2];
        // Only shadow_cy is clamped to the stage's walking band; cy may carry a jump offset and is
        // re-synced to shadow_cy when the animation ends.
        if (Hero.shadow_cy > UpDown_Limit[2 * Now_Stage + 1])
        {
            Hero.shadow_cy = UpDown_Limit[2 * Now_Stage + 1];
        }
        if (Hero.shadow_cy < UpDown_Limit[2 * Now_Stage])
        {
            Hero.shadow_cy = UpDown_Limit[2 * Now_Stage];
        }

        if (Hero.Dir != 0)
        {
            dir = 1;
        }

        // the hero takes the draw slot after the stage's map objects
        Img_temp[map[Now_Stage].length / 3] = null;
        Img_temp[map[Now_Stage].length / 3] = Img_Hero[HUMAN_HERO_ACTION[Array_Act][3 * moveCnt]];
        tempX[map[Now_Stage].length / 3] = Hero.cx;
        tempY[map[Now_Stage].length / 3] = Hero.shadow_cy;
        tempbg[map[Now_Stage].length / 3] = 11;
        tempDir[map[Now_Stage].length / 3] = dir;
        // tempNum is set to the hero's slot index.
        tempNum = map[Now_Stage].length / 3;

        moveCnt++;
        // When the last frame has played, the hero returns to Hero_Walk while a key is held
        // (Release_key_flag 0), otherwise to status 0. cy snaps back to the ground.
        if (moveCnt >= Max_Act)
        {
            moveCnt = 0;
            if (Release_key_flag == 0)
            {
                Hero.NowStatus = Hero_Walk;
            }
            else
            {
                Hero.NowStatus = 0;
            }
            Hero.cy = Hero.shadow_cy;
        }
    }

    /**
     * Draws extra effect sprites for the current status and frame, on top of the hero.
     */
    void Draw_HeroEffort()
    {
        int p = 1;
        int dir = 0;

        if (Hero.Dir != 0)
        {
            dir = 1;
            // p mirrors every x offset when the hero is not facing Dir 0. For example, -20 * p
            // puts the sprite 20 px behind the hero either way.
            p = -1;
        }
        switch (Hero.NowStatus)
        {
            // Status 5 falls through to 6. Both draw the same effect on frames 0 and 1 only.
            case 5:

            case 6:
                if (moveCnt == 0)
                {
                    Draw_Again(Img_hp[3], Hero.cx + camX, Hero.cy - 11, anchor, dir);
                }
                else if (moveCnt == 1)
                {
                    Draw_Again(Img_hp[2], Hero.cx + camX, Hero.cy - 7, anchor, dir);
                }
                break;

            case 11:
                if ((moveCnt == 4 || moveCnt == 7))
                {
                    Draw_Again(Img_Hero[32], Hero.cx + camX - 20 * p, Hero.cy - 8, anchor, dir);
                }
                else
                {
                    if (moveCnt == 5)
                    {
                        Draw_Again(Img_Hero[32], Hero.cx + camX - 20 * p, Hero.cy - 12, anchor, dir);
                        Draw_Again(Img_Hero[33], Hero.cx + camX - 50 * p, Hero.cy - 10, anchor, dir);
                        Draw_Again(Img_Hero[34], Hero.cx + camX - 65 * p, Hero.cy, anchor, dir);
                    }
                    else
                    {
                        if (moveCnt == 6)
                        {
                            Draw_Again(Img_Hero[32], Hero.cx + camX - 20 * p, Hero.cy - 8, anchor, dir);
                            Draw_Again(Img_Hero[32], Hero.cx + camX - 50 * p, Hero.cy - 10, anchor, dir);
                        }
                    }
                }
                break;
            case 14:
                if (moveCnt == 2)
                {
                    Draw_Again(Img_Hero[34], Hero.cx + camX + 14 * p, Hero.cy, anchor, dir);
                    // These copies use fixed screen coordinates without camX, so they stay in
                    // place on screen however the hero or camera moves.
                    Draw_Again(Img_Hero[34], 30, 120, anchor, 0);
                    Draw_Again(Img_Hero[34], 85, 190, anchor, 0);
                    Draw_Again(Img_Hero[34], 140, 150, anchor, 0);
                }
                else
                {
                    if (moveCnt == 3)
                    {
                        Draw_Again(Img_Hero[35], Hero.cx + camX + 14 * p, Hero.cy, anchor, dir);
                        Draw_Again(Img_Hero[35], 30, 120, anchor, 0);
                        Draw_Again(Img_Hero[35], 85, 190, anchor, 0);
                        Draw_Again(Img_Hero[35], 140, 150, anchor, 0);
                    }
                    else
                    {
                        if (moveCnt == 4)
                        {
                            Draw_Again(Img_Hero[36], Hero.cx + camX + 19 * p, Hero.cy, anchor, dir);
                            Draw_Again(Img_Hero[36], 35, 120, anchor, 0);
                            Draw_Again(Img_Hero[36], 90, 190, anchor, 0);
                            Draw_Again(Img_Hero[36], 145, 150, anchor, 0);
                        }
                        else
                        {
                            if (moveCnt == 5)
                            {
                                Draw_Again(Img_Hero[37], Hero.cx + camX + 18 * p, Hero.cy, anchor, dir);
                                Draw_Again(Img_Hero[37], 34, 120, anchor, 0);
                                Draw_Again(Img_Hero[37], 89, 190, anchor, 0);
                                Draw_Again(Img_Hero[37], 144, 150, anchor, 0);
                            }
                            else
                            {
                                if (moveCnt == 6)
                                {
                                    Draw_Again(Img_Hero[36], Hero.cx + camX + 19 * p, Hero.cy, anchor, dir);
                                    Draw_Again(Img_Hero[37], Hero.cx + camX + 18 * p, Hero.cy, anchor, dir);
                                    Draw_Again(Img_Hero[36], 35, 120, anchor, 0);
                                    Draw_Again(Img_Hero[36], 90, 190, anchor, 0);
                                    Draw_Again(Img_Hero[36], 145, 150, anchor, 0);
                                    Draw_Again(Img_Hero[37], 34, 120, anchor, 0);
                                    Draw_Again(Img_Hero[37], 89, 190, anchor, 0);
                                    Draw_Again(Img_Hero[37], 144, 150, anchor, 0);
                                }
                                else
                                {
                                    if (moveCnt == 7)
                                    {
                                        Draw_Again(Img_Hero[34], Hero.cx + camX + 14 * p, Hero.cy, anchor, dir);
                                        Draw_Again(Img_Hero[34], 30, 120, anchor, 0);
                                        Draw_Again(Img_Hero[34], 85, 190, anchor, 0);
                                        Draw_Again(Img_Hero[34], 140, 150, anchor, 0);
                                    }
                                    else
                                    {
                                        if (moveCnt == 8)
                                        {
                                            Draw_Again(Img_Hero[38], Hero.cx + camX + 12 * p, Hero.cy, anchor, dir);
                                            Draw_Again(Img_Hero[38], 28, 120, anchor, 0);
                                            Draw_Again(Img_Hero[38], 83, 190, anchor, 0);
                                            Draw_Again(Img_Hero[38], 138, 150, anchor, 0);
                                        }
                                        else
                                        {
                                            if (moveCnt == 9)
                                            {
                                                Draw_Again(Img_Hero[34], Hero.cx + camX + 14 * p, Hero.cy, anchor, dir);
                                                Draw_Again(Img_Hero[34], 30, 120, anchor, 0);
                                                Draw_Again(Img_Hero[34], 85, 190, anchor, 0);
                                                Draw_Again(Img_Hero[34], 140, 150, anchor, 0);
                                            }
                                            else
                                            {
                                                if (moveCnt == 10)
                                                {
                                                    Draw_Again(Img_Hero[37], Hero.cx + camX + 18 * p, Hero.cy, anchor, dir);
                                                    Draw_Again(Img_Hero[37], 34, 120, anchor, 0);
                                                    Draw_Again(Img_Hero[37], 89, 190, anchor, 0);
                                                    Draw_Again(Img_Hero[37], 144, 150, anchor, 0);
                                                }
                                                else
                                                {
                                                    if (moveCnt == 11)
                                                    {
                                                        Draw_Again(Img_Hero[38], Hero.cx + camX + 12 * p, Hero.cy, anchor, dir);
                                                        Draw_Again(Img_Hero[38], 28, 120, anchor, 0);
                                                        Draw_Again(Img_Hero[38], 83, 190, anchor, 0);
                                                        Draw_Again(Img_Hero[38], 138, 150, anchor, 0);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            case 15:
                if (moveCnt == 7)
                {
                    Draw_Again(Img_Hero[38], Hero.cx + camX - 25 * p, Hero.cy - 15, anchor, dir);
                    Draw_Again(Img_Hero[38], Hero.cx + camX - 10 * p, Hero.cy - 27, anchor, dir);
                    Draw_Again(Img_Hero[38], Hero.cx + camX + 7 * p, Hero.cy - 10, anchor, dir);
                    Draw_Again(Img_Hero[38], Hero.cx + camX + 25 * p, Hero.cy - 24, anchor, dir);
                    Draw_Again(Img_Hero[38], Hero.cx + camX + 37 * p, Hero.cy - 16, anchor, dir);
                }
                else
                {
                    if (moveCnt == 8)
                    {
                        Draw_Again(Img_Hero[38], Hero.cx + camX - 30 * p, Hero.cy - 20, anchor, dir);
                        Draw_Again(Img_Hero[38], Hero.cx + camX - 15 * p, Hero.cy - 37, anchor, dir);
                        Draw_Again(Img_Hero[38], Hero.cx + camX + 17 * p, Hero.cy - 15, anchor, dir);
                        Draw_Again(Img_Hero[38], Hero.cx + camX + 25 * p, Hero.cy - 40, anchor, dir);
                        Draw_Again(Img_Hero[38], Hero.cx + camX + 40 * p, Hero.cy - 26, anchor, dir);
                    }
                    else
                    {
                        if (moveCnt == 9)
                        {
                            Draw_Again(Img_Hero[38], Hero.cx + camX - 25 * p, Hero.cy - 10, anchor, dir);
                            Draw_Again(Img_Hero[38], Hero.cx + camX - 10 * p, Hero.cy - 20, anchor, dir);
                            Draw_Again(Img_Hero[38], Hero.cx + camX + 7 * p, Hero.cy - 5, anchor, dir);
                            Draw_Again(Img_Hero[38], Hero.cx + camX + 25 * p, Hero.cy - 20, anchor, dir);
                            Draw_Again(Img_Hero[38], Hero.cx + camX + 37 * p, Hero.cy - 10, anchor, dir);
                        }
                        else
                        {
                            if (moveCnt == 10)
                            {
                                Draw_Again(Img_Hero[38], Hero.cx + camX - 15 * p, Hero.cy, anchor, dir);
                                Draw_Again(Img_Hero[38], Hero.cx + camX - 5 * p, Hero.cy, anchor, dir);
                                Draw_Again(Img_Hero[38], Hero.cx + camX + 2 * p, Hero.cy, anchor, dir);
                                Draw_Again(Img_Hero[38], Hero.cx + camX + 10 * p, Hero.cy, anchor, dir);
                                Draw_Again(Img_Hero[38], Hero.cx + camX + 17 * p, Hero.cy, anchor, dir);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    int bombcnt = 0;
    int whoesBomb = 0;
    /**
     * Nine (x, y) start points. Each is drawn twice per frame, the second copy 130 px right of and
     * 140 px above the first.
     */
    int[] bomb_Data =     {80, 30, 140, 60, 35, 100, 75, 140, 135, 120, 105, 180, 90, 90, 180, 160, 160, 190};

    /**
     * Plays a 30-frame full-screen effect while whoesBomb is nonzero. When the 30th frame
     * finishes, it applies the result for the value of whoesBomb and clears both counters.
     */
    void Draw_BombEffort()
    {
        if (whoesBomb != 0)
        {
            Draw_MiniRect(0, 0, 0, 0, 176, 204);
            for (int i = 0; i < (bomb_Data.length / 2); i++)
            {
                // The offset cycles every 15 frames, drifting 9 px left and 6 px down per frame.
                // At bombcnt 14, for example, the first copy is drawn 136 px left of and 84 px
                // below its start point.
                gMain.drawImage(Img_hp[14], bomb_Data[i * 2] - bombcnt % 15 * 9 - 10, bomb_Data[i * 2 + 1] + bombcnt % 15 * 6, anchor);
                gMain.drawImage(Img_hp[14], bomb_Data[i * 2] - bombcnt % 15 * 9 + 120, bomb_Data[i * 2 + 1] + bombcnt % 15 * 6 - 140, anchor);
            }

            // The hero and every enemy are held at status 0, frame 0 on each frame of the effect,
            // which freezes all action until it ends.
            Hero.NowStatus = 0;
            moveCnt = 0;

            // Assumes Enemys[0..Max_Enemy-1] are all non-null.
            for (int i = 0; i < Max_Enemy; i++)
            {
                Enemys[i].CharStatus = 0;
                Enemys[i].Move_Cnt = 0;
            }
            bombcnt++;
            // The result lands only once, on the frame where the count reaches 30.
            if (bombcnt == 30)
            {
                if (whoesBomb == 1)
                {
                    // Hp is reduced by 40 with no lower bound here, so it can go below zero.
                    Hero.Hp = Hero.Hp - 40;
                }
                else
                {
                    if (whoesBomb == 2)
                    {
                        for (int i = 0; i < Max_Enemy; i++)
                        {
                            Enemys[i].Hp = Enemys[i].Hp - 40;
                            // Each enemy is also switched to status 6 from frame 0 after the
                            // damage.
                            Enemys[i].CharStatus = 6;
                            Enemys[i].Move_Cnt = 0;
                        }
                    }
                    else
                    {
                        if (whoesBomb == 3)
                        {
                            // Whoes value 3 does no damage. It releases the menu images and moves
                            // to GameState 7 with the counters in that list reset to 0.
                            free_Img(Img_menu);
                            GameState = 7;
                            minikeystop = 0;
                            userCount = 0;
                            miniGet_Item = 0;
                            Shop_Index = 0;
                            moveCnt = 0;
                        }
                    }
                }
                whoesBomb = 0;
                bombcnt = 0;
            }
        }
    }

}
