/*
 * Drives the main menu, the game menu, pause and sound through real key presses and asserts the
 * state each press leaves. Every test starts from the one shared canvas that mainMenu or newGame
 * reaches, so it writes fields such as Speed, Hero values or GameState directly to set up a case.
 * Saves are checked by reading the record store "fate" back, either through Continue or through
 * savedInt.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MenuTest extends HeadlessGame {

    @Test
    public void titleOpensTheMenuWhoseCursorWrapsOverSixEntries() {
        ActionCanvas c = mainMenu();
        // Forcing TITLE lets SELECT show the title screen's way into the menu.
        c.GameState = ActionCanvas.TITLE;
        press(SELECT);
        assertEquals(ActionCanvas.MENU, c.GameState);
        // The cursor is brought to 0 first, so UP shows the wrap to entry 5 and DOWN the wrap back
        // to 0.
        while (c.MENU_Sel != 0) {
            press(DOWN);
        }
        press(UP);
        assertEquals(5, c.MENU_Sel);
        press(DOWN);
        assertEquals(0, c.MENU_Sel);
    }

    @Test
    public void newGameTellsTheStoryThenPlaysStageZeroWithAFreshHero() {
        ActionCanvas c = mainMenu();
        c.Hero.level = 3;
        c.Hero.Val_Money = 1;
        choose(0);
        assertEquals(ActionCanvas.STORY, c.GameState);
        press(SELECT);
        waitFor("play", () -> c.GameState == ActionCanvas.GAME);
        assertEquals(0, c.Now_Stage);
        assertEquals(0, c.Hero.level);
        assertEquals(500, c.Hero.Val_Money);
        assertEquals(50, c.Hero.MaxHp);
        assertEquals(10, c.Hero.MaxMp);
        assertEquals(5, c.Hero.Power);
    }

    @Test
    public void continueResumesTheSaveElseAsksForANewGame() throws Exception {
        ActionCanvas c = mainMenu();
        // Removing any save makes Continue find none; the exception thrown when no store exists
        // yet is ignored.
        try {
            RecordStore.deleteRecordStore("fate");
        } catch (Exception noStoreYet) {
        }
        choose(1);
        assertEquals(ActionCanvas.QUESTION, c.GameState);
        press(ActionCanvas.KEY_NUM2);
        assertEquals(ActionCanvas.MENU, c.GameState);

        newGame();
        c.Hero.Val_Money = 777;
        c.Hero.HaveItem[3] = 2;
        press(SOFT_LEFT); // the game menu saves
        mainMenu();
        // These values change only after the save, so the asserts below pass only if Continue
        // reads the save back, which was made in stage 0.
        c.Now_Stage = 4;
        c.Hero.Val_Money = 1;
        c.Hero.HaveItem[3] = 0;
        choose(1);
        assertEquals(ActionCanvas.GAME, c.GameState);
        assertEquals(0, c.Now_Stage);
        assertEquals(777, c.Hero.Val_Money);
        assertEquals(2, c.Hero.HaveItem[3]);

        c.Hero.Hp = 0;
        press(SOFT_LEFT); // a saved hero without Hp
        mainMenu();
        choose(1);
        assertEquals(ActionCanvas.QUESTION, c.GameState);
        // KEY_NUM1 accepts a new game, which goes through the story with a fresh hero at 50 Hp.
        press(ActionCanvas.KEY_NUM1);
        assertEquals(ActionCanvas.STORY, c.GameState);
        assertEquals(50, c.Hero.Hp);
    }

    @Test
    public void helpAboutAndOptionsTurnTheirPagesAndReturnToTheMainMenu() {
        ActionCanvas c = mainMenu();
        choose(2);
        assertEquals(ActionCanvas.HELP, c.GameState);
        press(UP);
        assertEquals(0, c.Help_Sel);
        // Nine presses from page 0 would wrap to page 1 if the list wrapped; reading 7 shows the
        // cursor stops at the last page.
        for (int i = 0; i < 9; i++) {
            press(DOWN);
        }
        assertEquals(7, c.Help_Sel); // the eighth page, the credits, is the last
        press(SOFT_RIGHT);
        assertEquals(ActionCanvas.MENU, c.GameState);

        choose(4);
        assertEquals(ActionCanvas.ABOUT, c.GameState);
        // UP from the first about page wraps to page 2 and DOWN back to 0; leaving from page 1
        // still resets the index to 0.
        press(UP);
        assertEquals(2, c.about_index);
        press(DOWN);
        assertEquals(0, c.about_index);
        press(DOWN, SOFT_RIGHT);
        assertEquals(ActionCanvas.MENU, c.GameState);
        assertEquals(0, c.about_index);

        choose(3);
        assertEquals(ActionCanvas.OPTION, c.GameState);
        // Starting at 4 shows that SELECT on the speed entry, one below sound, wraps it to 0; four
        // more presses bring it back to 4.
        c.Speed = 4;
        press(DOWN, SELECT, SOFT_RIGHT);
        assertEquals(0, c.Speed);
        assertEquals(ActionCanvas.MENU, c.GameState);
        // At 150 ms a frame about 10 frames fit in 1500 ms, and at 70 ms about 21, so requiring
        // 2·fast > 3·slow (42 > 30) leaves room for jitter while still telling the speeds apart.
        int slow = framesIn(1500);
        choose(3);
        press(SELECT, SELECT, SELECT, SELECT, SOFT_RIGHT);
        assertEquals(4, c.Speed);
        int fast = framesIn(1500);
        c.Speed = 2;
        // (5 - Speed) * 20 + 50 ms a frame: 150 ms at speed 1, 70 ms at speed 5
        assertTrue(slow + " frames at speed 1, " + fast + " at speed 5", 2 * fast > 3 * slow);
    }

    /** How many frames the game thread paints in the main menu, which counts them in userCount. */
    static int framesIn(long millis) {
        ActionCanvas c = mainMenu();
        int before = c.userCount;
        sleep(millis);
        return c.userCount - before;
    }

    @Test
    public void gameMenuSavesAndEachEntryGoesWhereItSays() throws Exception {
        ActionCanvas c = newGame();
        c.Hero.Val_Money = 321;
        gameMenu();
        // Opening the game menu saves, so int 4 of the record, the money, already holds 321.
        assertEquals(321, savedInt(4));
        choose(0);
        assertEquals(ActionCanvas.GAME, c.GameState);
        gameMenu();
        // Entries 1 to 3 open help, options and about, and the right soft key in each returns to
        // the game menu, not the main menu.
        int[] opened = {ActionCanvas.HELP, ActionCanvas.OPTION, ActionCanvas.ABOUT};
        for (int entry = 1; entry <= 3; entry++) {
            choose(entry);
            assertEquals(opened[entry - 1], c.GameState);
            press(SOFT_RIGHT);
            assertEquals(ActionCanvas.POPUPMENU, c.GameState);
        }
        // Entry 4 quits to the main menu with its cursor on entry 1, Continue.
        choose(4);
        assertEquals(ActionCanvas.MENU, c.GameState);
        assertEquals(1, c.MENU_Sel);
    }

    @Test
    public void rightSoftKeyOrLosingTheScreenPausesPlay() {
        ActionCanvas c = newGame();
        press(SOFT_RIGHT);
        assertEquals(ActionCanvas.PAUSE, c.GameState);
        press(SOFT_RIGHT);
        assertEquals(ActionCanvas.GAME, c.GameState);

        Display display = display().getDisplay();
        // Showing another screen takes the display from the canvas, and the game pauses by itself;
        // the canvas is put back before unpausing.
        display.setCurrent(new Form("another screen"));
        waitFor("the pause", () -> c.GameState == ActionCanvas.PAUSE);
        display.setCurrent(c);
        press(SOFT_RIGHT);
        assertEquals(ActionCanvas.GAME, c.GameState);
    }

    @Test
    public void eachScreenAsksForItsTrackOnlyWhileSoundIsOn() {
        ActionCanvas c = mainMenu();
        options();
        // SELECT on the sound entry toggles SoundMode, here from off to on, and further down from
        // on to off.
        press(SELECT);
        assertEquals(1, c.SoundMode);
        mainMenu();
        choose(0);
        assertEquals(1, c.gSoundId); // the story
        assertNotNull(c.mPlayer[1]);
        press(SELECT);
        // Leaving the story for play switches to track 2 and clears the story's player slot.
        waitFor("the stage track", () -> c.gSoundId == 2);
        assertNull(c.mPlayer[1]);
        assertNotNull(c.mPlayer[2]);

        mainMenu();
        options();
        press(SELECT);
        assertEquals(0, c.SoundMode);
        newGame();
        // With sound off, no player slot is filled at all.
        for (int i = 0; i < c.mPlayer.length; i++) {
            assertNull(c.mPlayer[i]);
        }
    }
}
