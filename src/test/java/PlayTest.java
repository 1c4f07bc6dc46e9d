/*
 * Plays stage 0 through the host and checks walking, the band and area limits, the camera,
 * attacks, grabs, skills, levels, pick-ups, victory, defeat and the ending. play() gives a wave
 * that stands still, and place, strike, fixRandom and direct writes on the game thread set up each
 * case between frames. idle() and waitFor let the game thread finish an action before its result
 * is read. Random draws are fixed where an outcome depends on chance.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest extends HeadlessGame {

    @Test
    public void walkingTurnsStepsKeepsToTheBandAndTheAreaAndTheCameraFollows() {
        ActionCanvas c = play();
        int x = c.Hero.cx;
        // The first press against the facing direction only turns the hero, so cx stays the same.
        press(LEFT);
        assertEquals(1, c.Hero.Dir);
        assertEquals(x, c.Hero.cx);
        press(RIGHT);
        assertEquals(0, c.Hero.Dir);
        press(RIGHT);
        // idle waits until the walk's frames are done before cx is read.
        idle();
        assertEquals(x + 27, c.Hero.cx); // 12 + 7 + 8 px over the walk's three frames

        // The hero starts 4 px below the band's top, and two steps up end on 95, not above it.
        onGameThread(() -> c.Hero.cy = c.Hero.shadow_cy = 99);
        press(UP);
        idle();
        press(UP);
        idle();
        assertEquals(95, c.Hero.shadow_cy); // the top of stage 0's band
        onGameThread(() -> c.Hero.cy = c.Hero.shadow_cy = 206);
        press(DOWN);
        idle();
        assertEquals(208, c.Hero.shadow_cy);

        hold(RIGHT);
        waitFor("the walk on", () -> c.Hero.cx >= 200);
        release(RIGHT);
        idle();
        // Once the hero is past x 200, the camera scrolls until the hero is drawn at screen x 117
        // or further left, which makes camX negative.
        waitFor("the camera", () -> c.Hero.cx + c.camX <= 117);
        assertTrue(c.camX < 0);

        hold(RIGHT);
        waitFor("the walk to the area's edge", () -> c.Hero.cx >= 330);
        // Holding right for another 800 ms after x 330 pushes against the area's right edge.
        sleep(800);
        release(RIGHT);
        idle();
        sleep(300); // the next frames pull a last step over the edge back
        assertTrue(c.Hero.cx <= 352); // the wave lives: the hero stays in its area,
        assertEquals(-176, c.camX); // and so does the camera
    }

    @Test
    public void aClearedWaveOpensTheNextArea() {
        ActionCanvas c = play();
        // Marking every enemy dead and the dead count full clears the wave, and walking right from
        // x 340 then leads into area 1.
        onGameThread(() -> {
            for (int i = 0; i < c.Max_Enemy; i++) {
                c.Enemys[i].EStatus = 0;
            }
            c.Dead_EnemyCnt = c.Max_Enemy;
            c.Hero.cx = 340;
        });
        hold(RIGHT);
        waitFor("the next wave", () -> c.Stage_SubNum == 1 && c.Max_Enemy > 0 && c.Dead_EnemyCnt == 0);
        release(RIGHT);
        // The new wave starts at or beyond x 352, the edge the walking test found for area 0.
        assertTrue(c.Enemys[0].cx >= 352);
    }

    @Test
    public void fireChainsAttacksThatHitOnlyInReachWhileFacing() {
        ActionCanvas c = play();
        ActionCanvas.CEnemy e = place(0, 30);
        int hp = e.Hp = 100;
        press(SELECT);
        assertEquals(ActionCanvas.AC_FIST1, c.Hero.NowStatus);
        // Each SELECT during the chain moves it on, from FIST1 to FIST4 after three more presses.
        press(SELECT, SELECT, SELECT);
        assertEquals(ActionCanvas.AC_FIST4, c.Hero.NowStatus);
        waitFor("the hit", () -> e.Hp < hp);
        idle();

        place(0, 30);
        onGameThread(() -> c.Hero.Dir = 1); // facing away
        int before = e.Hp;
        press(SELECT);
        idle();
        assertEquals(before, e.Hp);
        place(0, 60); // facing it again, out of reach of the blow and the two steps it takes
        press(RIGHT, SELECT);
        idle();
        assertEquals(before, e.Hp);
    }

    @Test
    public void anEnemyAttackCostsItsPowerLessTheDefenceAtLeastTwo() {
        ActionCanvas c = play();
        // Worked: power 10 against defence 3 costs 7 Hp; against defence 9 the difference would be
        // 1, raised to the minimum of 2.
        assertEquals(7, hurt(c, 10, 3));
        idle();
        assertEquals(2, hurt(c, 10, 9));
    }

    /** Wakes enemy 0 80 px ahead of the hero, lets it walk up and strike, and returns the Hp lost. */
    static int hurt(ActionCanvas c, int power, int defence) {
        // Attack_Possible turning 1 marks the enemy as in reach; the Hp check made before
        // fixRandom(0) shows that no blow came during the walk.
        ActionCanvas.CEnemy e = place(0, 80);
        onGameThread(() -> {
            fixRandom(99); // it only walks
            c.Hero.Dir = 0;
            c.Hero.defence = defence;
            c.Hero.Hp = 40;
            e.Power = power;
            e.Speed = e.Attack_Num = 100;
            e.Attack_Possible = 0;
        });
        waitFor("the enemy in reach", () -> e.Attack_Possible == 1);
        assertTrue(e.cx < c.Hero.cx + 80);
        assertEquals(40, c.Hero.Hp);
        fixRandom(0); // and now it attacks
        waitFor("the blow", () -> c.Hero.NowStatus == ActionCanvas.AC_SHOCK);
        int lost = 40 - c.Hero.Hp;
        onGameThread(() -> e.Attack_Num = 0); // once
        return lost;
    }

    /** Enemy 0, beside the hero and facing it, starts its attack. */
    static void strike(ActionCanvas c, int power, int defence, int hp) {
        // CharStatus 7 starts the enemy's attack at once from 20 px, without the walk that hurt
        // needs.
        ActionCanvas.CEnemy e = place(0, 20);
        onGameThread(() -> {
            c.Hero.Dir = 0;
            c.Hero.defence = defence;
            c.Hero.Hp = hp;
            e.Power = power;
            e.Dir = 1;
            e.CharStatus = 7;
        });
    }

    @Test
    public void aBeatenEnemyGivesItsExpCountsAsDeadAndDropsWhereItFell() {
        ActionCanvas c = play();
        // With every chance taken, the dying enemy drops its item 4 into Money slot 0 at its own
        // position.
        fixRandom(0);
        ActionCanvas.CEnemy e = place(0, 30);
        e.Hp = 1;
        e.ItemType = 4;
        int dead = c.Dead_EnemyCnt;
        press(SELECT);
        waitFor("the enemy to die", () -> e.EStatus == 0);
        assertEquals(dead + 1, c.Dead_EnemyCnt);
        assertEquals(150, c.Hero.Val_Exp);
        assertEquals(0, c.Money[0].ITEM_Status); // lying
        assertEquals(4, c.Money[0].iType);
        assertEquals(e.cx, c.Money[0].cx);
        assertEquals(e.cy, c.Money[0].cy);
    }

    @Test
    public void fireBesideAnEnemyOfType5GrabsItButNotOfAnotherType() {
        ActionCanvas c = play();
        // An enemy of type 5 at 20 px is grabbed and takes 10 damage, and the hero and the enemy
        // share the catch or throw status.
        ActionCanvas.CEnemy e = place(0, 20);
        int hp = e.Hp = 100;
        press(SELECT);
        assertTrue(c.Hero.NowStatus == ActionCanvas.AC_CATCH || c.Hero.NowStatus == ActionCanvas.AC_THROW);
        assertEquals(c.Hero.NowStatus, e.CharStatus);
        assertEquals(hp - 10, e.Hp);
        idle();

        // The same spot with type 0 gives a plain punch instead.
        place(0, 20).EnemyType = 0;
        press(SELECT);
        assertEquals(ActionCanvas.AC_FIST1, c.Hero.NowStatus);
        idle();

        ActionCanvas.CEnemy next = place(1, 20); // a type 5 in a later slot than the type 0
        press(SELECT);
        assertTrue(c.Hero.NowStatus == ActionCanvas.AC_CATCH || c.Hero.NowStatus == ActionCanvas.AC_THROW);
        // The search for something to grab goes past the type 0 enemy in slot 0 and finds the type
        // 5 in slot 1.
        assertEquals(c.Hero.NowStatus, next.CharStatus);
    }

    @Test
    public void key7CyclesSkillsUpToTheLevelAndKey9CastsOneForItsMp() {
        ActionCanvas c = play();
        // Level 2 with recomputed stats and full Mp makes skills 1 and 2 available.
        onGameThread(() -> {
            c.Hero.level = 2;
            c.Setting_HeroStats();
            c.Hero.Mp = c.Hero.MaxMp;
        });
        press(ActionCanvas.KEY_NUM7);
        assertEquals(1, c.Hero.SelectedSkill);
        press(ActionCanvas.KEY_NUM7, ActionCanvas.KEY_NUM7);
        assertEquals(0, c.Hero.SelectedSkill); // past the level: no skill
        // One more press selects skill 1, which KEY_NUM9 casts for 7 Mp; with 6 Mp the cast is
        // refused and the hero keeps standing.
        press(ActionCanvas.KEY_NUM7);
        int mp = c.Hero.Mp;
        press(ActionCanvas.KEY_NUM9);
        assertEquals(ActionCanvas.AC_SKILL1, c.Hero.NowStatus);
        assertEquals(mp - 7, c.Hero.Mp);
        idle();
        onGameThread(() -> c.Hero.Mp = 6);
        press(ActionCanvas.KEY_NUM9);
        assertEquals(ActionCanvas.AC_STOP, c.Hero.NowStatus);
        assertEquals(6, c.Hero.Mp);
    }

    @Test
    public void expPastTheThresholdRaisesTheLevelAndTheStats() {
        ActionCanvas c = play();
        // 2000 exp raises the level to 1 and is spent down to 0; the stats go from 50 to 70 Hp, 10
        // to 25 Mp and 5 to 6 power.
        onGameThread(() -> c.Hero.Val_Exp = 2000);
        waitFor("the level up", () -> c.Hero.level == 1);
        assertEquals(0, c.Hero.Val_Exp);
        assertEquals(70, c.Hero.MaxHp);
        assertEquals(25, c.Hero.MaxMp);
        assertEquals(6, c.Hero.Power);
    }

    @Test
    public void walkingOntoADropTakesItIntoItsGroupUnlessTheGroupIsFull() {
        ActionCanvas c = play();
        // Item 2 lies 5 px below the hero's line, yet one step right picks it up and counts it in
        // group 0.
        drop(2);
        press(RIGHT);
        waitFor("the pick-up", () -> c.Money[0].ITEM_Status == 1);
        assertEquals(1, c.Hero.HaveItem[2]);
        assertEquals(1, c.HaveItemGroup[0]);
        idle();

        drop(1);
        onGameThread(() -> c.Money[0].cy = c.Hero.shadow_cy); // right on the hero's line
        press(RIGHT);
        waitFor("the pick-up on the line", () -> c.Money[0].ITEM_Status == 1);
        assertEquals(1, c.Hero.HaveItem[1]);
        idle();

        onGameThread(() -> {
            c.Hero.HaveItem[0] = 14;
            c.Setting_HeroStats(); // 15 in group 0
        });
        // With group 0 full, item 3 stays on the ground with status 0 and the hero gains none.
        drop(3);
        press(RIGHT);
        idle();
        assertEquals(0, c.Money[0].ITEM_Status);
        assertEquals(0, c.Hero.HaveItem[3]);
    }

    @Test
    public void aGemEndsTheStageAndTheVictoryRunsOutIntoTheTownWhereNoSkillIsCast() {
        ActionCanvas c = play();
        // Item 23 is stage 0's gem, and taking it starts the victory count, which runs down to 0
        // in the town (stage 6) with NextStage 1 and Hp refilled.
        drop(23);
        press(RIGHT);
        waitFor("the victory", () -> c.victory_cnt > 0);
        waitFor("the town", () -> c.Now_Stage == 6 && c.victory_cnt == 0);
        assertEquals(ActionCanvas.GAME, c.GameState);
        assertEquals(1, c.NextStage);
        assertEquals(1, c.Hero.HaveItem[23]);
        assertEquals(c.Hero.MaxHp, c.Hero.Hp);

        onGameThread(() -> {
            c.Hero.SelectedSkill = 1;
            c.Hero.Mp = c.Hero.MaxMp;
        });
        // In the town KEY_NUM9 casts nothing, so the status and Mp stay.
        press(ActionCanvas.KEY_NUM9);
        assertEquals(ActionCanvas.AC_STOP, c.Hero.NowStatus);
        assertEquals(c.Hero.MaxMp, c.Hero.Mp);
    }

    @Test
    public void aHeroWithoutHpFallsAndTheGameOverScreenLeadsToTheMenu() {
        ActionCanvas c = play();
        // A power 10 strike against 5 Hp and no defence is lethal; the fall leads to CONTINUE with
        // Hp and money at 0, where SELECT goes to the menu.
        strike(c, 10, 0, 5);
        waitFor("the fall", () -> c.Hero.NowStatus == ActionCanvas.AC_FALL);
        waitFor("the game-over screen", () -> c.GameState == ActionCanvas.CONTINUE);
        assertEquals(0, c.Hero.Hp);
        assertEquals(0, c.Hero.Val_Money);
        press(SELECT);
        assertEquals(ActionCanvas.MENU, c.GameState);
    }

    @Test
    public void theLastBossBeatenOpensTheEndingWhoseKeySavesAFreshGame() throws Exception {
        ActionCanvas c = mainMenu();
        // PutUserNV runs on the game thread and writes a stage 5 save, which Continue then loads.
        onGameThread(() -> { // a save in the last stage
            c.Now_Stage = 5;
            c.Hero.Hp = 50;
            c.Hero.Val_Money = 900;
            c.PutUserNV();
        });
        choose(1);
        assertEquals(5, c.Now_Stage);
        calm(c);
        int last = c.Max_Enemy - 1;
        ActionCanvas.CEnemy boss = place(last, 30);
        onGameThread(() -> { // the last stage's boss, as its last area holds it
            boss.EnemyType = 4;
            // With Hp 1, one punch kills the boss and opens the ending.
            boss.Hp = 1;
        });
        press(SELECT);
        waitFor("the ending", () -> c.GameState == ActionCanvas.END);
        // The ending's key saves a fresh game: stage 0 and 500 money, as for a new hero.
        press(SELECT);
        assertEquals(ActionCanvas.MENU, c.GameState);
        assertEquals(0, savedInt(0)); // stage
        assertEquals(500, savedInt(4)); // money
    }
}
