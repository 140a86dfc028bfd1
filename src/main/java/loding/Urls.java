/*
 * Holds the privacy policy web address and the text of the help and privacy policy pages. Each
 * '\n' in the texts ends a paragraph. TextPage wraps the words within each paragraph to the page
 * width.
 */
package loding;

public final class Urls {
    /**
     * The About test checks that the page request made from the privacy button ends with this
     * address.
     */
    public static final String PRIVACY_POLICY_URL = "http://www.exampleapps.example/privacypolicy.html";
    public static final String HELP_TEXT = "Play opens the Ramadan SMS texts.\n"
            + "On the menu, UP, DOWN, LEFT and RIGHT move between the centre and the arms of the cross, and FIRE opens the selected item. On a touch screen, tap an item to open it.\n"
            + "About names the program and its makers: UP or DOWN moves the focus to the privacy policy button, and FIRE or a tap on it opens the policy on the web.\n"
            + "Privacy policy tells how the program treats your data, and Exit closes the program.\n"
            + "On a page, UP and DOWN or a drag scroll the text, and the right soft key or a tap on the bottom-right corner returns to the menu.";
    public static final String PRIVACY_POLICY_TEXT = "This program collects no personal data.\n"
            + "It stores nothing about you and sends nothing from your phone. A web page opens only when you ask for one.";
}
