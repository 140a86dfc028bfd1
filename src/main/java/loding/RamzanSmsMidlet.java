package loding;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class RamzanSmsMidlet extends MIDlet {
    public static RamzanSmsMidlet midlet;
    // Build flags: isRFWP is handed to the layout; is_501 is the build for touch phones without
    // soft keys, with a BACK command and no Exit item.
    public static boolean isRFWP = false;
    public static boolean is_501 = false;
    MenuCanvas menuCanvas;
    private GameCanvas gameCanvas;

    public RamzanSmsMidlet() {
        // Static so that the canvases can reach the display and the menu.
        midlet = this;
    }

    protected void startApp() {
        // startApp runs again on resume; only the first call builds the menu, so a resume keeps
        // the current screen.
        if (menuCanvas == null) {
            menuCanvas = new MenuCanvas();
            Display.getDisplay(this).setCurrent(menuCanvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void callGameCanvas() {
        // One Play canvas is reused, so its scroll position stays between visits.
        if (gameCanvas == null) {
            gameCanvas = new GameCanvas();
        }
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public void midpStop() {
        // MIDP does not call destroyApp when the MIDlet ends itself with notifyDestroyed, so it is
        // called first.
        destroyApp(true);
        notifyDestroyed();
    }

    public void iOpenUrl(String url) {
        try {
            platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
