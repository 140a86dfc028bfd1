package loding;

// The screen size the art is made for.
public final class BaseResolution {
    public static final int WIDTH = 240;
    public static final int HEIGHT = 320;
}
