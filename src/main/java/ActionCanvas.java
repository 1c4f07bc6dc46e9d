import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class ActionCanvas extends Canvas implements Runnable
{
	int Stage_SubNum = 0;
	boolean create_Enemy = true;
	
	int whoesBomb = 0;//炸弹
	
	int old_Skillnum = -2;
	
    //道具说明文字闪烁计数
    int Talk_count = 0;
    	//迷你游戏
	int Shop_Index, miniGet_Item,minikeystop;
	int minispeed = 4;
	//迷你游戏2，九宫格选择索引
	int mapSel;
	
	static final byte SWAP_KEY_OK    = -21;// KEY_SOFT1  按键值在各手机中均不相同
	static final byte SWAP_KEY_CLR   = -22;// KEY_SOFT2  按键值在各手机中均不相同
	static final byte FIRE   = -20;// KEY_FIRE  按键值在各手机中均不相同
	
	//流程分配			
	static final byte LOGO           = 0;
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

	MainMidlet midlet;
	Graphics gMain;
	Thread thread;
	//-------------------------------------------------------------------
	//英雄
	class CHero
	{
		int Dir;				//方向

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

		int[] HaveItem = new int[28];       //道具对应的持有数
		int SelectedSkill;      //当前选择技能
		int level;


		int[] SelectedItem = new int[3]; //当前技能装备
		
	}
	
	//敌方类
    class CEnemy
    {                        
          int cx,cy;               //坐标
          int Dir;                 //方向
          int Hp;                  //生命
          int MaxHp;               //最大生命
          int Speed;               //速度
          int Power;               //攻击力
          int Attack_Num;          //攻击动作数
          int CharStatus;          //动作

          int EStatus;             //状态
          int EnemyType;           //类类型
          int Attack_Possible;     //攻击可能率
          int Move_Cnt;            //一次动作时间
          int Attack_Width;        //攻击距离范围
          int EnemyHeight;         //高度
          int Bottom;              //到底部高度
          int Exp;                 //经验值
          int ItemType;            //功用类型
          int Born_width;          //出生后移动距离
    }
	//金币
    class CMONEY
    {
    	  int cx, cy;               //坐标
          int iType;              	//类型
          int ITEM_Width,  ITEM_Height;      //宽和高
          int ITEM_Status;         //状态
          int Add_Value;            //金额
          int img_Num0;        //初始图片数组
    }
    //图片
    Image[] Img_bg = new Image[11];//背景
    Image[] Img_Hero = new Image[39];//人物
    Image[] Img_menu = new Image[9];	//菜单
    Image[] Img_hp = new Image[18];	//血量
    Image[] Img_Item = new Image[32];	//道具
    Image[] Img_b = new Image[30];	//图鉴
    Image[] Img_temp = new Image[50];	//多图
    int[]tempX=new int[50];
    int[]tempY=new int[50];
    int[]tempbg=new int[50];
    int[]tempDir=new int[50];
    int tempNum;
    Player[] mPlayer = new Player[8];
    Image Img_icon;
    Image offimg;     //双缓冲用图片
    Image Img_End;
    Image backimg;    // 备份
    int moveCnt;                           // 计数
    int KeyCode;                       // 输入键
    int GameState;
    int userCount;
    int MENU_Sel;
    int Release_key_flag = 1;
    Random rand;
    int Now_Stage;               // 当前关卡Num
    int Max_Enemy = 0;              // 当前在画面上的Enemy数
    int Max_Item = 0;             //物品最多数量
    int Dead_EnemyCnt = 0;           // 画面通过跳出条件
    int Num_Money = 0;        
    public CHero Hero;            // 主角操作Data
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
	
    int anchor = Graphics.BOTTOM | Graphics.HCENTER;
    boolean bzTest = false;
    //内存看数
    public int curMem;
    long firsttime,secondtime;
    int Hero_Walk;
    String kCodet;

//
// ============================    functions    =============================
//
	public ActionCanvas( MainMidlet Midlet )
	{
		midlet = Midlet;        // MIDlet 只在start&destroy时要

		setFullScreenMode( true );
		try{Img_icon = Image.createImage("/res/icon.png");} catch (Exception e) {}
		initImage(Img_menu, "logo", 0, 2, 0);
		startThread();
		
	}


	public void startThread()        // Thread 内部使用所以public
	{
		if( thread == null )
		{
			thread = new Thread( this );        // 得到系统资源分配
			thread.start();                        // 启动进程
		}
	}
	
	
	public void run()                // Thread 内部实现 public
	{
		GameState = LOGO;
		// Hero is created on the game thread, not in the constructor.
		Hero = new CHero();
		initImage(Img_hp, "Hp", 0,17, 0);
		initImage(Img_Item,"item",0,31,0);
		rand = new Random();


        while( GameState != EXIT )
        {
	        firsttime = System.currentTimeMillis();
	        repaint();
            secondtime = System.currentTimeMillis();
            firsttime = secondtime - firsttime;
            // Frame period is (5 - Speed)*20 + 50 ms. Speed 2 gives 110 ms. Only the part not
            // already spent is slept.
            if ((long)firsttime < (5 - Speed) * 20 + 50) {
                try {
                    Thread.sleep((5 - Speed) * 20 + 50 - firsttime);
                } catch( Exception e ) { e.printStackTrace(); }
            }
        }
        
        // Sound is stopped before notifyDestroyed so no player outlives the MIDlet.
        stopSound();
        
        midlet.notifyDestroyed();
	}
	
	
	protected void keyRepeated( int kCode )
	{
		// Only walking statuses 1..4 count as a held direction. Any other state clears the hold
		// flag.
		if( GameState == GAME && Hero.NowStatus < AC_SHOCK && Hero.NowStatus > 0 )
		{
			switch( this.KeyCode )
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
		// Releasing a key ends walking only once movement has started (moveCnt > 0). Attack
		// statuses are left to finish.
		if ((Hero.NowStatus > AC_STOP && Hero.NowStatus < 5 )&& moveCnt > 0)//松键时停止移动
		{
			Hero.NowStatus = AC_STOP;
			Hero_Walk = 0;
			moveCnt = 0;	
		}
	}
	
	
	protected void paint( Graphics g )
	{
		gMain = g;
		switch (GameState)
		{
			case LOGO: Draw_LOGO(); break;
			case TITLE: Draw_TITLE(); break;
			// MENU and POPUPMENU record themselves in BeforeStatus whenever they are drawn.
			case MENU: BeforeStatus=MENU; Draw_MENU(); break;
			case HELP: Draw_HELP(); break;
			case STORY: Draw_STORY(); break;
			case OPTION: Draw_OPTION(); break;
			case CONTINUE: Draw_CONTINUE(); break;
			case GAME: Draw_GAME();break;
			case ABOUT: Draw_ABOUT(); break;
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
		// Collects garbage before decoding so the previously freed images can be reclaimed first.
		System.gc();
        try
        {
            // Each record in the .mpng stream is a two-byte little-endian length followed by that
            // many image bytes. Bytes 0x34 0x02 give 0x34 | 0x02<<8 = 564. The first Strm_begin
            // records are read and dropped. Records then fill imgs[Img_begin] through
            // imgs[Img_end] inclusive, so the array must hold Img_end+1 entries.
            InputStream is = this.getClass().getResourceAsStream("res/"+resname+".mpng");
            for(int i=0; i<Strm_begin; i++){
                int size=0;
                        int sizebuf0 = is.read();
                        int sizebuf1 = is.read();
                size = sizebuf0 |sizebuf1<<8;
                byte buf[] = new byte[size];
                is.read(buf, 0, size);
            }            
            for(int i=Img_begin; i<=Img_end; i++){
                int size=0;
                        int sizebuf0 = is.read();
                        int sizebuf1 = is.read();
                size = sizebuf0 |sizebuf1<<8;
                byte buf[] = new byte[size];
                is.read(buf, 0, size);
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
	/**
	 * Number of grid cells in the current group, one per owned copy. Draw_ITEM recomputes it, so
	 * ITEM_Key clamps against the last painted group.
	 */
	int Max_Weapon;
	public void playSound(int sndIndex, boolean repeat)
	{
		if(SoundMode == 0)
		{
			return;
		}
        // While track 5 is playing, no other sound may interrupt it.
        if( gSoundId == 5&&mPlayer[gSoundId] != null&&mPlayer[gSoundId].getState() == Player.STARTED )
		{
			return;
		}
        
        // Only one player is kept running. Switching to another index closes the current one
        // first.
        if( sndIndex != gSoundId )
            stopSound();        // 转. 音乐结束的

		try
		{
            if( mPlayer[sndIndex] == null )
            {
            	// Players are created lazily per index and cached, so sndIndex must be 0..7.
            	mPlayer[sndIndex] = Manager.createPlayer(this.getClass().getResourceAsStream("/res/"+sndIndex+".mid"), "audio/midi");
            }

			if( mPlayer[sndIndex].getState() == Player.STARTED )
			{
				return;
			}

			// A loop count of -1 repeats until stopped.
			if( repeat == true )
				mPlayer[sndIndex].setLoopCount(-1);
			else
				mPlayer[sndIndex].setLoopCount( 1 );
			
			mPlayer[sndIndex].realize();
			
			mPlayer[sndIndex].start();
			
			// gSoundId is updated only after start succeeds, so stopSound always targets the last
			// player started.
			gSoundId = sndIndex;

		}
		catch (Exception e)
		{
			System.out.print("Sound Error!");
		}
	}
	
	/**
	 * Unlike stopSound, this closes the player even when SoundMode is 0.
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
	public void stopSound()
	{
		if(	SoundMode == 0)
			return;
		try
		{		
			if( mPlayer[gSoundId] != null )
            {
				// Closing and nulling the slot makes playSound build a new player next time.
				mPlayer[gSoundId].close();
				mPlayer[gSoundId] = null;
			}
		}
		catch (Exception p) {
		}
	}
	
	/**
	 * Drops the references so the images can be collected. The array itself is kept for reloading.
	 */
	void free_Img(Image[] img){
	    for(int i=0; i<img.length; i++){
			img[i] = null;
	    }
	}
	
	protected synchronized void keyPressed( int keyCode )
	{
		Release_key_flag = 0;//用于攻击	
		// These four raw codes are converted with getGameAction, so handlers test them as Canvas
		// actions. Every other code is kept raw and compared against the soft-key constants and
		// KEY_NUM values.
		if( keyCode != -1 && keyCode != -2&&keyCode !=-5&&keyCode !=-6 )
		{
			this.KeyCode = keyCode;
		}
		else 
		{            // game animation
			this.KeyCode = getGameAction( keyCode );
		}
		myKeyPressed();
	}


	void myKeyPressed()
	{
		switch( GameState )
		{
			case LOGO: LogoKey(); break;
			case TITLE:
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
			case PAUSE: if(KeyCode==SWAP_KEY_CLR)GameState=GAME;break;
			case SHOP: SHOP_Key(); break;
			case ITEM: ITEM_Key(); break;
			case MINIGAME1:MINIGAME1_Key();break;
			case MINIGAME2:MINIGAME2_Key();break;
			case END: END_Key(); break;
			case QUESTION: if(KeyCode==KEY_NUM1){Init_Game(); userCount = 0;
								GameState = STORY; start_Game();}
			else if(KeyCode==KEY_NUM2)GameState=MENU;
			break;

			case POPUPMENU:	 POPUPMENU_Key();
		}
		// Cleared after dispatch so a key is handled once.
		this.KeyCode = 0;
	}


	void CONTINUE_Key()
	{
		if( KeyCode == SWAP_KEY_OK || KeyCode == FIRE )
		{
			// Frees all stage art before reloading the nine menu images, which keeps only one
			// image set in memory.
			free_Img(Img_menu);
			Now_Stage=0;
			Stage_SubNum=0;
			Max_Enemy = Dead_EnemyCnt;
			create_Enemy=true;
			free_Img(Img_Hero);
			free_Img(Img_bg);
			free_Img(Img_b);
			userCount = 0;
			MENU_Sel = 0;
			Bgcount = 0;
			initImage(Img_menu, "menu", 0, 8, 0);		
			old_Skillnum = -2;
			GameState = MENU;
			stopSound();
		}
	}
	void MINIGAME1_Key(){
		switch(KeyCode ){
		case FIRE:case KEY_NUM5:
			if(minikeystop==0){
				// Shop_Index 0 plays for 100 money and 1 leaves. 10 (not enough money) and 11
				// (group full) are messages that fire turns into 1.
				if(Shop_Index ==10 || Shop_Index ==11 )Shop_Index=1;
				else if(Shop_Index==0)
				{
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
					Hero.NowStatus = 0;
				}
				}
				
			else if(minikeystop ==1){minikeystop=2;
				// A hit needs userCount*minispeed within 4 of 50. With minispeed 4, only userCount
				// 12 (48) or 13 (52) counts.
				if(Math.abs((userCount*minispeed)-50)<=4){
					miniGet_Item=Rand(0,8);
					// Values below 7 are HaveItem indices in group 0. Value 7 becomes item 16 in
					// group 2. A full group shows message 11 and gives nothing. Any other value
					// gives nothing.
					if (miniGet_Item<7&&HaveItemGroup[0] < 15){Hero.HaveItem[miniGet_Item]++; HaveItemGroup[0]++;}
					else if( (miniGet_Item<7&&HaveItemGroup[0] >= 15)||(miniGet_Item == 7&&HaveItemGroup[2] >= 15)){minikeystop=0;Shop_Index=11;}
					else if( miniGet_Item == 7&&HaveItemGroup[2] < 15){Hero.HaveItem[4*3+4]++;HaveItemGroup[2]++;miniGet_Item=16;}
				}
		    }
			else if(minikeystop==2)minikeystop=0;
		    break;
		case LEFT: case RIGHT: case KEY_NUM4:case KEY_NUM6 :	
			// Left and right only switch between play and leave while no round is running.
			if(minikeystop==0) Shop_Index=(Shop_Index+1)%2;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shop_Index 11 plays for 100 money and 12 leaves. Fire on message 15 (not enough money) or 16
	 * (group full) also returns to the game.
	 */
	void MINIGAME2_Key(){
		switch(KeyCode ){
		case FIRE:case KEY_NUM5:
			if(minikeystop==0){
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
					Hero.NowStatus = 0;

				}
			    else if(Shop_Index ==11)
				{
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
					Hero.NowStatus = 0;
				}
				}
				
			else if(minikeystop ==1){minikeystop=2;				
					miniGet_Item=Rand(0,8);
					if (miniGet_Item<7&&HaveItemGroup[0] < 15){Hero.HaveItem[miniGet_Item]++; HaveItemGroup[0]++;}
					else if( (miniGet_Item<7&&HaveItemGroup[0] >= 15)||(miniGet_Item == 7&&HaveItemGroup[4] >= 15)){Shop_Index=16;minikeystop=0;}
					else if( miniGet_Item == 7&&HaveItemGroup[4] < 15){Hero.HaveItem[6*3+4]++;HaveItemGroup[4]++;miniGet_Item=22;}
		    }
			else if(minikeystop==2){ minikeystop=0;Shop_Index=11;}
		    break;
		case KEY_NUM4: case LEFT:if(minikeystop==0) Shop_Index=11; else if(minikeystop==1)mapSel--; break;
		case KEY_NUM6: case RIGHT:  if(minikeystop==0) Shop_Index=12; else if(minikeystop==1)mapSel++; break;
		case KEY_NUM2: case UP:  if(minikeystop==1)mapSel-=3; break;
		case KEY_NUM8: case DOWN:  if(minikeystop==1)mapSel+=3; break;
		default:
			break;
		}
		// mapSel wraps over the nine cells 0..8 as a single run, not by column. Up from cell 1
		// gives -2, which becomes 8.
		if(mapSel<0) mapSel=8;
		else if( mapSel >8) mapSel=0;
	}
	//单行点击 提前 下一关
	void STORY_Key()
	{
		switch( KeyCode )
		{
			case SWAP_KEY_OK: case FIRE: userCount = 350; break;
		}
	}
	
	/**
	 * The bag is a grid five cells wide. Every owned copy takes one cell, and slted_Item is a cell
	 * index counted across the item types of the group in order.
	 */
	void ITEM_Key(){		
		switch(KeyCode ){
		case SWAP_KEY_CLR: case KEY_NUM1: Setting_Hero1();    
		GameState = GAME;
		 moveCnt=0;	
		 Release_key_flag = 1;//用于攻击	
		 Hero.NowStatus = AC_STOP;
		break;
		case FIRE:case KEY_NUM5:
			int index=0;
			for(int kk=0;kk<max_good[item_group*2];kk++){
				// Finds the item type whose run of copies contains the selected cell.
				if(slted_Item >=index  && slted_Item<index +Hero.HaveItem[max_good[item_group*2+1]+kk]) {
					// Consumables restore a percentage of the maximum. MaxHp 200 with a table
					// value of 30 adds 200*30/100 = 60 Hp.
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
		// Up and down move one whole row of five cells.
		case UP: case KEY_NUM2: slted_Item-=5;break;
		case LEFT: case KEY_NUM4:slted_Item--;break;			
		case RIGHT: case KEY_NUM6: slted_Item++;break;	
		case DOWN: case KEY_NUM8:slted_Item+=5;break;	
		// Cycles through groups 0..4, and the cursor returns to the first cell.
		case KEY_NUM3: item_group++;slted_Item=0;
		if(item_group>=5)  item_group=0;
		else if( item_group<0) item_group=5;break;
		
		}	
		// Any cursor beyond the last owned copy, or below zero, goes back to cell 0 rather than
		// wrapping.
		if( slted_Item >=Max_Weapon)slted_Item=0;
		else if( slted_Item <0)slted_Item=0;
		Setting_Hero1();
	}
	
	/**
	 * Pairs of {count, first HaveItem index}, one pair per group. Group 0 covers 0..6, group 1
	 * covers 7..10, group 2 covers 11..16, group 3 covers 17..21 and group 4 covers 22..27, which
	 * matches the 28 slots of HaveItem.
	 */
	int[] max_good={7,0,4,7,6,11,5,17,6,22};//每组道具的数量与起始索引
	/**
	 * Total items held per group. The minigames refuse to add to a group once it reaches 15.
	 */
	int[]HaveItemGroup=new int[5];
	protected void Draw_ITEM(){
		Draw_Bg();
		Draw_HP();
		for(int i=0;i<5;i++){gMain.drawImage(Img_Item[28],30+24*i,50,0);}		
		gMain.drawImage(Img_Item[31],30,63,0);
		gMain.drawImage(Img_Item[29],30+24*item_group,42,0);
		Max_Weapon=0;
		int Itype =0;
		for(int kk=0;kk<max_good[item_group*2];kk++){
			for(int i=0;i<Hero.HaveItem[max_good[item_group*2+1]+kk];i++){
				// For the equip groups 1..3, the highlight goes behind the first copy of the
				// equipped item only.
				if( item_group>0&&item_group<4&&i==0 &&Hero.SelectedItem[item_group-1]==max_good[item_group*2+1]+kk) {
					drawFillRect(0,(Max_Weapon% 5) * 21 + 37, (Max_Weapon/5) * 21 + 88, 22, 22);				
				}
				// The cell origin is x = (n%5)*21+37, y = (n/5)*21+88, and the image is drawn at
				// the cell centre with anchor 3 (HCENTER|VCENTER). Cell 7 is centred at 90,120.
				gMain.drawImage(Img_Item[max_good[item_group*2+1]+kk],( Max_Weapon+i) % 5*21+37 +11,( Max_Weapon+i)/5*21+88 +11,3);	
				 }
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
	
}
