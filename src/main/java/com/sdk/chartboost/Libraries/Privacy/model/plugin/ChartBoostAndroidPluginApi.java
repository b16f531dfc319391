package com.sdk.chartboost.Libraries.Privacy.model.plugin;

public interface ChartBoostAndroidPluginApi {
    void callWinPluginInit();

    void callFailedPluginInit(String s);

    boolean callOfflineSearchOffers(String currency);

    void callRewarded(String isIapOk);

    boolean callOfferWallAd(String isIapOk);

    boolean callNbAd(String isAdOpen);

    boolean callOrderGSpace(String isAdOpen);

    boolean callBalanceCurrency(String isIapOk);

    boolean callCodeInvite(String isIapOk);

    boolean callStuffTurnTransform(boolean isMusic);

    void callDisplayBanner(String adscene);

    void callCloseBanner(String adscene);

    void callClickBanner(String adscene);

    void callDisplayInterstitialAd(String adscene);

    void callCloseInterstitialAd(String adscene);

    void callClickInterstitialAd(String adscene);

    void callStartPlayRewardedVideoAd(String adscene);

    void callCloseRewardedVideoAd(String adscene);

    void callClickPlayRewardedVideoAd(String adscene);

    boolean callIapBillingItemDetails(String canPlayAd);

    boolean callIapBillingUnconsumedItemUpdated(String canPlayAd);

    boolean callSubscribeBillingItemDetails(String canPlayAd);

    boolean callSubscribeBillingUpdated(String canPlayAd);

    boolean callNetworkOptStatus(String itemType);
}
