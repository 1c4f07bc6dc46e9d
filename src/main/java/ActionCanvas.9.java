import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen is treated as 176x204 throughout (see drawImage clip reset); all positions are pixels.
 */
public class ActionCanvas extends Canvas implements Runnable {
	Graphics gMain;

	Image[] Img_bg = new Image[11];
	Image[] Img_menu = new Image[9];
	Image[] Img_hp = new Image[18];
	Image[] Img_b = new Image[30];
	Image[] Img_temp = new Image[50];
	int[] tempX = new int[50];
	int[] tempY = new int[50];
	int[] tempbg = new int[50];
	int[] tempDir = new int[50];
	int tempNum;
	Image Img_End;
	int moveCnt;
	int GameState;
	int userCount;
	int MENU_Sel;
	Random rand;
	int Now_Stage;
	public CHero Hero;
	int Max_Enemy = 0;
	int Max_Item = 0;
	int Dead_EnemyCnt = 0;
	public CEnemy[] Enemys = new CEnemy[10];
	public CMONEY[] Money = new CMONEY[10];
	int anchor = 33;
	int[] HaveItemGroup = new int[5];
	int Stage_SubNum = 0;
	boolean create_Enemy = true;

	int camX = 0;
	int[][] map_WH = { { 4, 20, 3, 5, 25, 5 }, { 2, 23, 8, 3, 35, 15, 4, 26, 6, 5, 35, 10 },
			{ 6, 30, 17 }, { 4, 86, 44 }, { 5, 20, 8, 6, 50, 10 },
			{ 6, 64, 20, 7, 36, 10 }, };

	int bombcnt = 0;
	int whoesBomb = 0;

	int lvup_cnt = 0;
	int Shop_Index;
	int miniGet_Item;
	int minikeystop;
	int NextStage;

	// Draws the string on up to two lines, four characters on the first line
	public void draw_2LineString(int color, String s, int x, int y, int h, int a) {
		// Has no effect on output, but a null s throws NullPointerException here before any
		// drawing.
		s.length();
		gMain.setColor(color);
		String ss = s;
		// Everything after the first four characters goes on the second line at y + h, however
		// long it is.
		for (int i = 0; i < 2; i++) {
			if (i == 1) {
				gMain.drawSubstring(ss, 0, ss.length(), x, y + i * h, a);
				return;
			}
			if (ss.length() <= 4) {
				gMain.drawSubstring(ss, 0, ss.length(), x, y + i * h, a);
				return;
			}
			gMain.drawSubstring(ss, 0, 4, x, y + i * h, a);
			ss = ss.substring(4);
		}
	}

	void Draw_MENU() {
		userCount++;
		gMain.drawImage(Img_menu[0], 0, 0, 0);
		gMain.drawImage(Img_menu[1], 12, 108, 0);
		// blink the selected entry
		if (userCount % 2 == 1) {
			// MENU_Sel from 0 to 5 keeps this index below 8, the slot used for the cursor image.
			gMain.drawImage(Img_menu[2 + MENU_Sel], 12, 108 + 15 * MENU_Sel, 0);
		}
		gMain.drawImage(Img_menu[8], 63, 109 + 15 * MENU_Sel, 0);
	}

	public void drawFillRect(int color, int x1, int y1, int x2, int y2) {
		gMain.setColor(color);
		gMain.fillRect(x1, y1, x2, y2);
	}

	// Draws the (tx, ty, width, height) region of temp_img at (x, y)
	protected void drawImage(int x, int y, Image temp_img, int tx, int ty, int width, int height) {
		// Drawing the whole image shifted by (tx, ty) under this clip shows only the requested
		// frame.
		gMain.setClip(x, y, width, height);
		gMain.drawImage(temp_img, x - tx, y - ty, Graphics.TOP | Graphics.LEFT);
		// The clip must go back to the full screen, or every later draw this frame stays cut to
		// the frame box.
		gMain.setClip(0, 0, 176, 204);
	}

	int minispeed = 4;
	int mapSel;

	void Draw_MINIGAME1() {
		for (int i = 0; i < 7; i++) {
			gMain.drawImage(Img_bg[7], 28 * i, 0, 0);
		}
		for (int i = 0; i < 7; i++) {
			gMain.drawImage(Img_bg[6], camX % 77 + 77 * i, 55, 0);
		}
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 2; j++) {
				gMain.drawImage(Img_bg[4], 29 * i, 78 + 24 * j, 0);
			}
		}
		for (int i = 0; i < 7; i++) {
			gMain.drawImage(Img_bg[2], (25 + i % 4) * i, 60 + i % 2 * 2, 0);
		}
		for (int i = 0; i < 7; i++) {
			gMain.drawImage(Img_bg[9], 25 * i, 125, 0);
		}
		gMain.drawImage(Img_bg[8], 15, 95, 0);
		for (int i = 0; i < 7; i++) {
			gMain.drawImage(Img_bg[5], 10 + (8 + i % 4) * i, 110 + i % 2 * 2, 0);
		}
		// True only at userCount 12 (50/4 - 1 = 11 < 12 < 13), the frame where the hook is at its
		// lowest.
		if (userCount > 50 / minispeed - 1 && userCount < 50 / minispeed + 1) {
			gMain.drawImage(Img_menu[1], 60, 85, 0);
		} else {
			gMain.drawImage(Img_menu[0], 60, 83, 0);
		}
		gMain.drawImage(Img_menu[3], 150, 20, 0);
		if (minikeystop == 0) {
			if (Shop_Index == 10) {
				draw_String(0, "金额不足.", 88, 140, 17);
				return;
			}
			if (Shop_Index == 11) {
				draw_String(0, "格已经满了.", 88, 140, 17);
				return;
			}
			draw_String(0, "费用是100元", 88, 140, 17);
			draw_String(0, "是/否进行游戏?", 88, 160, 17);
			// Shop_Index 0 or 1 picks the yes or no box: x = 20 or 90. Codes 10 and 11 are
			// messages and return before the hook is drawn.
			drawFillRect(0xff0000, 20 + Shop_Index * 70, 180, 65, 21);
			draw_String(0xffffff, "1. 是", 50, 182, 17);
			draw_String(0xffffff, "2. 否", 120, 182, 17);
		} else if (minikeystop == 1) {
			// Advances the hook one more step per frame while the cast is running.
			userCount++;
		} else if (minikeystop == 2) {
			// With minispeed 4 this holds for userCount 12 (48) and 13 (52), the hook at the
			// bottom.
			if (Math.abs(userCount * minispeed - 50) <= 4) {
				draw_String(0, "得到道具", 88, 150, 17);
				draw_String(0xff0000, Item_String[2 * miniGet_Item], 88, 170, 17);
			} else {
				draw_String(0, "什么也没有钓到", 88, 150, 17);
			}
		}
		// hook goes down, then back up
		if (userCount < 100 / minispeed) {
			gMain.drawImage(Img_menu[2], 124, 12 + userCount * minispeed, 0);
		} else if (userCount < 200 / minispeed) {
			gMain.drawImage(Img_menu[2], 124, 112 - (userCount - 100 / minispeed) * minispeed, 0);
		} else if (userCount == 200 / minispeed) {
			userCount = 0;
		}
	}

	void Draw_MINIGAME2() {
		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 13; j++) {
				gMain.drawImage(Img_menu[1], i * 17, j * 17, 0);
			}
		}
		gMain.setColor(0x9f6b0c);
		gMain.drawRect(4, 4, 168, 200);
		gMain.setColor(0xfea700);
		gMain.drawRect(2, 2, 172, 204);
		for (int i = 0; i < 9; i++) {
			// Cell i sits at column i % 3 and row i / 3; cell 4 is at (65, 55).
			Draw_MiniRect(0xfea700, 0xffffff, 15 + i % 3 * 50, i / 3 * 43 + 12, 45, 40);
			gMain.drawImage(Img_b[1], 20 + i % 3 * 50, i / 3 * 43 + 20, 0);
		}
		gMain.setColor(0xff0000);
		gMain.drawRect(16 + mapSel % 3 * 50, mapSel / 3 * 43 + 13, 42, 37);
		gMain.drawImage(Img_menu[0], 10, 137, 0);
		if (minikeystop == 0) {
			// Shop_Index counts frames 0 to 10 for the greeting, 11 and 12 mark the yes/no choice,
			// 15 and 16 are messages; 13 and 14 draw no text.
			if (Shop_Index < 11) {
				draw_String(0, "欢迎光临", 120, 162, 17);
				draw_String(0, "猜宝箱游戏!", 120, 182, 17);
				Shop_Index++;
			} else if (Shop_Index != 11 && Shop_Index != 12) {
				if (Shop_Index == 15) {
					draw_String(0, "金额不足.", 120, 170, 17);
				} else if (Shop_Index == 16) {
					draw_String(0, "格已经满了.", 120, 170, 17);
					minikeystop = 1;
				}
			} else {
				draw_String(0, "进行游戏吗?", 120, 162, 17);
				drawFillRect(0xff0000, 85 + (Shop_Index - 11) * 35, 179, 33, 20);
				draw_String(0x0000ff, "1.是", 100, 182, 17);
				draw_String(0x0000ff, "2.否", 135, 182, 17);
			}
		} else if (minikeystop == 1) {
			draw_String(0xff0000, "选择一个您", 120, 162, 17);
			draw_String(0xff0000, "要的宝箱.", 120, 182, 17);
		} else if (minikeystop == 2) {
			Draw_MiniRect(0xfea700, 0xffffff, 15 + mapSel % 3 * 50, mapSel / 3 * 43 + 12, 45, 40);
			gMain.drawImage(Img_b[0], 18 + mapSel % 3 * 50, mapSel / 3 * 43 + 16, 0);
			draw_String(0x0000ff, "得到了", 120, 162, 17);
			// Item_String holds two entries per item; the even one is shown as the name.
			draw_String(0x0ff000, Item_String[2 * miniGet_Item], 120, 182, 17);
			if (miniGet_Item == 22) {
				whoesBomb = 3;
				Draw_BombEffort();
			}
		}
	}

	int victory_cnt = 0;

	void Draw_Victory() {
		// Once set to 1 the counter runs on every frame until it reaches 25.
		if (victory_cnt > 0) {
			victory_cnt++;
		}
		if (victory_cnt > 1 && victory_cnt < 20) {
			if (victory_cnt < 8) {
				// Four images drop in 4 frames apart, 20 px per frame, each settling at y 80; the
				// first starts at y -40 on frame 2.
				gMain.drawImage(Img_menu[0], 10, (victory_cnt - 4) * 20, 0);
			} else if (victory_cnt > 7) {
				gMain.drawImage(Img_menu[0], 10, 80, 0);
			}
			if (victory_cnt > 5 && victory_cnt < 12) {
				gMain.drawImage(Img_menu[1], 50, (victory_cnt - 8) * 20, 0);
			} else if (victory_cnt > 11) {
				gMain.drawImage(Img_menu[1], 50, 80, 0);
			}
			if (victory_cnt > 9 && victory_cnt < 16) {
				gMain.drawImage(Img_menu[2], 90, (victory_cnt - 12) * 20, 0);
			} else if (victory_cnt > 15) {
				gMain.drawImage(Img_menu[2], 90, 80, 0);
			}
			if (victory_cnt > 13 && victory_cnt < 20) {
				gMain.drawImage(Img_menu[3], 130, (victory_cnt - 16) * 20, 0);
			} else if (victory_cnt > 19) {
				gMain.drawImage(Img_menu[3], 130, 80, 0);
			}
		} else if (victory_cnt == 25) {
			Hero.Hp = Hero.MaxHp;
			Hero.Mp = Hero.MaxMp;
			victory_cnt = 0;
			moveCnt = 0;
			Hero.NowStatus = 0;
			Hero.cx = 20;
			Hero.cy = 85;
			Hero.Dir = 0;
			// Makes the enemy count match the dead count, which the camera lock and Draw_HP read
			// as a cleared area.
			Max_Enemy = Dead_EnemyCnt;
			create_Enemy = true;
			if (Now_Stage == 5) {
				free_Img(Img_bg);
				free_Img(Img_b);
				try {
					// If loading fails, Img_End keeps its earlier value.
					Img_End = Image.createImage("/res/end.png");
				} catch (Exception e) {
				}
				GameState = 13;
			} else {
				NextStage = Now_Stage + 1;
				// Stage 6 is visited between stages; NextStage remembers where to go after it.
				Now_Stage = 6;
				camX = 0;
				Hero.cx = 20;
				Hero.NowStatus = 0;
				moveCnt = 0;
				free_Img(Img_menu);
				Load_Img();
			}
			whoesBomb = 0;
			bombcnt = 0;
		}
	}

	void Draw_GAME() {
		// One-shot victory and level-up sounds take priority over the looping stage music.
		if (victory_cnt == 1) {
			playSound(6, false);
		} else if (lvup_cnt == 1) {
			playSound(5, false);
		} else if (Now_Stage < 6 && Stage_SubNum < 3) {
			playSound(2, true);
		} else if (Now_Stage < 6 && Stage_SubNum == 3) {
			playSound(3, true);
		} else if (Now_Stage == 6) {
			playSound(4, true);
		}

		if (GameState == 7) {
			Move_Hero(2);
			for (int i1 = 0; i1 < Max_Enemy; i1++) {
				Enemy_AI(i1);
				EnemyStatus(i1);
				HeroStatus(i1);
			}
			Hero_MoveMap();
		}
// screen change
		if (GameState == 7) {
			// camX is never positive; hero screen x = cx + camX is kept between 58 and 117 by
			// scrolling 8 px a frame.
			if (Hero.cx < 58) {
				camX = 0;
			} else if (Hero.cx > 1350) {
				camX = -1232;
			} else if (Hero.cx + camX < 58)
				camX += 8;
			else if (Hero.cx + camX > 117)
				camX -= 8;

			// Each area is 352 px (two screens). While its enemies live, the hero stays inside it:
			// area 1 allows cx 367 to 694.
			if (Max_Enemy > 0 && Dead_EnemyCnt != Max_Enemy) {
				if (Hero.cx < Stage_SubNum * 352 + 10) {
					Hero.cx = Stage_SubNum * 352 + 15;
				} else if (Hero.cx > (Stage_SubNum + 1) * 352)
					Hero.cx = (Stage_SubNum + 1) * 352 - 10;
				if (Hero.cx < Stage_SubNum * 352 + 58) {
					if (camX > 0 - Stage_SubNum * 352)
						camX -= 8;
				} else if (Hero.cx > Stage_SubNum * 352 + 176 + 117) {
					camX = 0 - Stage_SubNum * 352 - 176;
				}
			}
			if (Hero.cx < 15)
				Hero.cx = 15;
			else if (Hero.cx > 1150 + 248)
				Hero.cx = 1150 + 248;

			// Status 5 with no HP turns into status 6; the game-over screen starts when moveCnt
			// reaches 10. Exp and money are lost.
			if (Hero.NowStatus == 5 && Hero.Hp <= 0) // hp==0 => death
			{
				Hero.NowStatus = 6;
				moveCnt = 2; // falling img
				Hero.Hp = 0;
				Hero.Val_Exp = 0;
				Hero.Val_Money = 0;
			}
			if (Hero.Hp <= 0 && Hero.NowStatus == 6&&moveCnt==10) {
				MENU_Sel = 0;
				GameState = 6;
				// screen flush & death image
				initImage(Img_menu, "v", 0, 5, 0);
				userCount = 0;
				stopSound();
				playSound(6, false);
				return;
			}
		}

		if (GameState == 7)
		{
			if (Create_Enemy() > 0) {

				Init_Enemys();
			}
		}
//temp image
		for (int i = 0; i < map[Now_Stage].length / 3; i++) {
			Img_temp[i] = null;
			Img_temp[i] = Img_bg[map_WH[Now_Stage][map[Now_Stage][3 * i] * 3]];
			tempX[i] = map[Now_Stage][3 * i + 1];
			tempY[i] = map[Now_Stage][3 * i + 2];
			// tempbg codes: below 10 enemy index, 10 scenery, 11 hero, 100 dropped item.
			tempbg[i] = 10;
			tempDir[i] = 0;
		}
// Draw
		if (Hero_Check_Item() == 1 && Hero.NowStatus < 5) {
			Hero.NowStatus = 18;
			moveCnt = 0;
		}
		Draw_Bg();
		Draw_BombEffort();

		GetImg_Hero();
		for (int i = 0; i < Max_Enemy; i++) {
			GetImg_Enemy(i);
		}
		for (int i = 0; i < Max_Item; i++) {
			GetImg_Money(i);
		}

		// Sorting must follow all GetImg_ calls so every sprite on the list is ordered by y.
		Sort_TempImg();
		for (int i = 0; i < tempNum + 1; i++) {

			if (tempbg[i] == 11) {

				gMain.drawImage(Img_hp[6], Hero.cx + camX, Hero.shadow_cy + 3,
						anchor);
				Draw_Again(Img_temp[i], Hero.cx + camX, Hero.cy, anchor,
						tempDir[i]);
				Draw_HeroEffort();
			} else if (tempbg[i] < 10) {

				gMain.drawImage(Img_hp[6],
						Enemys[tempbg[i]].cx + camX, Enemys[tempbg[i]].Bottom + 3,
						anchor);
				Draw_Again(Img_temp[i], Enemys[tempbg[i]].cx + camX,
						Enemys[tempbg[i]].cy, anchor, tempDir[i]);
				Draw_EnemyEffort(tempbg[i]);
			} else if (tempbg[i] == 100) {

				gMain.drawImage(Img_hp[13], tempX[i] + camX, tempY[i] + 3,
						anchor);
				Draw_Again(Img_temp[i], tempX[i] + camX,
						tempY[i], anchor, 0);
			} else {
				if(Now_Stage!=3&&Now_Stage!=6)
					for (int k = 0; k < 2; k++) {
						// Scenery repeats every 352 px; drawing it at camX % 352 and one period
						// later covers the screen.
						Draw_Again(Img_temp[i], 352 * k
								+ tempX[i] + (camX% 352), tempY[i], anchor, 0);
					}
			}

		}

		// HeroLvup
		Draw_Lvup();
		Draw_HP();
		Draw_Victory(); // Victory_cnt flag : 1 win, 2~25 flush
		if (Now_Stage == 6&&NextStage<5&&Hero.cx>470&&Hero.HaveItem[22+NextStage]>0) {
			Draw_MiniRect(0, 0xffffff, 5+20, 0+30, 131, 44);
			draw_String(0xffffff, "必须将宝石", 88, 33, 17);
			draw_String(0xffffff, "交给先知", 88, 53, 17);
		}
	}

	// orders the sprites by y so that lower ones are drawn on top
	protected void Sort_TempImg() {
		Image img = null;
		int xx, yy, type, d;
		for (int i = 0; i < tempNum + 1; i++) {
			for (int j = 0; j + 1 < tempNum + 1; j++) {
				// All five arrays are swapped together so each entry keeps its own image,
				// position, type and direction.
				if (tempY[i] < tempY[j]) {
					img = Img_temp[i];
					xx = tempX[i];
					yy = tempY[i];
					type = tempbg[i];
					d = tempDir[i];
					Img_temp[i] = null;
					Img_temp[i] = Img_temp[j];
					tempX[i] = tempX[j];
					tempY[i] = tempY[j];
					tempbg[i] = tempbg[j];
					tempDir[i] = tempDir[j];
					Img_temp[j] = null;
					Img_temp[j] = img;
					tempX[j] = xx;
					tempY[j] = yy;
					tempbg[j] = type;
					tempDir[j] = d;
					img = null;
				}
			}
		}
	}

	int Hero_Check_Item() {
		for (int i = 0; i < Max_Item; i++) {
			if (Money[i].ITEM_Status == 1)
				continue;
			// Pickup box: within 15 px sideways, item up to 9 px below the shadow or up to 2 px
			// above.
			if (((Hero.shadow_cy < Money[i].cy && Math.abs(Money[i].cy
					- Hero.shadow_cy) < 10) || (Hero.shadow_cy > Money[i].cy && Math
					.abs(Money[i].cy - Hero.shadow_cy) < 3))
					&& Math.abs(Hero.cx - Money[i].cx) < 15) {

				// Types below 7 share group 0 and types above 7 group 4, each capped at 15. Type 7
				// counts into group 4 without the cap check.
				if (Money[i].iType < 7) {
					if (HaveItemGroup[0] >= 15)
						return 0;
				} else if (Money[i].iType > 7) {
					if (HaveItemGroup[4] >= 15)
						return 0;
				}
				if (Money[i].iType < 7) {
					HaveItemGroup[0]++;
				} else {
					HaveItemGroup[4]++;
				}

				Hero.HaveItem[Money[i].iType]++;
				Money[i].ITEM_Status = 1;
				// Types above 22 end the stage through Draw_Victory.
				if (Money[i].iType > 22) {
					victory_cnt = 1;
					free_Img(Img_menu);
					initImage(Img_menu, "v", 0, 3, 0);
				}
				// At most one item is picked up per frame.
				return 1;
			}
		}
		return 0;
	}

	void Draw_Number(int num, int xx, int yy, int anch) {
		int x1 = 0;

		// Digits are 5x7 frames in Img_hp[4], digit d at x offset 5*d; values 0 to 999 fit. anch 0
		// right-aligns to xx + 15, anch 1 left-aligns at xx.
		if (num > 99) {
			drawImage(xx, yy, Img_hp[4], num / 100 * 5, 0, 5, 7);
		} else
			x1 = -5 * anch;
		if (num > 9) {
			drawImage(xx+5+x1, yy, Img_hp[4], (num / 10 % 10) * 5, 0, 5, 7);
		} else
			x1 = -10 * anch;
		drawImage(xx+10+x1, yy, Img_hp[4], (num % 10) * 5, 0, 5, 7);

	}

	/**
	 * Rows of five per level; the first value is the exp needed, used as the bar divisor.
	 */
	int[] LevelData = { 2000, 0, 0, 0, 0,
			3000, 20, 15, 1, 0,
			4000, 25, 20, 1, 0,
			8000, 30, 25, 0, 1,
			12000, 35, 30, 0, 1,
			20000, 40, 35, 1, 0,
			22000, 50, 50, 1, 1,
			22000, 50, 50, 1, 1,
			22000, 50, 50, 1, 1,
			22000, 50, 50, 1, 1,
			22000, 50, 50, 1, 1,
	};

	void Draw_HP() {
		if (Now_Stage == 6)
			return;

		gMain.drawImage(Img_hp[0], 5, 3, 0);
		// Clip height covers the missing part: MaxHp 100, Hp 75 gives 5 of 20 px. MaxHp must not
		// be 0.
		drawImage(9, 10, Img_hp[1],
				0, 0, 21, (20 * (Hero.MaxHp - Hero.Hp)) / Hero.MaxHp);

		for (int i = 0; i < 3; i++) {
			drawFillRect(0x1FB0F6, 33, 18 + i, ((30 + i) * Hero.Mp) / Hero.MaxMp, 1);
		}
		Draw_Number(Hero.Mp, 67, 16, 0);
		drawImage(82, 16, Img_hp[4], 50, 0, 3, 7);
		Draw_Number(Hero.MaxMp, 85, 16, 1);

		for (int i = 0; i < 3; i++) {
			// Level 0, Val_Exp 1000: 64 * 1000 / 2000 = 32 px on the top row.
			drawFillRect(0x2137A4,  30 - i, 26 + i, (64 + 2 * i) * Hero.Val_Exp
							/ LevelData[Hero.level * 5], 1);
		}

		gMain.drawImage(Img_hp[7], 140, 5, 0);
		if(Hero.SelectedSkill>0)
			gMain.drawImage(Img_hp[7+Hero.SelectedSkill], 146, 5, 0);
		if(Stage_SubNum!=3&&Max_Enemy==Dead_EnemyCnt)
			gMain.drawImage(Img_hp[5], 125, 50, 0);
	}

	void Enemy_AI(int index) {
		// Only idle enemies (status 0) pick a new action.
		if (Enemys[index].CharStatus != 0) // if moving
			return;
		if (Enemys[index].EStatus == 2 && Enemys[index].CharStatus != 6
				&& Enemys[index].CharStatus != 5) {
			if (RandRatio(30) == 1) {
				EnemyDirCheck(index);
				Enemy_SelectAttack(index);
			} else {
				EnemyMove(index);
			}
		}

	}

	void Enemy_SelectAttack(int index) {
		if (Enemys[index].CharStatus > 4)
			return;
		int Rand_k = 0;
		if (RandRatio(Enemys[index].Attack_Num) == 0)
			return;
		if (Enemys[index].Attack_Possible == 1 && Enemys[index].CharStatus < 5) {
			// 0 to 49 gives status 7 (50%), 50 to 69 status 8 (20%), otherwise the status is kept.
			Rand_k = Rand(0, 100);
			if (Rand_k < 50)
				Enemys[index].CharStatus = 7;
			else if (Rand_k < 70)
				Enemys[index].CharStatus = 8;

			Enemys[index].Move_Cnt = 0;
		} else {
			Enemys[index].CharStatus = 0;
		}

	}

	public int Rand(int x, int y) {
		// y must be greater than x; the result lies in x to y - 1. Equal bounds throw
		// ArithmeticException.
		return Math.abs(rand.nextInt() % (y - x)) + x;
	}

	void EnemyDirCheck(int index) {

		// Equal x leaves Dir as it was.
		if (Enemys[index].cx < Hero.cx) {
			Enemys[index].Dir = 0;
		}
		else if (Enemys[index].cx > Hero.cx) {
			Enemys[index].Dir = 1;
		}
		Enemys[index].CharStatus = 0;
	}

	int HeroDirCheck(int index) {

		// Returns 1 when the hero ends up facing direction 1, including when the x values are
		// equal.
		if (Enemys[index].cx < Hero.cx) {
			Hero.Dir = 0;
		} else {
			Hero.Dir = 1;
			return 1;
		}
		return 0;
	}
}
