package ads.bridge;

import com.sdk.chartboost.Libraries.Privacy.model.plugin.ChartBoostAndroidPluginApi;

/**
 * 广告渠道回调
 */
public class PluginApiCallbacks implements ChartBoostAndroidPluginApi {

    /**
     * Every callback delegates to the hub singleton. A boolean result is the hub's answer: true
     * when a listener took the event or the value was cached for replay.
     */
    @Override
    public void callWinPluginInit() {
        PluginCallbackHub.getInstance().notifyPluginInitSuccess();
    }

    @Override
    public void callFailedPluginInit(String s) {
        PluginCallbackHub.getInstance().notifyPluginInitFailed(s);
    }

    /**
     * Always reports false, because no offline offer search is handled here.
     */
    @Override
    public boolean callOfflineSearchOffers(String currency) {
        return false;
    }

    @Override
    public void callRewarded(String isIapOk) {
        PluginCallbackHub.getInstance().notifyReward(isIapOk);
    }

    @Override
    public boolean callOfferWallAd(String isIapOk) {
        return PluginCallbackHub.getInstance().notifyOfferWallAd(isIapOk);
    }

    @Override
    public boolean callNbAd(String isAdOpen) {
        return PluginCallbackHub.getInstance().notifyNewbyearAd(isAdOpen);
    }

    @Override
    public boolean callOrderGSpace(String isAdOpen) {
        return PluginCallbackHub.getInstance().notifyGetGSpaceOrder(isAdOpen);
    }

    @Override
    public boolean callBalanceCurrency(String isIapOk) {
        return PluginCallbackHub.getInstance().notifyCurrencyBalance(isIapOk);
    }

    @Override
    public boolean callCodeInvite(String isIapOk) {
        return PluginCallbackHub.getInstance().notifyInviteCode(isIapOk);
    }

    /**
     * The flag is forwarded as is. The hub also caches it for a billing listener that registers
     * later.
     */
    @Override
    public boolean callStuffTurnTransform(boolean isMusic) {
        return PluginCallbackHub.getInstance().notifyStuffTurnChanged(isMusic);
    }

    @Override
    public void callDisplayBanner(String adscene) {
        PluginCallbackHub.getInstance().notifyBannerShow(adscene);
    }

    @Override
    public void callCloseBanner(String adscene) {
        PluginCallbackHub.getInstance().notifyBannerClose(adscene);
    }

    @Override
    public void callClickBanner(String adscene) {
        PluginCallbackHub.getInstance().notifyBannerClicked(adscene);
    }

    @Override
    public void callDisplayInterstitialAd(String adscene) {
        PluginCallbackHub.getInstance().notifyInterstitialAdShow(adscene);
    }

    @Override
    public void callCloseInterstitialAd(String adscene) {
        PluginCallbackHub.getInstance().notifyInterstitialAdClose(adscene);
    }

    @Override
    public void callClickInterstitialAd(String adscene) {
        PluginCallbackHub.getInstance().notifyInterstitialAdClicked(adscene);
    }

    @Override
    public void callStartPlayRewardedVideoAd(String adscene) {
        PluginCallbackHub.getInstance().notifyRewardedPlayStart(adscene);
    }

    @Override
    public void callCloseRewardedVideoAd(String adscene) {
        PluginCallbackHub.getInstance().notifyRewardedVideoAdClosed(adscene);
    }

    @Override
    public void callClickPlayRewardedVideoAd(String adscene) {
        PluginCallbackHub.getInstance().notifyRewardedPlayClicked(adscene);
    }

    /**
     * Billing payloads are cached by the hub, so these return true even before a BillingListener
     * exists.
     */
    @Override
    public boolean callIapBillingItemDetails(String canPlayAd) {
        return PluginCallbackHub.getInstance().notifyBillingIapItemDetails(canPlayAd);
    }

    @Override
    public boolean callIapBillingUnconsumedItemUpdated(String canPlayAd) {
        return PluginCallbackHub.getInstance().notifyBillingIapUnconsumedItemUpdated(canPlayAd);
    }

    @Override
    public boolean callSubscribeBillingItemDetails(String canPlayAd) {
        return PluginCallbackHub.getInstance().notifyBillingSubscribeItemDetails(canPlayAd);
    }

    @Override
    public boolean callSubscribeBillingUpdated(String canPlayAd) {
        return PluginCallbackHub.getInstance().notifyBillingSubscribeUpdated(canPlayAd);
    }

    /**
     * The status must parse as an integer. Otherwise the hub returns false and nothing is
     * delivered.
     */
    @Override
    public boolean callNetworkOptStatus(String itemType) {
        return PluginCallbackHub.getInstance().notifySelteRaStatus(itemType);
    }
}
