import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends HeadlessGame {

    @Test
    public void exitInTheMainMenuEndsTheGameLoopAndTellsTheHost() throws Exception {
        ActionCanvas c = mainMenu();
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);
        choose(5);
        assertEnded(c);
    }
}
