/*
 * Listener told when an ad finishes loading and when it is clicked.
 */
package ads5;

public interface AdEventListener {

    void onAdLoaded();
    void onAdClicked();
}
