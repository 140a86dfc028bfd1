/*
 * Unit tests for TextPage's wrapping and scrolling. The headless device is started once for the
 * class, because TextPage measures text with the device's Font.
 */
package loding;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import javax.microedition.lcdui.Font;
import org.junit.BeforeClass;
import org.junit.Test;

public class TextPageTest {
    private final TextPage page = new TextPage();

    @BeforeClass
    public static void startDevice() throws InterruptedException {
        RamzanSmsMidletTest.start(false);
    }

    @Test
    public void wrapsBetweenWordsAndAtNewlines() {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The width fits "aaaa bbbb" exactly, so "cccc" starts a new line. The empty paragraph
        // between the two '\n' becomes an empty line.
        page.setPosition(font.stringWidth("aaaa bbbb"), 100);
        page.load("aaaa bbbb cccc\n\ndddd");
        assertEquals(Arrays.asList("aaaa bbbb", "cccc", "", "dddd"), page.lines);
    }

    @Test
    public void scrollsOnlyBetweenTheFirstAndTheLastLine() {
        // The page is two lines high and holds four lines, so firstLine can reach at most 4 - 2 =
        // 2. scrollDown at 0 does nothing, and five scrollUp calls stop at 2.
        page.setPosition(100, 2 * Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight());
        page.load("1\n2\n3\n4");
        page.scrollDown();
        assertEquals(0, page.firstLine);
        for (int i = 0; i < 5; i++) {
            page.scrollUp();
        }
        assertEquals(2, page.firstLine);
        page.scrollDown();
        assertEquals(1, page.firstLine);
        // Loading again clears the lines and puts firstLine back to 0.
        page.load("1\n2\n3\n4");
        assertEquals(0, page.firstLine);
    }
}
