/*
 * Callbacks for an AdUnit being shown, closed and clicked.
 */
package ads4;

public interface AdStateListener {
    void onAdShown(AdUnit unit);

    void onAdClosed(AdUnit unit);

    void onAdClicked(AdUnit unit);
}
