import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The main class for the MIDlet.
 * The application's other classes are initiated from here.
 *
 */


public class MainMidlet extends MIDlet {
    
    /** The instance of this MIDlet application.
     * Used as a static singleton.
     */
    private static MainMidlet Main_midlet = null;
    private ActionCanvas canvas;
    
    /** Creates a new instance of the main MIDlet. */
    public MainMidlet() {
        Main_midlet = this;
        canvas = new ActionCanvas(this);
        // The canvas is made current in the constructor, so it is shown once the MIDlet is
        // instantiated, before startApp runs.
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void startApp() {}

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {
        if (Main_midlet != null)
        {
            // Runs whenever the constructor has finished assigning the singleton, even when
            // destroy is unconditional.
            canvas.GetUserNV();
        }
    }
}
