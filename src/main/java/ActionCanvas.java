/*
 * Runs a side-scrolling fighting game on one MIDP Canvas. A worker thread calls repaint() in a
 * timed loop, and paint() dispatches on GameState. On the GAME screen, the drawing path
 * (Draw_GAME) also moves the hero, runs enemy AI, applies hits, spawns enemies and scrolls the
 * camera once per frame. Key events pass from keyPressed to myKeyPressed and then to a per-state
 * handler, which only changes shared fields such as GameState, Hero, moveCnt and the menu and shop
 * indices; the next paint reads those fields. Fighting stages 0..5 each have four 352-pixel
 * sub-areas, with a boss in the last one, and the town (stage 6) sits between them with shops,
 * mini-games and talks. Images are unpacked from .mpng resources, sprites are gathered in the
 * Img_temp arrays and ordered by ground y before drawing, and progress is saved to a record store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Holds all game state in fields shared by the key callbacks, the run() loop and paint. The nested
 * CHero, CEnemy and CMONEY classes are plain records with no methods.
 */
public class ActionCanvas extends Canvas implements Runnable
{
	/**
	 * Index of the current 352-pixel sub-area of a fighting stage. Areas 0..2 are normal, and area
	 * 3 holds the boss (Init_Enemys) and switches the music in Draw_GAME. Create_Enemy raises it
	 * once every enemy of the area is dead and stops spawning once it passes 3.
	 */
	int Stage_SubNum = 0;
	/**
	 * True while the current sub-area still has to spawn its enemies. Create_Enemy clears it at
	 * the moment of spawning; the death, victory and continue paths set it again.
	 */
	boolean create_Enemy = true;
	
	/**
	 * Source of the full-screen bomb animation in Draw_BombEffect: 0 none, 1 the type 4 boss's
	 * special attack (hurts the hero), 2 the hero's bomb item (hurts every enemy), 3 the
	 * treasure-chest game's prize (no damage).
	 */
	int whoesBomb = 0;//炸弹
	
	/**
	 * Index of the skill whose frames sit in Img_Hero[30..38], compared with SelectedSkill - 1 by
	 * Load_SkillImg. The start value -2 never matches, so the first skill use always loads frames.
	 */
	int old_Skillnum = -2;
	
    //道具说明文字闪烁计数
    int Talk_count = 0;
    	//迷你游戏
	int Shop_Index, miniGet_Item,minikeystop;
	/**
	 * Hook speed of the fishing game in pixels per frame. With 4 the hook takes 100 / 4 = 25
	 * frames down and 25 up, and the catch window is userCount 12 or 13, because 12 * 4 = 48 and
	 * 13 * 4 = 52 are both within 4 of 50.
	 */
	int minispeed = 4;
	//迷你游戏2，九宫格选择索引
	int mapSel;
	
	/**
	 * Raw key codes of the two soft keys, as KeyCode stores them; keyPressed passes every code
	 * except -1, -2, -5 and -6 through unchanged.
	 */
	static final byte SWAP_KEY_OK    = -21;// KEY_SOFT1  按键值在各手机中均不相同
	static final byte SWAP_KEY_CLR   = -22;// KEY_SOFT2  按键值在各手机中均不相同
	/**
	 * Inside this class FIRE means this -20 constant and hides Canvas.FIRE, so case FIRE matches
	 * only the raw code -20. LEFT, RIGHT, UP and DOWN in the switch statements are still the
	 * inherited Canvas game actions.
	 */
	static final byte FIRE   = -20;// KEY_FIRE  按键值在各手机中均不相同
	
	//流程分配			
	static final byte LOGO           = 0;
	/**
	 * GameState values. paint picks the screen to draw and myKeyPressed picks the key handler from
	 * the same value, so a new state needs a case in both.
	 */
	static final byte TITLE          = 1;
	static final byte MENU		     = 2;
	static final byte HELP           = 3;
	static final byte STORY          = 4;
	static final byte OPTION         = 5;
	static final byte CONTINUE       = 6;
	static final byte GAME           = 7;
	static final byte ABOUT          = 8;
	static final byte PAUSE          = 9;
	static final byte TALK           = 10;
	static final byte EXIT           = 11;
	static final byte END         = 13;
	static final byte CHANGE         = 15;
	static final byte LEVELUP        = 16;
	static final byte QUESTION       = 17;
	static final byte SELECT         = 18;
	static final byte POPUPMENU      = 19;
	static final byte MAPSELECT      = 20;
	static final byte SHOP      = 21;
	static final byte ITEM      = 22;
	static final byte MINIGAME1      = 23;
	static final byte MINIGAME2      = 24;
	
	//动作
					
	static final byte AC_STOP   = 0;
	/**
	 * Hero.NowStatus values, and their order is relied on. 1..4 are walking (tested as > AC_STOP
	 * and < AC_SHOCK), statuses above AC_FIST3 block new input, AC_SKILL1..5 equal 10 +
	 * SelectedSkill, and each value times 2 indexes HERO_ACT_LIST.
	 */
	static final byte AC_LEFT   = 1;
	static final byte AC_RIGHT  = 2;
	static final byte AC_UP     = 3;
	static final byte AC_DOWN   = 4;
	static final byte AC_SHOCK  = 5;
	static final byte AC_FALL   = 6;
	static final byte AC_FIST1  = 7;
	static final byte AC_FIST2  = 8;
	static final byte AC_FIST3  = 9;
	static final byte AC_FIST4  = 10;
	static final byte AC_SKILL1 = 11;
	static final byte AC_SKILL2 = 12;
	static final byte AC_SKILL3 = 13;
	static final byte AC_SKILL4 = 14;
	static final byte AC_SKILL5 = 15;
	static final byte AC_CATCH  = 16;
	static final byte AC_THROW  = 17;
	static final byte AC_PICKUP = 18;

	/**
	 * Kept only to call notifyDestroyed when run() leaves its loop.
	 */
	MainMidlet midlet;
	/**
	 * Graphics of the current paint call. Every Draw_ and draw helper uses it, so they may only
	 * run from inside paint.
	 */
	Graphics gMain;
	Thread thread;
	//-------------------------------------------------------------------
	//英雄
	class CHero
	{
		/**
		 * 0 faces right and 1 faces left; movement, attack checks and sprite mirroring all read
		 * it.
		 */
		int Dir;				//方向

		/**
		 * cx is the world x, and the screen x is cx + camX. cy is where the sprite is drawn and
		 * moves during jumps and skill frames. shadow_cy is the ground line used for depth
		 * sorting, hit tests and UpDown_Limit clamping.
		 */
		int cx, cy;				//坐标
		int shadow_cy;			//与影子坐标的间隙
		int NowStatus;	    //动作
		int MaxHp;	        //最大生命
		int MaxMp;	        //最大魔法
		int Hp;	            //生命
		int Mp;	            //魔法
		int Height;         //高度
		int Width;          //宽度
		int Val_Money;      //钱
		int Val_Exp;        //经验
		
		int Power;          //攻击力
		int defence;	        //防御力

		/**
		 * Owned count per item id 0..27. The ids fall into the five groups described by max_good,
		 * and HaveItemGroup caps each group at 15 units in total.
		 */
		int[] HaveItem = new int[28];       //道具对应的持有数
		/**
		 * 0 means no skill. GAME_Key cycles it through 0..level, and values 1..5 pick the skill,
		 * its MP cost in skill_Mp and its frame set.
		 */
		int SelectedSkill;      //当前选择技能
		int level;


		/**
		 * Equipped item ids: [0] weapon (7..10), [1] armour (11..16), [2] accessory (17..21). 0
		 * means nothing is equipped, since Setting_HeroStats only applies ids in those ranges.
		 */
		int[] SelectedItem = new int[3]; //当前技能装备
		
	}
	
	//敌方类
    class CEnemy
    {                        
          /**
           * World coordinates like the hero's; Init_Enemys offsets x by 352 per sub-area.
           */
          int cx,cy;               //坐标
          int Dir;                 //方向
          int Hp;                  //生命
          int MaxHp;               //最大生命
          int Speed;               //速度
          int Power;               //攻击力
          int Attack_Num;          //攻击动作数
          /**
           * Animation status: 0 idle, 1/2 walk left/right, 3/4 walk up/down, 5 hurt, 6 knocked
           * down, 7 attack, 8 special attack, 15 hit by the fifth skill, 16 caught, 17 thrown.
           * GetImg_Enemy maps it to a frame row and sets it back to 0 after the last frame.
           */
          int CharStatus;          //动作

          /**
           * 1 waiting to be activated, 2 active, 0 dead (counted in Dead_EnemyCnt and no longer
           * drawn).
           */
          int EStatus;             //状态
          int EnemyType;           //类类型
          /**
           * Set to 1 by EnemyMove when the hero is in reach; Enemy_SelectAttack only starts an
           * attack while it is 1.
           */
          int Attack_Possible;     //攻击可能率
          /**
           * Frame index within the current status' row; GetImg_Enemy reads frame Move_Cnt and then
           * advances it.
           */
          int Move_Cnt;            //一次动作时间
          int Attack_Width;        //攻击距离范围
          int EnemyHeight;         //高度
          /**
           * Ground line of the enemy, compared with Hero.shadow_cy in hit tests. cy may leave it
           * during knock-downs and launches and is put back on it after each action.
           */
          int Bottom;              //到底部高度
          int Exp;                 //经验值
          int ItemType;            //功用类型
          /**
           * Horizontal distance from the hero at which a waiting enemy becomes active in
           * EnemyStatus.
           */
          int Born_width;          //出生后移动距离
    }
	//金币
    class CMONEY
    {
    	  /**
    	   * World position of a dropped item, taken from the enemy that dropped it.
    	   */
    	  int cx, cy;               //坐标
          int iType;              	//类型
          int ITEM_Width,  ITEM_Height;      //宽和高
          /**
           * 1 means the slot holds nothing to draw or pick up (new, empty or already collected); 0
           * means the item lies on the ground.
           */
          int ITEM_Status;         //状态
          int Add_Value;            //金额
          /**
           * Index into Img_Item of the drawn icon; EnemyStatus sets it equal to iType when it
           * creates the drop.
           */
          int img_Num0;        //初始图片数组
    }
    //图片
    Image[] Img_bg = new Image[11];//背景
    /**
     * Hero frames 0..13 come from the Hero strip (start_Game); slots 30..38 are reused for the
     * selected skill's frames (Load_SkillImg).
     */
    Image[] Img_Hero = new Image[39];//人物
    Image[] Img_menu = new Image[9];	//菜单
    /**
     * HUD and effect images from the Hp strip: 0 and 1 the HP gauge, 2 and 3 hit sparks, 4 the
     * digit strip, 5 the go-on arrow, 6 and 13 shadows, 7 the skill frame, 8.. skill icons, 14 the
     * bomb, 16 and 17 the level-up marker.
     */
    Image[] Img_hp = new Image[18];	//血量
    Image[] Img_Item = new Image[32];	//道具
    /**
     * Enemy frames of the current stage, packed back to back per enemy type as Load_Img lays them
     * out. In town the chest game loads its two chest images here.
     */
    Image[] Img_b = new Image[30];	//图鉴
    /**
     * Per-frame draw list, filled by Draw_GAME and the GetImg_ methods and reordered by
     * Sort_TempImg; tempX, tempY, tempbg and tempDir are parallel to it.
     */
    Image[] Img_temp = new Image[50];	//多图
    int[]tempX=new int[50];
    int[]tempY=new int[50];
    /**
     * Tag per draw slot: 10 map object, 11 the hero, 0..9 the enemy index, 100 a dropped item.
     * Draw_GAME picks the drawing code from this tag.
     */
    int[]tempbg=new int[50];
    int[]tempDir=new int[50];
    /**
     * Index of the last used slot, not a count, so loops over the list run to tempNum + 1.
     */
    int tempNum;
    /**
     * One lazily created player per sound index, filled from /res/<index>.mid by playSound.
     */
    Player[] mPlayer = new Player[8];
    Image Img_icon;
    Image offimg;     //双缓冲用图片
    Image Img_End;
    Image backimg;    // 备份
    /**
     * Frame index within the hero's current action row; it is reset to 0 whenever NowStatus
     * changes.
     */
    int moveCnt;                           // 计数
    /**
     * Key of the event being handled; myKeyPressed clears it afterwards.
     */
    int KeyCode;                       // 输入键
    int GameState;
    /**
     * General frame counter reused by the logo, story, menu blink, talks, ending and mini-games;
     * each screen resets it on entry.
     */
    int userCount;
    /**
     * Cursor of both the main menu and the in-game popup menu, 0..5.
     */
    int MENU_Sel;
    /**
     * 0 while a key is held, so walking continues into the next cycle and GetImg_Hero returns to
     * Hero_Walk instead of AC_STOP; 1 once keys are released.
     */
    int Release_key_flag = 1;
    Random rand;
    /**
     * 0..5 are fighting stages and 6 is the town; it indexes map, map_WH, UpDown_Limit,
     * BgImage_Max and Stage_Enemy_Index.
     */
    int Now_Stage;               // 当前关卡Num
    /**
     * Enemies spawned in the current sub-area. Setting it equal to Dead_EnemyCnt marks the area as
     * cleared, which the town, the HUD arrow and the camera lock all test.
     */
    int Max_Enemy = 0;              // 当前在画面上的Enemy数
    int Max_Item = 0;             //物品最多数量
    /**
     * Enemies of the current sub-area that have died; Create_Enemy resets it when the next area
     * spawns.
     */
    int Dead_EnemyCnt = 0;           // 画面通过跳出条件
    int Num_Money = 0;        
    public CHero Hero;            // 主角操作Data
    /**
     * Only the first Max_Enemy entries are valid. Init_Enemys replaces them for each sub-area, and
     * Money[i] is enemy i's drop slot.
     */
    public CEnemy[] Enemys = new CEnemy[10];
    public CMONEY[] Money = new CMONEY [10];
    
    // 上下移动范围
    int UpDown_Limit[] = {95, 208, 80, 208, 85, 208, 94,
    208, 110, 208, 105, 208, 110, 208};

    int Sndnum = 10;
    //===================================
    int BeforeStatus;
    
    int Bgcount = 0;
    //音效
    int SoundMode = 1;
    
	//速度
	int Speed = 2;
	
    /**
     * Bottom-centre anchor, so sprites are placed by the point between their feet, which matches
     * the ground-line sorting.
     */
    int anchor = Graphics.BOTTOM | Graphics.HCENTER;
    /**
     * When true, Init_Enemys gives every enemy 1 HP.
     */
    boolean bzTest = false;
    //内存看数
    public int curMem;
    /**
     * Used by run() to time each frame.
     */
    long firsttime,secondtime;
    /**
     * Walking status to return to after an animation if a key is still held.
     */
    int Hero_Walk;
    String kCodet;

//
// ============================    functions    =============================
//
	public ActionCanvas( MainMidlet Midlet )
	{
		midlet = Midlet;        // MIDlet 只在start&destroy时要

		// The drawing code assumes a 176 x 204 screen, as drawImage resets the clip to that size.
		setFullScreenMode( true );
		// On failure Img_icon stays null; it is only drawn as the option screen's cursor.
		try{Img_icon = Image.createImage("/res/icon.png");} catch (Exception e) {}
		// Logo strip entries 0..2 are the three images Draw_LOGO shows in turn.
		initImage(Img_menu, "logo", 0, 2, 0);
		startThread();
		
	}


	public void startThread()        // Thread 内部使用所以public
	{
		// Starts the frame loop only once, even if called again.
		if( thread == null )
		{
			thread = new Thread( this );        // 得到系统资源分配
			thread.start();                        // 启动进程
		}
	}
	
	
	public void run()                // Thread 内部实现 public
	{
		// The hero object, HUD strip, item strip and random generator are created here rather than
		// in the constructor; the LOGO screen drawn meanwhile only uses Img_menu.
		GameState = LOGO;
		Hero = new CHero();
		initImage(Img_hp, "Hp", 0,17, 0);
		initImage(Img_Item,"item",0,31,0);
		rand = new Random();


        // One pass per frame: repaint() requests the next paint, and the game logic runs inside
        // that paint.
        while( GameState != EXIT )
        {
	        firsttime = System.currentTimeMillis();
	        repaint();
            secondtime = System.currentTimeMillis();
            firsttime = secondtime - firsttime;
            // Sleeps for what remains of a frame budget of (5 - Speed) * 20 + 50 ms, measured from
            // just before the repaint request. Speed 0 gives 150 ms, the default 2 gives 110 ms
            // and 4 gives 70 ms.
            if (firsttime < (5 - Speed) * 20 + 50) {
                try {
                    Thread.sleep((5 - Speed) * 20 + 50 - firsttime);
                } catch( Exception e ) { e.printStackTrace(); }
            }
        }
        
        // Reached once a menu sets GameState to EXIT.
        stopSound();
        
        midlet.notifyDestroyed();
	}
	
	
	protected void keyRepeated( int kCode )
	{
		// Repeats only matter while walking in GAME (statuses 1..4). Holding a direction then
		// keeps Release_key_flag at 0 so the walk cycle restarts; any other repeat sets it to 1.
		if( GameState == GAME && Hero.NowStatus < AC_SHOCK && Hero.NowStatus > AC_STOP )
		{
			// Same mapping as keyPressed: -1, -2, -5 and -6 become game actions, so both
			// Canvas.LEFT and the raw KEY_NUM4 code match below.
			switch( kCode != -1 && kCode != -2 && kCode != -5 && kCode != -6 ? kCode : getGameAction( kCode ) )
			{
			case Canvas.LEFT: case Canvas.RIGHT: case Canvas.UP : case Canvas.DOWN:
			case Canvas.KEY_NUM2: case Canvas.KEY_NUM4: case Canvas.KEY_NUM6: case Canvas.KEY_NUM8:
				Release_key_flag = 0;        //的持续按时标志
				break;
			}
		}
		else Release_key_flag = 1;
	}
	
	
	protected void keyReleased( int keyCode )
	{
		Release_key_flag = 1;//攻击间隔限制
		// Releasing any key ends a walk already under way; the moveCnt > 0 test leaves the first
		// frame of a walk that has just started alone.
		if ((Hero.NowStatus > AC_STOP && Hero.NowStatus < AC_SHOCK )&& moveCnt > 0)//松键时停止移动
		{
			Hero.NowStatus = AC_STOP;
			Hero_Walk = AC_STOP;
			moveCnt = 0;	
		}
	}
	
	
	/**
	 * Runs once per frame from the run loop. Besides drawing, Draw_GAME advances the game itself,
	 * so hero and enemies only act while GAME is shown.
	 */
	protected void paint( Graphics g )
	{
		gMain = g;
		switch (GameState)
		{
			case LOGO: Draw_LOGO(); break;
			case TITLE: Draw_TITLE(); break;
			// MENU and POPUPMENU record themselves in BeforeStatus, so OPTION, HELP and ABOUT can
			// return to whichever screen opened them.
			case MENU: BeforeStatus=MENU; Draw_MENU(); break;
			case HELP: Draw_HELP(); break;
			case STORY: Draw_STORY(); break;
			case OPTION: Draw_OPTION(); break;
			case CONTINUE: Draw_CONTINUE(); break;
			case GAME: Draw_GAME();break;
			case ABOUT: Draw_ABOUT(); break;
			// PAUSE draws only the small box, over the last frame left on screen.
			case PAUSE:  Draw_MiniRect(0xffffff,0,75,100,40,22); gMain.setColor(255,0,0); gMain.drawString("暂停", 95,103,Graphics.HCENTER | Graphics.TOP);break;
			case TALK: Draw_TALK(); break;
			case SHOP: Draw_SHOP(); break;
			case END: Draw_END(); break;
			case QUESTION: Draw_QUESTION(); break;
			case POPUPMENU:	BeforeStatus=POPUPMENU; Draw_POPUPMENU();break;
			case ITEM:	 Draw_ITEM(); break;
			case MINIGAME1:	Draw_MINIGAME1();break;
			case MINIGAME2:	Draw_MINIGAME2();break;
				
		}
	}

	//logo,menu,about,help,select,chapter,
	public void initImage(Image[] imgs , String resname, int Img_begin , int Img_end, int Strm_begin)
	{
		// Collects garbage first, so images just dropped with free_Img can be reclaimed before the
		// new ones are decoded.
		System.gc();
        try
        {
            // Resource format: a series of entries, each a 2-byte little-endian length followed by
            // that many bytes of an encoded image. The path has no leading slash, so it resolves
            // against this class's package.
            DataInputStream is = new DataInputStream(this.getClass().getResourceAsStream("res/"+resname+".mpng"));
            // Skips the first Strm_begin entries, so a strip can be loaded from the middle.
            for(int i=0; i<Strm_begin; i++){
                // Low byte first: bytes 0x34 then 0x12 give 0x1234 = 4660 bytes.
                int size = is.read() | is.read() << 8;
                byte buf[] = new byte[size];
                is.readFully(buf, 0, size);
            }            
            // Entry Strm_begin lands in imgs[Img_begin], the next in Img_begin + 1 and so on up to
            // Img_end inclusive. Load_Img and Load_SkillImg use this to pack several strips into
            // one array.
            for(int i=Img_begin; i<=Img_end; i++){
                int size = is.read() | is.read() << 8;
                byte buf[] = new byte[size];
                is.readFully(buf, 0, size);
                imgs[i] = Image.createImage(buf, 0, size);
                buf = null;
            }
            is.close();
            is=null;            
        }catch (Exception ex){    ex.printStackTrace();  }
	}


	//----------------------------------------------------------////
	// sound logic
	//////////////////////////////////////////////////////////////////
	int gSoundId = Sndnum;
	//二次背包
	int slted_Item,item_group;
	int Max_Weapon;
	/**
	 * Starts sound sndIndex (a MIDI resource) once or looping, and keeps at most the one player in
	 * gSoundId open. Draw_GAME calls it every frame, so the early returns are what keep a playing
	 * sound from restarting.
	 */
	public void playSound(int sndIndex, boolean repeat)
	{
		if(SoundMode == 0)
		{
			return;
		}
        // Sound 5, which Draw_GAME plays on level-up, is never cut off by another request while it
        // is still playing.
        if( gSoundId == 5&&mPlayer[gSoundId] != null&&mPlayer[gSoundId].getState() == Player.STARTED )
		{
			return;
		}
        
        // A different sound closes and drops the current player first.
        if( sndIndex != gSoundId )
            stopSound();        // 转. 音乐结束的

		try
		{
            if( mPlayer[sndIndex] == null )
            {
            	// Players are created on first use and dropped by stopSound, so a player closed by
            	// a stop is created again the next time.
            	mPlayer[sndIndex] = Manager.createPlayer(this.getClass().getResourceAsStream("/res/"+sndIndex+".mid"), "audio/midi");
            }

			// When the requested sound is already playing there is nothing to do, which keeps the
			// per-frame calls cheap.
			if( mPlayer[sndIndex].getState() == Player.STARTED )
			{
				return;
			}

			// -1 loops without end; 1 plays once.
			if( repeat == true )
				mPlayer[sndIndex].setLoopCount(-1);
			else
				mPlayer[sndIndex].setLoopCount( 1 );
			
			mPlayer[sndIndex].realize();
			
			mPlayer[sndIndex].start();
			
			gSoundId = sndIndex;

		}
		catch (Exception e)
		{
			System.out.print("Sound Error!");
		}
	}
	
	/**
	 * Like stopSound but ignores SoundMode, so OPTION_Key can close the music right after
	 * switching sound off.
	 */
	public void stopSound2()
	{
		try
		{		
			if( mPlayer[gSoundId] != null )
            {
				mPlayer[gSoundId].close();
				mPlayer[gSoundId] = null;
			}
		}catch (Exception p) {
		}
	}
	/**
	 * Closes and forgets the player of gSoundId, swallowing any error; with sound off it returns
	 * at once.
	 */
	public void stopSound()
	{
		if(	SoundMode == 0)
			return;
		try
		{		
			if( mPlayer[gSoundId] != null )
            {
				mPlayer[gSoundId].close();
				mPlayer[gSoundId] = null;
			}
		}
		catch (Exception p) {
		}
	}
	
	/**
	 * Drops every reference in the array so the images can be collected; callers then reload with
	 * initImage.
	 */
	void free_Img(Image[] img){
	    for(int i=0; i<img.length; i++){
			img[i] = null;
	    }
	}
	
	/**
	 * Synchronized, so two key events never run their handlers at the same time; the handlers run
	 * on the system event thread, not on the run thread.
	 */
	protected synchronized void keyPressed( int keyCode )
	{
		Release_key_flag = 0;//用于攻击	
		// Codes -1, -2, -5 and -6 are converted to Canvas game actions. All other codes, including
		// the soft keys and the number keys, are kept raw.
		if( keyCode != -1 && keyCode != -2&&keyCode !=-5&&keyCode !=-6 )
		{
			this.KeyCode = keyCode;
		}
		else 
		{            // game animation
			this.KeyCode = getGameAction( keyCode );
		}
		// Handled at once; the result shows on the next paint.
		myKeyPressed();
	}


	/**
	 * Routes KeyCode to the handler of the current GameState, then clears KeyCode.
	 */
	void myKeyPressed()
	{
		switch( GameState )
		{
			case LOGO: LogoKey(); break;
			case TITLE:
				// On the title screen either confirm key goes to the main menu.
				if(KeyCode == SWAP_KEY_OK||KeyCode == FIRE)
				{try{
					userCount = 0;
					GameState = MENU;}
				catch(Exception e){}
				}
				break;
			case MENU: MENU_Key(); break;
			case HELP: HELP_Key(); break;
			case STORY: STORY_Key(); break;
			case OPTION: OPTION_Key(); break;
			case CONTINUE: CONTINUE_Key(); break;
			case GAME: GAME_Key(); break;
			case ABOUT: ABOUT_Key(); break;
			// The right soft key is the only way out of PAUSE.
			case PAUSE: if(KeyCode==SWAP_KEY_CLR)GameState=GAME;break;
			case SHOP: SHOP_Key(); break;
			case ITEM: ITEM_Key(); break;
			case MINIGAME1:MINIGAME1_Key();break;
			case MINIGAME2:MINIGAME2_Key();break;
			case END: END_Key(); break;
			// Answer to the no-save question: 1 starts a new game through the story screen, 2
			// returns to the menu.
			case QUESTION: if(KeyCode==KEY_NUM1){Init_Game(); userCount = 0;
								GameState = STORY; start_Game();}
			else if(KeyCode==KEY_NUM2)GameState=MENU;
			break;

			case POPUPMENU:	 POPUPMENU_Key();
		}
		this.KeyCode = 0;
	}


	/**
	 * Death screen: confirm returns to the main menu with stage and sub-area reset. The saved
	 * record is not touched here, so Continue reloads the last save.
	 */
	void CONTINUE_Key()
	{
		if( KeyCode == SWAP_KEY_OK || KeyCode == FIRE )
		{
			free_Img(Img_menu);
			Now_Stage=0;
			Stage_SubNum=0;
			// Makes the counts equal, so the area counts as cleared until start_Game or the next
			// spawn resets them.
			Max_Enemy = Dead_EnemyCnt;
			create_Enemy=true;
			free_Img(Img_Hero);
			free_Img(Img_bg);
			free_Img(Img_b);
			userCount = 0;
			MENU_Sel = 0;
			Bgcount = 0;
			// The menu images are reloaded after the game images are freed.
			initImage(Img_menu, "menu", 0, 8, 0);		
			old_Skillnum = -2;
			GameState = MENU;
			stopSound();
		}
	}
	/**
	 * Fishing game, where minikeystop is the phase: 0 asks whether to play (Shop_Index 0 yes, 1
	 * no, 10 not enough money, 11 bag full), 1 the hook is moving, 2 the result is shown.
	 */
	void MINIGAME1_Key(){
		switch(KeyCode ){
		case FIRE:case KEY_NUM5:
			if(minikeystop==0){
				// Confirm on a message turns the choice to no, so the next confirm leaves.
				if(Shop_Index ==10 || Shop_Index ==11 )Shop_Index=1;
				else if(Shop_Index==0)
				{
					// Playing costs 100 and restarts the hook at the top.
					if(Hero.Val_Money>=100){minikeystop=1; userCount=0;Hero.Val_Money -= 100;}
					else Shop_Index=10;
				}else if( Shop_Index ==1){
					free_Img(Img_menu);
					GameState = GAME;
					minikeystop=0;
					userCount = 0;
					miniGet_Item = 0;
					Shop_Index = 0;
					moveCnt=0;
					Hero.NowStatus = AC_STOP;
				}
				}
				
			else if(minikeystop ==1){minikeystop=2;
				// Stopping the hook catches something only near depth 50. With minispeed 4 that is
				// userCount 12 or 13; userCount 11 gives |44 - 50| = 6 and misses.
				if(Math.abs((userCount*minispeed)-50)<=4){
					// Rand(0, 8) gives 0..7: 0..6 are the potions of group 0, and 7 stands for
					// item 16 of group 2.
					miniGet_Item=Rand(0,8);
					// A full group gives nothing and shows the bag-full message by going back to
					// phase 0 with Shop_Index 11.
					if (miniGet_Item<7&&HaveItemGroup[0] < 15){Hero.HaveItem[miniGet_Item]++; HaveItemGroup[0]++;}
					else if( (miniGet_Item<7&&HaveItemGroup[0] >= 15)||(miniGet_Item == 7&&HaveItemGroup[2] >= 15)){minikeystop=0;Shop_Index=11;}
					else if( miniGet_Item == 7&&HaveItemGroup[2] < 15){Hero.HaveItem[16]++;HaveItemGroup[2]++;miniGet_Item=16;}
				}
		    }
			else if(minikeystop==2)minikeystop=0;
		    break;
		case LEFT: case RIGHT: case KEY_NUM4:case KEY_NUM6 :	
			// Left and right toggle the choice between 0 and 1.
			if(minikeystop==0) Shop_Index=(Shop_Index+1)%2;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Treasure-chest game. Shop_Index 11 is yes, 12 no, 15 not enough money and 16 bag full;
	 * Draw_MINIGAME2 counts values below 11 up as an intro. minikeystop 0 asks, 1 picks a chest, 2
	 * shows the prize.
	 */
	void MINIGAME2_Key(){
		switch(KeyCode ){
		case FIRE:case KEY_NUM5:
			if(minikeystop==0){
			    // After either message, confirm returns to GAME.
			    if(Shop_Index ==15 ||Shop_Index==16)
				{
					free_Img(Img_menu);
					GameState = GAME;
					minikeystop=0;
					userCount = 0;
					miniGet_Item = 0;
					Shop_Index=0;
					moveCnt=0;	
					whoesBomb=0;
					Hero.NowStatus = AC_STOP;

				}
			    else if(Shop_Index ==11)
				{
					// Costs 100; the chest pick that follows is phase 1.
					if(Hero.Val_Money>=100){minikeystop=1; userCount=0;Hero.Val_Money -= 100;}
					else Shop_Index=15;
				}
				else if( Shop_Index ==12){
					free_Img(Img_menu);
					GameState = GAME;
					whoesBomb=0;
					minikeystop=0;
					userCount = 0;
					miniGet_Item = 0;
					Shop_Index = 0;
					moveCnt=0;	
					Hero.NowStatus = AC_STOP;
				}
				}
				
			else if(minikeystop ==1){minikeystop=2;				
					// The chest chosen with mapSel does not affect the prize. 0..6 are potions,
					// and 7 becomes item 22 of group 4, whose result screen starts the bomb
					// animation.
					miniGet_Item=Rand(0,8);
					if (miniGet_Item<7&&HaveItemGroup[0] < 15){Hero.HaveItem[miniGet_Item]++; HaveItemGroup[0]++;}
					else if( (miniGet_Item<7&&HaveItemGroup[0] >= 15)||(miniGet_Item == 7&&HaveItemGroup[4] >= 15)){Shop_Index=16;minikeystop=0;}
					else if( miniGet_Item == 7&&HaveItemGroup[4] < 15){Hero.HaveItem[22]++;HaveItemGroup[4]++;miniGet_Item=22;}
		    }
			else if(minikeystop==2){ minikeystop=0;Shop_Index=11;}
		    break;
		// While picking, the arrows move the cursor over the 3 x 3 grid; mapSel is row * 3 +
		// column.
		case KEY_NUM4: case LEFT:if(minikeystop==0) Shop_Index=11; else if(minikeystop==1)mapSel--; break;
		case KEY_NUM6: case RIGHT:  if(minikeystop==0) Shop_Index=12; else if(minikeystop==1)mapSel++; break;
		case KEY_NUM2: case UP:  if(minikeystop==1)mapSel-=3; break;
		case KEY_NUM8: case DOWN:  if(minikeystop==1)mapSel+=3; break;
		default:
			break;
		}
		// Any move off the grid wraps: below 0 lands on 8 and above 8 on 0. For example, up from 1
		// gives -2, which becomes 8.
		if(mapSel<0) mapSel=8;
		else if( mapSel >8) mapSel=0;
	}
	//单行点击 提前 下一关
	void STORY_Key()
	{
		// Confirm skips the story; 350 reaches Draw_STORY's end test on its next frame.
		switch( KeyCode )
		{
			case SWAP_KEY_OK: case FIRE: userCount = 350; break;
		}
	}
	
	/**
	 * Inventory screen. Items are shown as one slot per owned unit, five per row, so slted_Item
	 * counts units across the types of item_group rather than item ids.
	 */
	void ITEM_Key(){		
		switch(KeyCode ){
		// Leaving recomputes the stats, so new equipment takes effect.
		case SWAP_KEY_CLR: case KEY_NUM1: Setting_HeroStats();    
		GameState = GAME;
		 moveCnt=0;	
		 Release_key_flag = 1;//用于攻击	
		 Hero.NowStatus = AC_STOP;
		break;
		case FIRE:case KEY_NUM5:
			// Finds the type that unit slted_Item belongs to by summing owned counts. With
			// HaveItem[0] = 2 and HaveItem[1] = 3, unit 3 is past 0..1 and inside 2..4, so it is
			// item 1.
			int index=0;
			for(int kk=0;kk<max_good[item_group*2];kk++){
				if(slted_Item >=index  && slted_Item<index +Hero.HaveItem[max_good[item_group*2+1]+kk]) {
					// Potions restore a percentage of the maximum from Item_Data; item 1 gives
					// MaxHp * 60 / 100, and the Setting_HeroStats call at the end clips Hp and Mp.
					// Groups 1..3 equip the type. Group 4 uses a bomb only when the cursor is on
					// an item-22 unit, the group's first type, and starts the hero's bomb
					// animation back in GAME.
					if( item_group ==0 ) {HaveItemGroup[0]--;Hero.HaveItem[max_good[item_group*2+1]+kk]--;Hero.Hp+=Hero.MaxHp * Item_Data[4*(max_good[item_group*2+1]+kk)+2]/100;Hero.Mp+=Hero.MaxMp * Item_Data[4*(max_good[item_group*2+1]+kk)+3]/100;} 
					else if( item_group ==1 )Hero.SelectedItem[0]=max_good[item_group*2+1]+kk;
					else if( item_group ==2 )Hero.SelectedItem[1]=max_good[item_group*2+1]+kk;
					else if( item_group ==3 )Hero.SelectedItem[2]=max_good[item_group*2+1]+kk;
					else if( item_group ==4 )
						if(slted_Item<Hero.HaveItem[22]) {HaveItemGroup[4]--;Hero.HaveItem[22]--;whoesBomb=2;GameState = GAME;}
					break;
				}				
				index+=Hero.HaveItem[max_good[item_group*2+1]+kk];
			}
			break;
		// Up and down move a whole row of five units.
		case UP: case KEY_NUM2: slted_Item-=5;break;
		case LEFT: case KEY_NUM4:slted_Item--;break;			
		case RIGHT: case KEY_NUM6: slted_Item++;break;	
		case DOWN: case KEY_NUM8:slted_Item+=5;break;	
		// Number 3 cycles the five groups and puts the cursor back on the first unit.
		case KEY_NUM3: item_group++;slted_Item=0;
		if(item_group>=5)  item_group=0;
		else if( item_group<0) item_group=5;break;
		
		}	
		// Max_Weapon is the unit total Draw_ITEM counted on the last frame; moving past either end
		// puts the cursor back on unit 0.
		if( slted_Item >=Max_Weapon)slted_Item=0;
		else if( slted_Item <0)slted_Item=0;
		Setting_HeroStats();
	}
	
	/**
	 * Pairs of (count, first id): potions 0..6, weapons 7..10, armour 11..16, accessories 17..21,
	 * bombs and gems 22..27. Group g uses entries 2g and 2g + 1.
	 */
	int[] max_good={7,0,4,7,6,11,5,17,6,22};//每组道具的数量与起始索引
	/**
	 * Owned units per group. Setting_HeroStats recounts it and every add or remove keeps it
	 * current; 15 is the cap checked before adding.
	 */
	int[]HaveItemGroup=new int[5];
	/**
	 * Draws the inventory over the stage backdrop and refreshes Max_Weapon, which ITEM_Key uses to
	 * keep the cursor in range.
	 */
	protected void Draw_ITEM(){
		Draw_Bg();
		Draw_HP();
		// Five group tabs 24 pixels apart, with a marker drawn above the tab of item_group.
		for(int i=0;i<5;i++){gMain.drawImage(Img_Item[28],30+24*i,50,0);}		
		gMain.drawImage(Img_Item[31],30,63,0);
		gMain.drawImage(Img_Item[29],30+24*item_group,42,0);
		Max_Weapon=0;
		int Itype =0;
		for(int kk=0;kk<max_good[item_group*2];kk++){
			for(int i=0;i<Hero.HaveItem[max_good[item_group*2+1]+kk];i++){
				// The equipped item of groups 1..3 gets a box behind its first unit only.
				if( item_group>0&&item_group<4&&i==0 &&Hero.SelectedItem[item_group-1]==max_good[item_group*2+1]+kk) {
					drawFillRect(0,(Max_Weapon% 5) * 21 + 37, (Max_Weapon/5) * 21 + 88, 22, 22);				
				}
				// Unit n sits at column n % 5 and row n / 5 of 21-pixel cells starting at (37,
				// 88). The +11 centres it, since anchor 3 is HCENTER | VCENTER.
				gMain.drawImage(Img_Item[max_good[item_group*2+1]+kk],( Max_Weapon+i) % 5*21+37 +11,( Max_Weapon+i)/5*21+88 +11,3);	
				 }
			// Remembers the type of the selected unit for the text line.
			if( Max_Weapon+Hero.HaveItem[max_good[item_group*2+1]+kk]> slted_Item &&slted_Item > Max_Weapon-1) Itype=max_good[item_group*2+1]+kk;
			 Max_Weapon+=Hero.HaveItem[max_good[item_group*2+1]+kk];
		}if( Max_Weapon>0 ) {Talk_count++;
		gMain.drawImage(Img_Item[30],(slted_Item % 5)*21+37,(slted_Item/5)*21+88,0);
		if(Talk_count>20)Talk_count=0;
		if(Talk_count<10)draw_String(0xff0000, Item_String[Itype*2],90, 68, Graphics.TOP | Graphics.HCENTER);
		else draw_String(0x000000, Item_String[Itype*2+1],90, 68, Graphics.TOP | Graphics.HCENTER);
		}		
	}
	
	
	//提示符
	int Thing_Index=0;
	//购买提示消息
	int Buy_MsgNum=10;
	

    /**
     * Shop phase: 0 buy-or-sell choice, 1 buy list, 2 sell grid, 3..19 farewell frames counted by
     * Draw_SHOP, 20 back to GAME.
     */
    int State_InShop;
    /**
     * 0 in the item shop, 1 in the weapon shop.
     */
    int Where_InShop;
    /**
     * Row of the cursor in the three-row buy list; Thing_Index is its position in shop_aa.
     */
    int Thing_pos = 0;
    /**
     * Goods of the open shop, which Move_Hero sets to itemShop_Goods or weaponShop_Goods.
     */
    int[] shop_aa;

    /**
     * 0 normally. It becomes 1 when the type 4 boss falls or a gem is picked up, then Draw_Victory
     * counts it up each frame to 25 while GAME_Key ignores input.
     */
    int victory_cnt = 0;
    /**
     * Set once the talk for NextStage 5 has been shown, so that talk happens only once; Init_Game
     * clears it.
     */
    boolean bzTalk5 = false;
    /**
     * Row of the option screen: 0 sound, 1 speed.
     */
    int OPTION_Sel;

    /**
     * Shop keys, driven by State_InShop. The popups set in Buy_MsgNum (10 none, 0 money short, 1
     * group full, 2 bought, 5 sold) are dismissed by the next confirm.
     */
    void SHOP_Key() {
        if (KeyCode == 0)
            return;
        switch (KeyCode) {
            case FIRE:
            case KEY_NUM5:
                //按下确定键
                if (State_InShop == 0) {
                    // Shop_Index 0 (the left box) opens the buy list, 1 the sell grid.
                    State_InShop = 2;
                    if (Shop_Index == 0)
                        State_InShop = 1;
                } else if (State_InShop == 1) {
                    //买
                    if (Buy_MsgNum < 10) {
                        Buy_MsgNum = 10;//Buy_MsgNum用于确认窗口的定位
                        break;
                    }
                    // Finds the group of the chosen id from max_good's ranges so the 15-per-group
                    // cap applies; for example, id 13 lies in 11..16 and gives group 2.
                    for (int i = 0; i < 5; i++) {
                        if (max_good[2 * i + 1] <= shop_aa[Thing_Index] && shop_aa[Thing_Index] < max_good[2 * i] + max_good[2 * i + 1]) {
                            item_group = i;
                        }
                    }
                    // The price is entry 1 of the item's four Item_Data values.
                    if (Hero.Val_Money < Item_Data[shop_aa[Thing_Index] * 4 + 1]) {
                        Buy_MsgNum = 0;//弹出钱不够窗口
                        break;
                    }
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
                    // Same unit-to-type walk as ITEM_Key, over the current group.
                    int index = 0;
                    for (int kk = 0; kk < max_good[item_group * 2]; kk++) {
                        if (slted_Item >= index && slted_Item < index + Hero.HaveItem[max_good[item_group * 2 + 1] + kk]) {
                            HaveItemGroup[item_group]--;
                            Hero.HaveItem[max_good[item_group * 2 + 1] + kk]--;
                            // Selling returns a third of the price, rounded down: item 13, bought
                            // for 500, sells for 166.
                            Hero.Val_Money = Hero.Val_Money + Item_Data[(max_good[item_group * 2 + 1] + kk) * 4 + 1] / 3;
                            Buy_MsgNum = 5;//弹出售出成功窗口
                            slted_Item = 0;
                            break;
                        }
                        index += Hero.HaveItem[max_good[item_group * 2 + 1] + kk];
                    }
                }
                break;
            case KEY_NUM3:
                if (Where_InShop == 1 && State_InShop == 2) {
                    // In the weapon shop's sell grid, number 3 cycles the groups 1 -> 3 -> 2 -> 1.
                    item_group = 1 + (item_group + 1) % 3;
                }
            case UP:
            case KEY_NUM2:
                // In the buy list Thing_Index moves through the goods while Thing_pos moves the
                // visible cursor row. The row stops at 0, so the list scrolls instead.
                if (State_InShop == 1) {
                    if (Thing_Index > 0)
                        Thing_Index--;
                    if (Thing_pos > 0)
                        Thing_pos--;
                } else if (State_InShop == 2)
                    slted_Item = slted_Item - 5;
                break;
            case LEFT:
            case KEY_NUM4:
                if (State_InShop == 0) {
                    // There are only two boxes, so left and right both toggle.
                    Shop_Index = (Shop_Index + 1) % 2;
                } else if (State_InShop == 2)
                    slted_Item--;
                break;
            case RIGHT:
            case KEY_NUM6:
                if (State_InShop == 0) {
                    Shop_Index = (Shop_Index + 1) % 2;
                } else if (State_InShop == 2)
                    slted_Item++;
                break;
            case DOWN:
            case KEY_NUM8:
                if (State_InShop == 1) {
                    // The cursor row stops at 2, the last of three visible rows, while Thing_Index
                    // keeps going to the end of shop_aa.
                    if (Thing_pos < 2)
                        Thing_pos++;
                    if (Thing_Index < shop_aa.length - 1)
                        Thing_Index++;
                } else if (State_InShop == 2)
                    slted_Item += 5;
                break;
            case SWAP_KEY_CLR:
                // Back leaves through the farewell frames that Draw_SHOP counts from 3 to 20.
                State_InShop = 3;
                Thing_Index = 0;
                Buy_MsgNum = 10;
                Shop_Index = 0;
                Release_key_flag = 1;
                Hero.NowStatus = AC_STOP;
                return;
        }
        // Clamps the buy cursor to shop_aa.
        if (Thing_Index < 0)
            Thing_Index = 0;
        else if (Thing_Index > shop_aa.length - 1)
            Thing_Index = shop_aa.length - 1;

        // The sell cursor returns to unit 0 when it leaves the units Draw_SHOP counted in
        // Max_Weapon.
        if (State_InShop == 2 && slted_Item >= Max_Weapon)
            slted_Item = 0;
        else if (slted_Item < 0)
            slted_Item = 0;
    }

    /**
     * Main menu with six entries that wrap both ways. Entry 1 loads the save and falls back to the
     * QUESTION screen when there is none or the saved hero is dead.
     */
    void MENU_Key() {
        switch (KeyCode) {
            case UP:
            case KEY_NUM2:
                MENU_Sel--;
                if (MENU_Sel < 0) {
                    MENU_Sel = 5;
                }
                break;
            case DOWN:
            case KEY_NUM8:
                MENU_Sel = ++MENU_Sel % 6;
                break;
            case SWAP_KEY_OK:
            case KEY_NUM5:
            case FIRE:
                switch (MENU_Sel) {
                    case 0:
                        // New game. Init_Game must come before start_Game, which builds the stats
                        // from the hero's level and loads the images of Now_Stage.
                        Init_Game();
                        start_Game();
                        userCount = 0;
                        GameState = STORY;
                        playSound(1, false);
                        break;
                    case 1:
                        // GetUserNV has already filled the hero and Now_Stage when it returns 1,
                        // so start_Game loads the saved stage.
                        if (GetUserNV() == 0) {
                            GameState = QUESTION;
                        } else {
                            GameState = GAME;
                            start_Game();
                        }
                        break;
                    case 2:
                        Help_Sel = 0;
                        GameState = HELP;
                        break;
                    // Entry 3 opens the option screen and entry 4 the about screen.
                    case 3:
                        //关于
                        GameState = OPTION;
                        break;
                    case 4:
                        //选项
                        GameState = ABOUT;
                        break;
                    case 5:
                        //结束
                        GameState = EXIT;
                        break;
                }
        }
    }

    /**
     * Prepares a stage for play. It clears the sub-area counters so Create_Enemy spawns the first
     * area, places the hero, swaps the menu images for the stage's backdrop and enemy images, and
     * loads hero frames 0..13.
     */
    void start_Game() {
        Stage_SubNum = 0;
        create_Enemy = true;
        Dead_EnemyCnt = 0;
        Max_Enemy = 0;
        Setting_Hero();
        free_Img(Img_menu);
        Load_Img();
        initImage(Img_Hero, "Hero", 0, 13, 0);
    }

    /**
     * Option keys: confirm toggles sound or steps the speed, and back returns to the screen
     * recorded in BeforeStatus.
     */
    void OPTION_Key() {
        switch (KeyCode) {
            case SWAP_KEY_OK:
            case KEY_NUM5:
            case FIRE:
                if (OPTION_Sel == 0) {
                    // Sound toggles 1 -> 0 -> 1. Turning it off closes the current player with
                    // stopSound2, because stopSound returns early once SoundMode is 0.
                    SoundMode++;
                    SoundMode %= 2;
                    if (SoundMode == 0) {
                        stopSound2();
                    }
                    break;
                }
                if (OPTION_Sel == 1) {
                    // Speed cycles 0..4 and is shown as 1..5; run() turns it into the frame time.
                    Speed++;
                    Speed %= 5;
                }
                break;
            case UP:
            case KEY_NUM2:
                OPTION_Sel--;
                if (OPTION_Sel < 0) {
                    OPTION_Sel = 0;
                }
                break;
            case DOWN:
            case KEY_NUM8:
                OPTION_Sel++;
                if (OPTION_Sel > 1) {
                    OPTION_Sel = 1;
                }
                break;
            case SWAP_KEY_CLR:
                GameState = BeforeStatus;
                break;
        }
    }

    int Help_Sel = 0;

    /**
     * Help screen with pages of nine lines; Help_Sel is the page.
     */
    protected void HELP_Key() {
        switch (KeyCode) {
            case DOWN:
            case KEY_NUM8:
            case KEY_NUM5:
            case FIRE:
            case SWAP_KEY_OK:
                Help_Sel++;
                // Help pages are clamped to the pages of nine lines in String_Help, with no wrap.
                if (Help_Sel > String_Help.length / 9 - 1) {
                    Help_Sel = String_Help.length / 9 - 1;
                }
                break;
            case KEY_NUM2:
            case UP:
                Help_Sel--;
                if (Help_Sel < 0) {
                    Help_Sel = 0;
                }
                break;
            case SWAP_KEY_CLR:
                GameState = BeforeStatus;
                break;
        }
    }

    /**
     * Any key on the ending resets the hero and saves that fresh state, so a later Continue loads
     * stage 0 with 500 money. It then returns to the menu.
     */
    protected void END_Key() {
        Img_End = null;
        Init_Game();
        PutUserNV();
        free_Img(Img_menu);
        initImage(Img_menu, "menu", 0, 8, 0);
        GameState = MENU;
        MENU_Sel = 0;
    }

    /**
     * Keys do nothing until the sound prompt appears at userCount 60. The left soft key starts
     * with sound on and the title music, the right soft key with sound off.
     */
    public void LogoKey() {
        if (userCount < 60) {
            return;
        }
        switch (KeyCode) {
            case SWAP_KEY_OK:
                free_Img(Img_menu);
                initImage(Img_menu, "menu", 0, 8, 0);
                GameState = TITLE;
                userCount = 0;
                SoundMode = 1;
                playSound(0, false);
                return;
            case SWAP_KEY_CLR:
                free_Img(Img_menu);
                initImage(Img_menu, "menu", 0, 8, 0);
                SoundMode = 0;
                GameState = TITLE;
                userCount = 0;
        }
    }

    /**
     * MP cost of skills 1..5, indexed by SelectedSkill - 1; for example, the fourth costs 20.
     */
    int[] skill_Mp = {7, 5, 10, 20, 15};

    /**
     * In-game keys in three passes: menu keys always, then skill keys unless NowStatus is above
     * AC_FIST3, then moves and attacks unless the hero is also hurt or knocked down.
     */
    protected void GAME_Key() {
        if (KeyCode == 0)
            return;
        // All input is ignored during the victory sequence.
        if (victory_cnt > 0)
            return;
        switch (KeyCode) {
            case SWAP_KEY_OK:
                // The left soft key saves progress before opening the popup menu.
                stopSound();
                PutUserNV();
                GameState = POPUPMENU;
                break;
            case SWAP_KEY_CLR:
                stopSound();
                GameState = PAUSE;
                break;
            case KEY_NUM1:
                // Number 1 opens the inventory on the first unit of the potion group.
                slted_Item = 0;
                item_group = 0;
                Max_Weapon = 0;
                Talk_count = 0;
                GameState = ITEM;
                break;
            default:
                break;
        }
        if (Hero.NowStatus > AC_FIST3) {
            return;
        }
        switch (KeyCode) {
            case KEY_NUM9:
                //技能
                if (Hero.SelectedSkill > 0) {
                    // No skills in town.
                    if (Now_Stage != 6) {
                        // Frames are loaded before the MP check, so a skill the hero cannot afford
                        // still gets its images cached.
                        Load_SkillImg();
                        if (Hero.Mp >= skill_Mp[Hero.SelectedSkill - 1]) {
                            // Skill n becomes status 10 + n, that is AC_SKILL1..AC_SKILL5.
                            Hero.NowStatus = 10 + Hero.SelectedSkill;
                            Hero.Mp = Hero.Mp - skill_Mp[Hero.SelectedSkill - 1];
                            moveCnt = 0;
                        }
                    }
                }
                return;
            case KEY_NUM7:
                // Number 7 cycles the skill through 0..level; at level 2 it goes 0 -> 1 -> 2 -> 0.
                Hero.SelectedSkill++;
                if (Hero.SelectedSkill > Hero.level) {
                    Hero.SelectedSkill = 0;
                }
                return;
            default:
                break;
        }
        // A hero who is hurt, down or in a finisher, skill, grab or pickup cannot move or attack.
        if ((Hero.NowStatus > AC_DOWN && Hero.NowStatus < AC_FIST1) || Hero.NowStatus > AC_FIST3) {
            return;
        }
        switch (KeyCode) {
            case RIGHT:
            case KEY_NUM6:
                if (Hero.NowStatus == AC_RIGHT) {
                    Release_key_flag = 0;
                }
                // Once the area is clear, walking right also runs the town's exit check in
                // Move_Hero.
                if (Dead_EnemyCnt == Max_Enemy) {
                    Move_Hero(2);
                }
                // When the hero faces left, the first press only turns around and stands.
                if (Hero.Dir == 1) {
                    moveCnt = 0;
                    Hero.Dir = 0;
                    Hero.NowStatus = AC_STOP;
                } else if (Hero.NowStatus == AC_RIGHT && moveCnt == 2) {
                    moveCnt = 0;
                } else if (Hero.NowStatus != AC_RIGHT) {
                    moveCnt = 0;
                    Hero.NowStatus = AC_RIGHT;
                    Hero_Walk = AC_RIGHT;
                }
                break;
            case FIRE:
            case KEY_NUM5:
                if (Now_Stage == 6) {
                    return;
                }
                // Attack first tries to grab a nearby grabbable enemy.
                int kk = Find_LyingEnemy();
                if (kk > -1) {
                    // Even odds between catching and throwing. Either one costs the enemy 10 HP
                    // and puts its ground line one pixel below the hero's.
                    if (RandRatio(50) == 1) {
                        Hero.NowStatus = AC_CATCH;
                        Enemys[kk].CharStatus = 16;
                        Enemys[kk].Move_Cnt = 0;
                        Enemys[kk].Bottom = Hero.shadow_cy + 1;
                        Enemys[kk].Hp -= 10;
                    } else {
                        Hero.NowStatus = AC_THROW;
                        Enemys[kk].CharStatus = 17;
                        Enemys[kk].Move_Cnt = 0;
                        Enemys[kk].Bottom = Hero.shadow_cy + 1;
                        Enemys[kk].Hp -= 10;
                    }
                    moveCnt = 0;
                    // The grabbed enemy turns to face the hero.
                    Enemys[kk].Dir = (Hero.Dir + 1) % 2;
                    return;
                }
                // Each press during a punch moves the combo on by one, up to AC_FIST4; from any
                // other status the combo starts at AC_FIST1.
                if (Hero.NowStatus == AC_FIST1) {
                    Hero.NowStatus++;
                    return;
                } else if (Hero.NowStatus == AC_FIST2) {
                    Hero.NowStatus++;
                    return;
                } else if (Hero.NowStatus == AC_FIST3) {
                    Hero.NowStatus++;
                    return;
                } else if (Hero.NowStatus == AC_FIST4) {
                    return;
                } else {
                    Hero.NowStatus = AC_FIST1;
                    moveCnt = 0;
                    return;
                }
            case LEFT:
            case KEY_NUM4:
                if (Hero.NowStatus == AC_LEFT) {
                    Release_key_flag = 0;
                }
                if (Hero.Dir == 0) {
                    moveCnt = 0;
                    Hero.Dir = 1;
                    Hero.NowStatus = AC_STOP;
                } else if (Hero.NowStatus == AC_LEFT && moveCnt == 2) {
                    moveCnt = 0;
                } else if (Hero.NowStatus != AC_LEFT) {
                    moveCnt = 0;
                    Hero.NowStatus = AC_LEFT;
                    Hero_Walk = AC_LEFT;
                }
                break;
            case UP:
            case KEY_NUM2:
                if (Hero.NowStatus == AC_UP) {
                    Release_key_flag = 0;
                }
                // Walking up in town with the area clear is how shops and talks are entered,
                // through Move_Hero(1).
                if (Dead_EnemyCnt == Max_Enemy) {
                    Move_Hero(1);
                }
                // Within 5 pixels of the stage's top limit (UpDown_Limit entry 2 * stage), the
                // ground line snaps onto it; for stage 0 that limit is 95, so anything below 100
                // becomes 95.
                if (Hero.shadow_cy < UpDown_Limit[2 * Now_Stage] + 5) {
                    Hero.shadow_cy = UpDown_Limit[2 * Now_Stage];
                }
                if (Hero.NowStatus == AC_UP && moveCnt == 2) {
                    moveCnt = 0;
                } else if (Hero.NowStatus != AC_UP) {
                    Hero.NowStatus = AC_UP;
                    moveCnt = 0;
                    Hero_Walk = AC_UP;
                }
                break;
            case DOWN:
            case KEY_NUM8:
                if (Hero.NowStatus == AC_DOWN) {
                    Release_key_flag = 0;
                }
                // Keeps the ground line at or above the stage's bottom limit, which is 208 for
                // every stage.
                if (Hero.shadow_cy > UpDown_Limit[2 * Now_Stage + 1])
                    Hero.shadow_cy = UpDown_Limit[2 * Now_Stage + 1];
                if (Hero.NowStatus == AC_DOWN && moveCnt == 2) {
                    moveCnt = 0;
                } else if (Hero.NowStatus != AC_DOWN) {
                    Hero.NowStatus = AC_DOWN;
                    moveCnt = 0;
                    Hero_Walk = AC_DOWN;
                }
                break;
            default:
                break;
        }
    }

    protected void showNotify() {

    }

    /**
     * Called when the canvas loses the screen; the music stops in any state.
     */
    protected void hideNotify() {
        stopSound();
        // Losing the screen while in GAME switches to PAUSE.
        if (GameState == GAME) {
            GameState = PAUSE;
        }
    }

    /**
     * Places the hero at the start of a stage (x 20, ground 150, facing right, standing, no skill)
     * and rebuilds its stats.
     */
    protected void Setting_Hero() {
        Hero.Dir = 0;
        Hero.cy = 150;
        Hero.shadow_cy = 150;
        Hero.cx = 20;
        Hero.Power = 5;
        Hero.defence = 0;
        Hero.NowStatus = AC_STOP;
        Hero.Height = 52;
        Hero.Width = 30;
        Hero.SelectedSkill = 0;
        moveCnt = 0;
        Setting_HeroStats();
    }

    /**
     * Rebuilds the derived stats from level and equipment: base values plus the LevelData rows,
     * then the equipped items, then the group counts, then it clips Hp and Mp.
     */
    void Setting_HeroStats() {
        int[] aa = new int[4];
        // Adds rows 0..level. At level 2 that gives MaxHp 50 + 0 + 20 + 25 = 95, MaxMp 10 + 0 + 15
        // + 20 = 45, Power 5 + 0 + 1 + 1 = 7 and defence 0.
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
        // Weapons 7..10 add 1..4 to Power (id - 6).
        if (Hero.SelectedItem[0] > 6 && Hero.SelectedItem[0] < 11)
            Hero.Power += Hero.SelectedItem[0] - 6;
        if (Hero.SelectedItem[1] > 10 && Hero.SelectedItem[1] < 17) {
            // Armour with a negative Item_Data value sets defence to its magnitude, replacing the
            // level's defence rather than adding to it; a positive value adds to Power. Item 13
            // gives defence 3 and MaxMp + 5.
            if (Item_Data[4 * Hero.SelectedItem[1] + 2] < 0)
                Hero.defence = 0 + (-Item_Data[4 * Hero.SelectedItem[1] + 2]);
            else
                Hero.Power += Item_Data[4 * Hero.SelectedItem[1] + 2];
            Hero.MaxMp += Item_Data[4 * Hero.SelectedItem[1] + 3];
        }
        // Accessories with negative values set defence the same way, and positive ones add to
        // MaxHp; item 17 gives MaxHp + 10.
        if (Hero.SelectedItem[2] > 16 && Hero.SelectedItem[2] < 22) {
            if (Item_Data[4 * Hero.SelectedItem[2] + 2] < 0)
                Hero.defence = 0 + (-Item_Data[4 * Hero.SelectedItem[2] + 2]);
            else
                Hero.MaxHp += Item_Data[4 * Hero.SelectedItem[2] + 2];
        }

        // Recounts every group from HaveItem, so HaveItemGroup matches after loads, talks and
        // sales.
        for (int i = 0; i < 5; i++) {
            HaveItemGroup[i] = 0;
            for (int kk = 0; kk < max_good[i * 2]; kk++) {
                HaveItemGroup[i] = HaveItemGroup[i] + Hero.HaveItem[max_good[i * 2 + 1] + kk];
            }
        }
        // Hp and Mp are clipped only here; potions and level-ups rely on this call to keep them
        // within range.
        if (Hero.Hp > Hero.MaxHp)
            Hero.Hp = Hero.MaxHp;
        if (Hero.Mp > Hero.MaxMp)
            Hero.Mp = Hero.MaxMp;

    }

    /**
     * Fresh hero for a new game: stage 0, 50 HP, 10 MP, 500 money, level 0 and an empty inventory.
     * Position and derived stats are set later by start_Game.
     */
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

    /**
     * Spawn positions within a sub-area as (x, y) pairs: eight pairs for at most six enemies. x is
     * offset by 352 per sub-area.
     */
    int[] Enemy_Position = {80, 110, 170, 180, 290, 120, 330, 190, 270, 120, 200, 190, 250, 110, 330, 180};
	/**
	 * Stage to enter when leaving the town. Draw_Victory sets it to the stage just won + 1, and
	 * the gem item 22 + NextStage is the one the prophet's talk takes.
	 */
	int NextStage;

	/**
	 * Builds the enemies of the current sub-area: picks 5 or 6, chooses their type from the stage,
	 * turns the last one of sub-area 3 into a boss, and fills in stats from the per-type table.
	 * Each enemy also gets a fresh, empty drop slot in Money.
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
		// Rand(5, 7) returns 5 or 6; Max_Item follows, so every enemy has a drop slot.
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

		for (int i = 0; i < Max_Enemy; i++) {

			Money[i] = null;
			Enemys[i] = null;

			Enemys[i] = new CEnemy();
			Money[i] = new CMONEY();

			Enemys[i].EStatus = 1;
			Money[i].ITEM_Status = 1;

			// For example, the second enemy of sub-area 2 starts at x 170 + 2 * 352 = 874.
			Enemys[i].cx = Enemy_Position[i * 2]
					+ Stage_SubNum * 352;
			Enemys[i].cy = Enemy_Position[1 + i * 2];
			Enemys[i].Bottom = Enemys[i].cy;

			Enemys[i].EnemyType = enemy_type;

			// Stage 2 turns each enemy into type 5 with a 70% chance.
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
				// Stage 5's boss is type 4 again, the type whose death starts the victory sequence
				// directly.
				if (Now_Stage == 5 && i == Max_Enemy - 1)
					Enemys[Max_Enemy - 1].EnemyType = 4;
			}

			// Per-type stats. Attack_Num and Speed are percent chances used by Enemy_SelectAttack
			// and EnemyMove, attack_width is the reach, exp the reward, item the drop id and
			// born_width the activation distance. Types 0..4 are bosses.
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

			// Test switch: one hit kills.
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

	/**
	 * Decides whether the current sub-area should spawn this frame (returns 1, after which
	 * Draw_GAME calls Init_Enemys) and moves to the next area once the current one is cleared.
	 */
	int Create_Enemy() {
		// The town and the part after the boss area never spawn; equal counts keep them clear.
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
			// Clearing an area raises Stage_SubNum, but spawning waits until the hero walks into
			// that area.
			create_Enemy = true;
			Stage_SubNum++;
			Max_Enemy = 0;
		}
		// Spawns once the hero is at least 20 pixels into the area; in sub-area 1, x 372 gives 372
		// % 352 = 20 and 372 / 352 = 1.
		if (Hero.cx % 352 >= 20 && create_Enemy
				&& Stage_SubNum == (Hero.cx / 352)) {

			// Clears the flag so the area spawns only once, and starts its death count from 0.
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
	 * Saves progress as 39 big-endian ints (156 bytes) in record 1 of the record store,
	 * overwriting any earlier save; failures are ignored.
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

			for (int i = 0; i < save.length; i++) {
				outputStream.writeInt(save[i]);
			}

			byte[] record = baos.toByteArray();

			// Record 1 is the first id a new store hands out, so the save always lives there.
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
	 * Loads the save written by PutUserNV into the hero and stage fields and rebuilds the stats.
	 * It returns 1 after all 39 ints are read, or 0 when there is no record or the saved Hp is 0
	 * or less.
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

				for (result = 0; result < load.length; result++)
					load[result] = inputStream.readInt();
				result = 1;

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
				// A dead hero's save does not count as continuable, but its values have already
				// been copied.
				if (Hero.Hp <= 0)
					result = 0;

				Setting_HeroStats();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Camera offset added to world x to get screen x. It is 0 at a stage's start and grows
	 * negative as the view scrolls right, down to -1232.
	 */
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

	/**
	 * Draws the stage backdrop: colour bands given as RGB ints, plus tiled layers whose x is camX
	 * modulo the tile period, which repeats them endlessly. Some layers use camX / 2 for parallax.
	 * Stage 3 also draws its map objects here.
	 */
	protected void Draw_Bg() {
		final int mapY = 0;
		switch (Now_Stage) {
		case 0:
			drawFillRect(9824500, 0, mapY + 0, 176, 6);
			drawFillRect(11662334, 0, mapY + 6, 176, 6);
			drawFillRect(14413305, 0, mapY + 12, 176, 6);
			drawFillRect(16777215, 0, mapY + 18, 176, 10);
			drawFillRect(16767909, 0, mapY + 50, 176, 170);

			// Far layer at half speed. camX -200 gives -100 % 152 = -100, so tiles at -100, 52 and
			// 204. Java's % keeps the sign, so the offset stays in -151..0 and three tiles always
			// cover the 176-pixel screen.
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

			// Ground tiles here do not depend on camX.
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

			// Stage 3 draws its map objects in the backdrop, twice and 352 pixels apart; Draw_GAME
			// skips them for this stage.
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

			// Town buildings sit at camX + a fixed x, so they scroll with the world rather than
			// repeating.
			drawFillRect(0, 0, mapY + 0, 176, 204);
			for (int i = 0; i < 7; i++)
				gMain.drawImage(Img_bg[7], 28 * i, mapY + 60, 0);

			for (int i = 0; i < 7; i++)
				gMain.drawImage(Img_bg[6], camX % 77 + 77 * i, mapY + 115, 0);

			for (int i = 0; i < 7; i++)
				gMain.drawImage(Img_bg[4], camX % 29 + 29 * i, mapY + 138, 0);

			for (int i = 0; i < 10; i++)
				gMain.drawImage(Img_bg[5], camX % 20 + 20 * i, mapY + 130, 0);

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

		// The fourth skill blacks out the backdrop; Draw_HeroEffect then draws its flashes over
		// it.
		if (Hero.NowStatus == AC_SKILL4)
			drawFillRect(0, 0, mapY + 0, 176, 220);
	}

    // per hero status: action row in HUMAN_HERO_ACTION, frame count
    final byte[] HERO_ACT_LIST =
    {
        0, 3, 1, 3, 1, 3, 1, 3, 1, 3, 2, 3, 3, 12, 4, 3, 4, 3, 4, 3, 4, 3, 8, 18, 9, 7, 10, 9, 11, 13, 12, 11, 6, 6, 7, 4, 5, 3
    };

    /**
     * Advances the hero one animation frame and stores its sprite in the draw list. It applies
     * vertical walking and the frame's x step and y offset from HUMAN_HERO_ACTION, clamps the
     * ground line, and ends the action after its last frame.
     */
    protected void GetImg_Hero()
    {
        int dir = 0;
        int Array_Act = 0;
        int Max_Act = 0;

        if (Now_Stage != 6)
        {
            if (Hero.NowStatus == AC_UP)
            {
                Hero.cy = Hero.shadow_cy = Hero.shadow_cy - 2;
            }
            else
            {
                if (Hero.NowStatus == AC_DOWN)
                {
                    Hero.cy = Hero.shadow_cy = Hero.shadow_cy + 2;
                }
            }
        }
        else
        {
            Hero.cy = Hero.shadow_cy = 158;
        }

        // HERO_ACT_LIST gives the row and the frame count: AC_FIST1 (7) reads entries 14 and 15,
        // which give row 4 with 3 frames.
        Array_Act = HERO_ACT_LIST[Hero.NowStatus * 2];
        Max_Act = HERO_ACT_LIST[Hero.NowStatus * 2 + 1];

        // The x step follows the facing and is skipped when Hero_MoveMap reports a map object
        // ahead; walking moves 12, 7 and 8 pixels on its three frames.
        if (Hero.NowStatus != AC_UP && Hero.NowStatus != AC_DOWN)
        {
            if (!Hero_MoveMap())
            {
                if (Hero.Dir == 0)
                {
                    Hero.cx += HUMAN_HERO_ACTION[Array_Act][3 * moveCnt + 1];
                }
                else
                {
                    Hero.cx -= HUMAN_HERO_ACTION[Array_Act][3 * moveCnt + 1];
                }
            }
        }

        // The y offset goes into cy only; cy returns to the ground line when the action ends.
        Hero.cy += HUMAN_HERO_ACTION[Array_Act][3 * moveCnt + 2];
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
        Img_temp[map[Now_Stage].length / 3] = Img_Hero[HUMAN_HERO_ACTION[Array_Act][3 * moveCnt]];
        // Map objects fill slots 0..n - 1, where n is the map length / 3. With stage 3's three
        // objects the hero uses slot 3, and tempNum becomes 3.
        tempX[map[Now_Stage].length / 3] = Hero.cx;
        tempY[map[Now_Stage].length / 3] = Hero.shadow_cy;
        tempbg[map[Now_Stage].length / 3] = 11;
        tempDir[map[Now_Stage].length / 3] = dir;
        tempNum = map[Now_Stage].length / 3;

        // After the last frame the action ends: back to Hero_Walk when a key is held, otherwise
        // standing.
        moveCnt++;
        if (moveCnt >= Max_Act)
        {
            moveCnt = 0;
            if (Release_key_flag == 0)
            {
                Hero.NowStatus = Hero_Walk;
            }
            else
            {
                Hero.NowStatus = AC_STOP;
            }
            Hero.cy = Hero.shadow_cy;
        }
    }

    /**
     * Draws the extra sprites of hurt and skill actions for the current moveCnt, mirrored by
     * facing. p is +1 when facing right and -1 when facing left, so each x offset points the same
     * way relative to the hero.
     */
    void Draw_HeroEffect()
    {
        int p = 1;
        int dir = 0;

        if (Hero.Dir != 0)
        {
            dir = 1;
            p = -1;
        }
        switch (Hero.NowStatus)
        {
            case AC_SHOCK:

            // Hurt and fall show the hit spark on their first two frames.
            case AC_FALL:
                if (moveCnt == 0)
                {
                    Draw_Again(Img_hp[3], Hero.cx + camX, Hero.cy - 11, anchor, dir);
                }
                else if (moveCnt == 1)
                {
                    Draw_Again(Img_hp[2], Hero.cx + camX, Hero.cy - 7, anchor, dir);
                }
                break;

            // The first skill's images trail behind the hero (negative offsets) on frames 4..7.
            case AC_SKILL1:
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
            // The fourth skill flashes at the hero and at three fixed screen points, (30,120),
            // (85,190) and (140,150), on frames 2..11.
            case AC_SKILL4:
                if (moveCnt == 2)
                {
                    Draw_Again(Img_Hero[34], Hero.cx + camX + 14 * p, Hero.cy, anchor, dir);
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

            // The fifth skill draws five bursts on frames 7..10 that sink back to the ground line
            // by frame 10.
            case AC_SKILL5:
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
    /**
     * (x, y) start points of nine falling bomb sprites.
     */
    int[] bomb_Data =     {80, 30, 140, 60, 35, 100, 75, 140, 135, 120, 105, 180, 90, 90, 180, 160, 160, 190};

    /**
     * Runs the 30-frame bomb animation while whoesBomb is set. It blacks the screen, drops two
     * streams of bombs, holds the hero and every enemy still, and applies the result on frame 30.
     */
    void Draw_BombEffect()
    {
        if (whoesBomb != 0)
        {
            Draw_MiniRect(0, 0, 0, 0, 176, 204);
            for (int i = 0; i < (bomb_Data.length / 2); i++)
            {
                // Each sprite moves 9 pixels left and 6 down per frame over a 15-frame cycle; the
                // point (80, 30) at bombcnt 5 is drawn at (80 - 45 - 10, 30 + 30) = (25, 60).
                gMain.drawImage(Img_hp[14], bomb_Data[i * 2] - bombcnt % 15 * 9 - 10, bomb_Data[i * 2 + 1] + bombcnt % 15 * 6, anchor);
                gMain.drawImage(Img_hp[14], bomb_Data[i * 2] - bombcnt % 15 * 9 + 120, bomb_Data[i * 2 + 1] + bombcnt % 15 * 6 - 140, anchor);
            }

            // Freezing happens on every frame of the animation, so no action can start meanwhile.
            Hero.NowStatus = AC_STOP;
            moveCnt = 0;

            for (int i = 0; i < Max_Enemy; i++)
            {
                Enemys[i].CharStatus = 0;
                Enemys[i].Move_Cnt = 0;
            }
            bombcnt++;
            if (bombcnt == 30)
            {
                if (whoesBomb == 1)
                {
                    // A boss bomb costs the hero 40 HP regardless of defence.
                    Hero.Hp = Hero.Hp - 40;
                }
                else
                {
                    if (whoesBomb == 2)
                    {
                        // The hero's bomb costs every enemy 40 HP and knocks it down.
                        for (int i = 0; i < Max_Enemy; i++)
                        {
                            Enemys[i].Hp = Enemys[i].Hp - 40;
                            Enemys[i].CharStatus = 6;
                            Enemys[i].Move_Cnt = 0;
                        }
                    }
                    else
                    {
                        if (whoesBomb == 3)
                        {
                            // Whoes value 3 does no damage. It releases the menu images and moves
                            // to GAME with the counters in that list reset to 0.
                            free_Img(Img_menu);
                            GameState = GAME;
                            minikeystop = 0;
                            userCount = 0;
                            miniGet_Item = 0;
                            Shop_Index = 0;
                            moveCnt = 0;
                        }
                    }
                }
                // Resets, so the animation can run again.
                whoesBomb = 0;
                bombcnt = 0;
            }
        }
    }
	
	
	//------------------------
	//		 적 이펙트
	//------------------------
	void Draw_EnemyEffect(int index) {
		// p is +1 when the enemy faces right (Dir 0) and -1 otherwise. dir1 is the opposite mirror
		// flag, used where a boss draws one effect facing back.
		int p = -1, dir = 0, dir1 = 1, sum;
		// First Img_b index of this enemy type's frames, so the sum + n indexes below pick frames
		// of that type.
		sum = GetIndexImage(Enemys[index].EnemyType);
		if(Enemys[index].Dir == 0){dir = 1;dir1 = 0;p = 1;}
		if (Enemys[index].EnemyType==0) {
			switch(Enemys[index].CharStatus) {
			// Hurt and knock-down show the spark on frames 0 and 1, as for the hero.
			case 5:
			case 6:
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
				// The last boss's special attack starts the boss bomb animation, whose damage
				// comes on its 30th frame.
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
			// Caught enemies flash the spark on frames 2..5.
			case 16:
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
	
	/**
	 * Level-up marker: lvup_cnt 1 starts it, each frame raises the icon 5 pixels and swaps between
	 * two images, and at 10 it stops.
	 */
	void Draw_Lvup() {
		if (lvup_cnt==10) lvup_cnt = 0;
		if (lvup_cnt>0) {
			lvup_cnt++;
			gMain.drawImage(Img_hp[16+lvup_cnt%2],Hero.cx+camX,Hero.shadow_cy-40-lvup_cnt*5,anchor);
		}
	}
	
	/**
	 * Handles enemy index's attacks on the hero, plus the level-up check; Draw_GAME calls it every
	 * frame for each enemy, after EnemyStatus.
	 */
	void HeroStatus(int index) {
		int  state=5,w=50,weapon_width=0;
		// Level-up is checked before the early returns, so it happens even on calls where no hit
		// is tested. Experience resets to 0 rather than carrying the surplus, and Setting_HeroStats
		// runs after level++ so it sees the new level.
		if (Hero.Val_Exp>=LevelData[Hero.level*5]) {
			Hero.Val_Exp = 0;
			Hero.level++;
			lvup_cnt = 1;
			Setting_HeroStats();
		}
		// A hero who is hurt, falling or in a skill, grab or pickup action cannot be hit.
		if (Hero.NowStatus==AC_SHOCK||Hero.NowStatus==AC_FALL||Hero.NowStatus>=AC_SKILL1) return;
		if (!(Enemys[index].CharStatus==7||Enemys[index].CharStatus==8)) return; //기술, 필살기
		// Only active enemies hit.
		if (!(Enemys[index].EStatus==2)) return;
		// w is the attack's reach and state the hero's reaction (5 hurt, 6 knocked down); only the
		// first boss's special attack knocks down.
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
		if (Enemys[index].cx>=Hero.cx && Enemys[index].cx-Hero.cx<(w+35)/2+weapon_width && Enemys[index].Dir==1 
		&& Math.abs(Enemys[index].cy-Hero.cy)<35 && Math.abs(Enemys[index].Bottom-Hero.shadow_cy)<7
		|| Enemys[index].cx<=Hero.cx && Hero.cx-Enemys[index].cx<(w+35)/2+weapon_width && Enemys[index].Dir==0 
		&& Math.abs(Enemys[index].cy-Hero.cy)<35 && Math.abs(Enemys[index].Bottom-Hero.shadow_cy)<7 ) {
			// The enemy must be within (w + 35) / 2 in front with ground lines within 6; for type
			// 5 (w 35) that means 34 pixels or less, and for the last boss's special (w 170) 101
			// or less. The hero then lands and turns to face the enemy.
			Hero.cy = Hero.shadow_cy;
			Hero.Dir = (Enemys[index].Dir+1)%2;
			Hero.NowStatus = state;
			// Damage is Power minus defence, but at least 2: power 4 against defence 3 gives 1, so
			// 2 is taken, while power 30 against 3 gives 27.
			int h = Enemys[index].Power-Hero.defence;
			if (h>1) Hero.Hp = Hero.Hp - h; else Hero.Hp = Hero.Hp - 2;
			moveCnt = 0;
		}
	}

/**
 * Boss状态处置
 */

  void EnemyStatus(int i) {
    // Activation: a waiting enemy wakes when the camera is still at the stage start and it stands
    // within the first screen, or when the hero comes within Born_width. It starts idle and facing
    // left.
    if (((camX == 0) && (Enemys[i].cx < 176)) || (Math.abs(Hero.cx - Enemys[i].cx) < Enemys[i].Born_width)) {
      if (Enemys[i].EStatus == 1) {
        Enemys[i].EStatus = 2;
        Enemys[i].CharStatus = 0;
        Enemys[i].Move_Cnt = 0;
        Enemys[i].Dir = 1;
      }
    }
    // Everything below applies to active enemies only.
    if (Enemys[i].EStatus != 2) {
      return;
    }
    // An enemy out of HP while hurt, or on frame 4 of being caught, becomes a knock-down from
    // frame 3 so it dies through the fall animation.
    if (Enemys[i].CharStatus == 5 ||
        Enemys[i].CharStatus == 16 && (Enemys[i].Move_Cnt == 4)) {
      if (Enemys[i].Hp <= 0) {
        Enemys[i].CharStatus = 6;
        Enemys[i].Move_Cnt = 3;
        Enemys[i].Hp = 0;
      }
    }
    // The enemy dies at the end of its fall (frame 10), throw (frame 8) or fifth-skill launch
    // (frame 9). As soon as the boss (the last enemy, type below 5) is at 0 HP, it and every other
    // active enemy die on their next check.
    if (Enemys[i].Hp <= 0 && Enemys[i].CharStatus == 6 &&
        Enemys[i].Move_Cnt == 10 ||
        Enemys[i].Hp <= 0 && Enemys[i].CharStatus == 17 &&
        Enemys[i].Move_Cnt == 8 ||
        Enemys[i].Hp <= 0 && Enemys[i].CharStatus == 15 &&
        Enemys[i].Move_Cnt == 9 ||
        Enemys[Max_Enemy - 1].EnemyType < 5 && Enemys[Max_Enemy - 1].Hp <= 0) {
      Enemys[i].EStatus = 0;
      Enemys[i].Move_Cnt = 0;
      Dead_EnemyCnt++;
      Hero.Val_Exp += Enemys[i].Exp;
      // Regular enemies drop nothing 80% of the time, since RandRatio(20) is 0 with 80% odds;
      // bosses always drop.
      if ( (RandRatio(20) == 0) && (Enemys[i].EnemyType > 4)) {
        return;
      }
      Money[i].cx = Enemys[i].cx;
      Money[i].cy = Enemys[i].cy;
      Money[i].iType = Enemys[i].ItemType;
      Money[i].img_Num0 = Enemys[i].ItemType;
      Money[i].ITEM_Height = 18;
      Money[i].ITEM_Width = 18;
      Money[i].ITEM_Status = 0;
      // Drops past the right edge of the current sub-area move to 20 pixels inside it: in sub-area
      // 0, x 360 becomes 332.
      if (Money[i].cx > (Stage_SubNum + 1) * 352) {
        Money[i].cx = (Stage_SubNum + 1) * 352 - 20;
      }
      // The type 4 boss starts the victory sequence at its death, since its drop is not a gem.
      if (Enemys[i].EnemyType == 4) {
        victory_cnt = 1;
        free_Img(Img_menu);
        initImage(Img_menu, "v", 0, 3, 0);
      }
    }
    // The hero's attacks hit only enemies not already hurt or down, so a swing lands once even
    // though this check runs on every frame of it.
    if (Enemys[i].CharStatus != 5 && Enemys[i].CharStatus != 6) {
      switch (Hero.NowStatus) {
        // Punches need the enemy within (40 + Attack_Width) / 2 in front (39 pixels for width 40,
        // 32 for width 27), ground lines within 6 and cy within 19. The first two punches stagger
        // for 5 and 7 HP; the last two knock down for 10 and 12.
        case AC_FIST1:
          //判断英雄剑攻
          if (Math.abs(Enemys[i].cx - Hero.cx) <
              (40 + Enemys[i].Attack_Width) / 2 &&
              (Math.abs(Enemys[i].Bottom - Hero.shadow_cy) < 7) &&
              (Math.abs(Enemys[i].cy - Hero.cy) < 20) &&
              ( (Enemys[i].cx <= Hero.cx && (Hero.Dir == 1)) ||
               (Enemys[i].cx >= Hero.cx && (Hero.Dir == 0)))) {
            Enemys[i].CharStatus = 5;
            Enemys[i].Dir = (Hero.Dir + 1) % 2;
            Enemys[i].Hp -= 5;
            Enemys[i].Move_Cnt = 0;
          }
          break;
        case AC_FIST2:
          if (Math.abs(Enemys[i].cx - Hero.cx) <
              (40 + Enemys[i].Attack_Width) / 2 &&
              (Math.abs(Enemys[i].Bottom - Hero.shadow_cy) < 7) &&
              (Math.abs(Enemys[i].cy - Hero.cy) < 20) &&
              ( (Enemys[i].cx <= Hero.cx && (Hero.Dir == 1)) ||
               (Enemys[i].cx >= Hero.cx && (Hero.Dir == 0)))) {
            Enemys[i].CharStatus = 5;
            Enemys[i].Dir = (Hero.Dir + 1) % 2;
            Enemys[i].Hp -= 7;
            Enemys[i].Move_Cnt = 0;
          }
          break;
        case AC_FIST3:
          if (Math.abs(Enemys[i].cx - Hero.cx) <
              (40 + Enemys[i].Attack_Width) / 2 &&
              (Math.abs(Enemys[i].Bottom - Hero.shadow_cy) < 7) &&
              (Math.abs(Enemys[i].cy - Hero.cy) < 20) &&
              ( (Enemys[i].cx <= Hero.cx && (Hero.Dir == 1)) ||
               (Enemys[i].cx >= Hero.cx && (Hero.Dir == 0)))) {
            Enemys[i].CharStatus = 6;
            Enemys[i].Dir = (Hero.Dir + 1) % 2;
            Enemys[i].Hp -= 10;
            Enemys[i].Move_Cnt = 0;
          }
          break;
        case AC_FIST4:
          if (Math.abs(Enemys[i].cx - Hero.cx) <
              (40 + Enemys[i].Attack_Width) / 2 &&
              (Math.abs(Enemys[i].Bottom - Hero.shadow_cy) < 7) &&
              (Math.abs(Enemys[i].cy - Hero.cy) < 20) &&
              ( (Enemys[i].cx <= Hero.cx && (Hero.Dir == 1)) ||
               (Enemys[i].cx >= Hero.cx && (Hero.Dir == 0)))) {
            Enemys[i].CharStatus = 6;
            Enemys[i].Dir = (Hero.Dir + 1) % 2;
            Enemys[i].Hp -= 12;
            Enemys[i].Move_Cnt = 0;
          }
          break;
        // First skill: reach (120 + width) / 2, 15 HP.
        case AC_SKILL1:
          if (Math.abs(Enemys[i].cx - Hero.cx) <
              (120 + Enemys[i].Attack_Width) / 2 &&
              (Math.abs(Enemys[i].Bottom - Hero.shadow_cy) < 7) &&
              (Math.abs(Enemys[i].cy - Hero.cy) < 20) &&
              ( (Enemys[i].cx <= Hero.cx && (Hero.Dir == 1)) ||
               (Enemys[i].cx >= Hero.cx && (Hero.Dir == 0)))) {
            Enemys[i].CharStatus = 6;
            Enemys[i].Dir = (Hero.Dir + 1) % 2;
            Enemys[i].Hp -= 15;
            Enemys[i].Move_Cnt = 0;
          }
          break;
        // Second skill: hits on both sides after its second frame, for 25 HP within (95 + width) /
        // 2.
        case AC_SKILL2:
          if (Math.abs(Enemys[i].cx - Hero.cx) <
              (95 + Enemys[i].Attack_Width) / 2 &&
              (Math.abs(Enemys[i].Bottom - Hero.shadow_cy) < 10) &&
              (Math.abs(Enemys[i].cy - Hero.cy) < 20) &&
              (moveCnt > 2)) {
            Enemys[i].CharStatus = 6;
            Enemys[i].Dir = (Hero.Dir + 1) % 2;
            Enemys[i].Hp -= 25;
            Enemys[i].Move_Cnt = 0;
          }
          break;
        // Third skill: reach (80 + width) / 2 with looser vertical tests, 20 HP.
        case AC_SKILL3:
          if (Math.abs(Enemys[i].cx - Hero.cx) <
              (80 + Enemys[i].Attack_Width) / 2 &&
              (Math.abs(Enemys[i].Bottom - Hero.shadow_cy) < 10) &&
              (Math.abs(Enemys[i].cy - Hero.cy) < 30) &&
              ( (Enemys[i].cx <= Hero.cx && (Hero.Dir == 1)) ||
               (Enemys[i].cx >= Hero.cx && (Hero.Dir == 0)))) {
            Enemys[i].CharStatus = 6;
            Enemys[i].Dir = (Hero.Dir + 1) % 2;
            Enemys[i].Hp -= 20;
            Enemys[i].Move_Cnt = 0;
          }
          break;
        // Fourth skill: every enemy within 165 pixels on either side loses 100 HP.
        case AC_SKILL4:
          if (Math.abs(Enemys[i].cx - Hero.cx) < 165) {
            Enemys[i].CharStatus = 6;
            Enemys[i].Dir = (Hero.Dir + 1) % 2;
            Enemys[i].Hp -= 100;
            Enemys[i].Move_Cnt = 0;
          }
          break;
        // Fifth skill: on its frame 6 every active enemy not already hurt or down is launched for
        // 50 HP, at any distance.
        case AC_SKILL5:
          if (moveCnt == 6) {
            Enemys[i].CharStatus = 15;
            Enemys[i].Hp -= 50;
            Enemys[i].Move_Cnt = 0;
          }

        case AC_STOP:
        case AC_LEFT:
        case AC_RIGHT:
        case AC_UP:
        case AC_DOWN:
        case AC_SHOCK:
        case AC_FALL:
        case AC_CATCH:
        case AC_THROW:
          break;
      }
    }
  }

/**
 *  当前界面文字的格式化输出
 */

  public void draw_String(int color, String str, int x, int y, int style) {
    gMain.setColor(color);
    gMain.drawString(str, x, y, style);
  }

/**
 * 前画面上的道具图像对象指针获取
 */

  protected void GetImg_Money(int Index) {
    // Adds a lying item to the draw list, tagged 100; collected or empty slots are skipped.
    if (Money[Index].ITEM_Status == 1) {
      return;
    }
    else {
      tempNum++;
      // Keeps drawn items within world x 20..1400.
      if (Money[Index].cx < 20) {
        Money[Index].cx = 20;
      }
      else if (Money[Index].cx > 1400) {
        Money[Index].cx = 1400;
      }
      Img_temp[tempNum] = Img_Item[Money[Index].img_Num0];
      tempX[tempNum] = Money[Index].cx;
      tempY[tempNum] = Money[Index].cy;
      tempbg[tempNum] = 100;
      tempDir[tempNum] = 0;
    }
  }

/**
 * *当前画面上的各个怪物根据动作状态叠加形成动画帧
 *（包含怪物动画播放动作切化）
 */

  protected void GetImg_Enemy(int index) {
    // Advances enemy index one animation frame and adds it to the draw list. It picks the frame
    // row and length for the enemy's type and status, reads the (image, x step, y offset) triple
    // from its BOSSn_ACTION table, moves it, and returns it to idle after the last frame.
    int dir = 0;
    int Array_Act = 0;
    int Max_Act = 0;
    int sum;
    // Dead and waiting enemies are neither moved nor drawn.
    if (Enemys[index].EStatus == 0 || Enemys[index].EStatus == 1) {
      return;
    }
    if (Enemys[index].Dir == 0) {
      dir = 1;
    }
    sum = GetIndexImage(Enemys[index].EnemyType);

// 伪怪物BOSS动作状态切换
    if (Enemys[index].EnemyType == 0) {
      // Status to (row, frames): 0 stand, 1..4 walk, 5 hurt, 6 knocked down (12 frames), 7 attack,
      // 8 special, 15 fifth-skill launch. Types 5, 9 and 10 also have 16 caught and 17 thrown.
      switch (Enemys[index].CharStatus) {
        case 0:
          Array_Act = 0;
          Max_Act = 1;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          Array_Act = 1;
          Max_Act = 5;
          break;
        case 5:
          Array_Act = 2;
          Max_Act = 3;
          break;
        case 6:
          Array_Act = 3;
          Max_Act = 12;
          break;
        case 7:
          Array_Act = 4;
          Max_Act = 4;
          break;
        case 8:
          Array_Act = 5;
          Max_Act = 10;
          break;
        case 15:
          Array_Act = 6;
          Max_Act = 10;
          break;

        default:
          break;
      }
    }
    else if (Enemys[index].EnemyType == 1) {
      switch (Enemys[index].CharStatus) {
        case 0:
          Array_Act = 0;
          Max_Act = 1;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          Array_Act = 1;
          Max_Act = 4;
          break;
        case 5:
          Array_Act = 2;
          Max_Act = 3;
          break;
        case 6:
          Array_Act = 3;
          Max_Act = 12;
          break;
        case 7:
          Array_Act = 4;
          Max_Act = 6;
          break;
        case 8:
          Array_Act = 5;
          Max_Act = 8;
          break;
        case 15:
          Array_Act = 6;
          Max_Act = 10;
          break;

        default:
          break;
      }
    }
    else if (Enemys[index].EnemyType == 2) {
      switch (Enemys[index].CharStatus) {
        case 0:
          Array_Act = 0;
          Max_Act = 1;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          Array_Act = 1;
          Max_Act = 5;
          break;
        case 5:
          Array_Act = 2;
          Max_Act = 3;
          break;
        case 6:
          Array_Act = 3;
          Max_Act = 12;
          break;
        case 7:
          Array_Act = 4;
          Max_Act = 5;
          break;
        case 8:
          Array_Act = 5;
          Max_Act = 8;
          break;
        case 15:
          Array_Act = 6;
          Max_Act = 10;
          break;

        default:
          break;
      }
    }
    else if (Enemys[index].EnemyType == 3) {
      switch (Enemys[index].CharStatus) {
        case 0:
          Array_Act = 0;
          Max_Act = 1;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          Array_Act = 1;
          Max_Act = 4;
          break;
        case 5:
          Array_Act = 2;
          Max_Act = 3;
          break;
        case 6:
          Array_Act = 3;
          Max_Act = 12;
          break;
        case 7:
          Array_Act = 4;
          Max_Act = 5;
          break;
        case 8:
          Array_Act = 5;
          Max_Act = 9;
          break;
        case 15:
          Array_Act = 6;
          Max_Act = 10;
          break;

        default:
          break;
      }
    }
    else if (Enemys[index].EnemyType == 4) {
      switch (Enemys[index].CharStatus) {
        case 0:
          Array_Act = 0;
          Max_Act = 1;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          Array_Act = 1;
          Max_Act = 3;
          break;
        case 5:
          Array_Act = 2;
          Max_Act = 3;
          break;
        case 6:
          Array_Act = 3;
          Max_Act = 12;
          break;
        case 7:
          Array_Act = 4;
          Max_Act = 4;
          break;
        case 8:
          Array_Act = 5;
          Max_Act = 5;
          break;
        case 15:
          Array_Act = 6;
          Max_Act = 10;
          break;

        default:
          break;
      }

    }
    else if (Enemys[index].EnemyType == 5) {
      switch (Enemys[index].CharStatus) {
        case 0:
          Array_Act = 0;
          Max_Act = 1;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          Array_Act = 1;
          Max_Act = 4;
          break;
        case 5:
          Array_Act = 2;
          Max_Act = 3;
          break;
        case 6:
          Array_Act = 3;
          Max_Act = 12;
          break;
        case 7:
          Array_Act = 4;
          Max_Act = 4;
          break;
        case 15:
          Array_Act = 7;
          Max_Act = 10;
          break;
        case 16:
          Array_Act = 5;
          Max_Act = 7;
          break;
        case 17:
          Array_Act = 6;
          Max_Act = 10;
          break;

        default:
          break;
      }

    }
    else if (Enemys[index].EnemyType == 6) {
      switch (Enemys[index].CharStatus) {
        case 0:
          Array_Act = 0;
          Max_Act = 1;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          Array_Act = 1;
          Max_Act = 4;
          break;
        case 5:
          Array_Act = 2;
          Max_Act = 3;
          break;
        case 6:
          Array_Act = 3;
          Max_Act = 12;
          break;
        case 7:
          Array_Act = 4;
          Max_Act = 4;
          break;
        case 15:
          Array_Act = 5;
          Max_Act = 10;
          break;

        default:
          break;
      }
    }
    else if (Enemys[index].EnemyType == 7) {
      switch (Enemys[index].CharStatus) {
        case 0:
          Array_Act = 0;
          Max_Act = 1;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          Array_Act = 1;
          Max_Act = 4;
          break;
        case 5:
          Array_Act = 2;
          Max_Act = 3;
          break;
        case 6:
          Array_Act = 3;
          Max_Act = 12;
          break;
        case 7:
          Array_Act = 4;
          Max_Act = 4;
          break;
        case 15:
          Array_Act = 5;
          Max_Act = 10;
          break;

        default:
          break;
      }
    }
    else if (Enemys[index].EnemyType == 8) {
      switch (Enemys[index].CharStatus) {
        case 0:
          Array_Act = 0;
          Max_Act = 1;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          Array_Act = 1;
          Max_Act = 4;
          break;
        case 5:
          Array_Act = 2;
          Max_Act = 3;
          break;
        case 6:
          Array_Act = 3;
          Max_Act = 12;
          break;
        case 7:
          Array_Act = 4;
          Max_Act = 5;
          break;
        case 15:
          Array_Act = 5;
          Max_Act = 10;
          break;

        default:
          break;
      }
    }
    else if (Enemys[index].EnemyType == 9) {
      switch (Enemys[index].CharStatus) {
        case 0:
          Array_Act = 0;
          Max_Act = 1;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          Array_Act = 1;
          Max_Act = 4;
          break;
        case 5:
          Array_Act = 2;
          Max_Act = 3;
          break;
        case 6:
          Array_Act = 3;
          Max_Act = 12;
          break;
        case 7:
          Array_Act = 4;
          Max_Act = 4;
          break;
        case 15:
          Array_Act = 7;
          Max_Act = 10;
          break;
        case 16:
          Array_Act = 5;
          Max_Act = 7;
          break;
        case 17:
          Array_Act = 6;
          Max_Act = 10;
          break;

        default:
          break;
      }
    }
    else if (Enemys[index].EnemyType == 10) {
      switch (Enemys[index].CharStatus) {
        case 0:
          Array_Act = 0;
          Max_Act = 1;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          Array_Act = 1;
          Max_Act = 5;
          break;
        case 5:
          Array_Act = 2;
          Max_Act = 3;
          break;
        case 6:
          Array_Act = 3;
          Max_Act = 12;
          break;
        case 7:
          Array_Act = 4;
          Max_Act = 5;
          break;
        case 15:
          Array_Act = 7;
          Max_Act = 10;
          break;
        case 16:
          Array_Act = 5;
          Max_Act = 7;
          break;
        case 17:
          Array_Act = 6;
          Max_Act = 10;
          break;

        default:
          break;
      }
    }

    // Vertical walking moves 3 pixels once per walk cycle, on frame 0, and carries the ground line
    // along.
    if ( (Enemys[index].Move_Cnt == 0) &&
        (Enemys[index].CharStatus == 3)) {
      Enemys[index].cy -= 3;
      Enemys[index].Bottom -= 3;
    }
    else if ( (Enemys[index].Move_Cnt == 0) &&
             (Enemys[index].CharStatus == 4)) {
      Enemys[index].cy += 3;
      Enemys[index].Bottom += 3;
    }
    // For example, type 0 in status 8 at frame 2 reads BOSS0_ACTION[5] entries 6..8: image 7, step
    // 0, offset 0.
    int[] buffer = new int[3];
    switch (Enemys[index].EnemyType) {
      case 0:
        for (int i = 0; i < 3; i++) {
          buffer[i] = BOSS0_ACTION[Array_Act][3 * Enemys[index].Move_Cnt + i];
        }
        break;
      case 1:
        for (int i = 0; i < 3; i++) {
          buffer[i] = BOSS1_ACTION[Array_Act][3 * Enemys[index].Move_Cnt + i];
        }
        break;
      case 2:
        for (int i = 0; i < 3; i++) {
          buffer[i] = BOSS2_ACTION[Array_Act][3 * Enemys[index].Move_Cnt + i];
        }
        break;
      case 3:
        for (int i = 0; i < 3; i++) {
          buffer[i] = BOSS3_ACTION[Array_Act][3 * Enemys[index].Move_Cnt + i];
        }
        break;
      case 4:
        for (int i = 0; i < 3; i++) {
          buffer[i] = BOSS4_ACTION[Array_Act][3 * Enemys[index].Move_Cnt + i];
        }
        break;
      case 5:
        for (int i = 0; i < 3; i++) {
          buffer[i] = BOSS5_ACTION[Array_Act][3 * Enemys[index].Move_Cnt + i];
        }
        break;
      case 6:
        for (int i = 0; i < 3; i++) {
          buffer[i] = BOSS6_ACTION[Array_Act][3 * Enemys[index].Move_Cnt + i];
        }
        break;
      case 7:
        for (int i = 0; i < 3; i++) {
          buffer[i] = BOSS7_ACTION[Array_Act][3 * Enemys[index].Move_Cnt + i];
        }
        break;
      case 8:
        for (int i = 0; i < 3; i++) {
          buffer[i] = BOSS8_ACTION[Array_Act][3 * Enemys[index].Move_Cnt + i];
        }
        break;
      case 9:
        for (int i = 0; i < 3; i++) {
          buffer[i] = BOSS9_ACTION[Array_Act][3 * Enemys[index].Move_Cnt + i];
        }
        break;
      case 10:
        for (int i = 0; i < 3; i++) {
          buffer[i] = BOSS10_ACTION[Array_Act][3 * Enemys[index].Move_Cnt + i];
        }
        break;

      default:
        break;
    }
    // Table images are relative to the type; adding sum gives the Img_b index.
    buffer[0] += sum;

    // Dir 0 steps right and any other value steps left; vertical walking has no x step.
    if ( (Enemys[index].Dir == 0) &&
        (Enemys[index].CharStatus != 3) &&
        (Enemys[index].CharStatus != 4)) {
      Enemys[index].cx += buffer[1];
    }
    else if ( (Enemys[index].CharStatus != 3) &&
             (Enemys[index].CharStatus != 4)) {
      Enemys[index].cx -= buffer[1];
    }
    Enemys[index].cy += buffer[2];
    // Enemies are tagged with their index and sorted by their ground line.
    tempNum++;
    Img_temp[tempNum] = Img_b[buffer[0]];
    tempX[tempNum] = Enemys[index].cx;
    tempY[tempNum] = Enemys[index].Bottom;
    tempbg[tempNum] = index;
    tempDir[tempNum] = dir;

    Enemys[index].Move_Cnt++;
    // After the last frame the enemy idles and its ground line takes its current y.
    if (Enemys[index].Move_Cnt >= Max_Act) {
      Enemys[index].Move_Cnt = 0;
      Enemys[index].CharStatus = 0;
      Enemys[index].Bottom = Enemys[index].cy;
    }
  }
    // enemy image sets loaded for each stage
    byte[][] Stage_Enemy_Index
            =
            {   {5, 0}, {6, 1}, {5, 7, 2}, {8, 3}, {9, 4}, {10, 4}   };

    /**
     * Background image count per stage 0..6, loaded from bg<stage>.
     */
    byte[] BgImage_Max = {6, 7, 9, 5, 7, 8, 11};

    /**
     * Frame count per enemy type 0..10. Load_Img packs a stage's types back to back in
     * Stage_Enemy_Index order, and GetIndexImage sums the same counts; stage 2 loads type 5 into
     * 0..5, type 7 into 6..9 and type 2 into 10..26.
     */
    byte[] EnemyImage_Max = {19, 13, 17, 9, 9, 6, 9, 4, 9, 8, 11};

    /**
     * Loads the images of Now_Stage and resets the camera; the town loads only its backdrop.
     */
    void Load_Img()
    {
        camX = 0;
        free_Img(Img_bg);
        free_Img(Img_b);
        int sum = 0;
        if (Now_Stage < 6)
        {
            for(int i = 0;i < Stage_Enemy_Index[Now_Stage].length;i++)
            {
                initImage(this.Img_b,"b" + Stage_Enemy_Index[Now_Stage][i],sum,sum + EnemyImage_Max[Stage_Enemy_Index[Now_Stage][i]] - 1,0);
                sum += EnemyImage_Max[Stage_Enemy_Index[Now_Stage][i]];
            }
        }
        initImage(this.Img_bg,"bg" + Now_Stage,0,BgImage_Max[Now_Stage] - 1,0);
    }
    /**
     * Frame count per skill, loaded into Img_Hero from slot 30; the third skill fills 30..37.
     */
    byte[] skill_ImgNum = {9, 6, 8, 9, 9};

    // skill frames occupy Img_Hero[30..38]
    void Load_SkillImg()
    {
        // Keeps the frames when the same skill is used again.
        if (old_Skillnum == Hero.SelectedSkill - 1)
        {
            return;
        }
        for(int i = 0;i < 9;i++)
        {
            Img_Hero[30 + i] = null;
        }
        initImage(this.Img_Hero,"skill" + (Hero.SelectedSkill - 1),30,30 + skill_ImgNum[Hero.SelectedSkill - 1] - 1,0);
        old_Skillnum = Hero.SelectedSkill - 1;
    }

    /**
     * Which row of TALK_DATA1 or TALK_DATA2 is shown; Move_Hero sets it to NextStage.
     */
    int Talk_num;
    /**
     * 0 for the talk from TALK_DATA1, which ends with the gem hand-over; 1 for the talk from
     * TALK_DATA2.
     */
    int before_Fight = 0;

    /**
     * Shows a talk page of three lines for 20 frames, then the next page; after the last page it
     * returns to GAME.
     */
    void Draw_TALK()
    {
        // Tiles the 176 x 204 screen with 17-pixel squares, 11 x 13 tiles.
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
            // Once every page has been shown, play resumes in GAME and the menu images are
            // released.
            if (Talk_count >= TALK_DATA1[Talk_num].length/3)
            {
                GameState = GAME;
                moveCnt = 0;
                this.Hero.NowStatus = AC_STOP;
                free_Img(Img_menu);
                // Takes the gem asked for and pays its Item_Data price: NextStage 1 takes item 23
                // and pays 500.
                Hero.HaveItem[22 + NextStage] = 0;
                Hero.Val_Money += Item_Data[(22 + NextStage) * 4 + 1];
                return;
            }

            // the first character of a line selects the speaker
            String tmpStr = TALK_DATA1[Talk_num][Talk_count * 3].substring(1,TALK_DATA1[Talk_num][Talk_count * 3].length());
            char []chars = TALK_DATA1[Talk_num][Talk_count * 3].toCharArray();
            // Digit 0 uses one speaker's portrait and text layout, any other digit the other's.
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
            // Each TALK_DATA2 row has six lines, so two pages.
            if (Talk_count >= TALK_DATA2[Talk_num].length/3)
            {
                GameState = GAME;
                this.Hero.NowStatus = AC_STOP;
                moveCnt = 0;
                free_Img(Img_menu);

                return;
            }
            gMain.drawImage(Img_menu[5],88,127,0);
            gMain.drawString(TALK_DATA2[Talk_num][Talk_count * 3],35,70,0);
            gMain.drawString(TALK_DATA2[Talk_num][Talk_count * 3 + 1],35,90,0);
            gMain.drawString(TALK_DATA2[Talk_num][Talk_count * 3 + 2],35,110,0);
        }
        // userCount 0..19 times each page: 20 frames.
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
    }

    /**
     * Logo sequence by frame: 0..7 first image, 8..41 second on white, 42..49 third on black,
     * nothing new on 50..59, and from 60 the sound prompt that LogoKey answers.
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

    /**
     * Option screen: the two rows are 40 pixels apart and Img_icon marks OPTION_Sel.
     */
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
        gMain.drawString(String.valueOf(1 + Speed), 116, 106, 0);
        gMain.drawImage(Img_icon, 13, 66 + OPTION_Sel * 40 - 3, 0);
    }

    /**
     * Popup menu in GAME. It shares MENU_Sel with the main menu, and its entries wrap the same
     * way.
     */
    protected void POPUPMENU_Key() {
        switch (KeyCode) {
            case SWAP_KEY_CLR:
                GameState = GAME;
                Release_key_flag = 1;
                this.Hero.NowStatus = AC_STOP;
                break;
            case SWAP_KEY_OK:
            case FIRE:
            case KEY_NUM5:
                switch (MENU_Sel) {
                    case 0:
                        GameState = GAME;
                        break;
                    case 1:
                        Help_Sel = 0;
                        GameState = HELP;
                        break;
                    case 2:
                        OPTION_Sel = 0;
                        GameState = OPTION;
                        break;
                    case 3:
                        GameState = ABOUT;
                        break;
                    // Back to the main menu: frees the stage images and puts the cursor on
                    // Continue, which reloads the save made when this popup opened.
                    case 4:
                        free_Img(Img_bg);
                        free_Img(Img_b);
                        free_Img(Img_menu);
                        initImage(this.Img_menu, "menu", 0, 8, 0);
                        GameState = MENU;
                        MENU_Sel = 1;
                        break;
                    case 5:
                        GameState = EXIT;
                        break;
                    default:
                        break;
                }
                break;
            case UP:
            case KEY_NUM2:
                MENU_Sel--;
                if (MENU_Sel < 0)
                    MENU_Sel = 5;
                break;
            case DOWN:
            case KEY_NUM8:
                MENU_Sel = (MENU_Sel + 1) % 6;
                break;
            default:
                break;
        }
    }

    /**
     * Draws the stage backdrop with the six entries over it; the selected entry is redrawn in blue
     * (0xff).
     */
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
    }

    /**
     * Death screen made of images 0, 1, 4 and 5 of the v strip loaded by Draw_GAME.
     */
    void Draw_CONTINUE() {
        gMain.drawImage(this.Img_menu[0], 10, 80, 0);
        gMain.drawImage(this.Img_menu[1], 50, 80, 0);
        gMain.drawImage(this.Img_menu[4], 90, 80, 0);
        gMain.drawImage(this.Img_menu[5], 130, 80, 0);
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
    }

    /**
     * Ending: credits scroll up 2 pixels per frame under a box showing the ending image and the
     * walking hero. userCount wraps at 333, so the scroll repeats.
     */
    void Draw_END() {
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
        Draw_MiniRect(0x000000, 0xffffff, 0, 0, 176, 120);
        gMain.drawImage(Img_End, 88, 110, anchor);
        // Hero frames 1..3 cycle, walking in place.
        gMain.drawImage(Img_Hero[1 + userCount % 3], 88,  85, anchor);
    }

    /**
     * Page 0..2 of the about screen.
     */
    int about_index;

    /**
     * Shows the six lines of page about_index.
     */
    void Draw_ABOUT() {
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
    }

    /**
     * Up and down wrap over the three pages; either soft key returns to BeforeStatus and resets
     * the page.
     */
    void ABOUT_Key() {
        switch (KeyCode) {
            case DOWN:
            case KEY_NUM8:
                about_index++;
                if (about_index > 2)
                    about_index = 0;
                break;
            case UP:
            case KEY_NUM2:
                about_index--;
                if (about_index < 0)
                    about_index = 2;
                break;
            case SWAP_KEY_CLR:
            case SWAP_KEY_OK:
                GameState = BeforeStatus;
                about_index = 0;
                break;
            default:
                break;
        }
    }

    void Draw_HELP() {
        Draw_MiniRect(0x000000,0xffffff,0,0,176,204);
        for(int i = 0;i < 9;i++)
        {
            gMain.drawString(String_Help[i + Help_Sel * 9],15,25 + i * 18,0);
        }
    }

    /**
     * Lines of the talks with before_Fight 1: six per NextStage, shown three at a time.
     */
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
    // Four ints per item of HaveItem: unused, price (for the gems 23..27 the prophet's reward), then
    // potions 0..6: percent of MaxHp and MaxMp restored; armour 11..16: defence (negative) or power,
    // and MaxMp; accessories 17..21: defence (negative) or MaxHp.
    int[] Item_Data = {
        0, 20, 30, 0,      0, 40, 60, 0,      0, 80, 100, 0,     0, 30, 0, 30,
        0, 60, 0, 60,      0, 120, 0, 100,    0, 150, 100, 100,
        0, 200, 0, 0,      0, 400, 0, 0,      0, 800, 0, 0,      0, 1600, 0, 0,
        0, 150, -1, 0,     0, 300, -2, 0,     0, 500, -3, 5,     0, 800, -4, 10,
        0, 1200, -5, 15,   0, 2000, 2, 20,
        0, 150, 10, 0,     0, 300, 20, 0,     0, 500, -2, 0,     0, 800, 30, 0,
        0, 1200, -4, 0,
        0, 50, 0, 0,
        0, 500, 0, 0,      0, 1000, 0, 0,     0, 1500, 0, 0,     0, 2000, 0, 0,     0, 3000, 0, 0
    };
    /**
     * Talks with before_Fight 0, one row per NextStage. Each page is three lines, and the first
     * line of each page starts with a speaker digit that is cut off before drawing.
     */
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

             "0",
             "",
             "",
             "1\u6700\u540e\u4e00\u573a\u6218\u6597.\u6211",

             "\u4f1a\u8ba9\u6076\u7075\u5f7b\u5e95\u4ece",
             "\u8fd9\u4e2a\u4e16\u754c\u4e0a\u6d88\u5931!"
        }
    };

    /**
     * Scrolls the 28 intro lines up 2 pixels per frame from y 250, then starts play at userCount
     * 350, or as soon as STORY_Key jumps there.
     */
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
        // At 350 the last line (i = 27) is at 250 + 486 - 700 = 36.
        if (userCount >= 350) {
            userCount = 0;
            Talk_count = 0;
            GameState = GAME;
            stopSound();
        }
    }

    /**
     * Two strings per item id: entry 2 * id is the name and 2 * id + 1 the second line.
     */
    String [] Item_String =
    {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "",
         " ", "", " ", "", " ", "", " ", "", " ", "", " "
    };

    /**
     * Item shop goods: the seven potions.
     */
    int [] itemShop_Goods =
        {
             0,
             1,
             2,
             3,
             4,
             5,
             6
        };
    /**
     * Weapon shop goods: weapons 7 and 8, armour 11..15 and accessories 17..21.
     */
    int [] weaponShop_Goods =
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

    /**
     * Draws the shop according to State_InShop and also ends the visit: phases 3..19 count the
     * farewell frames, and 20 returns to GAME.
     */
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
            // Red box behind the selected choice, 70 pixels per step.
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
            // Cursor image beside visible row Thing_pos; rows are 40 pixels apart.
            gMain.drawImage(Img_menu[3], 26, 40 + Thing_pos * 40, 0);
            gMain.drawImage(Img_menu[0], 10, 137, 0);
            draw_2LineString(
                0xff,
                Item_String[shop_aa[Thing_Index] * 2 + 1],
                118 /* x */, 160 /* y */, 20 /* high */, Graphics.TOP | Graphics.HCENTER);
            // Draws the rows around the cursor: row Thing_pos + i shows shop_aa[Thing_Index + i].
            // With Thing_pos 1 and Thing_Index 4 the rows show goods 3, 4 and 5.
            for (i = -2; i < 3; i++) {
                if (Thing_pos + i >= 0 && Thing_pos + i < 3) {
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
            // Popup for codes 0..2; code 2 names the item just bought.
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

            // Same unit layout as Draw_ITEM, 4 pixels lower; it also refreshes Max_Weapon for
            // SHOP_Key.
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
                // Shows the sale value, a third of the price.
                draw_String(
                    0,
                    Item_Data[type * 4 + 1] / 3 + "", 75, 185,
                    Graphics.TOP | Graphics.HCENTER);

            }
            if (Buy_MsgNum < 3) {
                Draw_MiniRect(0, 16777215, 25, 90, 106 + 25, 17 + 7);
                draw_String(16777215, msg[5], 88 /* tx */, 93 /* ty */,
                    Graphics.TOP | Graphics.HCENTER);
            }

        } else if (State_InShop > 2 && State_InShop < 20) {
            // The farewell runs from phase 3 to 19, 17 frames.
            State_InShop++;
            drawImage(10, 40, Img_menu[0], 0, 0, 55, 66);
            draw_String(255, "", 88 /* tx */, 115/* ty */, Graphics.TOP | Graphics.HCENTER);
            draw_String(255, "", 88 /* tx */, 135/* ty */, Graphics.TOP | Graphics.HCENTER);

        } else if (State_InShop >= 20) {
            Talk_count = 0;
            GameState = GAME;
            Hero.NowStatus = AC_STOP;
            moveCnt = 0;
            State_InShop = 0;
            // Equipment sold in the shop is unequipped: an equipped id with no units left becomes
            // 0.
            for (int k = 0; k < 3; k++) {
                if (Hero.HaveItem[Hero.SelectedItem[k]] == 0) {
                    Hero.SelectedItem[k] = 0;
                }
            }
            Setting_HeroStats();
            free_Img(Img_menu);
        }
    }

    /**
     * Fills a box of size x2 by y2 at (x1, y1) and outlines it one pixel inside; (25, 90, 131, 24)
     * fills x 25..155 and outlines 128 x 21 at (26, 91).
     */
    void Draw_MiniRect(int fillcol, int forecol, int x1, int y1, int x2, int y2) {
        gMain.setColor(fillcol);
        gMain.fillRect(x1, y1, x2, y2);
        gMain.setColor(forecol);
        gMain.drawRect(x1 + 1, y1 + 1, x2 - 3, y2 - 3);
    }

	// Draws the string on up to two lines, four characters on the first line
	public void draw_2LineString(int color, String s, int x, int y, int h, int a) {
		// A seven-character string puts four characters at y and the other three at y + h.
		gMain.setColor(color);
		for (int i = 0; i < 2; i++) {
			if (i == 1) {
				gMain.drawSubstring(s, 0, s.length(), x, y + i * h, a);
				return;
			}
			if (s.length() <= 4) {
				gMain.drawSubstring(s, 0, s.length(), x, y + i * h, a);
				return;
			}
			gMain.drawSubstring(s, 0, 4, x, y + i * h, a);
			s = s.substring(4);
		}
	}

	/**
	 * Main menu: backdrop, entry list, the selected entry's image on odd frames, and the marker
	 * Img_menu[8] beside it, with entries 15 pixels apart.
	 */
	void Draw_MENU() {
		userCount++;
		gMain.drawImage(Img_menu[0], 0, 0, 0);
		gMain.drawImage(Img_menu[1], 12, 108, 0);
		// blink the selected entry
		if (userCount % 2 == 1) {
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
		// Clips to the destination box and offsets the image so its point (tx, ty) lands at (x,
		// y); Draw_Number uses this to cut 5 x 7 digits from a strip. The clip is then reset to
		// the full 176 x 204 screen.
		gMain.setClip(x, y, width, height);
		gMain.drawImage(temp_img, x - tx, y - ty, Graphics.TOP | Graphics.LEFT);
		gMain.setClip(0, 0, 176, 204);
	}

	/**
	 * Fishing screen. userCount advances only in phase 1, so the hook stays where the player
	 * stopped it.
	 */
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
		// The alternate image shows only at userCount 12, since 50 / 4 = 12 and 11 < 12 < 13.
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
			drawFillRect(0xff0000, 20 + Shop_Index * 70, 180, 65, 21);
			draw_String(0xffffff, "1. 是", 50, 182, 17);
			draw_String(0xffffff, "2. 否", 120, 182, 17);
		} else if (minikeystop == 1) {
			userCount++;
		} else if (minikeystop == 2) {
			if (Math.abs(userCount * minispeed - 50) <= 4) {
				draw_String(0, "得到道具", 88, 150, 17);
				draw_String(0xff0000, Item_String[2 * miniGet_Item], 88, 170, 17);
			} else {
				draw_String(0, "什么也没有钓到", 88, 150, 17);
			}
		}
		// hook goes down, then back up
		if (userCount < 100 / minispeed) {
			// The hook goes down from y 12 to 108 over userCount 0..24, up from 112 to 16 over
			// 25..49, and userCount returns to 0 at 50.
			gMain.drawImage(Img_menu[2], 124, 12 + userCount * minispeed, 0);
		} else if (userCount < 200 / minispeed) {
			gMain.drawImage(Img_menu[2], 124, 112 - (userCount - 100 / minispeed) * minispeed, 0);
		} else if (userCount == 200 / minispeed) {
			userCount = 0;
		}
	}

	/**
	 * Chest game screen: a 3 x 3 grid of chests in cells 50 pixels wide and 43 high, with a red
	 * frame on mapSel.
	 */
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
			Draw_MiniRect(0xfea700, 0xffffff, 15 + i % 3 * 50, i / 3 * 43 + 12, 45, 40);
			gMain.drawImage(Img_b[1], 20 + i % 3 * 50, i / 3 * 43 + 20, 0);
		}
		gMain.setColor(0xff0000);
		gMain.drawRect(16 + mapSel % 3 * 50, mapSel / 3 * 43 + 13, 42, 37);
		gMain.drawImage(Img_menu[0], 10, 137, 0);
		if (minikeystop == 0) {
			// Shop_Index counts up to 11 while the welcome text shows, so the yes/no choice
			// appears after at most 11 frames with yes selected.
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
			// Result: the chosen chest is redrawn open with the prize name.
			Draw_MiniRect(0xfea700, 0xffffff, 15 + mapSel % 3 * 50, mapSel / 3 * 43 + 12, 45, 40);
			gMain.drawImage(Img_b[0], 18 + mapSel % 3 * 50, mapSel / 3 * 43 + 16, 0);
			draw_String(0x0000ff, "得到了", 120, 162, 17);
			draw_String(0x0ff000, Item_String[2 * miniGet_Item], 120, 182, 17);
			// Item 22 starts the bomb animation, which returns to GAME after its 30 frames.
			if (miniGet_Item == 22) {
				whoesBomb = 3;
				Draw_BombEffect();
			}
		}
	}

	/**
	 * Victory sequence driven by victory_cnt. Four images drop into a row from count 2 to 19, and
	 * at 25 the hero is healed and moved on to the town or, after stage 5, to the ending.
	 */
	void Draw_Victory() {
		if (victory_cnt > 0) {
			victory_cnt++;
		}
		if (victory_cnt > 1 && victory_cnt < 20) {
			if (victory_cnt < 8) {
				// Each image falls 20 pixels per frame and stops at y 80. Image 0 goes from y -40
				// at count 2 to 60 at 7, and each later image starts 4 frames after the one
				// before.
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
			Hero.NowStatus = AC_STOP;
			Hero.cx = 20;
			Hero.cy = 85;
			Hero.Dir = 0;
			Max_Enemy = Dead_EnemyCnt;
			create_Enemy = true;
			// Stage 5 was the last: load the ending image and show the credits.
			if (Now_Stage == 5) {
				free_Img(Img_bg);
				free_Img(Img_b);
				try {
					Img_End = Image.createImage("/res/end.png");
				} catch (Exception e) {
				}
				GameState = END;
			} else {
				// Enters the town with NextStage set to the stage just won + 1.
				NextStage = Now_Stage + 1;
				Now_Stage = 6;
				camX = 0;
				Hero.cx = 20;
				Hero.NowStatus = AC_STOP;
				moveCnt = 0;
				free_Img(Img_menu);
				Load_Img();
			}
			whoesBomb = 0;
			bombcnt = 0;
		}
	}

	/**
	 * One GAME frame: picks the music; updates hero, enemies and camera; handles death and
	 * spawning; builds, sorts and draws the draw list; then draws the HUD and overlays. Screens
	 * that only show the stage call Draw_Bg instead, so hero and enemies do not act there.
	 */
	void Draw_GAME() {
		// Music priority: victory jingle 6, level-up jingle 5, area music 2, boss music 3 or town
		// music 4. playSound returns at once when the wanted sound is already playing.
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

		if (GameState == GAME) {
			// Runs the town exit check each frame; in fighting stages it does nothing.
			Move_Hero(2);
			// Order per enemy: the AI picks an action, EnemyStatus applies activation, death and
			// the hero's hits, and HeroStatus applies the enemy's hits on the hero.
			for (int i1 = 0; i1 < Max_Enemy; i1++) {
				Enemy_AI(i1);
				EnemyStatus(i1);
				HeroStatus(i1);
			}
			// Called for its side effect of stopping vertical walking at map objects.
			Hero_MoveMap();
		}
// screen change
		if (GameState == GAME) {
			// The camera keeps the hero's screen x (cx + camX) between 58 and 117, moving 8 pixels
			// per frame; cx 200 with camX -50 is at 150, so camX becomes -58. It stops at -1232 =
			// 176 - 4 * 352, so the view never passes the end of the fourth sub-area.
			if (Hero.cx < 58) {
				camX = 0;
			} else if (Hero.cx > 1350) {
				camX = -1232;
			} else if (Hero.cx + camX < 58)
				camX += 8;
			else if (Hero.cx + camX > 117)
				camX -= 8;

			// While enemies remain, the hero stays inside the current sub-area: pushed to 15
			// pixels in when within 10 of its start, and to 10 short of its end when past it. The
			// camera is pulled back within the area too.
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
			// World bounds: x 15..1398.
			if (Hero.cx < 15)
				Hero.cx = 15;
			else if (Hero.cx > 1150 + 248)
				Hero.cx = 1150 + 248;

			// Death: running out of HP while hurt becomes the fall animation from frame 2, and the
			// hero loses all experience and money.
			if (Hero.NowStatus == AC_SHOCK && Hero.Hp <= 0) // hp==0 => death
			{
				Hero.NowStatus = AC_FALL;
				moveCnt = 2; // falling img
				Hero.Hp = 0;
				Hero.Val_Exp = 0;
				Hero.Val_Money = 0;
			}
			// At fall frame 10 the death screen is shown; the fall row has 12 frames, so this
			// comes before the row ends.
			if (Hero.Hp <= 0 && Hero.NowStatus == AC_FALL&&moveCnt==10) {
				MENU_Sel = 0;
				GameState = CONTINUE;
				// screen flush & death image
				initImage(Img_menu, "v", 0, 5, 0);
				userCount = 0;
				stopSound();
				playSound(6, false);
				return;
			}
		}

		if (GameState == GAME)
		{
			// Spawns the area's enemies when Create_Enemy says so.
			if (Create_Enemy() > 0) {

				Init_Enemys();
			}
		}
//temp image
		for (int i = 0; i < map[Now_Stage].length / 3; i++) {
			// Map objects take draw slots 0..n - 1, tagged 10; their image index comes from map_WH
			// through the object's type.
			Img_temp[i] = Img_bg[map_WH[Now_Stage][map[Now_Stage][3 * i] * 3]];
			tempX[i] = map[Now_Stage][3 * i + 1];
			tempY[i] = map[Now_Stage][3 * i + 2];
			tempbg[i] = 10;
			tempDir[i] = 0;
		}
// Draw
		if (Hero_Check_Item() == 1 && Hero.NowStatus < AC_SHOCK) {
			// The item is taken inside Hero_Check_Item; the pickup animation only starts when the
			// hero is standing or walking.
			Hero.NowStatus = AC_PICKUP;
			moveCnt = 0;
		}
		// Backdrop first, then the bomb overlay, then the sorted sprites.
		Draw_Bg();
		Draw_BombEffect();

		// The hero must be added after the map objects and before the enemies and items, which
		// append after tempNum.
		GetImg_Hero();
		for (int i = 0; i < Max_Enemy; i++) {
			GetImg_Enemy(i);
		}
		for (int i = 0; i < Max_Item; i++) {
			GetImg_Money(i);
		}

		// Sorting by ground y makes lower sprites draw over higher ones.
		Sort_TempImg();
		for (int i = 0; i < tempNum + 1; i++) {

			// Each sprite gets a shadow at its ground line + 3. The hero and enemies are drawn
			// from their live positions along with their effects, while items and objects are
			// drawn from the stored positions.
			if (tempbg[i] == 11) {

				gMain.drawImage(Img_hp[6], Hero.cx + camX, Hero.shadow_cy + 3,
						anchor);
				Draw_Again(Img_temp[i], Hero.cx + camX, Hero.cy, anchor,
						tempDir[i]);
				Draw_HeroEffect();
			} else if (tempbg[i] < 10) {

				gMain.drawImage(Img_hp[6],
						Enemys[tempbg[i]].cx + camX, Enemys[tempbg[i]].Bottom + 3,
						anchor);
				Draw_Again(Img_temp[i], Enemys[tempbg[i]].cx + camX,
						Enemys[tempbg[i]].cy, anchor, tempDir[i]);
				Draw_EnemyEffect(tempbg[i]);
			} else if (tempbg[i] == 100) {

				gMain.drawImage(Img_hp[13], tempX[i] + camX, tempY[i] + 3,
						anchor);
				Draw_Again(Img_temp[i], tempX[i] + camX,
						tempY[i], anchor, 0);
			} else {
				// Map objects repeat every 352 pixels; stage 3 draws them in Draw_Bg and the town
				// has none.
				if(Now_Stage!=3&&Now_Stage!=6)
					for (int k = 0; k < 2; k++) {
						Draw_Again(Img_temp[i], 352 * k
								+ tempX[i] + (camX% 352), tempY[i], anchor, 0);
					}
			}

		}

		// HeroLvup
		Draw_Lvup();
		Draw_HP();
		Draw_Victory(); // Victory_cnt flag : 1 win, 2~25 flush
		// In town, walking past x 470 while still holding the gem for the next stage shows a
		// reminder to hand it to the prophet.
		if (Now_Stage == 6&&NextStage<5&&Hero.cx>470&&Hero.HaveItem[22+NextStage]>0) {
			Draw_MiniRect(0, 0xffffff, 5+20, 0+30, 131, 44);
			draw_String(0xffffff, "必须将宝石", 88, 33, 17);
			draw_String(0xffffff, "交给先知", 88, 53, 17);
		}
	}

	// orders the sprites by y so that lower ones are drawn on top
	protected void Sort_TempImg() {
		// Reorders all five parallel arrays together, so each slot's image, position, tag and
		// mirror flag stay matched.
		Image img = null;
		int xx, yy, type, d;
		for (int i = 0; i < tempNum + 1; i++) {
			for (int j = 0; j + 1 < tempNum + 1; j++) {
				if (tempY[i] < tempY[j]) {
					img = Img_temp[i];
					xx = tempX[i];
					yy = tempY[i];
					type = tempbg[i];
					d = tempDir[i];
					Img_temp[i] = Img_temp[j];
					tempX[i] = tempX[j];
					tempY[i] = tempY[j];
					tempbg[i] = tempbg[j];
					tempDir[i] = tempDir[j];
					Img_temp[j] = img;
					tempX[j] = xx;
					tempY[j] = yy;
					tempbg[j] = type;
					tempDir[j] = d;
				}
			}
		}
	}

	/**
	 * Picks up the first lying item within reach of the hero. It returns 1 when an item is taken,
	 * or 0 when none is in reach or the item's group is full.
	 */
	int Hero_Check_Item() {
		for (int i = 0; i < Max_Item; i++) {
			if (Money[i].ITEM_Status == 1)
				continue;
			// Reach: up to 9 pixels below the ground line or up to 2 above, and within 14 pixels
			// horizontally.
			if (((Hero.shadow_cy <= Money[i].cy && Math.abs(Money[i].cy
					- Hero.shadow_cy) < 10) || (Hero.shadow_cy > Money[i].cy && Math
					.abs(Money[i].cy - Hero.shadow_cy) < 3))
					&& Math.abs(Hero.cx - Money[i].cx) < 15) {

				// Ids 0..6 count toward group 0; all others count toward group 4, which holds the
				// gems 23..27.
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
				// A gem ends the stage through the victory sequence.
				if (Money[i].iType > 22) {
					victory_cnt = 1;
					free_Img(Img_menu);
					initImage(Img_menu, "v", 0, 3, 0);
				}
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Draws num (0..999) from the 5 x 7 digit strip. anch 0 right-aligns the last digit at xx + 10
	 * and anch 1 left-aligns at xx; 45 with anch 1 puts 4 at xx and 5 at xx + 5.
	 */
	void Draw_Number(int num, int xx, int yy, int anch) {
		int x1 = 0;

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
	 * Five ints per level: the experience needed to leave it, then the MaxHp, MaxMp, Power and
	 * defence gained on reaching it. Row 0 gains nothing.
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

	/**
	 * HUD in fighting stages: HP gauge, MP bar and numbers, experience bar, skill icon, and the
	 * go-on arrow once a normal area is clear.
	 */
	void Draw_HP() {
		if (Now_Stage == 6)
			return;

		gMain.drawImage(Img_hp[0], 5, 3, 0);
		// Draws the top 20 * (MaxHp - Hp) / MaxHp rows of the second gauge image over the first;
		// MaxHp 95 with Hp 38 gives 20 * 57 / 95 = 12 rows.
		drawImage(9, 10, Img_hp[1],
				0, 0, 21, (20 * (Hero.MaxHp - Hero.Hp)) / Hero.MaxHp);

		for (int i = 0; i < 3; i++) {
			// MP bar of three rows, 30, 31 and 32 pixels long at full MP.
			drawFillRect(0x1FB0F6, 33, 18 + i, ((30 + i) * Hero.Mp) / Hero.MaxMp, 1);
		}
		Draw_Number(Hero.Mp, 67, 16, 0);
		// The glyph at x 50 of the digit strip, after the ten digits, goes between the two
		// numbers.
		drawImage(82, 16, Img_hp[4], 50, 0, 3, 7);
		Draw_Number(Hero.MaxMp, 85, 16, 1);

		for (int i = 0; i < 3; i++) {
			// Experience bar rows reach 64, 66 and 68 pixels at the threshold; 1000 of 2000 gives
			// 32, 33 and 34.
			drawFillRect(0x2137A4,  30 - i, 26 + i, (64 + 2 * i) * Hero.Val_Exp
							/ LevelData[Hero.level * 5], 1);
		}

		gMain.drawImage(Img_hp[7], 140, 5, 0);
		if(Hero.SelectedSkill>0)
			gMain.drawImage(Img_hp[7+Hero.SelectedSkill], 146, 5, 0);
		// The arrow shows once every enemy of a non-boss area is dead.
		if(Stage_SubNum!=3&&Max_Enemy==Dead_EnemyCnt)
			gMain.drawImage(Img_hp[5], 125, 50, 0);
	}

	/**
	 * Gives an idle enemy its next action: 30% of the time it turns to the hero and may attack,
	 * otherwise it may move.
	 */
	void Enemy_AI(int index) {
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

	/**
	 * Starts an attack with Attack_Num percent odds, and only when EnemyMove found the hero in
	 * reach. A roll of 0..49 gives a normal attack (7), 50..69 a special (8), and 70..99 nothing.
	 */
	void Enemy_SelectAttack(int index) {
		if (Enemys[index].CharStatus > 4)
			return;
		int Rand_k = 0;
		if (RandRatio(Enemys[index].Attack_Num) == 0)
			return;
		if (Enemys[index].Attack_Possible == 1 && Enemys[index].CharStatus < 5) {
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

	/**
	 * Random value from x to y - 1; Rand(5, 7) gives 5 or 6.
	 */
	public int Rand(int x, int y) {
		return Math.abs(rand.nextInt() % (y - x)) + x;
	}

	/**
	 * Turns the enemy toward the hero; on equal x it keeps its facing.
	 */
	void EnemyDirCheck(int index) {

		if (Enemys[index].cx < Hero.cx) {
			Enemys[index].Dir = 0;
		}
		else if (Enemys[index].cx > Hero.cx) {
			Enemys[index].Dir = 1;
		}
		Enemys[index].CharStatus = 0;
	}

	/**
	 * Turns the hero toward enemy index and returns 1 when that means facing left.
	 */
	int HeroDirCheck(int index) {

		if (Enemys[index].cx < Hero.cx) {
			Hero.Dir = 0;
		} else {
			Hero.Dir = 1;
			return 1;
		}
		return 0;
	}
    /**
     * Steps an idle enemy toward the hero with Speed percent odds per call. It moves horizontally
     * until within Attack_Width and vertically while more than 6 pixels off, picking one axis at
     * random when both apply.
     */
    void EnemyMove(int idx)    //敌人简单AI
    {
    if(RandRatio(Enemys[idx].Speed) ==0) return;
    if(Enemys[idx].CharStatus != 0)return;
    int goal_x=0,goal_y=0;
   
    int direct1=-1,direct2=-1;
    
   
   
    // Reach is judged again on every move; it is 1 only after the last test below.
    Enemys[idx].Attack_Possible  = 0;  //可攻击目标消失

    
        goal_x=Hero.cx;
        goal_y=Hero.shadow_cy;

       
    // An enemy at 300 with width 40 and the hero at 250: 300 - 40 = 260 > 250, so it walks left
    // (status 1).
    if( Enemys[idx].cx+ Enemys[idx].Attack_Width <= goal_x )
    {
        Enemys[idx].Dir = 0;
        Enemys[idx].CharStatus = 2;
        direct1  =2;
    }
    else if(Enemys[idx].cx- Enemys[idx].Attack_Width >  goal_x )
    {
        Enemys[idx].Dir  = 1;
        Enemys[idx].CharStatus = 1;
        direct1=1;
    }

    if(Enemys[idx].Bottom  >  goal_y && Enemys[idx].Bottom- goal_y>6 )
    {
        Enemys[idx].CharStatus = 3;
        direct2=3;
    }
    else if( Enemys[idx].Bottom  <  goal_y && goal_y-Enemys[idx].Bottom>6 )
    {
        Enemys[idx].CharStatus = 4;
        direct2=4;
    }
    if(direct1!=-1 && direct2!=-1)
    {
        if(RandRatio(50) == 1)
            Enemys[idx].CharStatus = direct2;
        else
            Enemys[idx].CharStatus = direct1;
    }
    // In reach when within Attack_Width horizontally and 9 pixels vertically; the enemy then stops
    // and may attack.
    if( Math.abs(Enemys[idx].cx - goal_x) <=Enemys[idx].Attack_Width && Math.abs(Enemys[idx].Bottom  - goal_y)<10 ) 
    {
        Enemys[idx].CharStatus = 0;
        Enemys[idx].Attack_Possible  = 1; //可攻击目标出现

    }
    

    }
    /**
     * Returns 1 with ratio percent odds. t is 0..99, so ratio 30 succeeds for t 0..29.
     */
    int RandRatio(int ratio)
    {
    int t=Math.abs(rand.nextInt()%100);//产生0-99随机数       
    if((0<=t) && ( t< ratio))
        return 1;
    else 
        return 0;

    }
    /**
     * Hero animation rows of (image in Img_Hero, x step, y offset) per frame, chosen through
     * HERO_ACT_LIST; steps follow the facing. Images 30 and above are the loaded skill frames.
     */
    final int HUMAN_HERO_ACTION[][] =
    {
     {0,0,0, 0,0,0,  0,0,0}, //0=>站立
     {1,12,0, 2,7,0,  3,8,0, 0,15,0}, //1=>行走
     {4,5,0,        4,-5,0 , 0,-5,0},
     {4,5,0,      4,-4,0,      5,-20,0,   5,0,0,5,0,0, 5,0,0,5,0,0,  5,0,0,5,0,0,  5,0,0,5,0,0,  0,16,0},
     {6,0,0,      7,8,0,       8,10,0,      6,0,0,7,8,0 ,  8,10,0,    6,0,0,7,8,0,  8,10,0 ,  6,0,0,7,8,0 , 8,10,0},
     {4,2,0,    4,0,0 ,0,-2,0},
     {9,5,0,   10,-3,0,  11,4,0, 10,-4,0, 11,4,0, 0,-6,0},//血气冲杀
     {12,5,0,  12,-2,0,  13,1,0, 0,-4,0},//双龙出击
     {30,15,0,  6,5,0, 7,8,0,31,-4,0 ,31,30,0, 31,10,0, 31,0,0, 31,0,0,  
            /*屏气凝神*/31,0,-200,35,-30,200,    
            /*聚气*/31,0,-200,36,23,200 ,37,8,0,31,0,-200,   31,0,0,   38,-20,0,   31,15,0, 0,-4,0},
    /*灵刀斩*/ {30,10,0,  31,-10,0,  32,-2,0,  33,33,0,  34,34,0, 35,0,0, 0,-8,0},
    /*青龙刃*/ {30,2,0,   31,-5,-60, 32,-5,10,  33,5,0,  34,10,20, 35,3,22, 36,7,8, 37,5,0, 0,-2,0},
    /*狂暴雷*/ {30,-2,0,  31,-3,0,  32,1,0, 33,0,0,  31,-1,0,32,1,0,33,0,0,
            31,-1,0,32,1,0,33,0,0,
            31,-1,0,32,1,0, 0,3,0},
    /*灭神动*/ {30,-2,0,  31,13,0, 32,7,-30,  32,15,-3 ,  33,24,20,  34,8,13,35,1,0,36,0,0,37,1,0,37,0,0,0,0,0},

    };
    /**
     * Frame rows of enemy type 0, using the same (image, x step, y offset) triples relative to the
     * type's first Img_b frame; rows follow the status mapping in GetImg_Enemy. The launch row's
     * offsets net to zero: -75 + 40 + 35 + 10 - 10 = 0.
     */
    final byte BOSS0_ACTION[][] =
    {
     {0,0,0}, //0=>站立
     {1,8,0,2,8,0,1,8,0,2,8,0, 0,8,0}, //1=>行走
     {3,-5,0,  4,-5,0,0,0,0},
     {3,-5,0,   4,-5,0,5,0,0,4,0,0,5,0,0,10,-10,0,11,0,0,12,0,0,13,0,0 ,13,0,0,13,0,0, 0,10,0},
     {6,-5,0,   6,22,0,6,-27,0,  0,15,0},
     {7,5,0,7,0,0,7,0,0,7,0,0,7,0,0,7,0,0,7,0,0,7,0,0,7,0,0,0,0,0},
     {0,0,-25, 0,0,-25, 0,0,-25,5,0,40,5,0,35,10,0,10,11,0,0,12,0,0,13,0,0,0, 10,-10 },
    };
    /**
     * Type 1 frames. Its launch row lifts 3 * 25 and drops 45 + 30, returning the enemy to its
     * start height.
     */
    final byte BOSS1_ACTION[][] =
    {
     {0,0,0}, //0=>站立
     {2,5,0,1,7,0,2,7,0,  0,5,0}, //1=>行走
     {3,-5,0,3, 0, 0, 0,0,0},
     {3,-5,0,3,0,0, 4,-5,0 , 3,0,0,3,0,0 ,4,0,0,4,0,0, 4,0,0,4,0,0,4,0,0,4,0,0,4,0,0,},
     {5,-10,0,5,0,0,7,23,0,7,0,0,7,0,0,  0,-13,0},
     {5,-10,0,6,-15,0,7,35,0,7,0,0,7,0,0,7,0,0,8,0,0,0,-5,0},
     {0,0,-25, 0,0,-25, 0,0,-25,3,0,45,3,0,30,4,0,0,4,0,0,4,0,0,4,0,0,0, 10,0 },
    };

    /**
     * Type 2 frames, with the same launch pattern of -75 then +45 and +30.
     */
    final byte BOSS2_ACTION[][] =
    {
     {0,0,0}, //0=>站立
     {1,8,0,2,8,0,1,8,0,2,8,0, 0 , 0 ,0,}, //1=>行走
     {16,8,0,16, 8,0, 0,-8,0},
     {16,8,0,16,8,0, 0, -8,0, 16, 0,0,0,0,0,3,0,0,3,0,0,  4,0,0 , 4,0,0,4,0,0,4,0,0,4,0,0 ,},
     {8,-6,0,9,35,0,10,0,0,11,0,0,0,30,0},
     {5,5,0,6,4,0,7,5,0,7,0,0,7,0,0,7,0,0,7,0,0,0,-5,0},
     {0,0,-25, 0,0,-25, 0,0,-25,4,0,45,4,0,30,4,0,0,4,0,0,4,0,0,4,0,0,0, 10,0 },
    };
    final byte BOSS3_ACTION[][] =
    {
     {0,0,0}, //0=>站立 
     {1,8,0,  0,8,0,1,8,0,0,8,0 }, //1=>行走
     {3,-6,0,3, 0, 0, 0,6,0},
     {3,-6,0,3, 0, 0,  0, 0,0,3,-6,0,3,0,0,  2,0,0,2,0,0, 2,0,0,2,0,0 , 2,0,0,2,0,0,2, 0,0,},
     {3,-8,0,4,-3,0,5,15,0,5,0,0,0,4,0},
     {1,3,0,3,10,0,1,1,0,4,-5,0,4,0,0,4,0,0,4,0,0,4,0,0,  0,0,0},
     {0,0,-25, 0,0,-25, 0,0,-25,2,0,45,2,0,30,2,0,0,2,0,0,2,0,0,2,0,0,0, 0,0 },
    };
    /**
     * Type 4's rows 4 and 5 are all zeros: the last boss stands still during its attacks, while
     * Draw_EnemyEffect draws them.
     */
    final byte BOSS4_ACTION[][] =
    {
     {0,0,0}, //0=>站立
     {1,8,0,2,8,0, 0 ,8,0,}, //1=>行走
     {3,-5,0,3,-5,0, 0,5,0},
     {3,-5,0,3,-5,0, 0,5,0,3,0,0 ,4,0,0,5,0,0,3,0,0, 4,0,0,5,0, 0,5,0,0,5,0,0,5,0 ,0,},
     {0,0,0, 0,0,0, 0,0,0,0,0,0},
     {0,0,0, 0,0,0, 0,0,0,0,0,0, 0,0,0},
     {0,0,-25, 0,0,-25, 0,0,-25,4,0,45,4,0,30,5,0,0,5,0,0,5,0,0,5,0,0,0, 0,0 },
    };
    /**
     * Type 5 frames, with extra rows 5 (caught) and 6 (thrown). The thrown row rises 35 pixels on
     * frame 1, comes back down by 5 + 15 + 15, and steps 25 pixels per frame against the enemy's
     * facing, away from the hero who threw it.
     */
    final byte BOSS5_ACTION[][] =
    {
     {0,0,0}, //0=>站立  
     {1,7,0, 0 ,7,0,1,7,0,0,7,0 , }, //1=>行走
     {2,-3,0,2,-3,0, 0,0,0},
     {2,-3,0, 2,-3,0, 0,0,0, 2,-3,0, 2,-3,0, 3,0,0,3,0,0, 3,0,0,3,0,0,3, 0,0,3,0,0,3,0, 0,},
     {5, 0,0,4,-5,0,5, 5,0, 0,0,0,},
     {2, 0,0,2,-1,0,2,1, 0,2,-1,0,2, 1,0,  2,-5,0, 0,0,0},
     {0,0,0, 3, 20,-35,3,-25,0,3,-25,0,3,-25,5,3,-25,15,3,-25,15,3,0,0,3,0,0,  0,0,0},
     {0,0,-25, 0,0,-25, 0,0,-25,2,0,45,2,0,30,3,0,0,3,0,0,3,0,0,3,0,0,3, 0,0 },
    };

    /**
     * Types 6..8 have no grab rows; their row 5 is the fifth-skill launch.
     */
    final byte BOSS6_ACTION[][] =
    {
     {0,0,0}, //0=>站立
     {1,7,0,0,7,0,3,7,0,  0,7,0}, //1=>行走
     {4,-3,0,4, -3, 0, 0,0,0},
     {4,-3,0,4,-3,0, 0,0,0, 4,-3,0,4,-3,0 , 5,-40,0 ,5,0,0,5,0,0,5,0,0,5,0,0,5,0,0 , 5 , 0,0,},
     {6,20,0,7,-7,0,8,13,0,0,-2,0,},
     {0,0,-25, 0,0,-25, 0,0,-25,4,0,45,4,0,30,4,0,0,5,0,0,5,0,0,5,0,0,5,0,0},
    };
    /**
     * Type 7's walk row has no x steps, so its horizontal walk statuses do not move it; vertical
     * walking still moves it 3 pixels per cycle.
     */
    final byte BOSS7_ACTION[][] =
    {
     {0,0,0}, //0=>站立
     {0,0,0, 0,0,0, 0,0,0, 0,0,0}, //1=>行走
     {0,-3,-3, 0,3,3, 0,0,0},
     {0,-3,-3, 0,3,3, 0,0,0,0,-3,-3, 0,3,3, 0,0,0, 1,-5,0, 1,0,0,1,0,0,1,0,0,1,0,0 , 1,0,0,},
     {2,6,-9,3, 5,0,3,5,5, 0,0,4, },
     {0,0,-25,0,0,-25,0,0,-25,0,0,45,0,0,30,0,0,0, 1,0,0,1,0,0,1,0,0 ,  0,0,0,  },
    };
    final byte BOSS8_ACTION[][] =
    {
     {0,0,0}, //0=>站立
     {1,8,0,2,8,0,1,8,0,  0,8,0}, //1=>行走
     {3,-3,0,3,-3,0, 0, 0,0},
     {3,-3,0, 3,-3,0, 0, 0,0, 3,-3,0,3,-3,0, 0,0,0 , 4,0,0,4,0,0,5,0,0,5,0,0,5,0,0,5,0,0,},
     {6,0,0,3,-5, 0,7,7,0,8,-4,0 ,  0, 4,0},
     {0,0,-25, 0,0,-25, 0,0,-25,0,0,45,0,0,30,4,0,0,4,0,0,5,0,0,5,0,0 , 0,0,0},

    };

    /**
     * Type 9 frames, laid out like type 5's, with caught, thrown and launch rows.
     */
    final byte BOSS9_ACTION[][] =
    {
     {0,0,0}, //0=>站立
     {1,7,0,0,7,0,1,7,0,  0,7,0}, //1=>行走
     {2,-5,0,2,-3, 0, 0,0,0},
     {2, -3,0, 3, -3,0 , 0, 0,0,  2, 0,0,3,0,0, 0,0,0,  2, 0,0,3,0,0, 4, 0,0,3,0,0, 7, 0,0,7, 0,0,},
     {5, 5, 0, 6, 5, 0, 6, 5, 0, 0, 0, 0,},
     {2, 0, 0, 2, 0, 0, 2, 0, 0, 2, 0, 0, 2, 0, 0,  2, 0, 0, 0,   0,   0 , },
     {0,0,0, 7, 20,-35,7,-25,0,7,-25,0,7,-25,5,7,-25,15,7,-25,15,7,0,0,7,0,0,  0,0,0},
     {0,0,-25, 0,0,-25, 0,0,-25,2,0,45,3,0,30,7,0,0,7,0,0,7,0,0,7,0,0 , 0                     ,10,0 },

    };
    /**
     * Type 10 frames, laid out like type 5's, with caught, thrown and launch rows.
     */
    final byte BOSS10_ACTION[][] =
    {
     {0,0,0}, //0=>站立
     {1,7,0,0,7,0,1,7,0,2,7,0 , 0,7,0}, //1=>行走
     {4,-5,0,4,-5, 0, 0,0,0},
     {4, -5,0, 4, -5,0 , 0, 0,0,  4, 0,0,3,0,0, 0,0,0,  4, 0,0,3,0,0, 10, 0,0,10,0,0,10,0,0, 0 ,0, 0,   },
     {6, 0,0,7,-5,0,8,5, 0,9,5,0, 0, 0,0,},
     {4, 0, 0,4, 0, 0,3, 0,0,4,0,0,3,0,0,4,0,0,0, -5,0,  },
     {0,0,0, 10, 20,-35,10,-25,0,10,-25,0,10,-25,5,10,-25,15,10,-25,15,10,0,0,10,0,0, 0,0,0},
     {0,0,-25, 0,0,-25, 0,0,-25,0,0,45,0,0,30,10,0,0,10,0,0 ,10,0 , 0,10,0,0,10,0,0},

    };
    

    /**
     * Help text: nine lines per page, as HELP_Key and Draw_HELP expect.
     */
    String String_Help[]
    =
    {
     "内容介绍",
     "", 
     "千年以前贤者们将恶",
     "灵封禁在暗之洞穴中,",
     "时隔一千年,地壳变动",
     "封禁恶灵的洞穴倒塌,",
     "而恶灵再一次逃跑,得",
     "以逃出的恶灵对人间",
     "大肆的进行破坏,此时",
     "树之村正受到恶灵手",
     "下的攻击,尼克再次从",
     "梦中惊醒,传说中只要",
     "将世间的四颗贤者之",
     "石收集在一起就能再",
     "次完成对恶灵的封印.",
     "而这四颗石头在恶灵",
     "最为亲信的四个手下",
     "手里.主人公从小就是",
     "个孤儿,由神父把他带",
     "大.而他的父母也正是",
     "被恶灵的手下所杀,主",
     "人公长大成年后决定",
     "要为父母报仇除掉恶",
     "灵,于是踏上了复仇",
     "的道路.","","",
     "技能介绍",
     "",
     "幻象攻击:分身攻击技",
     "能可以在瞬间分身成",
     "多个人物进行攻击.",
     "碎石斩:威力巨大的技",
     "能可以配合普通攻击",
     "作连续技.",
     "升龙斩:由下向上挥剑",
     "的升空技能,配合普通",
     "攻击使用十分强大.",
     "雷击:使用雷魔法大面",
     "积伤害的强大技能.",
     "地裂斩:非常强大的最",
     "终技能,强大的威力会",
     "令敌人抛向空中.",
     "","",
     "操作说明","数字2/方向键上:",
     "向上移动","数字4/方向键左:",
     "向左移动","数字6/方向键右:",
     "向右移动","数字8/方向键下:",
     "向下移动","数字5/确定键:",
     "基本攻击","左软键:确认/弹出菜单",
     "右软键:返回/暂停","数字1:打开道具窗口","数字3:切换道具栏",
     "数字7:技能切换","数字9:使用技能","","",
     "　青松工作室","",
     "游戏策划:　王明",
     "美术设计:　陈 华","程序　　:　赵建国",
     "　　2006 . 7 . 25","",""
    };

    /**
     * Town interactions by hero x; only stage 6 does anything, and the method always returns 0.
     * dir 1 (walking up) enters the place within 19 pixels of x 50, 130, 215, 295, 375 or 470; dir
     * 2 (walking right) handles leaving at x 480.
     */
    int Move_Hero(int dir) {
        if (Now_Stage == 6) {
            if (dir == 1) {
                // Item shop at x 50: its goods are the potions, and selling starts in group 0.
                if (Math.abs(Hero.cx - 50) < 20) {
                    Thing_Index = 0;
                    Shop_Index = 0;
                    Where_InShop = 0;
                    State_InShop = 0;
                    Thing_pos = 0;
                    Where_InShop = 0;
                    item_group = 0;
                    GameState = SHOP;
                    // shop_aa refers to the itemShop_Goods array itself, so any change through it
                    // also changes itemShop_Goods.
                    shop_aa = itemShop_Goods;
                    initImage(Img_menu, "shop", 0, 4, 0);
                } else if (Math.abs(Hero.cx - 130) < 20) {
                    // Weapon shop at x 130: selling starts in group 1.
                    Thing_Index = 0;
                    Shop_Index = 0;
                    Where_InShop = 1;
                    State_InShop = 0;
                    Thing_pos = 0;
                    Where_InShop = 1;
                    item_group = 1;
                    GameState = SHOP;
                    shop_aa = weaponShop_Goods;
                    initImage(Img_menu, "shop", 0, 4, 0);
                } else if (Math.abs(Hero.cx - 215) < 20) {
                    // The chest game at x 215 loads its two chest images into Img_b, which the
                    // town does not otherwise use.
                    initImage(Img_menu, "shop", 0, 4, 0);
                    initImage(Img_b, "good", 0, 1, 0);
                    GameState = MINIGAME2;
                    Talk_count = 0;
                    userCount = 0;
                } else if (Math.abs(Hero.cx - 295) < 20
                		&& ((NextStage<5 && Hero.HaveItem[22+NextStage]>0) || 
                				(NextStage==5 && bzTalk5==false)) ) {
                	// The talk at x 295 runs while the hero holds the gem for NextStage, or once
                	// at NextStage 5.
                	if (NextStage==5) bzTalk5=true;
                    GameState = TALK;
                    Talk_count = 0;
                    initImage(Img_menu, "talk", 0, 5, 0);
                    before_Fight = 0;
                    Talk_num =NextStage;
                } else if (Math.abs(Hero.cx - 375) < 20) {
                    // Fishing game at x 375.
                    initImage(Img_menu, "mini0", 0, 3, 0);
                    GameState = MINIGAME1;
                    userCount = 0;
                } else if (Math.abs(Hero.cx - 470) < 20) {
                    // x 470 starts the talk from TALK_DATA2.
                    GameState = TALK;
                    Talk_count = 0;
                    initImage(Img_menu, "talk", 0, 5, 0);
                    before_Fight = 1;
                    Talk_num =NextStage;
                }
            } else if (dir == 2) {
                // Past x 480 the hero stays at 480 until the gem is handed over. Then Now_Stage
                // becomes NextStage, counters and camera reset, the game is saved and the stage
                // images are loaded.
                if (Hero.cx > 480) {
                    Hero.cx = 480;

                    if (NextStage < 5 && Hero.HaveItem[22 + NextStage] == 0 || NextStage >= 5){
                        GameState = GAME;
                        Dead_EnemyCnt = 0;
                        Max_Enemy = 0;
                        Stage_SubNum = 0;
                        camX = 0;
                        Hero.cx = 20;
                        Hero.NowStatus = AC_STOP;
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

    /**
     * Returns the first grabbable enemy (types 5, 9 and 10) that is active, 1..24 pixels in front
     * of the hero, within 4 pixels of the hero's ground line, and not already caught or thrown; -1
     * if there is none.
     */
    int Find_LyingEnemy() {
        for (int i = 0; i < Max_Enemy; i++) {
            if (Enemys[i].EnemyType != 5 && Enemys[i].EnemyType != 9
                    && Enemys[i].EnemyType != 10) {
                continue;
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

    // 获得当前敌人要加载的图片索引值
    public int GetIndexImage(int Enemy_Type) {
        // Sum of EnemyImage_Max over the types loaded before Enemy_Type in this stage, which is
        // its first Img_b index; type 0 in stage 0 follows type 5 and starts at 6.
        int sum = 0;

        // The town has no enemy strips, so 0 is returned.
        if (Now_Stage == 6) { // 商店
            return 0;
        } else {
            int i;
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
        // Collision test against the current stage's map objects, using hero x within its
        // 352-pixel sub-area. It returns true when an object blocks the horizontal step; for
        // vertical walking it stops the hero on reaching an object instead. Stage 3 has no
        // collision.
        if (Now_Stage != 3) {
            for (int i = 0; i < map[Now_Stage].length / 3; i++) {
                if (Hero.Dir == 0 && Hero.NowStatus != AC_DOWN && Hero.NowStatus != AC_UP) { //右方向
                    if (map[Now_Stage][i * 3 + 2] > Hero.shadow_cy // top高度
                            && (map[Now_Stage][i * 3 + 2] - Hero.shadow_cy < map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 2]) // 只能落在最高高度
                            && (map[Now_Stage][i * 3 + 1] - Hero.cx % 352 >= (map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 1] + 10) / 2) // 判断左右位置
                            && (map[Now_Stage][i * 3 + 1] - Hero.cx % 352 <= (map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 1] + 30) / 2)) {
                        return true;
                    }
                } else if (Hero.Dir == 1 && Hero.NowStatus != AC_DOWN && Hero.NowStatus != AC_UP) { //左方向
                    if (map[Now_Stage][i * 3 + 2] > Hero.shadow_cy
                            && (map[Now_Stage][i * 3 + 2] - Hero.shadow_cy < map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 2])
                            && (Hero.cx % 352 - map[Now_Stage][i * 3 + 1] >= (map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 1] + 10) / 2)
                            && (Hero.cx % 352 - map[Now_Stage][i * 3 + 1] <= (map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 1] + 30) / 2)) {
                        return true;
                    }
                } else if (Hero.NowStatus == AC_UP) {
                    if (map[Now_Stage][i * 3 + 2] <= Hero.shadow_cy
                            && Hero.shadow_cy - map[Now_Stage][i * 3 + 2] < 5
                            && Math.abs(map[Now_Stage][i * 3 + 1] - Hero.cx % 352) < map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 1] / 2) {
                        Hero.NowStatus = AC_STOP;
                        moveCnt = 0;
                        return false;
                    }
                } else if (Hero.NowStatus == AC_DOWN) {
                    if (map[Now_Stage][i * 3 + 2] >= Hero.shadow_cy
                            && map[Now_Stage][i * 3 + 2] - Hero.shadow_cy < 5
                            && Math.abs(map[Now_Stage][i * 3 + 1] - Hero.cx % 352) < map_WH[Now_Stage][map[Now_Stage][i * 3] * 3 + 1] / 2) {
                        Hero.NowStatus = AC_STOP;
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
                backimg = Image.createImage(img, 0, 0, img.getWidth(), img
                        .getHeight(), Sprite.TRANS_MIRROR);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            gMain.drawImage(backimg, x, y, offset);
        }
    }
}
