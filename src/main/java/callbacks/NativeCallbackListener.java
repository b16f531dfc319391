package callbacks;

import ads4.CappedRewardedAd;

public interface NativeCallbackListener {
    default void onVisibilityChanged(boolean visible) {
    }

    void onAdDisplayed(CappedRewardedAd ad);

    void onAdHidden(CappedRewardedAd ad);

    void onAdDisplayFailed(CappedRewardedAd ad);
}
