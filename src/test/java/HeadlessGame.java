import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MainMidlet in MicroEmulator's headless host (once per JVM, as the host allows) and
 * drives it with the key codes of the handset profile device/handset.xml.
 */
class HeadlessGame {
    /**
     * Key codes as device/handset.xml maps them. Soft keys and select are negative, as a canvas
     * receives them.
     */
    static final int SOFT_LEFT = -21, SOFT_RIGHT = -22, SELECT = -20;
    static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5;

    /**
     * One canvas per JVM. Each test takes it over in whatever state the test before it left, which
     * is why mainMenu finds its way back by keys.
     */
    static ActionCanvas canvas;

    /** Exceptions thrown out of the game's code; the host only prints them and paints on. */
    static final List<String> errors = new CopyOnWriteArrayList<>();

    static ActionCanvas start() {
        // The host can start only once per JVM, so only the first call launches it. The error tap
        // goes in before the game's threads can print anything.
        if (canvas == null) {
            tapErrors();
            // With the system class loader the MIDlet's ActionCanvas is the same class the tests
            // compile against, so the cast below and the direct field reads work.
            Headless.main(new String[] {"--usesystemclassloader", "--device", "device/handset.xml", "MainMidlet"});
            waitFor("the canvas to be shown", () -> MIDletBridge.getMIDletAccess() != null
                    && display() != null && display().getCurrent() != null);
            canvas = (ActionCanvas) display().getCurrent();
        }
        return canvas;
    }

    static void tapErrors() {
        // Autoflushing wrapper: every line still reaches the real stderr, and the lines of a stack
        // trace are noted on the way.
        System.setErr(new PrintStream(System.err, true) {
            // The last line without a leading tab, which is the heading of the trace now being
            // printed.
            String thrown = "";

            @Override
            public void println(Object line) {
                note(String.valueOf(line));
                super.println(line);
            }

            @Override
            public void println(String line) {
                note(line);
                super.println(line);
            }

            // Synchronized because several threads print; thrown pairs each frame line with its
            // heading.
            synchronized void note(String line) {
                // A frame inside ActionCanvas records its trace's heading once. Sound traces and
                // "Caused by" headings are not recorded.
                if (!line.startsWith("\t")) {
                    thrown = line;
                } else if (line.startsWith("\tat ActionCanvas") && !thrown.startsWith("javax.sound")
                        && !thrown.startsWith("Caused by") && !errors.contains(thrown)) {
                    errors.add(thrown);
                }
            }
        });
    }

    @After
    public void noErrorsLeftTheGame() {
        // Copied and cleared before the assert, so a failing test does not carry its errors into
        // the next one.
        List<String> thrown = new ArrayList<>(errors);
        errors.clear();
        assertEquals("exceptions out of the game", new ArrayList<String>(), thrown);
    }

    /** Goes back to the main menu by keys from wherever the game is. */
    static ActionCanvas mainMenu() {
        ActionCanvas c = start();
        // 30 s for the whole way back, however many screens lie between.
        long end = System.currentTimeMillis() + 30000;
        while (c.GameState != ActionCanvas.MENU) {
            if (System.currentTimeMillis() > end) {
                fail("no way back to the main menu from state " + c.GameState);
            }
            switch (c.GameState) {
                // The logos take no key until userCount reaches 60. The prompt then takes the
                // right soft key, which turns sound off.
                case ActionCanvas.LOGO:
                    waitFor("the sound prompt", () -> c.userCount >= 60);
                    press(SOFT_RIGHT);
                    break;
                case ActionCanvas.TITLE: case ActionCanvas.STORY: case ActionCanvas.CONTINUE:
                    press(SELECT);
                    break;
                case ActionCanvas.GAME:
                    press(SOFT_LEFT);
                    break;
                // Entry 4 of the game menu leads to the main menu.
                case ActionCanvas.POPUPMENU:
                    choose(4);
                    break;
                case ActionCanvas.SHOP: case ActionCanvas.TALK: // they run out by themselves
                    press(SOFT_RIGHT);
                    waitFor("play", () -> c.GameState == ActionCanvas.GAME);
                    break;
                // Key 2 declines the question and returns to the main menu.
                case ActionCanvas.QUESTION:
                    press(ActionCanvas.KEY_NUM2);
                    break;
                default: // help, about, options, pause
                    press(SOFT_RIGHT);
            }
        }
        // GameState changes on the key itself; BeforeStatus follows only once the new state has
        // been drawn.
        waitFor("the menu to be drawn", () -> c.BeforeStatus == ActionCanvas.MENU);
        return c;
    }

    /** Moves the menu cursor to the entry and selects it. */
    static void choose(int entry) {
        // DOWN wraps over the entries, so any entry of the menu is reached from anywhere.
        while (canvas.MENU_Sel != entry) {
            press(DOWN);
        }
        press(SELECT);
    }

    /** Opens the options from the main menu with the cursor on the sound entry. */
    static void options() {
        choose(3);
        press(UP);
    }

    /** New game from the main menu; returns once the story has been skipped and play runs. */
    static ActionCanvas newGame() {
        ActionCanvas c = mainMenu();
        choose(0);
        // The second SELECT skips the story.
        press(SELECT);
        waitFor("play", () -> c.GameState == ActionCanvas.GAME);
        return c;
    }

    /** A new game whose first wave stands still and never attacks, so a test can place it. */
    static ActionCanvas play() {
        return calm(newGame());
    }

    static ActionCanvas calm(ActionCanvas c) {
        waitFor("the wave", () -> c.Max_Enemy > 0);
        onGameThread(() -> {
            // A fresh Random undoes any fixRandom that an earlier test left on the shared canvas.
            c.rand = new Random();
            for (int i = 0; i < c.Max_Enemy; i++) {
                c.Enemys[i].Speed = 0;
                c.Enemys[i].Attack_Num = 0;
            }
        });
        return c;
    }

    /** Wakes enemy i and stands it dx pixels beside the hero, on the hero's line. */
    static ActionCanvas.CEnemy place(int i, int dx) {
        ActionCanvas c = canvas;
        ActionCanvas.CEnemy e = c.Enemys[i];
        onGameThread(() -> {
            e.cx = c.Hero.cx + dx;
            e.cy = c.Hero.cy;
            e.Bottom = c.Hero.shadow_cy;
            // EStatus 2 is awake and 0 is dead. The action and move counters start over from zero.
            e.EStatus = 2;
            e.CharStatus = 0;
            e.Move_Cnt = 0;
        });
        return e;
    }

    /** Every random draw of the game gives this value (0: every chance taken, 99: none). */
    static void fixRandom(int value) {
        // Only nextInt() returns the value; any other Random method still draws at random. It
        // stays on the canvas until something replaces rand.
        canvas.rand = new Random() {
            @Override
            public int nextInt() {
                return value;
            }
        };
    }

    static void idle() {
        waitFor("the hero to stand", () -> canvas.Hero.NowStatus == ActionCanvas.AC_STOP);
    }

    /**
     * Pressed without a release, so the key stays down over frames until release.
     */
    static void hold(int code) {
        display().keyPressed(code);
    }

    static void release(int code) {
        display().keyReleased(code);
    }

    /** An item of the type lies 20 px ahead of the hero, just below its line. */
    static void drop(int type) {
        ActionCanvas c = canvas;
        onGameThread(() -> {
            ActionCanvas.CMONEY m = c.Money[0];
            m.iType = m.img_Num0 = type;
            m.cx = c.Hero.cx + 20;
            m.cy = c.Hero.shadow_cy + 5;
            // ITEM_Status 0 is lying on the ground; 1 is picked up.
            m.ITEM_Status = 0;
        });
    }

    /** Opens the game menu from play and waits until it is drawn. */
    static void gameMenu() {
        press(SOFT_LEFT);
        // The left soft key also saves, so once the menu is drawn the save can be read.
        waitFor("the game menu", () -> canvas.BeforeStatus == ActionCanvas.POPUPMENU);
    }

    /** The game loop has ended and the host has taken the MIDlet back. */
    static void assertEnded(ActionCanvas c) throws InterruptedException {
        // Waits up to 5 s for the game loop to return. The asserts fail if it is still running.
        c.thread.join(5000);
        assertFalse(c.thread.isAlive());
        // After notifyDestroyed the host no longer reports MainMidlet as the current MIDlet.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);
    }

    /** Reads one int of the save in the record store "fate". */
    static int savedInt(int index) throws Exception {
        RecordStore store = RecordStore.openRecordStore("fate", false);
        // Record 1 is a row of big-endian ints; index 4 starts at byte 16.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        // getRecord hands over a copy of the bytes, so the store can close before they are read.
        store.closeRecordStore();
        in.skipBytes(4 * index);
        return in.readInt();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases each key, and returns once the host's event thread has handled them. */
    static void press(int... codes) {
        for (int code : codes) {
            display().keyPressed(code);
            display().keyReleased(code);
        }
        // An empty task queued behind the key events, which runs only after they have been
        // handled.
        onGameThread(() -> { });
    }

    /**
     * Runs the action on the host's event thread, between two frames (the game paints there), and
     * returns once it has run.
     */
    static void onGameThread(Runnable action) {
        CountDownLatch done = new CountDownLatch(1);
        display().getDisplay().callSerially(() -> {
            action.run();
            done.countDown();
        });
        try {
            // 20 s without the task running means the event thread is stuck, so the test fails
            // rather than hangs.
            if (!done.await(20, TimeUnit.SECONDS)) {
                fail("the host's event thread no longer handles keys");
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the game thread, painting frame after frame, makes the condition true. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Polls every 10 ms while the game thread keeps painting.
            sleep(10);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
