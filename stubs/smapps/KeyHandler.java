/*
 * Stand-in for the ad layout library's callback interface (an ad service, not rebuilt here):
 * only the callbacks that MenuCanvas offers to the layout.
 */
package smapps;

public interface KeyHandler {
    void restorePreviousScreen(int skipActionCode);

    void refresh();
}
