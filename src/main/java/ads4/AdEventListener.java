/*
 * Callbacks an AdUnit reports for close, reward, click, orientation change and being shown.
 */
package ads4;

public interface AdEventListener {
    void onAdClosed(AdUnit unit);

    void onRewarded(AdUnit unit);

    void onAdClicked(AdUnit unit);

    void onOrientationChanged(AdUnit unit, boolean isLandscape);

    void onAdShown(AdUnit unit);
}
