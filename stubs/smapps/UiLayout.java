/*
 * Stand-in for the ad layout library (top and bottom banner bars, a full-screen ad between
 * screens, banner focus). It is an ad service and is not rebuilt: this plain stand-in shows no
 * ads, so the bars are 0 high, no banner takes focus and every transition ends at once.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class UiLayout {
    public static final int SCREEN_DONE = 0;

    public static UiLayout create(MIDlet midlet, int width, int height, Canvas canvas, KeyHandler handler, boolean flag) {
        return new UiLayout();
    }

    public void setColor(int color) {
    }

    public int getTopBarHeight() {
        return 0;
    }

    public int getBottomBarHeight() {
        return 0;
    }

    public void setRunning(boolean running) {
    }

    public void bind(Canvas canvas) {
    }

    public void setActive(boolean active) {
    }

    // No ad to show: the overlay is done at once.
    public boolean drawOverlay(Graphics g) {
        return false;
    }

    public void draw(Graphics g, int x, int y) {
    }

    public void moveFocus(boolean up, boolean down) {
    }

    public void handleKey(int keyCode) {
    }

    public void handlePointer(int x, int y) {
    }

    // No banner focused.
    public int getSelectedAction() {
        return -1;
    }
}
