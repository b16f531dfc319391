/*
 * Callbacks for an AdItem being shown, clicked, completed and closed.
 */
package ads4;

public interface AdDisplayListener {
    void onAdShown(AdItem ad);

    void onAdClicked(AdItem ad);

    void onAdCompleted(AdItem ad);

    void onAdClosed(AdItem ad);
}
