import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionCanvas extends Canvas implements Runnable {
    
    Image[] Img_menu = new Image[9];
    Image[] Img_Item = new Image[32];
    int[] Item_Data = {};
    Graphics gMain;
    int moveCnt;
    int GameState;
    int userCount;
    
    public CHero Hero;
    
    int slted_Item;
    
    int item_group;
    int Max_Weapon;

    int [] max_good = {};

    int Thing_Index = 0;
    int Buy_MsgNum = 10;

    int Talk_count = 0;
    String[][] TALK_DATA1 = {
        {
             "0\u6966\u7817,\u6b22\u7f21\u4f60\u6765\u7fbd",
             "",
             "\u59fb\u591f\u8043\u6a84\u8fd9\u5634\u94b4",
             "",
             "",
             "\u611a\u988c\u94b4\u8729\u52a8\u5bfc\u92c8",
             "0\u77a9\u82d5\u7178\u9b32\u5c0f\u4eec\u94b4",
             "\u6c74\u5e99\u94b4\u5b87\u584c,\u5b83\u4eec",
             "\u7765\u6249\u87d3\u5f00\u60f4\u77a9\u8347",
             "0\u6e6e\u94b4\u9a9a\u52a8,\u4f60\u94b4\u7962",
             "\u52a1\u61b7\u5cd2\u706d\u5b83\u4eec,\u593c",
             "\u5b83\u4eec\u530d\u57da\u8788\u7ed3\u5e76",
             "",
             "\u4f60\u94b4\u9e20\u6249\u4e2a\u7962\u52a1",
             "",
             "",
             " ",
             " ",
             "",
             "\u968f\u65f6\u5e08\u6b37\u6218\u810f!",
             " "
        },

        {
             "0\u611f\u8c22\u4f60\u593a\u56de\u4e86\u5b9d",
             "\u77f3,\u5e0c\u671b\u4f60\u80fd\u591f\u62ef",
             "\u6551\u8fd9\u91cc\u7684\u4eba\u6c11,\u5f88",

             "0\u8363\u5e78\u6211\u5c06\u6210\u4e3a\u4f60",
             "\u7684\u5411\u5bfc,\u5927\u5730\u7684\u9707",
             "\u52a8\u5bfc\u81f3\u4e86\u5c01\u5370\u9b54",

             "0\u9b3c\u4eec\u7684\u795e\u5e99\u5012\u584c",
             "\u5b83\u4eec\u518d\u4e00\u6b21\u5f00\u59cb",
             "\u4e86\u4e0d\u6309\u7684\u9a9a\u52a8,\u5c45",

             "0\u5723\u7ecf\u4e0a\u8bb0\u8f7d,\u8d24\u8005",
             "\u4eec\u4e3a\u4e86\u9632\u6b62\u6076\u7075",
             "\u7684\u518d\u6b21\u590d\u6d3b,\u5c06\u4ed6",

             "0\u4eec\u7684\u529b\u7684\u529b\u91cf\u6ce8",
             "\u5165\u5230\u4e86\u5b9d\u77f3\u4e4b\u4e2d,",
             "\u51ed\u501f\u8fd9\u5b9d\u77f3\u7684\u529b",

             "0\u91cf,\u4f60\u53ef\u4ee5\u6d88\u706d",
             "\u4e00\u5207\u90aa\u6076,\u4f46\u662f\u73b0",
             "\u5728\u5b83\u4eec\u5df2\u7ecf\u843d\u5165",

             "0\u4e86\u6076\u7075\u7684\u8ffd\u968f\u8005",
             "\u624b\u4e2d,\u63a5\u4e0b\u6765\u8981\u5230",
             "",

             "0\u5c06\u5b9d\u77f3\u593a\u56de.\u8fd9\u4e9b",
             "\u94b1\u662f\u5bf9\u4f60\u52c7\u6c14\u7684",
             "",

             "1\u60f3\u4e0d\u5230\u5b9d\u77f3\u7adf\u7136",
             "\u6709\u5982\u6b64\u5927\u7684\u529b\u91cf.",
             " "
        },
        {
             "0\u975e\u5e38\u597d!\u5df2\u7ecf\u662f\u7b2c",
             "\u4e8c\u9897\u4e86,\u6211\u60f3\u4f60\u5df2",
             "\u7ecf\u4ee4\u6076\u7075\u548c\u4ed6\u7684",

             "0\u90e8\u4e0b\u4eec\u611f\u5230\u5934\u75bc",
             "\u4e86,\u5230\u5723.\u5fb7\u9c81\u9547\u770b",
             "\u770b\u53bb,\u90a3\u6709\u6211\u4eec\u9700",

             "0\u8981\u7684\u7b2c\u4e09\u9897\u5b9d\u77f3.",
             "",
             "",

             "0\u8fd9\u662f\u5bf9\u4f60\u52c7\u6c14\u7684",
             "",
             "",

             "1\u5e0c\u671b\u602a\u7269\u4eec\u89c1\u5230",
             "\u6211\u4e0d\u4f1a\u611f\u5230\u60ca\u60f6.",
             " "
        },

        {
             "0\u5bf9\u4e8e\u4f60\u7684\u52c7\u6c14\u6211",
             "\u611f\u5230\u5341\u5206\u7684\u94a6\u4f69,",
             "\u7b2c\u56db\u9897\u5b9d\u77f3\u5728\u88ab",

             "0\u79f0\u4e3a\u6b7b\u4ea1\u6cbc\u6cfd\u7684",
             "",
             "",

             "0\u8fd9\u662f\u5bf9\u4f60\u52c7\u6c14\u7684\u5956",
             "",
             "",

             "1\u53c8\u662f\u4e00\u573a\u6076\u6218\u4e86.",
             " ",
             " "
        },
        {
             "0\u8352\u51c9\u4e4b\u5730\u662f\u6076\u7075",
             "\u751f\u524d\u7684\u57ce\u6c60\u6240\u5728",
             "\u5730,\u524d\u5f80\u90a3\u91cc\u4f60\u5c06",

             "0\u627e\u5230\u6076\u7075,\u5c0f\u5fc3\u5e94",
             "\u6218.\u62ff\u7740\u8fd9\u4e9b,\u8fd9\u662f",
             " \u5bf9\u4f60\u52c7\u6c14\u7684\u5956\u52b1. ",
             "1\u6211\u4f1a\u5c0f\u5fc3\u5e94\u6218\u7684.",
             " ",
             " "
        },

        {
             "0\u53ea\u5dee\u6700\u540e\u7684\u4e00\u9897",
             "\u5b9d\u77f3\u4e86,\u8fd1\u65e5\u6765\u602a",
             "\u7269\u9891\u7e41\u7684\u5411\u5404\u6751",

             "0\u5e84\u53d1\u8d77\u8fdb\u653b,\u770b\u6765",
             "\u6076\u7075\u5df2\u7ecf\u51c6\u5907\u53cd",
             "\u51fb\u4e86.\u8fd9\u5c06\u662f\u4f60\u6700",

             "0\u540e\u7684\u4f7f\u547d,\u6d88\u706d",
             "\u6076\u7075,\u5e76\u5229\u7528\u5b9d\u77f3",
             "\u7684\u529b\u91cf\u518d\u6b21\u5c06\u4ed6",

             "",
             "",
             "",
             "1\u6700\u540e\u4e00\u573a\u6218\u6597.\u6211",

             "\u4f1a\u8ba9\u6076\u7075\u5f7b\u5e95\u4ece",
             "\u8fd9\u4e2a\u4e16\u754c\u4e0a\u6d88\u5931!"
        }
    };

    void Draw_STORY() {
        String tmpStr[] =
        {
             "\u5343\u5e74\u4ee5\u524d\u8d24\u8005\u4eec\u5c06\u6076",
             "\u7075\u5c01\u7981\u5728\u9ed1\u6697\u6d1e\u7a74\u4e2d,",
             "\u65f6\u9694\u4e00\u5343\u5e74,\u5730\u58f3\u53d8\u52a8",
             "",
             "\u800c\u6076\u7075\u518d\u4e00\u6b21\u9003\u8dd1,\u5f97",
             "\u4ee5\u9003\u51fa\u7684\u6076\u7075\u5bf9\u4eba\u95f4",
             "\u5927\u8086\u7684\u8fdb\u884c\u7834\u574f,\u6b64\u65f6",
             "\u6811\u4e4b\u6751\u6b63\u53d7\u5230\u6076\u7075\u624b",
             "\u4e0b\u7684\u653b\u51fb,\u5c3c\u514b\u518d\u6b21\u4ece",
             "\u68a6\u4e2d\u60ca\u9192,\u4ece\u90a3\u4ee5\u540e\u5c3c",
             "\u514b\u7684\u6bcf\u4e00\u591c\u90fd\u662f\u5728\u6076",
             "\u68a6\u4e2d\u9192\u6765\u7684,\u81ea\u5e7c\u751f\u957f",
             "\u5728\u8fd9\u7247\u88ab\u6076\u7075\u7edf\u6cbb\u7740",
             "\u7684\u571f\u5730\u4e0a\u7684\u4eba\u6c11,\u5728\u75db",
             "\u82e6\u7684\u6323\u624e\u7740\u2026\u2026",
             "\u4f20\u8bf4\u4e2d\u53ea\u8981\u5c06\u4e16\u95f4\u7684",
             "\u56db\u9897\u8d24\u8005\u4e4b\u77f3\u6536\u96c6\u5728",
             "\u4e00\u8d77\u5c31\u80fd\u518d\u6b21\u5b8c\u6210\u5bf9",
             "\u6076\u7075\u7684\u5c01\u5370.\u800c\u8fd9\u56db\u9897",
             "\u77f3\u5934\u5728\u6076\u7075\u6700\u4e3a\u4eb2\u4fe1",
             "\u7684\u56db\u4e2a\u624b\u4e0b\u624b\u91cc.\u4e3b\u4eba",
             "\u516c\u4ece\u5c0f\u5c31\u662f\u4e2a\u5b64\u513f,\u7531",
             "\u795e\u7236\u628a\u4ed6\u5e26\u5927.\u800c\u4ed6\u7684",
             "\u7236\u6bcd\u4e5f\u6b63\u662f\u88ab\u6076\u7075\u7684",
             "\u624b\u4e0b\u6240\u6740,\u4e3b\u4eba\u516c\u957f\u5927",
             "\u6210\u5e74\u540e\u51b3\u5b9a\u8981\u4e3a\u7236\u6bcd",
             "\u62a5\u4ec7\u9664\u6389\u6076\u7075,\u4e8e\u662f\u8e0f",
             "\u4e0a\u4e86\u590d\u4ec7\u7684\u9053\u8def."
        };
        int i;

        userCount++;
        Draw_MiniRect(0, 0, 0, 0, 176, 204);
        gMain.setColor(16777215);
        /* the story text scrolls upward as userCount grows */
        for (i = 0; i < 28; i++) {
            gMain.drawString(tmpStr[i], 15, 250 + i * 18 - userCount * 2, 0);
        }
        if (userCount >= 350) {
            userCount = 0;
            Talk_count = 0;
            GameState = 7;
            stopSound();
        }
    }

    String [] Item_String =
    {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "",
         " ", "", " ", "", " ", "", " ", "", " ", "", " "
    };

    int [] zhap1 =
        {
             0,
             1,
             2,
             3,
             4,
             5,
             6
        };
    int [] zhap2 =
        {
             7,
             8,
             11,
             12,
             13,
             14,
             15,
             17,
             18,
             19,
             20,
             21
        };
    int [] zhap3 =
        {
             3,
             4,
             5,
             6
        };
    int Shop_Index, State_InShop, Where_InShop;
    int Thing_pos = 0;
    int shop_aa[];
    int miniGet_Item, minikeystop;

    void Draw_SHOP() {
        String msg[] =
        {
             "",
             "",
             "",
             "",
             ""
        };
        int i, j;

        for (i = 0; i < 11; i++) {
            for (j = 0; j < 13; j++) {
                gMain.drawImage(Img_menu[1], i * 17, j * 17, 0);
            }
        }
        gMain.setColor(10447628);
        gMain.drawRect(4, 4, 168, 200);
        gMain.setColor(16688896);
        gMain.drawRect(2, 2, 172, 204);

        if (State_InShop == 0) {
            drawImage(10, 40, Img_menu[0], 0, 0, 55, 66);
            draw_String(16776960, "选择你需要的服务",
                88 /* tx */,
                135/* ty */, Graphics.TOP | Graphics.HCENTER);
            drawFillRect(
                16711680,
                20 + Shop_Index * 70, 160,
                65, 21);
            if (Where_InShop == 0) {
                draw_String(
                    16776960, "欢迎光临道具店,", 88 /* tx */, 115/* ty */,
                    Graphics.TOP | Graphics.HCENTER);
                draw_String(16777215, "", 50, 162, Graphics.TOP | Graphics.HCENTER);
                draw_String(16777215, "", 120, 162, Graphics.TOP | Graphics.HCENTER);
            } else {
                draw_String(16776960, "", 88 /* tx */, 115/* ty */,
                    Graphics.TOP | Graphics.HCENTER);
                draw_String(16777215, "", 50, 162, Graphics.TOP | Graphics.HCENTER);
                draw_String(16777215, "", 120, 162, Graphics.TOP | Graphics.HCENTER);
            }

        } else if (State_InShop == 1) {
            drawFillRect(0, 40, 3, 100, 23);
            draw_String(
                16711680,
                "",
                65, 5, Graphics.TOP | Graphics.HCENTER);
            draw_String(16777215, "" + Hero.Val_Money, 90, 6,0);
            gMain.setColor(16688896);
            for (i = 0; i < 5; i++) {
                gMain.drawRect(12 + i, 25 + i, 150 - 2 * i, 130 - i * 2);
            }
            for (i = 0; i < 3; i++) {
                drawFillRect(9262599, 22, 40 * i + 32, 30,
                    37);
                drawFillRect(9262599, 54, 40 * i + 32, 100,
                    37);

                Draw_MiniRect(
                    16688896,
                    16777215, 26, 40 * i + 40, 22,
                    22);
            }
            gMain.drawImage(Img_menu[3], 26, 40 + Thing_pos * 40, 0);
            gMain.drawImage(Img_menu[0], 10, 137, 0);
            draw_2LineString(
                0xff,
                Item_String[shop_aa[Thing_Index] * 2 + 1],
                118 /* x */, 160 /* y */, 20 /* high */, Graphics.TOP | Graphics.HCENTER);
            for (i = -2; i < 3; i++) {
                if ((Thing_pos + i < 0) || (Thing_pos + i >= 3)) {

                } else {
                    gMain.drawImage(Img_Item[shop_aa[Thing_Index + i]],
                        37, 40*(Thing_pos + i) + 50, Graphics.VCENTER | Graphics.HCENTER);
                    draw_String(
                        16777215, Item_String[shop_aa[Thing_Index + i] * 2],
                        90, 42+40*(Thing_pos + i), Graphics.TOP | Graphics.HCENTER);

                    draw_String(
                        16711680,
                        "(" +
                        Item_Data[shop_aa[Thing_Index + i] * 4 + 1] + ")",
                        135, 42+40*(Thing_pos + i), Graphics.TOP | Graphics.HCENTER);

                }
            }
            if (Buy_MsgNum < 3) {
                Draw_MiniRect(0, 16777215, 25, 90, 106 + 25, 17 + 7);
                if (Buy_MsgNum == 2) {
                    draw_String(
                        16777215,
                        "" +
                        Item_String[shop_aa[Thing_Index] * 2],
                        84 /* x */, 94 /* y */, Graphics.TOP | Graphics.HCENTER);
                } else {
                    draw_String(
                        16777215,
                        msg[Buy_MsgNum], 88 /* tx */, 94 /* ty */,
                        Graphics.TOP | Graphics.HCENTER);
                }
            }

        } else if (State_InShop == 2) {
            gMain.drawImage(Img_menu[0], 5, 0, 0);
            gMain.drawImage(Img_menu[2], 30, 66, 0);
            gMain.drawImage(Img_menu[4], 30, 160, 0);
            draw_String(0, "", 113, 22, Graphics.TOP | Graphics.HCENTER);
            draw_String(0, "", 113, 42, Graphics.TOP | Graphics.HCENTER);

            Max_Weapon = 0;
            int type = 0;

            for (int kk = 0; kk < max_good[item_group * 2]; kk++) {
                for (i = 0; i < Hero.HaveItem[max_good[item_group * 2 + 1] + kk]; i++) {
                    gMain.drawImage(
                        Img_Item[max_good[item_group * 2 + 1] + kk], (Max_Weapon + i) % 5 *
                    21 + 37 + 11, (Max_Weapon + i) / 5 * 21 + 92 + 11,
                        Graphics.VCENTER | Graphics.HCENTER);
                }
                if (Max_Weapon + Hero.HaveItem[max_good[
                                               item_group * 2 + 1] + kk] > slted_Item && slted_Item > Max_Weapon - 1) {
                    type = max_good[item_group * 2 + 1] + kk;
                }
                Max_Weapon += Hero.HaveItem[max_good[item_group * 2 + 1] + kk];
            }
            if (Max_Weapon > 0) {
                Talk_count++;
                gMain.drawImage(
                    Img_Item[30],
                    (slted_Item) % 5 * 21 + 37, (slted_Item) / 5 * 21 + 92,
                    0);
                if (Talk_count > 20) {
                    Talk_count = 0;
                }
                if (Talk_count < 10) {
                    draw_String(
                        16711680, Item_String[type * 2],
                        90, 68, Graphics.TOP | Graphics.HCENTER);
                } else {
                    draw_String(
                        0,
                        Item_String[type * 2 + 1], 90, 68, Graphics.TOP | Graphics.HCENTER);}

                draw_String(0, msg[3], 75, 165, Graphics.TOP | Graphics.HCENTER);
                draw_String(
                    0,
                    (int)(Item_Data[type * 4 + 1] / 3) + "", 75, 185,
                    Graphics.TOP | Graphics.HCENTER);

            }
            if (Buy_MsgNum < 3) {
                Draw_MiniRect(0, 16777215, 25, 90, 106 + 25, 17 + 7);
                draw_String(16777215, msg[5], 88 /* tx */, 93 /* ty */,
                    Graphics.TOP | Graphics.HCENTER);
            }

        } else if (State_InShop > 2 && State_InShop < 20) {
            State_InShop++;
            drawImage(10, 40, Img_menu[0], 0, 0, 55, 66);
            draw_String(255, "", 88 /* tx */, 115/* ty */, Graphics.TOP | Graphics.HCENTER);
            draw_String(255, "", 88 /* tx */, 135/* ty */, Graphics.TOP | Graphics.HCENTER);

        } else if (State_InShop >= 20) {
            Talk_count = 0;
            GameState = 7;
            Hero.NowStatus = 0;
            moveCnt = 0;
            State_InShop = 0;
            for (int k = 0; k < 3; k++) {
                if (Hero.HaveItem[Hero.SelectedItem[k]] == 0) {
                    Hero.SelectedItem[k] = 0;
                }
            }
            Setting_Hero1();
            free_Img(Img_menu);
        }
    }

    void Draw_MiniRect(int fillcol, int forecol, int x1, int y1, int x2, int y2) {
        gMain.setColor(fillcol);
        gMain.fillRect(x1, y1, x2, y2);
        gMain.setColor(forecol);
        gMain.drawRect(x1 + 1, y1 + 1, x2 - 3, y2 - 3);
    }

}
