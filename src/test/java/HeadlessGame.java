import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MainMidlet in MicroEmulator's headless host (once per JVM, as the host allows) and
 * drives it with the key codes of the handset profile device/handset.xml.
 */
class HeadlessGame {
    static final int SOFT_LEFT = -21, SOFT_RIGHT = -22, SELECT = -20;
    static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5;

    static ActionCanvas canvas;

    static ActionCanvas start() {
        if (canvas == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--device", "device/handset.xml", "MainMidlet"});
            waitFor("the canvas to be shown", () -> MIDletBridge.getMIDletAccess() != null
                    && display() != null && display().getCurrent() != null);
            canvas = (ActionCanvas) display().getCurrent();
        }
        return canvas;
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
        CountDownLatch handled = new CountDownLatch(1);
        display().getDisplay().callSerially(handled::countDown);
        try {
            handled.await();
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
