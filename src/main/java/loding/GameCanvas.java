/*
 * A full-screen canvas that draws a fixed set of greeting texts through a TextPage on a grey
 * background. The up and down keys scroll the page a line at a time. The right soft key goes back
 * to the MIDlet's existing menu canvas, and so does the BACK command, which is added only in the
 * is_501 build. Every key press is followed by a repaint.
 */
package loding;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import unnamed.ImageUtil;

// The Play screen: Ramadan greeting SMS texts, scrolled like the Help page.
public final class GameCanvas extends Canvas implements CommandListener {
    private static final String SMS_TEXTS = "Ramadan Mubarak! May this holy month bring peace and joy to you and your family.\n\n"
            + "May your fasts be accepted and your prayers answered. Ramadan Kareem!\n\n"
            + "Wishing you a blessed Ramadan full of patience, kindness and light.\n\n"
            + "As the new moon rises, may it bring you hope and many blessings. Ramadan Mubarak!\n\n"
            + "May this Ramadan fill your heart with faith and your home with happiness.";
    private TextPage textPage = new TextPage();

    public GameCanvas() {
        setFullScreenMode(true);
        // setPosition sets the page's width and height, not its place. The width is 96% of the
        // canvas and the height is 10 px short of it: on a 176x220 screen that is 168 wide
        // (16896/100) and 210 high.
        textPage.setPosition(ImageUtil.scale(getWidth(), 96), getHeight() - 10);
        // The left margin is 2% of the width, so 3 px on a 176-wide screen, and the text starts 6
        // px down.
        textPage.setOffset(ImageUtil.scale(getWidth(), 2), 6);
        // White, written as 0xFFFFFF in decimal.
        textPage.textColor = 16777215;
        textPage.load(SMS_TEXTS);
        if (RamzanSmsMidlet.is_501) {
            addCommand(new Command("BACK", Command.BACK, 1));
            setCommandListener(this);
        }
    }

    protected void paint(Graphics g) {
        // Mid grey, 0x808080, fills the whole canvas before the text is drawn.
        g.setColor(8421504);
        g.fillRect(0, 0, getWidth(), getHeight());
        textPage.draw(g);
    }

    public void keyPressed(int keyCode) {
        // Key -2 (DOWN) calls scrollUp, which shows a later line, and -1 (UP) calls scrollDown.
        // The TextPage names run opposite to the keys.
        if (keyCode == -2) {
            textPage.scrollUp();
        } else if (keyCode == -1) {
            textPage.scrollDown();
        } else if (keyCode == -7) {
            // Shows the menu canvas the MIDlet already holds, so the menu keeps its state instead
            // of being rebuilt.
            Display.getDisplay(RamzanSmsMidlet.midlet).setCurrent(RamzanSmsMidlet.midlet.menuCanvas);
        }
        repaint();
    }

    // The is_501 build's only command, BACK.
    public void commandAction(Command command, Displayable displayable) {
        // Sends the right soft key's code, so BACK takes the same route to the menu, repaint
        // included.
        keyPressed(-7);
    }
}
