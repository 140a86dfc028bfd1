/*
 * JUnit tests that run the real MIDlet in a headless MicroEmulator. They feed it key presses,
 * taps, drags and commands through the display access and check the result in three ways:
 * MenuCanvas's static screen and selection fields, pixels painted off screen, and emulator
 * messages. start resets the shared statics, launches the device and waits for the menu. After
 * each event, settle drains the event queue, so a check sees the state that event left. Screen
 * captures drop alpha, so pixels compare as 0xRRGGBB, and any white pixel counts as text. The
 * collected message texts show whether a web page was requested.
 */
package loding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;

// Each job driven through the real MIDlet in MicroEmulator's headless device (176x220, no ad bars).
public class RamzanSmsMidletTest {
    /**
     * The key codes the device sends: the arrow keys are -1 to -4, FIRE is -5 and the right soft
     * key is -7.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -7;
    /**
     * CELL is the pixel step from the menu's centre item to each arm. It is used both to tap an
     * item and to find its frame.
     */
    static final int WIDTH = 176, HEIGHT = 220, CELL = 39;
    static final int SELECTED_FRAME = 0xffd700;
    /**
     * The emulator's listener fills this list while the test thread reads it, so the list is
     * synchronized.
     */
    static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    static {
        // Registered once, when the class loads. Every message's text is appended, whatever its
        // level.
        Message.addListener((level, title, text, throwable) -> messages.add(text));
    }

    // MenuCanvas's statics outlive a MIDlet in one JVM, so each start puts them back.
    public static void start(boolean is501) throws InterruptedException {
        MenuCanvas.currentScreen = 1;
        MenuCanvas.selectedItem = 0;
        RamzanSmsMidlet.is_501 = is501;
        // Cleared so the wait below is satisfied only by the new MIDlet's constructor.
        RamzanSmsMidlet.midlet = null;
        // Emptied so each test counts only its own messages.
        messages.clear();
        // With the system class loader, the MIDlet uses the same MenuCanvas and RamzanSmsMidlet
        // classes whose statics the test sets and reads.
        Headless.main(new String[] {"--usesystemclassloader", "loding.RamzanSmsMidlet"});
        // Polls up to 250 times at 20 ms, about 5 s, until the new MIDlet exists and its menu is
        // current.
        for (int i = 0; i < 250 && !(RamzanSmsMidlet.midlet != null && display().getCurrent() instanceof MenuCanvas); i++) {
            Thread.sleep(20);
        }
        assertTrue(display().getCurrent() instanceof MenuCanvas);
    }

    @Before
    public void startMidlet() throws InterruptedException {
        // Every test begins with a fresh MIDlet in the ordinary build, on the menu.
        start(false);
    }

    static Display display() {
        return Display.getDisplay(RamzanSmsMidlet.midlet);
    }

    static DisplayAccess access() {
        // Gives the test the device's own way to send key and pointer events, fire commands and
        // paint the current screen.
        return MIDletBridge.getMIDletAccess(RamzanSmsMidlet.midlet).getDisplayAccess();
    }

    // Waits until the events queued so far, and the repaints they queue, have run.
    static void settle() throws InterruptedException {
        // Each callSerially runs only after everything queued before it, so later rounds also
        // cover work that earlier rounds queued. A round that takes more than 5 s fails the test.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            display().callSerially(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
    }

    static void press(int... keyCodes) throws InterruptedException {
        for (int keyCode : keyCodes) {
            // Each key is settled before the next one, so every key meets the state the one before
            // it left.
            access().keyPressed(keyCode);
            settle();
        }
    }

    static void tap(int x, int y) throws InterruptedException {
        // A press and a release at the same point, as one tap.
        access().pointerPressed(x, y);
        access().pointerReleased(x, y);
        settle();
    }

    static int[] screen() {
        Image image = Image.createImage(WIDTH, HEIGHT);
        // The current screen paints itself into an off-screen image the size of the device.
        access().paint(image.getGraphics());
        int[] pixels = new int[WIDTH * HEIGHT];
        image.getRGB(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        for (int i = 0; i < pixels.length; i++) {
            // The alpha byte is dropped so that pixels compare with 0xRRGGBB constants.
            pixels[i] &= 0xffffff;
        }
        return pixels;
    }

    static int pixel(int[] screen, int x, int y) {
        return screen[y * WIDTH + x];
    }

    static boolean hasText(int[] screen) {
        // Pure white is the colour the text pages draw in.
        return Arrays.stream(screen).anyMatch(p -> p == 0xffffff);
    }

    // The selected frame shows in the clear outer corner of its item's icon; the centre's corner is
    // also covered by the top and left frames, so it is only looked at when the centre is selected.
    static void assertFramed(int item) {
        // The rows are centre, up, down, left and right: the order of selectedItem 0 to 4.
        int[][] cells = {{0, 0}, {0, -1}, {0, 1}, {-1, 0}, {1, 0}};
        int[] screen = screen();
        for (int i = 0; i < cells.length; i++) {
            // The probe goes 17 px toward the outer corner: +1 for down and right, -1 for centre,
            // up and left. For the up arm that gives (88-17, 110-39-17) = (71, 54).
            int sign = cells[i][0] + cells[i][1] > 0 ? 1 : -1;
            int x = WIDTH / 2 + cells[i][0] * CELL + sign * 17;
            int y = HEIGHT / 2 + cells[i][1] * CELL + sign * 17;
            // Every arm must show the frame exactly when it is the expected item. The centre is
            // looked at only when it is the expected item.
            if (i == item || i > 0) {
                assertEquals("frame of item " + i, i == item, pixel(screen, x, y) == SELECTED_FRAME);
            }
        }
    }

    @Test
    public void startsOnTheMenuWithTheCentreSelected() {
        // Screen 1 is the menu.
        assertEquals(1, MenuCanvas.currentScreen);
        // The top-left corner shows the menu's own colour, because the layout draws no top bar
        // here.
        assertEquals(0x0b3d2e, pixel(screen(), 2, 2));
        assertFramed(0);
    }

    @Test
    public void menuKeysToggleBetweenTheCentreAndEachArm() throws InterruptedException {
        // From the centre an arrow selects its arm, and from an arm any arrow goes back to the
        // centre. UP gives 1, UP gives 0, DOWN gives 2, LEFT gives 0, and so on.
        int[] keys = {UP, UP, DOWN, LEFT, LEFT, RIGHT, RIGHT, DOWN};
        int[] selected = {1, 0, 2, 0, 3, 0, 4, 0};
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
            assertEquals(selected[i], MenuCanvas.selectedItem);
            assertFramed(selected[i]);
        }
    }

    @Test
    public void aTapOnACellSelectsAndOpensIt() throws InterruptedException {
        // A tap at the up arm's centre, (88, 71), both selects item 1 and opens it as screen 2.
        tap(WIDTH / 2, HEIGHT / 2 - CELL);
        assertEquals(1, MenuCanvas.selectedItem);
        assertEquals(2, MenuCanvas.currentScreen);
        assertTrue(hasText(screen()));
    }

    @Test
    public void helpScrollsWithKeysAndDragsWithinItsEnds() throws InterruptedException {
        // UP then FIRE opens Help, screen 2.
        press(UP, FIRE);
        assertEquals(2, MenuCanvas.currentScreen);
        int[] first = screen();
        assertTrue(hasText(first));
        // On the first line UP cannot move the page, so the capture must stay the same.
        press(UP);
        assertArrayEquals(first, screen());
        press(DOWN);
        assertFalse(Arrays.equals(first, screen()));
        press(UP);
        assertArrayEquals(first, screen());
        // Thirty DOWN presses are taken to reach the end of the help text. After that, one more
        // DOWN must change nothing.
        for (int i = 0; i < 30; i++) {
            press(DOWN);
        }
        int[] last = screen();
        press(DOWN);
        assertArrayEquals(last, screen());
        // The page is already at its end, so any change from the drag toward the top means it
        // scrolled back toward the start.
        access().pointerPressed(WIDTH / 2, 60);
        for (int i = 0; i < 4; i++) {
            access().pointerDragged(WIDTH / 2, 50 - i);
            settle();
        }
        assertFalse(Arrays.equals(last, screen()));
    }

    @Test
    public void aboutTogglesThePrivacyButtonThatOpensThePolicy() throws InterruptedException {
        // DOWN then FIRE opens About, screen 5. The pixel at (40, 130) lies on the privacy button.
        press(DOWN, FIRE);
        assertEquals(5, MenuCanvas.currentScreen);
        int unfocused = pixel(screen(), 40, 130);
        // With the button not focused, FIRE requests no page, so no message is logged.
        press(FIRE);
        assertTrue(messages.isEmpty());
        // DOWN focuses the button and changes its colour. The FIRE that follows makes the first
        // request, and UP removes the focus again.
        press(DOWN);
        assertFalse(unfocused == pixel(screen(), 40, 130));
        press(FIRE);
        press(UP);
        assertEquals(unfocused, pixel(screen(), 40, 130));
        tap(40, 130);
        // The tap on the button makes the second request. Its message, read below, ends with the
        // policy address.
        waitFor(() -> messages.size() == 2);
        assertTrue(messages.get(1).endsWith(Urls.PRIVACY_POLICY_URL));
    }

    @Test
    public void privacyPolicyShowsItsText() throws InterruptedException {
        // LEFT then FIRE opens the privacy policy, screen 8.
        press(LEFT, FIRE);
        assertEquals(8, MenuCanvas.currentScreen);
        assertTrue(hasText(screen()));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls in the same way as start, about 5 s at most, then asserts once more.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void assertEnded() throws InterruptedException {
        // The MIDlet counts as ended once the device holds no context for it.
        waitFor(() -> MIDletBridge.getMIDletContext(RamzanSmsMidlet.midlet) == null);
    }

    @Test
    public void exitEndsTheMidlet() throws InterruptedException {
        // RIGHT selects Exit. Its FIRE is sent without settle, and the test waits for the MIDlet
        // to end instead.
        press(RIGHT);
        access().keyPressed(FIRE);
        assertEnded();
    }

    @Test
    public void theBackKeyAndTheBackCornerReturnToTheMenu() throws InterruptedException {
        // BACK returns to the menu with Help's item still selected, so FIRE reopens Help. A tap
        // near the bottom-right corner, (171, 215), also returns, with item 1 still framed.
        press(UP, FIRE, BACK);
        assertEquals(1, MenuCanvas.currentScreen);
        press(FIRE);
        tap(WIDTH - 5, HEIGHT - 5);
        assertEquals(1, MenuCanvas.currentScreen);
        assertFramed(1);
    }

    @Test
    public void the501BuildHasNoExitAndItsBackCommandLeavesPlayPageThenMidlet() throws InterruptedException {
        // Starts a second, is_501 MIDlet after the one that @Before started.
        start(true);
        press(FIRE);
        backCommand();
        settle();
        assertTrue(display().getCurrent() instanceof MenuCanvas);
        // RIGHT leaves the selection on the centre in this build.
        press(RIGHT);
        assertEquals(0, MenuCanvas.selectedItem);
        press(UP, FIRE);
        assertEquals(2, MenuCanvas.currentScreen);
        // Help's command returns to the menu, screen 1. The command fired on the menu then ends
        // the MIDlet.
        backCommand();
        settle();
        assertEquals(1, MenuCanvas.currentScreen);
        backCommand();
        assertEnded();
    }

    // Fires the screen's one command, as its soft key does.
    static void backCommand() throws InterruptedException {
        // Takes the first command in the device's list for the current screen.
        Command back = ((CommandUI) access().getCurrentUI().getCommandsUI().elementAt(0)).getCommand();
        // Handed to the device as if its soft key had been pressed, so the screen's listener runs.
        access().commandAction(back, display().getCurrent());
    }

    @Test
    public void playShowsTheTextsThatScrollAndBackReturnsToTheMenu() throws InterruptedException {
        // The menu object is kept so that BACK can be shown to return to the same canvas, not a
        // new one.
        MenuCanvas menu = (MenuCanvas) display().getCurrent();
        press(FIRE);
        assertTrue(display().getCurrent() instanceof GameCanvas);
        int[] first = screen();
        assertTrue(hasText(first));
        // DOWN shows a later line, so the screen changes. UP brings back the first view exactly.
        press(DOWN);
        assertFalse(Arrays.equals(first, screen()));
        press(UP);
        assertArrayEquals(first, screen());
        press(BACK);
        assertSame(menu, display().getCurrent());
        press(FIRE);
        assertTrue(display().getCurrent() instanceof GameCanvas);
    }
}
