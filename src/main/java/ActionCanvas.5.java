import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionCanvas extends Canvas implements Runnable{
	//------------------------
	//		인스턴스 객채
	//------------------------
	Graphics gMain;
	
	
	//------------------------
	//		   이미지
	//------------------------	
	Image[] Img_hp = new Image[18];	
	Image[] Img_b = new Image[30];
	
	
	int moveCnt;
	
	
	//------------------------
	//	  캐릭터 변수
	//------------------------
	public CHero Hero;
	/**
	 * Enemy slots; every index passed to these methods must be 0 to 9.
	 */
	public CEnemy[] Enemys = new CEnemy[10];

	
	int anchor = 33;
	
	int camX = 0;
	int whoesBomb = 0;
	
	
	//------------------------
	//		 적 이펙트
	//------------------------
	void Draw_EnemyEffort(int index) {
		int p = -1, dir = 0, dir1 = 1, sum;
		// sum is this enemy type's base in Img_b; effect frames are offsets from it, so sum plus
		// the largest offset used (up to 18) must stay below 30.
		sum = GetIndexImage(Enemys[index].EnemyType);
		// p is +1 when the enemy faces Dir 0 and -1 otherwise, so every horizontal offset below
		// mirrors with the facing; dir is the flip flag handed to Draw_Again and dir1 is its
		// opposite.
		if(Enemys[index].Dir == 0){dir = 1;dir1 = 0;p = 1;}
		if (Enemys[index].EnemyType==0) {
			switch(Enemys[index].CharStatus) {
			case 5:
			case 6:
				// Hit spark: Img_hp[3] on frame 0, then Img_hp[2] 5 px lower on frame 1.
				if      (Enemys[index].Move_Cnt==0) Draw_Again(Img_hp[3],  Enemys[index].cx+camX,    Enemys[index].cy-15,anchor,dir);
				else if (Enemys[index].Move_Cnt==1) Draw_Again(Img_hp[2],  Enemys[index].cx+camX,    Enemys[index].cy-10,anchor,dir);
				break;
			case 7:
				if      (Enemys[index].Move_Cnt==0 || Enemys[index].Move_Cnt==1) Draw_Again(Img_b[sum+8],  Enemys[index].cx+camX+p*30,   Enemys[index].cy-4,anchor,dir);
					   	else if (Enemys[index].Move_Cnt==2) Draw_Again(Img_b[sum+9],  Enemys[index].cx+camX+p*27,   Enemys[index].cy,anchor,dir);
				break;
			case 8:
				if(Enemys[index].Move_Cnt== 1|| Enemys[index].Move_Cnt==3){
											Draw_Again(Img_b[sum+14],  Enemys[index].cx+camX+p*20,   Enemys[index].cy-29,anchor,dir);}
				else if(Enemys[index].Move_Cnt== 2 || Enemys[index].Move_Cnt==4){
					Draw_Again(Img_b[sum+15],  Enemys[index].cx+camX+p*23,   Enemys[index].cy-30,anchor,dir);}
				if (Enemys[index].Move_Cnt==5) Draw_Again(Img_b[sum+16],  Enemys[index].cx+camX+p*42,   Enemys[index].cy,anchor,dir);
				else if (Enemys[index].Move_Cnt==6) Draw_Again(Img_b[sum+17],  Enemys[index].cx+camX+p*42,   Enemys[index].cy,anchor,dir);
				else if (Enemys[index].Move_Cnt==7) Draw_Again(Img_b[sum+18],  Enemys[index].cx+camX+p*42,   Enemys[index].cy,anchor,dir);
				else if (Enemys[index].Move_Cnt==8) Draw_Again(Img_b[sum+18],  Enemys[index].cx+camX+p*42,   Enemys[index].cy,anchor,dir);
				break;
			}
		} else if (Enemys[index].EnemyType==1) {
			switch(Enemys[index].CharStatus) {
			case 5:
			case 6:
				if      (Enemys[index].Move_Cnt==0) Draw_Again(Img_hp[3],  Enemys[index].cx+camX,    Enemys[index].cy-15,anchor,dir);
				else if (Enemys[index].Move_Cnt==1) Draw_Again(Img_hp[2],  Enemys[index].cx+camX,    Enemys[index].cy-10,anchor,dir);
				break;
			case 7:
				if      (Enemys[index].Move_Cnt==4) Draw_Again(Img_b[sum+9],  Enemys[index].cx+camX+p*22,   Enemys[index].cy-19,anchor,dir);
				break;
			case 8:
				if(Enemys[index].Move_Cnt== 3)Draw_Again(Img_b[sum+10],  Enemys[index].cx+camX+p*30,   Enemys[index].cy,anchor,dir);
				else if(Enemys[index].Move_Cnt== 4)Draw_Again(Img_b[sum+11],  Enemys[index].cx+camX+p*33,   Enemys[index].cy,anchor,dir);
				else if(Enemys[index].Move_Cnt== 5)Draw_Again(Img_b[sum+12],  Enemys[index].cx+camX+p*40,   Enemys[index].cy,anchor,dir);
				break;
			}
		} else if (Enemys[index].EnemyType==2) {
			switch(Enemys[index].CharStatus) {
			case 5:
			case 6:
				if      (Enemys[index].Move_Cnt==0) Draw_Again(Img_hp[3],  Enemys[index].cx+camX+7*p,    Enemys[index].cy-27,anchor,dir);
				else if (Enemys[index].Move_Cnt==1) Draw_Again(Img_hp[2],  Enemys[index].cx+camX+7*p,    Enemys[index].cy-24,anchor,dir);
				break;
			case 8:
				if      (Enemys[index].Move_Cnt==2) Draw_Again(Img_b[sum+12],  Enemys[index].cx+camX+38*p,   Enemys[index].cy-22,anchor,dir);
				else if (Enemys[index].Move_Cnt==3) Draw_Again(Img_b[sum+13],  Enemys[index].cx+camX+52*p,   Enemys[index].cy-10,anchor,dir);
				else if (Enemys[index].Move_Cnt==4) Draw_Again(Img_b[sum+14],  Enemys[index].cx+camX+45*p,   Enemys[index].cy-2,anchor,dir);
				else if (Enemys[index].Move_Cnt==5) Draw_Again(Img_b[sum+15],  Enemys[index].cx+camX+35*p,   Enemys[index].cy-2,anchor,dir);
				break;
			}
		} else if (Enemys[index].EnemyType==3) {
			switch(Enemys[index].CharStatus) {
			case 5:
			case 6:
				if      (Enemys[index].Move_Cnt==0) Draw_Again(Img_hp[3],   Enemys[index].cx+camX,    Enemys[index].cy-20,anchor,dir);
				else if (Enemys[index].Move_Cnt==1) Draw_Again(Img_hp[2],   Enemys[index].cx+camX,    Enemys[index].cy-17,anchor,dir);
				break;
			case 8:
				if      (Enemys[index].Move_Cnt==3 || Enemys[index].Move_Cnt==7) 
																				Draw_Again(Img_b[sum+6],   Enemys[index].cx+camX+55*p,   Enemys[index].cy,anchor,dir);
				else if (Enemys[index].Move_Cnt==4 || Enemys[index].Move_Cnt==6)
																				Draw_Again(Img_b[sum+7],   Enemys[index].cx+camX+55*p,   Enemys[index].cy,anchor,dir);
				else if (Enemys[index].Move_Cnt==5) 											
																				Draw_Again(Img_b[sum+8],   Enemys[index].cx+camX+55*p,  Enemys[index].cy,anchor,dir);
				break;
			}
		}else if (Enemys[index].EnemyType==4) {
			switch(Enemys[index].CharStatus) {
			case 5:
			case 6:
				if      (Enemys[index].Move_Cnt==0) Draw_Again(Img_hp[3],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-20,anchor,dir);
				else if (Enemys[index].Move_Cnt==1) Draw_Again(Img_hp[2],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-17,anchor,dir);
				break;
			case 7:
				// Type 4's skill draws the same frame on both sides of the enemy. From frame 1 the
				// second copy uses dir1, so the pair faces opposite ways.
				if      (Enemys[index].Move_Cnt==0) {Draw_Again(Img_b[sum+6],   Enemys[index].cx+camX+32*p,    Enemys[index].cy,anchor,dir);
							Draw_Again(Img_b[sum+6],   Enemys[index].cx+camX-15*p,    Enemys[index].cy,anchor,dir);}
				else if (Enemys[index].Move_Cnt==1) {
					Draw_Again(Img_b[sum+7],   Enemys[index].cx+camX+28*p,    Enemys[index].cy,anchor,dir);
					Draw_Again(Img_b[sum+7],   Enemys[index].cx+camX-16*p,    Enemys[index].cy,anchor,dir1);}
				else if (Enemys[index].Move_Cnt==2) {
					Draw_Again(Img_b[sum+8],   Enemys[index].cx+camX+23*p,    Enemys[index].cy-25,anchor,dir);
					Draw_Again(Img_b[sum+8],   Enemys[index].cx+camX-10*p,    Enemys[index].cy-25,anchor,dir1);}
				break;
			case 8:
				// Type 4's special draws nothing here and only raises whoesBomb, which this method
				// does not clear.
				whoesBomb = 1;
			break;
			}
		} else if (Enemys[index].EnemyType==5) {
			switch(Enemys[index].CharStatus) {
			case 5:
			case 6:
				if      (Enemys[index].Move_Cnt==0) Draw_Again(Img_hp[3],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-12,anchor,dir);
				else if (Enemys[index].Move_Cnt==1) Draw_Again(Img_hp[2],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-9,anchor,dir);
				break;
			case 16:
				// Status 16 replays the hit spark on frames 2 to 5, alternating Img_hp[3] and
				// Img_hp[2].
				if      (Enemys[index].Move_Cnt==2 || Enemys[index].Move_Cnt==4) Draw_Again(Img_hp[3],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-12,anchor,dir);
				else if (Enemys[index].Move_Cnt==3 || Enemys[index].Move_Cnt==5) Draw_Again(Img_hp[2],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-9,anchor,dir);
				break;
			}
		}else if (Enemys[index].EnemyType==6) {
			switch(Enemys[index].CharStatus) {
			case 5:
			case 6:
				if      (Enemys[index].Move_Cnt==0) Draw_Again(Img_hp[3],   Enemys[index].cx+camX-8*p,    Enemys[index].cy-23,anchor,dir);
				else if (Enemys[index].Move_Cnt==1) Draw_Again(Img_hp[2],   Enemys[index].cx+camX-8*p,    Enemys[index].cy-20,anchor,dir);
				break;
			}
		}else if (Enemys[index].EnemyType==8) {
			switch(Enemys[index].CharStatus) {
			case 5:
			case 6:
				if      (Enemys[index].Move_Cnt==0) Draw_Again(Img_hp[3],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-23,anchor,dir);
				else if (Enemys[index].Move_Cnt==1) Draw_Again(Img_hp[2],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-20,anchor,dir);
				break;
			}
		}else if (Enemys[index].EnemyType==9) {
			switch(Enemys[index].CharStatus) {
			case 5:
			case 6:
				if      (Enemys[index].Move_Cnt==0) Draw_Again(Img_hp[3],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-17,anchor,dir);
				else if (Enemys[index].Move_Cnt==1) Draw_Again(Img_hp[2],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-14,anchor,dir);
				break;
			case 16:
				if      (Enemys[index].Move_Cnt==2 || Enemys[index].Move_Cnt==4) Draw_Again(Img_hp[3],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-17,anchor,dir);
				else if (Enemys[index].Move_Cnt==3 || Enemys[index].Move_Cnt==5) Draw_Again(Img_hp[2],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-14,anchor,dir);
				break;
			}
		}else if (Enemys[index].EnemyType==10) {
			switch(Enemys[index].CharStatus) {
			case 5:
			case 6:
				if      (Enemys[index].Move_Cnt==0) Draw_Again(Img_hp[3],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-13,anchor,dir);
				else if (Enemys[index].Move_Cnt==1) Draw_Again(Img_hp[2],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-10,anchor,dir);
				break;
			case 16:
				if      (Enemys[index].Move_Cnt==2 || Enemys[index].Move_Cnt==4) Draw_Again(Img_hp[3],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-13,anchor,dir);
				else if (Enemys[index].Move_Cnt==3 || Enemys[index].Move_Cnt==5) Draw_Again(Img_hp[2],   Enemys[index].cx+camX+7*p,    Enemys[index].cy-10,anchor,dir);
				break;
			}
		}
	}
	
	
	//------------------------
	//	   히어로 버프
	//------------------------
	int lvup_cnt = 0;
	
	void Draw_Lvup() {
		// lvup_cnt 0 means idle and HeroStatus starts it at 1. Each call adds one and draws, so
		// values 2 to 10 are shown, rising 5 px a frame from 50 to 90 px above the shadow line.
		// The next call resets it to 0.
		if (lvup_cnt==10) lvup_cnt = 0;
		if (lvup_cnt>0) {
			lvup_cnt++;
			// lvup_cnt%2 alternates Img_hp[16] and Img_hp[17], the last two of its 18 slots.
			gMain.drawImage(Img_hp[16+lvup_cnt%2],Hero.cx+camX,Hero.shadow_cy-40-lvup_cnt*5,anchor);
		}
	}
	
	void HeroStatus(int index) {
		int  state=5,w=50,wippon_width=0;
		// Level-up is checked before the early returns, so it happens even on calls where no hit
		// is tested. Experience resets to 0 rather than carrying the surplus, and Setting_Hero1
		// runs after level++ so it sees the new level.
		if (Hero.Val_Exp>=LevelData[Hero.level*5]) {
			Hero.Val_Exp = 0;
			Hero.level++;
			lvup_cnt = 1;
			Setting_Hero1();
		}
		// The hero cannot be hit again while in status 5 or 6 or in any status from 11 up.
		if (Hero.NowStatus==5||Hero.NowStatus==6||Hero.NowStatus>=11) return;
		// Only an enemy's skill (7) or special (8) attack, and only while EStatus is 2, can hurt
		// the hero.
		if (!(Enemys[index].CharStatus==7||Enemys[index].CharStatus==8)) return; //기술, 필살기
		if (!(Enemys[index].EStatus==2)) return;
		// w is the attack width and state the hero's reaction. Types or statuses without a case
		// keep w=50 and state=5; only type 0's special gives state 6. The reach below is (w+35)/2,
		// e.g. 42 px for w=50 and 102 px for w=170.
		switch (Enemys[index].EnemyType) {
		case 0:
			switch (Enemys[index].CharStatus) {
			case 7: w=50; state = 5;break;
			case 8: w=90; state = 6;break;
			}
			break;
		case 1:
			switch (Enemys[index].CharStatus) {
			case 7: w=74; state = 5;break;
			case 8: w=90; state = 5;break;
			}
			break;
		case 2:
			switch (Enemys[index].CharStatus) {
			case 7: w=90; state = 5;break;
			case 8: w=80; state = 5;break;
			}
			break;
		case 3:
			switch (Enemys[index].CharStatus) {
			case 7: w=70; state = 5;break;
			case 8: w=75; state = 5;break;
			}
			break;
		case 4:
			switch (Enemys[index].CharStatus) {
			case 7: w=75; state = 5;break;
			case 8: w=170; state = 5;break;
			}
			break;
		case 5:
			switch (Enemys[index].CharStatus) {
			case 7: w=35; state = 5;break;
			}
			break;
		case 6:
			switch (Enemys[index].CharStatus) {
			case 7: w=90; state = 5;break;
			}
			break;
		case 7:
			switch (Enemys[index].CharStatus) {
			case 7: w=45; state = 5;break;
			}
			break;
		case 8:
			switch (Enemys[index].CharStatus) {
			case 7: w=70; state = 5;break;
			}
			break;
		case 9:
			switch (Enemys[index].CharStatus) {
			case 7: w=60; state = 5;break;
			}
			break;
		case 10:
			switch (Enemys[index].CharStatus) {
			case 7: w=60; state = 5;break;
			}
			break;
		}
		// hit when the enemy faces the hero, is within attack range and stands on the same line
		if (Enemys[index].cx>=Hero.cx && Enemys[index].cx-Hero.cx<(w+35)/2+wippon_width && Enemys[index].Dir==1 
		&& Math.abs(Enemys[index].cy-Hero.cy)<35 && Math.abs(Enemys[index].Bottom-Hero.shadow_cy)<7
		|| Enemys[index].cx<=Hero.cx && Hero.cx-Enemys[index].cx<(w+35)/2+wippon_width && Enemys[index].Dir==0 
		&& Math.abs(Enemys[index].cy-Hero.cy)<35 && Math.abs(Enemys[index].Bottom-Hero.shadow_cy)<7 ) {
			Hero.cy = Hero.shadow_cy = Hero.shadow_cy;
			// Turns the hero to face the attacker, since Dir only takes 0 or 1.
			Hero.Dir = (Enemys[index].Dir+1)%2;
			Hero.NowStatus = state;
			int h = Enemys[index].Power-Hero.defence;
			// Damage is Power minus defence, with a floor of 2: Power 10 against defence 12 still
			// costs 2 HP.
			if (h>0) Hero.Hp = Hero.Hp - h; else Hero.Hp = Hero.Hp - 2;
			// Restarts the hero's animation count for the new hit state.
			moveCnt = 0;
		}
	}
}
