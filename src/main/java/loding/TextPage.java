package loding;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A word-wrapped text in a rectangle, scrolled a line at a time.
public final class TextPage {
    public int textColor;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Vector lines = new Vector();
    /**
     * Index of the top shown line; it stays 0 when all lines fit, else between 0 and the line
     * count less the visible lines.
     */
    int firstLine = 0;
    private int left;
    private int top;
    private int width;
    private int height;

    public void setPosition(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setOffset(int x, int y) {
        left = x;
        top = y;
    }

    // Breaks the text at '\n' and between words so that each line fits the page width.
    public void load(String text) {
        lines.removeAllElements();
        firstLine = 0;
        int end;
        // With '<=', a final '\n' gives an empty last line and empty text gives one empty line;
        // "\n\n" leaves an empty line between paragraphs.
        for (int start = 0; start <= text.length(); start = end + 1) {
            end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = "";
            for (int i = start; i < end; ) {
                int space = text.indexOf(' ', i);
                // A space after this line's '\n' belongs to a later line.
                if (space < 0 || space > end) {
                    space = end;
                }
                String word = text.substring(i, space);
                // The first word on a line is always kept, so a word wider than the page stays
                // whole and the clip cuts it.
                if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = line.length() > 0 ? line + " " + word : word;
                }
                i = space + 1;
            }
            lines.addElement(line);
        }
    }

    private int visibleLines() {
        // At least one line, so a page lower than the font still shows and scrolls.
        return Math.max(1, height / font.getHeight());
    }

    public void draw(Graphics g) {
        g.setClip(left, top, width, height);
        g.setFont(font);
        g.setColor(textColor);
        for (int i = 0; i < visibleLines() && firstLine + i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(firstLine + i), left, top + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    // Shows one later line, until the last line is on the page.
    public void scrollUp() {
        // With 4 lines and 2 visible, firstLine stops at 2.
        if (firstLine + visibleLines() < lines.size()) {
            firstLine++;
        }
    }

    // Shows one earlier line, until the first line is on the page.
    public void scrollDown() {
        if (firstLine > 0) {
            firstLine--;
        }
    }
}
