import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionCanvas extends Canvas implements Runnable{
    Graphics gMain;

    Image[] Img_bg = new Image[11];
    Image[] Img_Hero = new Image[39];
    Image[] Img_menu = new Image[9];
    Image[] Img_b = new Image[30];

    Image Img_icon;
    Image Img_End;

    int moveCnt = 0;
    int KeyCode;

    int GameState;
    int userCount;

    int MENU_Sel;
    int Release_key_flag = 1;
    int Now_Stage;
    public CHero Hero;
    int BeforeStatus = 0;

    int SoundMode = 1;
    int Speed = 2;
    int anchor = Graphics.BOTTOM | Graphics.HCENTER;

    int OPTION_Sel;

    int Help_Sel = 0;

    int camX = 0;
    // enemy image sets loaded for each stage
    byte[][] Stage_Enemy_Index
            =
            {   {5, 0}, {6, 1}, {5, 7, 2}, {8, 3}, {9, 4}, {10, 4}   };

    int NextStage;

    byte[] BgImage_Max = {6, 7, 9, 5, 7, 8, 11};

    byte[] EnemyImage_Max = {19, 13, 17, 9, 9, 6, 9, 4, 9, 8, 11};

    /**
     * Frees the previous stage's images, then packs each listed enemy set into Img_b one after
     * another, with sum as the next free slot. For stage 2, {5, 7, 2} fills b5 into 0..5, b7 into
     * 6..9 and b2 into 10..26, so 27 of the 30 slots are used. The largest stage total must stay
     * within 30.
     */
    void Load_Img()
    {
        camX = 0;
        free_Img(Img_bg);
        free_Img(Img_b);
        int sum = 0;
        // Stage 6 and above load no enemy images, only a background. BgImage_Max has seven
        // entries, so Now_Stage must be 0..6.
        if (Now_Stage < 6)
        {
            for(int i = 0;i < Stage_Enemy_Index[Now_Stage].length;i++)
            {
                initImage(this.Img_b,"b" + Stage_Enemy_Index[Now_Stage][i],sum,sum + EnemyImage_Max[Stage_Enemy_Index[Now_Stage][i]] - 1,0);
                sum += EnemyImage_Max[Stage_Enemy_Index[Now_Stage][i]];
            }
        }
        // The range is given as first and last slot, hence the -1. The largest count, 11, exactly
        // fills Img_bg.
        initImage(this.Img_bg,"bg" + Now_Stage,0,BgImage_Max[Now_Stage] - 1,0);
    }
    /**
     * Starts at -2 so the first call loads, since the skill indices used with skill_ImgNum are
     * 0..4.
     */
    int old_Skillnum = -2;
    byte[] skill_ImgNum = {9, 6, 8, 9, 9};

    // skill frames occupy Img_Hero[30..38]
    void Load_SkillImg()
    {
        if (old_Skillnum == Hero.SelectedSkill - 1)
        {
            return;
        }
        // All nine slots are cleared first, so a skill with fewer frames leaves none of the
        // previous skill's frames behind. For example, index 1 fills only 30..35.
        for(int i = 0;i < 9;i++)
        {
            Img_Hero[30 + i] = null;
        }
        initImage(this.Img_Hero,"skill" + (Hero.SelectedSkill - 1),30,30 + skill_ImgNum[Hero.SelectedSkill - 1] - 1,0);
        old_Skillnum = Hero.SelectedSkill - 1;
    }

    int Talk_num;
    int before_Fight = 0;
    int Talk_count = 0;

    /**
     * Each TALK_DATA row holds pages of three strings, and Talk_count is the page number. A page
     * stays up for 20 frames, while userCount runs 0..19, before the next page.
     */
    void Draw_TALK()
    {
        // An 11 x 13 grid of 17-pixel tiles is 187 x 221, which covers the whole 176 x 204 screen.
        for(int i = 0;i < 11;i++)
        {
            for(int j = 0;j < 13;j++)
            {
                gMain.drawImage(Img_menu[0],i * 17,j * 17,0);
            }
        }
        gMain.drawImage(Img_menu[3],20,64,0);
        gMain.drawImage(Img_menu[2],114,135,0);
        if (before_Fight == 0)
        {
            gMain.drawImage(Img_menu[1],17,7,0);
            // Once every page has been shown, play resumes in state 7 and the menu images are
            // released.
            if (Talk_count >= TALK_DATA1[Talk_num].length/3)
            {
                GameState = 7;
                moveCnt = 0;
                this.Hero.NowStatus = 0;
                free_Img(Img_menu);
                // Item_Data holds four values per item, and value 1 is added to the money. For
                // NextStage 1 this clears item 23 and adds Item_Data[93].
                Hero.HaveItem[22 + NextStage] = 0;
                Hero.Val_Money += Item_Data[(22 + NextStage) * 4 + 1];
                return;
            }

            // the first character of a line selects the speaker
            String tmpStr = TALK_DATA1[Talk_num][Talk_count * 3].substring(1,TALK_DATA1[Talk_num][Talk_count * 3].length());
            char []chars = new char[TALK_DATA1[Talk_num][Talk_count * 3].length()];
            chars =  TALK_DATA1[Talk_num][Talk_count * 3].toCharArray();
            // The leading digit picks the portrait and text layout: '0' gives index 0, and any
            // other digit uses the other layout. tmpStr has that digit removed.
            int index = chars[0]-0x30;
            if (index == 0)
            {

                gMain.drawImage(Img_menu[5],88,127,0);

                gMain.drawString(tmpStr,35,70,0);
                gMain.drawString(TALK_DATA1[Talk_num][Talk_count * 3 + 1],35,90,0);
                gMain.drawString(TALK_DATA1[Talk_num][Talk_count * 3 + 2],35,110,0);
            }
            else
            {
                gMain.drawImage(Img_menu[4],56,37,0);
                gMain.drawString(tmpStr,25,70,0);
                gMain.drawString(TALK_DATA1[Talk_num][Talk_count * 3 + 1],35,90,0);
                gMain.drawString(TALK_DATA1[Talk_num][Talk_count * 3 + 2],35,110,0);
            }
        }
        else
        {
            if (Talk_count >= TALK_DATA2[Talk_num].length/3)
            {
                GameState = 7;
                this.Hero.NowStatus = 0;
                moveCnt = 0;
                free_Img(Img_menu);

                return;
            }
            gMain.drawImage(Img_menu[5],88,127,0);
            gMain.drawString(TALK_DATA2[Talk_num][Talk_count * 3],35,70,0);
            gMain.drawString(TALK_DATA2[Talk_num][Talk_count * 3 + 1],35,90,0);
            gMain.drawString(TALK_DATA2[Talk_num][Talk_count * 3 + 2],35,110,0);
        }
        if (userCount >= 19)
        {
            Talk_count++;
            userCount = 0;
        }
        else
        {
            userCount++;
        }
    }

    public void Draw_TITLE() {
        gMain.drawImage(this.Img_menu[0], 0, 0, 0);
        return;
    }

    /**
     * The splash timeline is driven by userCount. Frames 1..7 show the first image, 8..41 the
     * second on white, and 42..49 the third on black. Frames 50..59 draw nothing, and from 60 the
     * sound prompt is shown. Anchor 20 is TOP | LEFT, and 17 is TOP | HCENTER.
     */
    public void Draw_LOGO() {
        userCount++;
        if (userCount < 8) {
            gMain.drawImage(Img_menu[0], (176 - Img_menu[0].getWidth()) / 2,
                    (204 - Img_menu[0].getHeight()) / 2 + 10, 20);
        } else if (userCount < 42) {
            gMain.setColor(0xFFFFFF);
            gMain.fillRect(0, 0, 176, 204);
            gMain.drawImage(Img_menu[1], (176 - Img_menu[1].getWidth()) / 2,
                    (204 - Img_menu[1].getHeight()) / 2, 20);
        } else if (userCount < 50) {
            gMain.setColor(0x000000);
            gMain.fillRect(0, 0, 176, 204);
            gMain.drawImage(Img_menu[2], (176 - Img_menu[2].getWidth()) / 2,
                    (204 - Img_menu[2].getHeight()) / 2, 20);
        } else if (userCount >= 60) {
            drawFillRect(0,0,0,176,204);
            gMain.setColor(0xffffff);
            String logostring = "\u662f\u5426\u5f00\u542f\u58f0\u97f3\uff1f";
            gMain.drawString(logostring,
                    (176 - logostring.length()) / 2, 88, 17);
            gMain.drawString("\u662f",6,186,17);
            gMain.drawString("\u5426",170,186,17);
        } else if (userCount > 60) {
            userCount--;
        }
    }

    void Draw_OPTION() {
        Draw_MiniRect(0x000000, 0xffffff, 0, 0, 176, 204);
        String[] optionItems = { "1. \u58f0\u97f3", "2. \u901f\u5ea6" };
        for (int i = 0; i < optionItems.length; i++) {
            gMain.drawString(optionItems[i], 40, 66 + i * 40, 0);
        }
        if (SoundMode == 1) {
            gMain.drawString("\u5f00", 116, 66, 0);
        } else {
            gMain.drawString("\u5173", 116, 66, 0);
        }
        // Speed is shown one-based, so the default of 2 is displayed as 3.
        gMain.drawString(String.valueOf(1 + Speed), 116, 106, 0);
        // The cursor follows the 40-pixel row spacing and is raised 3 pixels to line up with the
        // text.
        gMain.drawImage(Img_icon, 13, 66 + OPTION_Sel * 40 - 3, 0);
        return;
    }

    protected void POPUPMENU_Key() {
        // 50, 53 and 56 are the keys 2, 5 and 8, and 1 and 6 are the UP and DOWN game action
        // values.
        switch (KeyCode) {
            case -22:
                GameState = 7;
                Release_key_flag = 1;
                this.Hero.NowStatus = 0;
                break;
            case -21:
            case -20:
            case 53:
                switch (MENU_Sel) {
                    case 0:
                        GameState = 7;
                        break;
                    case 1:
                        Help_Sel = 0;
                        GameState = 3;
                        break;
                    case 2:
                        OPTION_Sel = 0;
                        GameState = 5;
                        break;
                    case 3:
                        GameState = 8;
                        break;
                    // Going back to the main menu drops the stage images and reloads all nine menu
                    // slots, 0..8, into Img_menu.
                    case 4:
                        free_Img(Img_bg);
                        free_Img(Img_b);
                        free_Img(Img_menu);
                        initImage(this.Img_menu, "menu", 0, 8, 0);
                        GameState = 2;
                        MENU_Sel = 1;
                        break;
                    case 5:
                        GameState = 11;
                        break;
                    default:
                        break;
                }
                break;
            case 1:
            case 50:
                // MENU_Sel wraps within 0..5, matching the six entries drawn by Draw_POPUPMENU.
                MENU_Sel--;
                if (MENU_Sel < 0)
                    MENU_Sel = 5;
                break;
            case 6:
            case 56:
                MENU_Sel = (MENU_Sel + 1) % 6;
                break;
            default:
                break;
        }
        return;
    }

    void Draw_POPUPMENU() {
        String[] menuItems = { "\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u5e2e\u52a9", "\u6e38\u620f\u8bbe\u7f6e",
                " \u5173\u4e8e", "\u56de\u4e3b\u83dc\u5355", "\u9000\u51fa\u6e38\u620f" };
        Draw_Bg();
        Draw_MiniRect(0xa40000,0xffffff,38,35,100,130);
        for (int i = 0; i < 6; i++) {
            draw_String(0x000000, menuItems[i], 90, 43 + i * 20,17);
        }
        // highlight the selected entry
        draw_String(0xff, menuItems[MENU_Sel], 90, 43 + MENU_Sel * 20,17);
        return;
    }

    void Draw_CONTINUE() {
        gMain.drawImage(this.Img_menu[0], 10, 80, 0);
        gMain.drawImage(this.Img_menu[1], 50, 80, 0);
        gMain.drawImage(this.Img_menu[4], 90, 80, 0);
        gMain.drawImage(this.Img_menu[5], 130, 80, 0);
        return;
    }

    void Draw_QUESTION() {
        Draw_MiniRect(0x000000, 0xffffff, 0, 0, 176, 204);

        draw_String(0xFF0000, "== \u786e\u8ba4 ==", 60, 30, 0);
        draw_String(0xFFFFFF, "1.\u662f  2.\u5426", 55, 135, 0);
        String[] questionLines = { " \u6ca1\u6709\u4fdd\u5b58\u7684\u7eaa\u5f55",
                "\u8981\u91cd\u65b0\u5f00\u59cb\u6e38\u620f\u5417?" };
        for (int i = 0; i < 2; i++) {
            if (MENU_Sel == 0) {
                draw_String(0x00ff00, questionLines[i], 25, 70 + i * 30, 0);
            } else if (MENU_Sel == 1) {
                draw_String(0x00ff00, questionLines[i], 25, 70 + i * 30, 0);
            }
        }
        return;
    }

    void Draw_END() {
        // userCount wraps at 333, which restarts the scroll. At 2 pixels per frame the text rises
        // at most 664 pixels from its start at y = 250.
        userCount ++;
        if (userCount >= 333) {
            userCount = 0;
        }
        String[] endLines = { "    \u8270\u82e6\u7684\u6218\u6597\u6ca1\u6709",
                "\u767d\u8d39\uff0c\u6076\u7075\u518d\u4e00\u6b21\u88ab",
                "\u52c7\u8005\u6240\u5c01\u5370\uff0c\u4f46\u8fd9\u5e76",
                "\u4e0d\u8868\u793a\u6c38\u4e45\u7684\u5b89\u5b81,",
                "\u53ea\u8981\u8fd9\u4e16\u95f4\u4f9d\u7136\u5b58\u6709",
                "\u618e\u6068\u90a3\u4e48\u6076\u7075\u4f9d\u7136\u6709",
                "\u53ef\u80fd\u88ab\u518d\u6b21\u5524\u9192\uff0e", "", "\u3000\u3000",
                "\u3000\u3000\u793a\u4f8b\u6e38\u620f\u5236\u4f5c\u7ec4", "", "\u3000\u3000\u6e38\u620f\u7b56\u5212",
                "", "\u3000\u3000\u5f20\u4e09", "", "\u3000\u3000\u7f8e\u672f\u8bbe\u8ba1", "",
                "\u3000\u3000\u738b\u4e94", "", "    \u7a0b\u5e8f\u8bbe\u8ba1", "", "    \u8d75\u516d", "",
                "\u3000  THE END" };

        Draw_MiniRect(0x000000, 0xffffff, 0, 0, 176, 204);

        // credits scroll upward as userCount grows
        for (int i = 0; i < endLines.length; i++) {
            gMain.drawString(endLines[i], 15, 250 + i * 20 - userCount * 2,
                    0);
        }
        // The top 120 rows are repainted after the text, so lines vanish behind the picture as
        // they rise.
        Draw_MiniRect(0x000000, 0xffffff, 0, 0, 176, 120);
        gMain.drawImage(Img_End, 88, 110, anchor);
        // The hero frame cycles through Img_Hero[1..3].
        gMain.drawImage(Img_Hero[1 + userCount % 3], 88,  85, anchor);
        return;
    }

    int about_index;

    void Draw_ABOUT() {
        // This holds 18 lines, three pages of six. The trailing empty strings fill out the last
        // page.
        String[] aboutLines = {"\u793a\u4f8b\u6e38\u620f\u4e2d\u56fd\u5730\u533a\u72ec", "\u5bb6\u53d1\u884c\uff1b",
                "\u793a\u4f8b\u6e38\u620f\u662f\u793a\u4f8b\u7f51\u65d7",
                "\u4e0b\u77e5\u540d\u624b\u673a\u6e38\u620f\u54c1\u724c", "\u793a\u4f8b\u7f51(Nasdaq:EXMP)",
                "\u662f\u4e2d\u56fd\u624b\u673a\u5a31\u4e50\u5148\u950b",
                "\u95e8\u6237\u548c\u4e2d\u56fd\u9886\u5148\u76842.5G",
                "\u65e0\u7ebf\u589e\u503c\u670d\u52a1\u63d0\u4f9b\u5546.", "www.samplegames.example",
                "\u5ba2\u670d\u7535\u8bdd:010-55501234",
                "service@samplegames.example",
                "\u6e38\u620f\u540d\u79f0:\u547d\u8fd0\u4e4b\u5203", "\u7248\u672c\u53f7:1.0", "", "", "", "", "" };

        Draw_MiniRect(0x000000, 0xffffff, 0, 0, 176, 204);

        // six lines per page, three pages
        for (int i = 0; i < 6; i++) {
            gMain.drawString(aboutLines[i + about_index * 6], 15, 35 + 22 * i,
                    0);
        }
        return;
    }

    void ABOUT_Key() {
        switch (KeyCode) {
            case 6:
            case 56:
                about_index++;
                // about_index stays within 0..2, so i + about_index * 6 never passes index 17.
                if (about_index > 2)
                    about_index = 0;
                break;
            case 1:
            case 50:
                about_index--;
                if (about_index < 0)
                    about_index = 2;
                break;
            case -22:
            case -21:
                // Returns to whichever state opened this screen and resets to the first page for
                // next time.
                GameState = BeforeStatus;
                about_index = 0;
                break;
            default:
                break;
        }
        return;
    }

    void Draw_HELP() {
        Draw_MiniRect(0x000000,0xffffff,0,0,176,204);
        for(int i = 0;i < 9;i++)
        {
            // String_Help is read in pages of nine lines, selected by Help_Sel.
            gMain.drawString(String_Help[i + Help_Sel * 9],15,25 + i * 18,0);
        }
    }

    String[][] TALK_DATA2 = {{"\ue398\u9880\u9a6e\u988c\u61b7\u8035\u7ecf", "\u94b4\u6c74\u5e99\u5cab\u778d\u988c,",
            "\u98d3\u7ecf\u571c\u4e3a\u77a9\u6c83\u8bb5", "\u4eec\u94b4\u4e50\u56ed,", " ", " "},
            {"\u4f20\u8bf4\u4e2d\u6709\u4eba\u5077\u8d70", "\u4e86\u5b9d\u77f3\u5e76\u5c06\u5b83\u85cf",
            "\u5230\u4e86\u6b7b\u4ea1\u6c99\u6f20\u7684", "\u6df1\u5904.\u4e0d\u8fc7\u90a3\u53ea\u662f",
            "\u4e00\u4e2a\u4f20\u8bf4\u800c\u5df2.", " "},
            {"\u5723.\u5fb7\u9c81\u9547\u66fe\u7ecf\u662f", "\u5317\u90e8\u6700\u7e41\u534e\u7684\u5730",
            "\u533a,\u7531\u4e8e\u53d7\u5230\u602a\u7269", "\u7684\u88ad\u51fb,\u73b0\u5728\u5df2\u7ecf",
            "\u5b8c\u5168\u53d8\u6210\u5e9f\u589f\u4e86.", " "},
            {"\u5357\u90e8\u7684\u6e7f\u5730\u65f6\u5e38", "\u51fa\u73b0\u5de8\u5927\u7684\u602a\u7269,",
            "\u539f\u672c\u662f\u901a\u5f80\u8352\u51c9", "\u4e4b\u5730\u7684\u552f\u4e00\u9053\u8def.", " ", " "},
            {"\u636e\u8bf4\u8352\u51c9\u4e4b\u5730\u662f", "\u6076\u7075\u4e0e\u4ed6\u7684\u90e8\u4e0b",
            "\u4eec\u4ee5\u524d\u7684\u65e7\u90fd\u57ce", "\u6240\u5728\u5730.", " ", " "},
            {"\u5730\u72f1\u4e4b\u90fd\u662f\u4f20\u8bf4", "\u4e2d\u5730\u72f1\u7684\u552f\u4e00\u5165",
            "\u53e3,\u90a3\u91cc\u5230\u5904\u90fd\u80fd", "\u770b\u5230\u602a\u53eb\u4eba,\u6211\u4ece",
            "\u6ca1\u89c1\u5230\u6709\u4eba\u6d3b\u7740", "\u56de\u6765."}};
}
