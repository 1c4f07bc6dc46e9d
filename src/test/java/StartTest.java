import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StartTest extends HeadlessGame {

    @Test
    public void logosIgnoreKeysThenTheSoundPromptOpensTheTitle() {
        ActionCanvas c = start();
        waitFor("the first logo frame", () -> c.userCount > 0);
        // Before userCount 60 the logos ignore keys.
        press(SOFT_RIGHT);
        assertEquals(ActionCanvas.LOGO, c.GameState);

        waitFor("the sound prompt", () -> c.userCount >= 60);
        // The right soft key answers the prompt with sound off.
        press(SOFT_RIGHT);
        assertEquals(ActionCanvas.TITLE, c.GameState);
        assertEquals(0, c.SoundMode);

        // the prompt once more, answered with the left soft key: sound on, the title track asked for
        c.userCount = 60;
        c.GameState = ActionCanvas.LOGO;
        press(SOFT_LEFT);
        assertEquals(ActionCanvas.TITLE, c.GameState);
        assertEquals(1, c.SoundMode);
        assertEquals(0, c.gSoundId);
        // Slot 0 holds the title track.
        assertNotNull(c.mPlayer[0]);
        press(SELECT); // in the menu's options, sound off closes the title track
        options();
        press(SELECT);
        assertEquals(0, c.SoundMode);
        assertNull(c.mPlayer[0]);
    }
}
