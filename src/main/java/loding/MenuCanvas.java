/*
 * Draws and drives a main menu and its secondary pages (help text, an about page with a
 * privacy-policy button, privacy text and a score table) on one full-screen canvas, taking input
 * from keys, touch, drags and a back command. The static currentScreen picks what paint draws and
 * how keyPressed reacts, while selectedItem marks which arm of the cross-shaped menu is
 * highlighted. Opening a page from the menu parks its code in nextScreen and enters the transition
 * state; paint runs the UiLayout overlay until it reports done, then restorePreviousScreen
 * switches to the parked page. Touches and drags are turned into the same key codes, so navigation
 * goes through keyPressed, which always ends by forwarding the key to the layout and repainting.
 */
package loding;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import smapps.KeyHandler;
import smapps.UiLayout;
import unnamed.ImageUtil;

public final class MenuCanvas extends Canvas implements CommandListener, KeyHandler {
    private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Static and shared across instances; when true, several focus moves into the layout are
     * skipped, and on pages other than the menu and transition the back icon is drawn (unless
     * is_501).
     */
    public static boolean adShown = false;
    /**
     * Slot order matches the cross drawn in paint: 0 centre, 1 above, 2 below, 3 left, 4 right.
     * The constructor swaps in a four-slot array when is_501, so index 4 is only filled otherwise.
     */
    private Image[] menuIcons = new Image[5];
    private Image splashBackground;
    private Image privacyPolicyImage;
    private Image privacyPolicySelectedImage;
    private Image selectedFrame;
    private Image unselectedFrame;
    private Image backIcon;
    private Image mainLogo;
    /**
     * Vertical start of the menu block, centred in the space between the layout's top and bottom
     * bars by the constructor.
     */
    private int menuTop = 0;
    private int screenWidth;
    private int screenHeight;
    private int lastTick = 0;
    private UiLayout layoutManager;
    private int topBarHeight;
    private int bottomBarHeight;
    private TextPage textPage;
    /**
     * Toggled by key codes -1 and -2 on the about page; fire (-5) opens the privacy URL only while
     * this is true.
     */
    private boolean privacyFocused = false;
    /**
     * Static index 0 to 4 into menuIcons; menu key handling only moves it between 0 and one arm,
     * so at most one step from the centre.
     */
    public static int selectedItem = 0;
    /**
     * Screen codes held by currentScreen and nextScreen; paint and keyPressed compare against
     * these values.
     */
    private static int STATE_MENU = 1;
    private static int STATE_HELP = 2;
    private static int STATE_SHARE = 3;
    private static int STATE_SCORES = 4;
    private static int STATE_ABOUT = 5;
    private static int STATE_TRANSITION = 7;
    private static int STATE_PRIVACY = 8;
    /**
     * Destination queued for the end of a transition: -1 before any page is opened, a page code
     * while the overlay runs, and -7 once restorePreviousScreen has used it.
     */
    private int nextScreen = -1;
    public static int currentScreen;
    /**
     * When this equals 2, leaving a page with key code -7 also starts the game canvas instead of
     * just returning to the menu.
     */
    public int pendingTarget;
    /**
     * These three arrays are parallel, one entry per score-table row, and resetScores fills all
     * five with placeholders.
     */
    private String[] playerNames = new String[5];
    private String[] playerNotes = new String[5];
    private long[] playerScores = new long[5];
    private Command backCommand;
    /**
     * Side length every menu icon is resized to, and also the size of each square touch box in
     * handleMenuTouch, so drawing and hit testing line up.
     */
    private int buttonSize;
    /**
     * Pointer Y from the last press and the number of drag events since it; pointerDragged
     * compares against the press point, not the previous drag.
     */
    private int lastPointerY = 0;
    private int dragCount = 0;

    static {
        // Because currentScreen is static, the menu start state is set once per class load, not
        // per canvas.
        currentScreen = STATE_MENU;
    }

    public MenuCanvas() {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // Layout built for the full screen size; its bar heights are read further down to place
        // the text page and the menu.
        layoutManager = UiLayout.create(RamzanSmsMidlet.midlet, screenWidth, screenHeight, this, this, RamzanSmsMidlet.isRFWP);
        layoutManager.setColor(441855);
        textPage = new TextPage();
        layoutManager.setColor(16777215);
        layoutManager.setColor(0xc0c0c0);
        // Gap per menu item, used only for the menuTop centring below.
        int menuGap = ImageUtil.scale(screenHeight, 10);
        // The BACK command is added only for is_501, where paint never draws the on-screen back
        // icon and the touch back zone does nothing.
        if (RamzanSmsMidlet.is_501) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
        // Any exception during loading or resizing is caught and construction continues with the
        // bar and layout setup below, leaving later images as they were.
        try {
            // With is_501 the array shrinks to four, so the Exit icon is neither loaded nor drawn
            // and item 4 cannot be reached.
            if (RamzanSmsMidlet.is_501) {
                menuIcons = new Image[4];
            }
            menuIcons[0] = Image.createImage("/res/menu/play.png");
            menuIcons[1] = Image.createImage("/res/menu/Help.png");
            menuIcons[2] = Image.createImage("/res/menu/About.png");
            menuIcons[3] = Image.createImage("/res/menu/Disclamer.png");
            if (!RamzanSmsMidlet.is_501) {
                menuIcons[4] = Image.createImage("/res/menu/Exit.png");
            }
            backIcon = Image.createImage("/res/game/back.png");
            selectedFrame = Image.createImage("/res/menu/slct.png");
            unselectedFrame = Image.createImage("/res/menu/unslct.png");
            splashBackground = Image.createImage("/res/splash/backgraund.png");
            // The background is stretched to the full screen so paint can centre it and cover
            // everything.
            splashBackground = ImageUtil.resize(splashBackground, screenWidth, screenHeight);
            privacyPolicyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacyPolicySelectedImage = Image.createImage("/res/menu/privacyPolicy_sel.png");
            mainLogo = Image.createImage("/res/splash/main.png");
            // buttonSize comes from the width in landscape and the height in portrait, so the
            // cross fits the shorter side; it is the same value on every pass.
            for (int i = 0; i < menuIcons.length; i++) {
                if (screenWidth > screenHeight) {
                    buttonSize = ImageUtil.scale(screenWidth, 15);
                } else {
                    buttonSize = ImageUtil.scale(screenHeight, 18);
                }
                menuIcons[i] = ImageUtil.resize(menuIcons[i], buttonSize, buttonSize);
                backIcon = ImageUtil.resize(backIcon, ImageUtil.scale(screenWidth, 20), ImageUtil.scale(screenWidth, 20));
            }
            // The privacy images are resized only when the screen differs from the base
            // resolution, so they are assumed to be drawn at the right size for it.
            if (screenHeight != BaseResolution.HEIGHT || screenWidth != BaseResolution.WIDTH) {
                privacyPolicyImage = ImageUtil.resize(privacyPolicyImage, ImageUtil.scale(screenWidth, 62), ImageUtil.scale(screenHeight, 8));
                privacyPolicySelectedImage = ImageUtil.resize(privacyPolicySelectedImage, ImageUtil.scale(screenWidth, 62), ImageUtil.scale(screenHeight, 8));
            }
            mainLogo = ImageUtil.resize(mainLogo, ImageUtil.scale(screenWidth, 66), ImageUtil.scale(screenHeight, 50));
        } catch (Exception ex) {
        }
        topBarHeight = layoutManager.getTopBarHeight();
        bottomBarHeight = layoutManager.getBottomBarHeight();
        // Space between the top and bottom bars; the text page is sized to it with 10 pixels of
        // margin.
        int contentHeight = screenHeight - (topBarHeight + bottomBarHeight);
        textPage.setPosition(ImageUtil.scale(screenWidth, 96), contentHeight - 10);
        textPage.setOffset(ImageUtil.scale(screenWidth, 2), topBarHeight + 6);
        textPage.textColor = 16777215;
        // Example: 5 icons with a menuGap of 20 give menuHeight 100; with contentHeight 260 and
        // topBarHeight 20, menuTop = (260 - 100) / 2 + 20 = 100. If the content is shorter than
        // the menu, it starts right under the top bar.
        int menuHeight = menuGap * menuIcons.length;
        if (contentHeight > menuHeight) {
            menuTop = (contentHeight - menuHeight) / 2;
            menuTop = topBarHeight + menuTop;
        } else {
            menuTop = topBarHeight;
        }
        resetScores();
    }

    /**
     * Puts "***" names and notes and a zero score in each of the five rows, so the score table
     * always has text to draw.
     */
    private void resetScores() {
        for (int i = 0; i < 5; i++) {
            playerNames[i] = "***";
            playerNotes[i] = "***";
            playerScores[i] = 0L;
        }
    }

    /**
     * Each repaint draws in layers: grey fill, centred background, the current screen's content,
     * then either the transition overlay or the layout's own drawing, and last the back icon.
     */
    protected final void paint(Graphics g) {
        layoutManager.setRunning(true);
        layoutManager.bind(this);
        g.setColor(8421504);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(splashBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        // The menu is a cross: each arm is offset from the centre by the height of icon 1, which
        // the constructor resized to buttonSize, so this matches the touch boxes in
        // handleMenuTouch.
        if (currentScreen == STATE_MENU) {
            g.drawImage(unselectedFrame, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(unselectedFrame, screenWidth / 2, screenHeight / 2 - menuIcons[1].getHeight(), Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(unselectedFrame, screenWidth / 2, screenHeight / 2 + menuIcons[1].getHeight(), Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(unselectedFrame, screenWidth / 2 - menuIcons[1].getHeight(), screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            if (!RamzanSmsMidlet.is_501) {
                g.drawImage(unselectedFrame, screenWidth / 2 + menuIcons[1].getHeight(), screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            // The selected frame is drawn over the unselected one at the same spot, then the icons
            // are drawn last so they sit on top of both frames.
            if (selectedItem == 0) {
                g.drawImage(selectedFrame, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else if (selectedItem == 1) {
                g.drawImage(selectedFrame, screenWidth / 2, screenHeight / 2 - menuIcons[1].getHeight(), Graphics.HCENTER | Graphics.VCENTER);
            } else if (selectedItem == 2) {
                g.drawImage(selectedFrame, screenWidth / 2, screenHeight / 2 + menuIcons[1].getHeight(), Graphics.HCENTER | Graphics.VCENTER);
            } else if (selectedItem == 3) {
                g.drawImage(selectedFrame, screenWidth / 2 - menuIcons[1].getHeight(), screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else if (selectedItem == 4) {
                g.drawImage(selectedFrame, screenWidth / 2 + menuIcons[1].getHeight(), screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            g.drawImage(menuIcons[0], screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(menuIcons[1], screenWidth / 2, screenHeight / 2 - menuIcons[1].getHeight(), Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(menuIcons[2], screenWidth / 2, screenHeight / 2 + menuIcons[1].getHeight(), Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(menuIcons[3], screenWidth / 2 - menuIcons[1].getHeight(), screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            if (!RamzanSmsMidlet.is_501) {
                g.drawImage(menuIcons[4], screenWidth / 2 + menuIcons[1].getHeight(), screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        } else if (currentScreen == STATE_HELP) {
            textPage.draw(g);
            g.setClip(0, 0, screenWidth, screenHeight);
        } else if (currentScreen == STATE_SHARE) {
        } else if (currentScreen == STATE_SCORES) {
            // Header row sits 10 pixels under the top bar, names aligned left and scores
            // right-aligned 5 pixels from the right edge.
            int scoreY = topBarHeight + 10;
            g.setFont(smallFont);
            g.setColor(16777215);
            g.drawString("Name", 5, scoreY, 0);
            g.drawString("Score", screenWidth - 5, scoreY, Graphics.TOP | Graphics.RIGHT);
            scoreY += (10 + smallFont.getHeight());
            for (int r = 0; r < 5; r++) {
                String truncatedName;
                // Long names are cut to 15 characters: a 20-character name keeps its first 12
                // characters plus "...".
                if (playerNames[r].length() >= 15) {
                    truncatedName = playerNames[r].substring(0, 12).concat("...");
                } else {
                    truncatedName = playerNames[r];
                }
                String truncatedNote;
                if (playerNotes[r].length() >= 15) {
                    truncatedNote = playerNames[r].substring(0, 12).concat("...");
                } else {
                    truncatedNote = playerNotes[r];
                }
                g.drawString(truncatedName, 5, scoreY, 0);
                // Concatenating with "" turns the long score into text for drawString.
                g.drawString("" + playerScores[r], screenWidth - 5, scoreY, Graphics.TOP | Graphics.RIGHT);
                scoreY += smallFont.getHeight();
            }
        } else if (currentScreen == STATE_ABOUT) {
            g.setColor(8421504);
            // A grey box sized from the same scale values as the logo, extended by the privacy
            // image height, so both sit on a plain panel.
            g.fillRect(screenWidth / 2 - mainLogo.getWidth() / 2, topBarHeight + 10, ImageUtil.scale(screenWidth, 66), ImageUtil.scale(screenHeight, 50) + privacyPolicyImage.getHeight());
            if (privacyPolicyImage != null) {
                g.drawImage(mainLogo, screenWidth / 2, topBarHeight + 10, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0);
                // Example: screen height 320, font height 14 and privacy image height 26 give
                // contentY = 160 - (28 + 26) = 106, with the four lines at 106, 125, 144 and 163.
                int contentY = screenHeight / 2 - ((smallFont.getHeight() << 1) + privacyPolicyImage.getHeight());
                g.drawString(Credits.TITLE, screenWidth / 2, contentY, Graphics.TOP | Graphics.HCENTER);
                g.drawString(Credits.SUBTITLE, screenWidth / 2, contentY + smallFont.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Developed By", screenWidth / 2, contentY + 2 * (smallFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                g.drawString(Credits.STUDIO, screenWidth / 2, contentY + 3 * (smallFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                // privacyFocused works as a focus toggle for the privacy button: when true the
                // plain image is drawn and fire opens the policy URL.
                if (privacyFocused) {
                    g.drawImage(privacyPolicyImage, screenWidth / 2, topBarHeight + 10 + mainLogo.getHeight(), Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawImage(privacyPolicySelectedImage, screenWidth / 2, topBarHeight + 10 + mainLogo.getHeight(), Graphics.TOP | Graphics.HCENTER);
                }
            } else {
                // Without a privacy image the credits start only two font heights above the
                // middle, since there is no button to leave room for.
                g.setColor(0);
                int contentY = screenHeight / 2 - (smallFont.getHeight() << 1);
                g.drawString(Credits.TITLE, screenWidth / 2, contentY, Graphics.TOP | Graphics.HCENTER);
                g.drawString(Credits.SUBTITLE, screenWidth / 2, contentY + smallFont.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Developed By", screenWidth / 2, contentY + 2 * (smallFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                g.drawString(Credits.STUDIO, screenWidth / 2, contentY + 3 * (smallFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                g.drawImage(mainLogo, screenWidth / 2, topBarHeight + 10, Graphics.TOP | Graphics.HCENTER);
            }
            // Restores a full-screen clip so the layout bars and back icon drawn after this are
            // not cut off.
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        // The privacy page reuses the same text page as help; keyPressed loads the right text into
        // it before the transition starts.
        if (currentScreen == STATE_PRIVACY) {
            textPage.draw(g);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        if (currentScreen == STATE_TRANSITION) {
            layoutManager.setActive(true);
            // drawOverlay returning false ends the transition, and only then does
            // restorePreviousScreen switch to the screen queued in nextScreen; while it
            // returns true the overlay keeps drawing.
            if (!layoutManager.drawOverlay(g)) {
                restorePreviousScreen(UiLayout.SCREEN_DONE);
            }
        }
        // On every other screen the layout is made inactive and drawn at the origin.
        if (currentScreen != STATE_TRANSITION) {
            layoutManager.setActive(false);
            layoutManager.draw(g, 0, 0);
        }
        // The back icon sits in the bottom-right corner, the same area pointerPressed treats as a
        // back touch.
        if (currentScreen != STATE_MENU && currentScreen != STATE_TRANSITION && adShown && !RamzanSmsMidlet.is_501) {
            g.setColor(255);
            g.drawImage(backIcon, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Handles the key codes used throughout the class: -7 back, -5 fire, -1 and -2 for the
     * vertical arms and scrolling, -3 and -4 for the horizontal arms.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            // Back only acts off the menu; it returns to the menu and, if pendingTarget is 2,
            // starts the game canvas as well.
            case -7:
                if (currentScreen != STATE_MENU) {
                    if (pendingTarget == 2) {
                        currentScreen = STATE_MENU;
                        RamzanSmsMidlet.midlet.callGameCanvas();
                    } else {
                        currentScreen = STATE_MENU;
                    }
                    layoutManager.moveFocus(false, false);
                }
                break;
            // On the menu, fire acts on selectedItem: 0 starts the game, 1 to 3 open a page
            // through the transition, 4 stops the midlet.
            case -5:
                if (currentScreen == STATE_MENU) {
                    if (selectedItem == 0) {
                        RamzanSmsMidlet.midlet.callGameCanvas();
                    } else if (selectedItem == 1) {
                        textPage.load(Urls.HELP_TEXT);
                        // Opening a page goes through STATE_TRANSITION first; the target is parked
                        // in nextScreen until the overlay in paint reports it is finished.
                        nextScreen = STATE_HELP;
                        currentScreen = STATE_TRANSITION;
                        System.out.println("screen=======" + currentScreen);
                    } else if (selectedItem == 2) {
                        nextScreen = STATE_ABOUT;
                        currentScreen = STATE_TRANSITION;
                        System.out.println("screen=======" + currentScreen);
                    } else if (selectedItem == 3) {
                        textPage.load(Urls.PRIVACY_POLICY_TEXT);
                        nextScreen = STATE_PRIVACY;
                        currentScreen = STATE_TRANSITION;
                        System.out.println("screen=======" + currentScreen);
                    } else if (selectedItem == 4) {
                        RamzanSmsMidlet.midlet.midpStop();
                    }
                } else if (currentScreen == STATE_ABOUT && privacyFocused) {
                    RamzanSmsMidlet.midlet.iOpenUrl(Urls.PRIVACY_POLICY_URL);
                }
                // Checked apart from the chain above; it only opens a share URL when the layout
                // reports no selected action (-1), picked by selectedItem 0, 1 or 2.
                if (currentScreen == STATE_SHARE) {
                    if (layoutManager.getSelectedAction() == -1) {
                        if (selectedItem == 0) {
                            System.out.println("share fb");
                            RamzanSmsMidlet.midlet.iOpenUrl("https://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Fstore.ovi.com%2Fcontent%2F390121%3FclickSource%3Dpublisher+channel&channel&pos=12&t=Title");
                        } else if (selectedItem == 1) {
                            System.out.println("share twitter");
                            RamzanSmsMidlet.midlet.iOpenUrl("http://twitter.com/home?status=Example+Apps+appps+are+excellent+you+can+also+download+from+http://store.ovi.com/publisher/Example%20Apps/");
                        } else if (selectedItem == 2) {
                            RamzanSmsMidlet.midlet.iOpenUrl("http://www.exampleapps.example/contactus.html");
                        }
                    }
                }
                break;
            // -4 toggles between the centre and the right arm (item 4); nothing happens with
            // is_501, where that arm does not exist.
            case -4:
                if (currentScreen == STATE_MENU) {
                    if (!RamzanSmsMidlet.is_501) {
                        if (selectedItem != 0) {
                            selectedItem = 0;
                        } else {
                            selectedItem = 4;
                        }
                    }
                }
                break;
            // -3 toggles between the centre and the left arm (item 3); from any other arm it goes
            // back to the centre, e.g. from item 2 to 0.
            case -3:
                if (currentScreen == STATE_MENU) {
                    if (selectedItem != 0) {
                        selectedItem = 0;
                    } else {
                        selectedItem = 3;
                    }
                }
                break;
            // On the menu, the focus move is chosen from the item selected before the toggle; then
            // 0 becomes 2 and any other item becomes 0.
            case -2:
                if (currentScreen == STATE_MENU) {
                    if (selectedItem == 2) {
                        if (!adShown) {
                            layoutManager.moveFocus(false, true);
                        }
                    } else {
                        layoutManager.moveFocus(false, false);
                    }
                    if (selectedItem != 0) {
                        selectedItem = 0;
                    } else {
                        selectedItem = 2;
                    }
                } else if (currentScreen == STATE_HELP || currentScreen == STATE_PRIVACY) {
                    textPage.scrollUp();
                    if (!adShown) {
                        layoutManager.moveFocus(false, true);
                    }
                } else if (currentScreen == STATE_SCORES) {
                    if (!adShown) {
                        layoutManager.moveFocus(false, true);
                    }
                } else if (currentScreen == STATE_ABOUT) {
                    if (privacyFocused) {
                        privacyFocused = false;
                        if (!adShown) {
                            layoutManager.moveFocus(false, true);
                        }
                    } else {
                        privacyFocused = true;
                        layoutManager.moveFocus(false, false);
                    }
                }
                break;
            // Mirror of -2: on the menu it toggles between 0 and item 1, and on the text pages it
            // scrolls down.
            case -1:
                if (currentScreen == STATE_MENU) {
                    if (selectedItem == 1) {
                        if (!adShown) {
                            layoutManager.moveFocus(true, false);
                        }
                    } else {
                        layoutManager.moveFocus(false, false);
                    }
                    if (selectedItem != 0) {
                        selectedItem = 0;
                    } else {
                        selectedItem = 1;
                    }
                } else if (currentScreen == STATE_HELP || currentScreen == STATE_PRIVACY) {
                    textPage.scrollDown();
                    if (!adShown) {
                        layoutManager.moveFocus(true, false);
                    }
                } else if (currentScreen == STATE_SCORES) {
                    if (!adShown) {
                        layoutManager.moveFocus(true, false);
                    }
                } else if (currentScreen == STATE_ABOUT) {
                    if (privacyFocused) {
                        privacyFocused = false;
                        if (!adShown) {
                            layoutManager.moveFocus(true, false);
                        }
                    } else {
                        privacyFocused = true;
                        layoutManager.moveFocus(false, false);
                    }
                }
                break;
            default:
                break;
        }
        // Every key, handled above or not, is also passed to the layout, and the canvas repaints
        // after it.
        layoutManager.handleKey(keyCode);
        repaint();
    }

    /**
     * Records the press point for drag handling, then sends menu touches to handleMenuTouch and
     * other pages to the back zone and the about page button.
     */
    protected final void pointerPressed(int x, int y) {
        lastPointerY = y;
        dragCount = 0;
        if (currentScreen == STATE_MENU) {
            handleMenuTouch(x, y);
            repaint();
        } else if (x > screenWidth - ImageUtil.scale(screenWidth, 25) && y > screenHeight - ImageUtil.scale(screenWidth, 25)) {
            if (!RamzanSmsMidlet.is_501) {
                System.out.println(" Touch On Back Button ");
                keyPressed(-7);
                repaint();
                return;
            }
        }
        // Touching inside the privacy image's bounds, under the logo, opens the privacy URL
        // directly, whatever privacyFocused is.
        if (currentScreen == STATE_ABOUT) {
            if (privacyPolicyImage != null && x > screenWidth / 2 - privacyPolicyImage.getWidth() / 2 && x < screenWidth / 2 + privacyPolicyImage.getWidth() / 2 && y > topBarHeight + mainLogo.getHeight() + 10 && y < topBarHeight + mainLogo.getHeight() + 10 + privacyPolicyImage.getHeight()) {
                RamzanSmsMidlet.midlet.iOpenUrl(Urls.PRIVACY_POLICY_URL);
            }
        }
        // The layout gets the touch on all paths except the early return from the back zone.
        layoutManager.handlePointer(x, y);
    }

    /**
     * Off the menu, one key is sent for every fourth drag event: a finger above its press point
     * sends -1, otherwise -2, so dragging up scrolls the text down.
     */
    protected final void pointerDragged(int x, int y) {
        if (currentScreen != STATE_MENU) {
            dragCount++;
            if (dragCount % 4 == 0) {
                if (lastPointerY > y) {
                    keyPressed(-1);
                } else {
                    keyPressed(-2);
                }
            }
        }
    }

    // Maps a touch on the cross-shaped menu to its item and activates it.
    private int handleMenuTouch(int x, int y) {
        // Boxes are open intervals of buttonSize around the centre and one step off it. Example:
        // 240x320 screen, buttonSize 40: centre is x 101 to 139, y 141 to 179; left is x 61 to 99;
        // above is y 101 to 139.
        try {
            if (x > screenWidth / 2 - buttonSize / 2 && x < screenWidth / 2 + buttonSize / 2
                    && y > screenHeight / 2 - buttonSize / 2 && y < screenHeight / 2 + buttonSize / 2) {
                selectedItem = 0;
                keyPressed(-5);
            } else if (x > screenWidth / 2 - buttonSize / 2 - buttonSize && x < screenWidth / 2 + buttonSize / 2 - buttonSize
                    && y > screenHeight / 2 - buttonSize / 2 && y < screenHeight / 2 + buttonSize / 2) {
                selectedItem = 3;
                keyPressed(-5);
            } else if (x > screenWidth / 2 - buttonSize / 2 + buttonSize && x < screenWidth / 2 + buttonSize / 2 + buttonSize
                    && y > screenHeight / 2 - buttonSize / 2 && y < screenHeight / 2 + buttonSize / 2
                    && !RamzanSmsMidlet.is_501) {
                selectedItem = 4;
                keyPressed(-5);
            } else if (x > screenWidth / 2 - buttonSize / 2 && x < screenWidth / 2 + buttonSize / 2
                    && y > screenHeight / 2 - buttonSize / 2 - buttonSize && y < screenHeight / 2 + buttonSize / 2 - buttonSize) {
                selectedItem = 1;
                keyPressed(-5);
            } else if (x > screenWidth / 2 - buttonSize / 2 && x < screenWidth / 2 + buttonSize / 2
                    && y > screenHeight / 2 + buttonSize / 2 && y < screenHeight / 2 + buttonSize / 2 + buttonSize) {
                selectedItem = 2;
                keyPressed(-5);
            }
        } catch (Exception e) {
        }
        // The result is -1 on every path; selection and activation happen through selectedItem and
        // keyPressed(-5).
        return -1;
    }

    /**
     * Called from paint once the transition overlay finishes; it shows the page queued in
     * nextScreen and repaints.
     */
    public final void restorePreviousScreen(int skipActionCode) {
        // nextScreen holds the destination chosen on the menu (help, about or privacy), so this
        // completes the menu-to-page transition.
        currentScreen = nextScreen;
        System.out.println("skipActionCode================" + nextScreen);
        System.out.println("screen================" + currentScreen);
        // Setting -7 after use means a second call before another page is queued would switch to
        // that value rather than to the same page.
        nextScreen = -7;
        repaint();
    }

    /**
     * Lets other code request a repaint of this canvas.
     */
    public final void refresh() {
        repaint();
    }

    /**
     * Only the BACK command added for is_501 is handled: on the menu it stops the midlet,
     * elsewhere it acts like key -7.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            if (currentScreen == STATE_MENU) {
                RamzanSmsMidlet.midlet.midpStop();
            } else {
                keyPressed(-7);
            }
        }
    }
}
