/*
 * Checks ImageUtil's arithmetic: scale rounds down, and resize copies the nearest source pixel
 * together with its alpha.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import org.junit.Test;

public class ImageUtilTest {
    @Test
    public void scaleTakesAPercentInWholeNumbers() {
        // 320*18/100 is 5760/100 = 57. 4*20/100 is 80/100 = 0.
        assertEquals(57, ImageUtil.scale(320, 18));
        assertEquals(0, ImageUtil.scale(4, 20));
    }

    @Test
    public void resizeTakesTheNearestPixelAndKeepsAlpha() throws InterruptedException {
        // The device is started so that Image can be created.
        loding.RamzanSmsMidletTest.start(false);
        int[] source = {0xffff0000, 0x00000000, 0x8000ff00, 0xff0000ff};
        // Going from 2x2 to 4x2, each source pixel doubles across and the rows map one to one. The
        // transparent 0 and the 0x80 alpha both survive.
        Image image = ImageUtil.resize(Image.createRGBImage(source, 2, 2, true), 4, 2);
        int[] pixels = new int[8];
        image.getRGB(pixels, 0, 4, 0, 0, 4, 2);
        assertArrayEquals(new int[] {0xffff0000, 0xffff0000, 0, 0, 0x8000ff00, 0x8000ff00, 0xff0000ff, 0xff0000ff}, pixels);
    }
}
