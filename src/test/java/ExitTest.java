/*
 * Checks that choosing entry 5 of the main menu ends the game while the title track plays. A proxy
 * stands in for the host and forwards every call to the real one. When notifyDestroyed arrives, it
 * records whether the track was already closed and its player slot cleared. The test then asserts
 * that the game loop ended and that the record was true.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class ExitTest extends HeadlessGame {

    @Test
    public void exitInTheMainMenuStopsTheSoundThenEndsTheGameLoopAndTellsTheHost() throws Exception {
        ActionCanvas c = mainMenu();
        // Setting userCount to 60 and the state to LOGO brings the sound prompt back, so SOFT_LEFT
        // can answer it with sound on.
        c.userCount = 60;
        c.GameState = ActionCanvas.LOGO;
        press(SOFT_LEFT, SELECT); // sound on: the title track plays on into the menu
        Player track = c.mPlayer[0];
        assertNotNull(track);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);

        // the host, once told, hides the canvas, whose hideNotify stops the sound too late
        boolean[] stoppedFirst = {false};
        MicroEmulator host = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("notifyDestroyed")) {
                        stoppedFirst[0] = c.mPlayer[0] == null && track.getState() == Player.CLOSED;
                    }
                    return method.invoke(host, args);
                }));
        choose(5);
        assertEnded(c);
        assertTrue("the track closed before the host was told", stoppedFirst[0]);
    }
}
