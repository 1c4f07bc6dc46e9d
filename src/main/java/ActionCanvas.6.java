import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionCanvas extends Canvas implements Runnable {
  Graphics gMain;

  Image[] Img_menu = new Image[9];

  Image[] Img_Item = new Image[32];

  Image[] Img_b = new Image[30];

  /**
   * This is the draw list for the frame. Img_temp, tempX, tempY, tempbg and tempDir are parallel,
   * share the index tempNum and hold 50 entries.
   */
  Image[] Img_temp = new Image[50];

  int[] tempX = new int[50];

  int[] tempY = new int[50];

  int[] tempbg = new int[50];

  int[] tempDir = new int[50];

  int tempNum;

  int moveCnt;

  int Max_Enemy = 0;

  int Dead_EnemyCnt = 0;

  public CHero Hero;

  public CEnemy[] Enemys = new CEnemy[10];

  public CMONEY[] Money = new CMONEY[10];

  int Stage_SubNum = 0;

  int camX = 0;

  //游戏胜利画面控制

  int victory_cnt = 0;

/**
 * Boss状态处置
 */

  void EnemyStatus(int i) {
    // An enemy wakes (EStatus 1 to 2) when the camera is at 0 and the enemy is left of x 176, or
    // when the hero comes within its Born_width horizontally. It starts idle at frame 0, facing
    // lower x.
    if (((camX == 0) && (Enemys[i].cx < 176)) || (Math.abs(Hero.cx - Enemys[i].cx) < Enemys[i].Born_width)) {
      if (Enemys[i].EStatus == 1) {
        Enemys[i].EStatus = 2;
        Enemys[i].CharStatus = 0;
        Enemys[i].Move_Cnt = 0;
        Enemys[i].Dir = 1;
      }
    }
    if (Enemys[i].EStatus != 2) {
      return;
    }
    // Since && binds tighter than ||, this means status 5 at any frame, or status 16 only at frame
    // 4.
    if (Enemys[i].CharStatus == 5 ||
        Enemys[i].CharStatus == 16 && (Enemys[i].Move_Cnt == 4)) {
      if (Enemys[i].Hp <= 0) {
        // A hit that leaves no Hp becomes the fall animation. It starts at frame 3, so the first
        // frames are skipped, and Hp is clamped to 0.
        Enemys[i].CharStatus = 6;
        Enemys[i].Move_Cnt = 3;
        Enemys[i].Hp = 0;
      }
    }
    // An enemy is removed when its death animation reaches a set frame: status 6 at frame 10, 17
    // at frame 8, or 15 at frame 9. Also, once the last listed enemy (index Max_Enemy - 1) is
    // below type 5 and has no Hp left, every woken enemy reaching this test is removed. Max_Enemy
    // must be at least 1 here.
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
      // Types above 4 drop nothing when RandRatio(20) returns 0, while types 0 to 4 always drop.
      // Experience and the kill count are added either way.
      if ( (RandRatio(20) == 0) && (Enemys[i].EnemyType > 4)) {
        return;
      }
      // The drop uses the Money slot with the same index as the enemy, so Money must be at least
      // as long as Enemys.
      Money[i].cx = Enemys[i].cx;
      Money[i].cy = Enemys[i].cy;
      Money[i].iType = Enemys[i].ItemType;
      Money[i].img_Num0 = Enemys[i].ItemType;
      Money[i].ITEM_Height = 18;
      Money[i].ITEM_Width = 18;
      Money[i].ITEM_Status = 0;
      // This keeps the drop inside the current sub-stage. With Stage_SubNum 1 the edge is 704, so
      // an item past it is moved to 684.
      if (Money[i].cx > (Stage_SubNum + 1) * 352) {
        Money[i].cx = (Stage_SubNum + 1) * 352 - 20;
      }
      // Defeating a type 4 enemy starts the victory screen and replaces the menu images with the
      // "v" set.
      if (Enemys[i].EnemyType == 4) {
        victory_cnt = 1;
        free_Img(Img_menu);
        initImage(Img_menu, "v", 0, 3, 0);
      }
    }
    // An enemy already in status 5 or 6 cannot be hit again until its animation ends and
    // GetImg_Enemy sets it back to 0.
    if (Enemys[i].CharStatus != 5 && Enemys[i].CharStatus != 6) {
      switch (Hero.NowStatus) {
        // Hero states 7 to 13 use the same test. The horizontal reach is (base + Attack_Width) /
        // 2, so base 40 with Attack_Width 30 gives 35. Bottom must be close to the hero's shadow
        // line, and the hero must face the enemy: Dir 1 faces lower x, Dir 0 faces higher x. A hit
        // turns the enemy to face the hero.
        case 7:
          //判断英雄剑攻
          if (Math.abs(Enemys[i].cx - Hero.cx) <
              (40 + Enemys[i].Attack_Width) / 2 &&
              (Math.abs(Enemys[i].Bottom - Hero.shadow_cy) < 7) &&
              (Math.abs(Enemys[i].cy - Hero.cy) < 20) &&
              ( (Enemys[i].cx <= Hero.cx && (Hero.Dir == 1)) ||
               (Enemys[i].cx >= Hero.cx && (Hero.Dir == 0)))) {
            // States 7 and 8 give the short reaction, status 5; the stronger states below give
            // status 6.
            Enemys[i].CharStatus = 5;
            Enemys[i].Dir = (Hero.Dir + 1) % 2;
            Enemys[i].Hp -= 5;
            Enemys[i].Move_Cnt = 0;
          }
          break;
        case 8:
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
        case 9:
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
        case 10:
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
        case 11:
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
        case 12:
          // State 12 has no facing test and a wider depth window, but it only hits once the hero's
          // moveCnt is past 2.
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
        case 13:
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
        case 14:
          // State 14 hits everything within 165 px horizontally, whatever the depth or facing.
          if (Math.abs(Enemys[i].cx - Hero.cx) < 165) {
            Enemys[i].CharStatus = 6;
            Enemys[i].Dir = (Hero.Dir + 1) % 2;
            Enemys[i].Hp -= 100;
            Enemys[i].Move_Cnt = 0;
          }
          break;
        case 15:
          // State 15 hits every woken enemy with no range test, on frame 6 of the move. It falls
          // through to the empty cases below, which only break.
          if (moveCnt == 6) {
            Enemys[i].CharStatus = 15;
            Enemys[i].Hp -= 50;
            Enemys[i].Move_Cnt = 0;
          }

        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 16:
        case 17:
          break;
      }
    }
  }

/**
 *  当前界面文字的格式化输出
 */

  public void draw_String(int color, String STR, int x, int y, int sytle) {
    gMain.setColor(color);
    gMain.drawString(STR, x, y, sytle);
  }

/**
 * 前画面上的道具图像对象指针获取
 */

  protected void GetImg_Money(int Index) {
    // Items with ITEM_Status 1 are not drawn. Other items take the next draw slot; tempNum is
    // raised before use, so entries start at 1.
    if (Money[Index].ITEM_Status == 1) {
      return;
    }
    else {
      tempNum++;
      // The clamp writes back into Money, so the item's stored position stays within 20 to 1400,
      // not just where it is drawn.
      if (Money[Index].cx < 20) {
        Money[Index].cx = 20;
      }
      else if (Money[Index].cx > 1400) {
        Money[Index].cx = 1400;
      }
      Img_temp[tempNum] = null;
      Img_temp[tempNum] = Img_Item[Money[Index].img_Num0];
      tempX[tempNum] = Money[Index].cx;
      tempY[tempNum] = Money[Index].cy;
      // 100 marks an item entry; enemy entries store their index there instead.
      tempbg[tempNum] = 100;
      tempDir[tempNum] = 0;
    }
  }

/**
 * *当前画面上的各个怪物根据动作状态叠加形成动画帧
 *（包含怪物动画播放动作切化）
 */

  protected void GetImg_Enemy(int index) {
    int dir = 0;
    int Array_Act = 0;
    int Max_Act = 0;
    int sum;
    // Status 0 (removed) and status 1 (not yet woken) are neither drawn nor advanced.
    if (Enemys[index].EStatus == 0 || Enemys[index].EStatus == 1) {
      return;
    }
    // The draw flag is the opposite of Dir: Dir 0 moves toward higher x and is drawn with flag 1.
    if (Enemys[index].Dir == 0) {
      dir = 1;
    }
    // Frame numbers in the tables are relative. Adding sum gives the index into Img_b for this
    // type.
    sum = GetIndexImage(Enemys[index].EnemyType);

// 伪怪物BOSS动作状态切换
    if (Enemys[index].EnemyType == 0) {
      // Each type maps CharStatus to a row of its action table (Array_Act) and that row's frame
      // count (Max_Act). Statuses 1 to 4 share one row. For a status a type does not list, Max_Act
      // stays 0, so the enemy shows one frame of row 0 and falls back to status 0.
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
      // Types 5, 9 and 10 have rows for statuses 16 and 17, which moves status 15 to row 7. They
      // have no row for status 8.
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

    // Statuses 3 and 4 move the enemy 3 px up or down once, on their first frame. These statuses
    // take no horizontal step from the table.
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
    int[] buffer = new int[3];
    // Each frame is three ints in a row: image number, horizontal step, vertical step. Move_Cnt 2
    // reads entries 6, 7 and 8, so a row needs at least 3 * Max_Act entries. An EnemyType above 10
    // leaves all three at 0.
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
    buffer[0] += sum;

    if ( (Enemys[index].Dir == 0) &&
        (Enemys[index].CharStatus != 3) &&
        (Enemys[index].CharStatus != 4)) {
      Enemys[index].cx += buffer[1];
    }
    else if ( (Enemys[index].CharStatus != 3) &&
             (Enemys[index].CharStatus != 4)) {
      Enemys[index].cx -= buffer[1];
    }
    // cy adds up the vertical steps while the sprite is drawn at Bottom. When the animation ends,
    // Bottom takes cy, so a row's net vertical step becomes the new ground line.
    Enemys[index].cy += buffer[2];
    tempNum++;
    Img_temp[tempNum] = null;
    Img_temp[tempNum] = Img_b[buffer[0]];
    tempX[tempNum] = Enemys[index].cx;
    tempY[tempNum] = Enemys[index].Bottom;
    tempbg[tempNum] = index;
    tempDir[tempNum] = dir;

    // After the last frame the enemy goes back to idle status 0. The death checks in EnemyStatus
    // need Move_Cnt to reach 10, 9 and 8 before this reset, which fits the 12- and 10-frame rows
    // for statuses 6, 15 and 17.
    Enemys[index].Move_Cnt++;
    if (Enemys[index].Move_Cnt >= Max_Act) {
      Enemys[index].Move_Cnt = 0;
      Enemys[index].CharStatus = 0;
      Enemys[index].Bottom = Enemys[index].cy;
    }
  }

}
