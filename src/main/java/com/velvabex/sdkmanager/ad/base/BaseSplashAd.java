package com.velvabex.sdkmanager.ad.base;

/**
 * Abstract splash ad base whose listener only hears when the ad closes.
 */
public abstract class BaseSplashAd extends BaseAd {
    public interface AdListener {
        void onClosed();
    }
}
