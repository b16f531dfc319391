/*
 * Defines what an ad network adapter must provide: four abstract setup calls and an abstract
 * fullscreen video show. Every other ad format gets a default that does nothing or reports a fixed
 * outcome, so a subclass overrides only the formats it supports. The reward video and splash
 * defaults answer their listener at once, so a caller waiting on either one still gets a result.
 */
package com.velvabex.sdkmanager.ad.base;

import android.app.Activity;

import com.velvabex.sdkmanager.ad.AdModels;

public abstract class BaseAdAdapter {
    public abstract void init(Activity activity, AdModels.AdConfig adConfig);

    public abstract void setAge(int age);

    public abstract void setPrivacyPolicyConsent(boolean consent);
    public abstract void setUserId(String userId);
    /**
     * 显示Banner广告
     */
    public void showBannerAd(Activity activity, int x, int y, int width, int height) {
    }

    /**
     * 隐藏Banner广告
     */
    public void hideBannerAd() {
    }

    /**
     * 显示激励视频广告
     *
     * @param listener 广告回调接口
     */
    public void showRewardVideoAd(BaseRewardVideoAd.AdListener listener) {
        // Without an override, the reward video reports a failed, unrewarded result with code 0.
        // The listener must not be null, or this throws a NullPointerException.
        listener.onResult(false, false, 0);
    }

    /**
     * 激励视频广告是否就绪
     *
     * @return 是否就绪
     */
    public boolean isRewardVideoAdReady() {
        // Reports ready even when nothing overrides showRewardVideoAd, so a caller that trusts
        // this check reaches the failing default above.
        return true;
    }

    /**
     * 显示全屏视频广告
     */
    public void showFullscreenVideoAd() {
        // Passes null, so subclass implementations of the one-argument overload must accept a
        // missing listener.
        showFullscreenVideoAd(null);
    }

    /**
     * 显示全屏视频广告
     *
     * @param listener 广告回调
     */
    public abstract void showFullscreenVideoAd(BaseFullscreenVideoAd.AdListener listener);

    /**
     * 全屏视频广告是否就绪
     *
     * @return 是否准备好
     */
    public boolean isFullscreenVideoAdReady() {
        return true;
    }

    /**
     * 显示Native广告
     */
    public void showNativeAd(Activity activity, int x, int y, int width, int height) {
    }

    /**
     * 显示Native广告
     */
    public void showNativeAd(Activity activity, int x, int y, int width, int height, int max) {
    }

    /**
     * 隐藏Native广告
     */
    public void hideNativeAd() {
    }

    /**
     * 开屏广告
     * @param adListener 广告回调
     */
    public void showSplashAd(Activity activity, BaseSplashAd.AdListener adListener){
        // By default the splash counts as closed at once, so a caller waiting for the close goes
        // on right away; adListener must not be null.
        adListener.onClosed();
    }

    /**
     * 插屏广告
     */
    public void showInterstitialAd() {
    }

    /**
     * 积分墙广告
     */
    public void showOfferWallAd(BaseOfferWallAd.Listener listener) {
    }

    /**
     * 积分墙广告是否准备好
     * @return 是否准备好
     */
    public boolean isOfferwallAvailable(){
        // The offer wall stays unavailable unless a subclass overrides this.
        return false;
    }
}
