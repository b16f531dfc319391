/*
 * Abstract reward-video base whose listener reports shown, rewarded and a code.
 */
package com.velvabex.sdkmanager.ad.base;

public abstract class BaseRewardVideoAd extends BaseAd {
    public interface AdListener {
        void onResult(boolean shown, boolean rewarded, int code);
    }
}
