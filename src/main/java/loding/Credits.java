/*
 * Holds the program's title, subtitle and studio name as fixed strings.
 */
package loding;

public final class Credits {
    public static final String TITLE = "Ramadan SMS";
    public static final String SUBTITLE = "Version 1.0";
    public static final String STUDIO = "Example Apps";
}
