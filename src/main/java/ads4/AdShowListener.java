/*
 * Callbacks for an AdItem being opened, clicked, rewarded and closed.
 */
package ads4;

public interface AdShowListener {
    void onAdOpened(AdItem ad);

    void onAdClicked(AdItem ad);

    void onRewarded(AdItem ad);

    void onAdClosed(AdItem ad);
}
