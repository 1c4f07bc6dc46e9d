/*
 * Exit from the in-game menu, entry 5, must end the game loop and release the MIDlet.
 */
import org.junit.Test;

public class GameMenuExitTest extends HeadlessGame {

    @Test
    public void exitInTheGameMenuEndsTheGameLoopAndTellsTheHost() throws Exception {
        ActionCanvas c = newGame();
        gameMenu();
        choose(5);
        assertEnded(c);
    }
}
