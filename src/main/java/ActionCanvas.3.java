import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class ActionCanvas extends Canvas implements Runnable {

	Graphics gMain;

	/**
	 * Per-enemy state. Bottom keeps the spawn y, and EStatus 1 is set at spawn.
	 */
	class CEnemy {

		int cx;
		int cy;
		int Dir;
		int Hp;
		int MaxHp;
		int Speed;
		int Power;
		int Attack_Num;
		int CharStatus;
		int EStatus;
		int EnemyType;
		int Attack_Possible;
		int Move_Cnt;
		int Attack_Width;
		int EnemyHeight;
		int Bottom;
		int Exp;
		int ItemType;
		int Born_width;
	}

	/**
	 * Item dropped per enemy slot. ITEM_Status 1 is set when the slot is created.
	 */
	class CMONEY {

		int cx;
		int cy;
		int iType;
		int ITEM_Width;
		int ITEM_Height;
		int ITEM_Status;
		int Add_Value;
		int img_Num0;
	}

	Image[] Img_bg = new Image[11];

	int Now_Stage;
	int Max_Enemy = 0;
	int Max_Item = 0;
	int Dead_EnemyCnt = 0;
	public CHero Hero;
	public CEnemy[] Enemys = new CEnemy[10];
	public CMONEY[] Money = new CMONEY[10];
	int anchor = Graphics.HCENTER | Graphics.BOTTOM;
	boolean bzTest = false;

	// x, y start position pairs for each enemy slot
	int[] Enemy_Position = new int[] { 80,
			110, 170, 180, 290, 120, 330, 190, 270, 120, 200, 190, 250, 110,
			330, 180, };
	int Stage_SubNum = 0;
	boolean create_Enemy = true;
	int NextStage;

	/**
	 * Builds one wave for the current stage and sub-area. The last slot of sub-area 3 becomes the
	 * stage boss.
	 */
	protected void Init_Enemys() {
		int max_life = 0;
		int attack = 0;
		int attack_speed = 0;
		int power = 0;
		int attack_width = 0;
		int attack_height = 0;
		int enemy_type = 5;
		int exp = 0;
		int item = 0;
		int born_width = 0;
		Max_Item = Max_Enemy = Rand(5, 7);

		switch (Now_Stage) {
		case 0:
			enemy_type = 5;
			break;
		case 1:
			enemy_type = 6;
			break;
		case 2:
			enemy_type = 7;
			break;
		case 3:
			enemy_type = 8;
			break;
		case 4:
			enemy_type = 9;
			break;

		case 5:
			enemy_type = 10;
			break;

		default:
			break;
		}

		// Only slots below Max_Enemy are rebuilt. Higher slots of Enemys and Money keep whatever
		// an earlier wave left there. Max_Item equals Max_Enemy, so each enemy has one item slot.
		for (int i = 0; i < Max_Enemy; i++) {

			Money[i] = null;
			Enemys[i] = null;

			Enemys[i] = new CEnemy();
			Money[i] = new CMONEY();

			Enemys[i].EStatus = 1;
			Money[i].ITEM_Status = 1;

			// Enemy_Position holds 8 x,y pairs, so Max_Enemy must stay at or below 8 to stay in
			// range. Each sub-area is 352 px wide; slot 0 in sub-area 2 gets x = 80 + 704 = 784.
			Enemys[i].cx = Enemy_Position[i * 2]
					+ Stage_SubNum * 352;
			Enemys[i].cy = Enemy_Position[1 + i * 2];
			Enemys[i].Bottom = Enemys[i].cy;

			Enemys[i].EnemyType = enemy_type;

			// In stage 2, some regular enemies may be swapped for type 5, depending on
			// RandRatio(70). The boss override below runs later, so it still wins for the last
			// slot.
			if (Now_Stage == 2) {
				if (RandRatio(70) == 1)
					Enemys[i].EnemyType = 5;
			}

			// the last enemy of the last sub-area is the stage boss
			if (Stage_SubNum == 3) {
				if (Now_Stage == 0 && i == Max_Enemy - 1)
					Enemys[Max_Enemy - 1].EnemyType = 0;
				if (Now_Stage == 1 && i == Max_Enemy - 1)
					Enemys[Max_Enemy - 1].EnemyType = 1;
				if (Now_Stage == 2 && i == Max_Enemy - 1)
					Enemys[Max_Enemy - 1].EnemyType = 2;
				if (Now_Stage == 3 && i == Max_Enemy - 1)
					Enemys[Max_Enemy - 1].EnemyType = 3;
				if (Now_Stage == 4 && i == Max_Enemy - 1)
					Enemys[Max_Enemy - 1].EnemyType = 4;
				// Stage 5 reuses boss type 4.
				if (Now_Stage == 5 && i == Max_Enemy - 1)
					Enemys[Max_Enemy - 1].EnemyType = 4;
			}

			// This must run after the stage-2 swap and the boss override, because it reads the
			// final EnemyType. The stat locals live outside the loop, so a type with no case here
			// would keep the previous enemy's stats.
			switch (Enemys[i].EnemyType) {
			case 0:
				max_life = 150;
				attack_speed = 55;
				power = 12;
				attack = 60;
				attack_width = 40;
				attack_height = 55;
				exp = 1000;
				item = 23;
				born_width = 50;
				break;

			case 1:
				max_life = 200;
				attack_speed = 65;
				power = 15;
				attack = 55;
				attack_width = 40;
				attack_height = 55;
				exp = 1500;
				item = 24;
				born_width = 70;
				break;

			case 2:
				max_life = 250;
				attack_speed = 70;
				power = 25;
				attack = 65;
				attack_width = 40;
				attack_height = 55;
				exp = 2000;
				item = 25;
				born_width = 60;
				break;

			case 3:
				max_life = 300;
				attack_speed = 40;
				power = 20;
				attack = 55;
				attack_width = 40;
				attack_height = 50;
				exp = 3000;
				item = 26;
				born_width = 90;
				break;

			case 4:
				max_life = 350;
				attack_speed = 60;
				power = 30;
				attack = 65;
				attack_width = 40;
				attack_height = 50;
				exp = 5000;
				item = 1;
				born_width = 100;
				break;

			case 5:
				max_life = 15;
				attack_speed = 80;
				power = 4;
				attack = 60;
				attack_width = 40;
				attack_height = 50;
				exp = 150;
				item = 0;
				born_width = 70;
				break;

			case 6:
				max_life = 20;
				attack_speed = 75;
				power = 5;
				attack = 65;
				attack_width = 26;
				attack_height = 55;
				exp = 170;
				item = 1;
				born_width = 50;
				break;

			case 7:
				max_life = 30;
				attack_speed = 10;
				power = 10;
				attack = 45;
				attack_width = 27;
				attack_height = 55;
				exp = 200;
				item = 2;
				born_width = 100;
				break;
			case 8:
				max_life = 35;
				attack_speed = 35;
				power = 10;
				attack = 30;
				attack_width = 27;
				attack_height = 55;
				exp = 230;
				item = 3;
				born_width = 50;
				break;
			case 9:
				max_life = 40;
				attack_speed = 75;
				power = 8;
				attack = 50;
				attack_width = 27;
				attack_height = 55;
				exp = 250;
				item = 0;
				born_width = 60;
				break;
			case 10:
				max_life = 45;
				attack_speed = 40;
				power = 7;
				attack = 60;
				attack_width = 50;
				attack_height = 67;
				exp = 250;
				item = 2;
				born_width = 80;
				break;
			}

			Enemys[i].Hp = Enemys[i].MaxHp = max_life;

			// Test mode lowers only Hp. MaxHp keeps the full value.
			if (bzTest)
				Enemys[i].Hp = 1;

			Enemys[i].Attack_Num = attack;
			Enemys[i].Power = power;
			Enemys[i].Speed = attack_speed;
			Enemys[i].Exp = exp;

			Enemys[i].Attack_Width = attack_width;
			Enemys[i].EnemyHeight = attack_height;
			Enemys[i].Move_Cnt = 0;

			Enemys[i].ItemType = item;

			Enemys[i].Born_width = born_width;

		}
	}

	int Create_Enemy() {
		// Stage 6 and sub-areas past 3 never spawn. Setting Max_Enemy to the dead count makes the
		// wave count as cleared.
		if (Now_Stage == 6) {
			Max_Enemy = Dead_EnemyCnt;
			return 0;
		}

		if (Stage_SubNum > 3) {
			Max_Enemy = Dead_EnemyCnt;
			return 0;
		}

		// all enemies of the current sub-area are dead: move on to the next one
		if (Max_Enemy > 0 && Max_Enemy == Dead_EnemyCnt
				&& Hero.cx > 352 * Stage_SubNum) {
			create_Enemy = true;
			Stage_SubNum++;
			Max_Enemy = 0;
		}
		// Returns 1 when the hero is at least 20 px into the sub-area whose index equals
		// Stage_SubNum. For example, Hero.cx 724 gives 724 / 352 = 2 and 724 % 352 = 20, so
		// sub-area 2 spawns.
		if (Hero.cx % 352 >= 20 && create_Enemy
				&& Stage_SubNum == (Hero.cx / 352)) {

			// The test above already requires at least 20, so this branch is always taken. The
			// flag clears and the dead count resets on the same call that returns 1, so each
			// sub-area spawns only once.
			if (Hero.cx % 352 > 5
					&& Stage_SubNum == (Hero.cx / 352)) {
				create_Enemy = false;
				Dead_EnemyCnt = 0;
			}
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Saves stage, sub-area, hero stats, 3 selected and 28 owned items and the next stage into one
	 * record of the "fate" store.
	 */
	public void PutUserNV() {

		// stage, sub-area, hero stats, 3 selected items, 28 owned items, next stage
		int[] save = new int[39];
		save[0] = Now_Stage;
		save[1] = Stage_SubNum;
		save[2] = Hero.Hp;
		save[3] = Hero.Mp;
		save[4] = Hero.Val_Money;
		save[5] = Hero.Val_Exp;
		save[6] = Hero.level;

		for (int j = 0; j < 3; j++) {
			save[j + 7] = Hero.SelectedItem[j];
		}
		for (int j = 0; j < 28; j++)
			save[j + 10] = Hero.HaveItem[j];

		save[38] = NextStage;

		try {
			RecordStore rs = RecordStore.openRecordStore("fate", true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(baos);

			// 39 ints of 4 bytes each make a 156-byte record. Record id 1 is overwritten on later
			// saves, so the store only ever holds one save.
			for (int i = 0; i < save.length; i++) {
				outputStream.writeInt(save[i]);
			}

			byte[] record = baos.toByteArray();

			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, record, 0, record.length);
			} else {
				rs.addRecord(record, 0, record.length);
			}
			rs.closeRecordStore();

		} catch (Exception e) {
		}
	}

	/**
	 * Returns 1 when a full save exists and the hero is alive, and 0 when the store has no record.
	 */
	public int GetUserNV() {
		int[] load = new int[39];
		int result = 0;
		try {
			RecordStore rs = RecordStore.openRecordStore("fate", true);

			if (rs.getNumRecords() > 0) {
				ByteArrayInputStream bais = new ByteArrayInputStream(
						rs.getRecord(1));
				DataInputStream inputStream = new DataInputStream(bais);

				// result doubles as the loop counter and becomes 1 only after all 39 ints are
				// read.
				for (result = 0; result < load.length; result++)
					load[result] = inputStream.readInt();
				result = 1;

				// The layout must match PutUserNV exactly. Index 1, the sub-area, is not restored
				// here.
				Now_Stage = load[0];
				Hero.Hp = load[2];
				Hero.Mp = load[3];
				Hero.Val_Money = load[4];
				Hero.Val_Exp = load[5];
				Hero.level = load[6];

				for (int j = 0; j < 3; j++)
					Hero.SelectedItem[j] = load[j + 7];
				for (int j = 0; j < 28; j++)
					Hero.HaveItem[j] = load[j + 10];

				NextStage = load[38];
				// A saved hero with no Hp makes the load report 0, though the other fields have
				// already been overwritten.
				if (Hero.Hp <= 0)
					result = 0;

				// This runs after the hero fields are restored, so it sees the loaded values.
				Setting_Hero1();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
		return result;
	}

	int camX = 0;


	// per stage: (image index, width, height) for each map object type
	int[][] map_WH = {
			{ 4, 20, 3, 5, 25, 5 }, { 2, 23, 8, 3, 35, 15, 4, 26, 6, 5, 35, 10 }, { 6, 30, 17 }, { 4, 86, 44 },
 { 5, 20, 8, 6, 50, 10},{6,64,20,7,36,10}, };
	

	
	// per stage: (object type, x, y) triples of placed map objects
	int[][] map = {
			{ 1,35,80, 0,50,90, 1, 60,118, 0,60,165, 0,80,130, 0,100,200, 1,105, 95, 1,105,125, 1, 125,165, 1, 140,160,
					1, 142,170, 1, 140,180, 0, 170,130, 1,195,208, 0,200,80, 0,215,90,1, 220, 200, 1, 220, 208, 0, 275, 190, 1, 290,130, 1, 275,150, 1, 310,160, 1, 310,160, 0, 320, 110, },
			{
					0,25,125, 0, 40, 125, 2, 35,160, 0,30,130, 2,60, 170, 2, 85,170, 3, 60,180, 0, 85,185, 1, 65,190, 1, 130,150, 3, 160,115, 3, 175,140,
					0,180,190,0,190,200,0,200,200,2,255,130,2,275,130, 0, 275,140, 1,310,140,0,325,180 },
			{ 0,40,160, 0,130,130, 0,150,145, 0,235, 200, 0,270, 130, 0, 300,145, },
			{ 0,50,140, 0,160,180,0,250,150},
			{ 0,25,160, 0,40,180,  1,80,135, 1, 100,200, 0,140,160,0, 200, 170,1,250,140 ,0,320,130 ,0,320,165, 0,320,195, },
			{ 1,30,190, 1,85,120, 0,90,190, 1, 180,140, 1, 190,160, 0,250,130 ,1,260, 185,1,300, 190, },
			{},

	};

	protected void Draw_Bg() {
		final int mapY = 0;
		switch (Now_Stage) {
		case 0:
			drawFillRect(9824500, 0, mapY + 0, 176, 6);
			drawFillRect(11662334, 0, mapY + 6, 176, 6);
			drawFillRect(14413305, 0, mapY + 12, 176, 6);
			drawFillRect(16777215, 0, mapY + 18, 176, 10);
			drawFillRect(16767909, 0, mapY + 50, 176, 170);

			// Tiles repeat every period px: camX % period + period * i. Java % keeps the sign of
			// camX, so the offset lies between -(period-1) and period-1. camX / 2 scrolls this
			// layer at half speed for parallax. Here 3 tiles of 152 span 456 px, which covers the
			// 176 px screen plus one period.
			for (int i = 0; i < 3; i++)
				gMain.drawImage(Img_bg[0], camX / 2 % 152 + 152 * i, mapY + 21,
						0);
			for (int i = 0; i < 3; i++)
				gMain.drawImage(Img_bg[3], camX % 150 + 150 * i - 20,
						mapY + 50, 0);
			for (int i = 0; i < 7; i++)
				gMain.drawImage(Img_bg[1], camX % 30 + 30 * i, mapY + 80, 0);

			for (int i = 0; i < 5; i++)
				gMain.drawImage(Img_bg[4], camX % 70 + 70 * i, mapY + 68
						- (i * i) % 7, 0);
			for (int i = 0; i < 3; i++)
				gMain.drawImage(Img_bg[4], camX % 110 + 110 * i, mapY + 74
						- (i * i) % 7, 0);
			for (int i = 0; i < 3; i++)
				gMain.drawImage(Img_bg[5], camX % 116 + 116 * i, mapY + 70
						- (i * i) % 7, 0);
			for (int i = 0; i < 5; i++)
				gMain.drawImage(Img_bg[5], camX % 87 + 87 * i, mapY + 70 + (i
						* i)
						% 4
						* 2, 0);

			for (int i = 0; i < 4; i++) {
				gMain.drawImage(Img_bg[2], camX % 134 + 134 * i, mapY + 100, 0);
				gMain.drawImage(Img_bg[2], camX % 134 + 134 * i + 30, mapY
						+ 120, 0);
				gMain.drawImage(Img_bg[2], camX % 134 + 134 * i - 50, mapY
						+ 160, 0);
			}
			break;
		case 1:
			drawFillRect(9824500, 0, mapY + 0, 176, 12);
			drawFillRect(11662334, 0, mapY + 12, 176, 8);
			drawFillRect(14413305, 0, mapY + 20, 176, 19);
			drawFillRect(16777215, 0, mapY + 39, 176, 20);
			drawFillRect(15978832, 0, mapY + 70, 176, 10);
			drawFillRect(16373350, 0, mapY + 80, 176, 15);
			drawFillRect(16640378, 0, mapY + 95, 176, 125);
			for (int i = 0; i < 5; i++)
				gMain.drawImage(Img_bg[0], camX % 107 + 107 * i, mapY + 43, 0);
			for (int i = 0; i < 3; i++)
				gMain.drawImage(Img_bg[6], camX % 113 + 113 * i, mapY + 63, 0);

			break;
		case 2:
			drawFillRect(14413305, 0, mapY + 0, 176, 15);
			drawFillRect(16777215, 0, mapY + 15, 176, 65);

			// This layer ignores camX, so it stays fixed while the layers above scroll.
			for (int k = 0; k < 14; k++)
				for (int i = 0; i < 5; i++)
					gMain.drawImage(Img_bg[0], 14 * k, mapY + 70 + 30 * i, 0);

			for (int i = 0; i < 3; i++)
				gMain.drawImage(Img_bg[2], camX % 140 + 140 * i, mapY + 10, 0);

			for (int i = 0; i < 3; i++)
				gMain.drawImage(Img_bg[3], camX % 140 + 140 * i + 77, mapY + 25,
						0);
			for (int i = 0; i < 4; i++)
				gMain.drawImage(Img_bg[4], camX % 105 + 105 * i - 30, mapY, 0);

			for (int i = 0; i < 3; i++) {
				gMain.drawImage(Img_bg[1], camX % 140 + 140 * i, mapY + 35, 0);
			}

			for (int i = 0; i < 2; i++) {
				gMain.drawImage(Img_bg[7], camX % 280 + i * 280 + 80,
						mapY + 42, 0);
			}

			for (int i = 0; i < 2; i++) {
				gMain.drawImage(Img_bg[8], camX % 280 + i * 280 - 80,
						mapY + 42, 0);
			}

			for (int i = 0; i < 2; i++) {
				gMain.drawImage(Img_bg[8], camX % 220 + i * 220, mapY + 42, 0);
			}

			for (int i = 0; i < 4; i++)
				gMain.drawImage(Img_bg[5], camX % 70 + 70 * i, mapY + 63, 0);

			break;
		case 3:
			drawFillRect(7254246, 0, mapY + 0, 176, 80);

			for (int i = 0; i < 5; i++)
				gMain.drawImage(Img_bg[2], 55 * i + camX / 2 % 55, mapY + 0, 0);

			for (int k = 0; k < 7; k++)
				for (int i = 0; i < 5; i++)
					gMain.drawImage(Img_bg[0], camX % 30 + 30 * k, mapY + 80
							+ 30 * i, 0);

			for (int i = 0; i < 3; i++) {
				gMain.drawImage(Img_bg[1], camX % 170 + 50 + 170 * i, mapY + 0,
						0);
				gMain.drawImage(Img_bg[1], camX % 170 + 70 + 170 * i,
						mapY + -5, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + 80 + 170 * i, mapY + 10,
						0);
				gMain.drawImage(Img_bg[1], camX % 170 + 105 + 170 * i,
						mapY + 10, 0);

				gMain.drawImage(Img_bg[1], camX % 170 + 70 + 170 * i,
						mapY + 22, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + 24 + 170 * i,
						mapY + 12, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + 140 + 170 * i,
						mapY + 30, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + 150 + 170 * i,
						mapY + 53, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + 120 + 170 * i,
						mapY + 50, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + 105 + 170 * i,
						mapY + 35, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + 82 + 170 * i,
						mapY + 48, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + 45 + 170 * i,
						mapY + 30, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + 170 * i, mapY + 12, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + -10 + 170 * i,
						mapY + 36, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + 15 + 170 * i,
						mapY + 52, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + 45 + 170 * i,
						mapY + 52, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + -12 + 170 * i,
						mapY + 55, 0);

				gMain.drawImage(Img_bg[1], camX % 170 + 60 + 170 * i,
						mapY + 36, 0);
				gMain.drawImage(Img_bg[1], camX % 170 + 90 + 170 * i,
						mapY + 55, 0);
			}

			gMain.drawImage(Img_bg[3], camX % 352 + 40, mapY + 200, 0);
			gMain.drawImage(Img_bg[3], camX % 352 + 150, mapY + 100, 0);
			gMain.drawImage(Img_bg[3], camX % 352 + 200, mapY + 120, 0);
			gMain.drawImage(Img_bg[3], camX % 352 + 280, mapY + 140, 0);
			gMain.drawImage(Img_bg[3], camX % 352 + 190, mapY + 160, 0);
			gMain.drawImage(Img_bg[3], camX % 352 + 300, mapY + 180, 0);

			// Each entry in map[3] is a triple of type, x and y. The type times 3 indexes
			// map_WH[3] for the image index. Row 3 has only one entry, so every type here must be
			// 0. The layout is drawn twice, 352 px apart, to fill the wrap. With the anchor at
			// HCENTER|BOTTOM, y is the object's base.
			for (int k = 0; k < 2; k++)
				for (int i = 0; i < map[3].length / 3; i++) {
					Draw_Again(Img_bg[map_WH[3][map[3][3 * i] * 3]],
							352 * k + map[3][3 * i + 1] + camX % 352,
							map[3][3 * i + 2] + 0, anchor, 0);
				}

			break;
		case 4:
			drawFillRect(9824500, 0, mapY + 0, 176, 6);
			drawFillRect(11662334, 0, mapY + 6, 176, 12);
			drawFillRect(14413305, 0, mapY + 18, 176, 10);
			drawFillRect(16777215, 0, mapY + 28, 176, 60);
			drawFillRect(14926466, 0, mapY + 67, 176, 153);

			for (int i = 0; i < 3; i++)
				gMain.drawImage(Img_bg[1], camX % 154 + 154 * i, mapY + 18, 0);
			for (int i = 0; i < 2; i++)
				gMain.drawImage(Img_bg[0], camX % 149 + 149 * i, mapY + 28, 0);
			for (int i = 0; i < 7; i++)
				gMain.drawImage(Img_bg[2], camX % 30 + 30 * i, mapY + 78, 0);
			break;
		case 5:

			for (int i = 0; i < 6; i++)
				gMain.drawImage(Img_bg[2], camX % 35 + 35 * i, mapY + 0, 0);
			for (int i = 0; i < 2; i++)
				gMain.drawImage(Img_bg[0], camX % 110 + 110 * i, mapY + 0, 0);
			gMain.drawImage(Img_bg[1], 120, mapY + 10, 0);
			for (int k = 0; k < 7; k++)
				for (int i = 0; i < 6; i++)
					gMain.drawImage(Img_bg[4], camX % 59 + 59 * k, mapY + 63
							+ 30 * i, 0);
			for (int i = 0; i < 12; i++)
				gMain.drawImage(Img_bg[3], camX % 17 + 17 * i, mapY + 63, 0);

			for (int i = 0; i < 4; i++)
				gMain.drawImage(Img_bg[5], camX % 90 + 90 * i, mapY + 69, 0);

			break;
		case 6:

			drawFillRect(0, 0, mapY + 0, 176, 204);
			for (int i = 0; i < 7; i++)
				gMain.drawImage(Img_bg[7], 28 * i, mapY + 60, 0);

			for (int i = 0; i < 7; i++)
				gMain.drawImage(Img_bg[6], camX % 77 + 77 * i, mapY + 115, 0);

			for (int i = 0; i < 7; i++)
				gMain.drawImage(Img_bg[4], camX % 29 + 29 * i, mapY + 138, 0);

			for (int i = 0; i < 10; i++)
				gMain.drawImage(Img_bg[5], camX % 20 + 20 * i, mapY + 130, 0);

			// These objects add camX without a modulo, so they scroll once with the camera and
			// never repeat.
			gMain.drawImage(Img_bg[3], camX + 15, mapY + 110, 0);
			gMain.drawImage(Img_bg[1], camX + 100, mapY + 100, 0);
			gMain.drawImage(Img_bg[2], camX + 175, mapY + 104, 0);
			gMain.drawImage(Img_bg[2], camX + 190, mapY + 106, 0);
			gMain.drawImage(Img_bg[2], camX + 215, mapY + 105, 0);
			gMain.drawImage(Img_bg[2], camX + 200, mapY + 108, 0);
			gMain.drawImage(Img_bg[0], camX + 275, mapY + 100, 0);

			gMain.drawImage(Img_bg[8], camX + 345, mapY + 120, 0);
			gMain.drawImage(Img_bg[1], camX + 430, mapY + 100, 0);
			break;
		default:
			break;
		}

		// This is drawn last, so it covers the whole 176x220 area, including every background
		// layer.
		if (Hero.NowStatus == 14)
			drawFillRect(0, 0, mapY + 0, 176, 220);
	}
}
