package callbacks;

import ads4.RewardedAd2;

public interface NativeCallbackListener {
    default void onVisibilityChanged(boolean visible) {
    }

    void onAdDisplayed(RewardedAd2 ad);

    void onAdHidden(RewardedAd2 ad);

    void onAdDisplayFailed(RewardedAd2 ad);
}
