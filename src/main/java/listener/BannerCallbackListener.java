/*
 * Banner ad lifecycle callbacks, each identified by the caller's key string.
 */
package listener;

public interface BannerCallbackListener {
    void onAdClosed(String key);

    void onAdShown(String key);

    void onAdClicked(String key);

    void onAdLoadFailed(String key);

    void onRewarded(String key);

    void onAdLoaded(String key);
}
