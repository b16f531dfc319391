/*
 * Implements the ChartBoost plugin callback interface by forwarding each SDK callback to the
 * PluginCallbackHub singleton, which hands it to whichever app listener is registered. Void
 * callbacks expect no answer. The boolean ones pass the hub's answer straight back: for offer
 * wall, newbyear, order and currency balance it is true only when a listener received the event.
 * The invite-code, stuff-turn and four billing callbacks always get true, because the hub buffers
 * the value when no listener is set. The network-opt status answers true only if it parses as an
 * integer and a listener takes it.
 */
package ads.bridge;

import com.sdk.chartboost.Libraries.Privacy.model.plugin.ChartBoostAndroidPluginApi;

/**
 * 广告渠道回调
 */
public class PluginApiCallbacks implements ChartBoostAndroidPluginApi {

    @Override
    public void callWinPluginInit() {
        PluginCallbackHub.getInstance().notifyPluginInitSuccess();
    }

    @Override
    public void callFailedPluginInit(String reason) {
        // The hub wraps the reason in an InitError with code 100 before calling the init callback.
        PluginCallbackHub.getInstance().notifyPluginInitFailed(reason);
    }

    @Override
    public boolean callOfflineSearchOffers(String currency) {
        // Always answers false; the currency argument is ignored and the hub is never called.
        return false;
    }

    @Override
    public void callRewarded(String adscene) {
        PluginCallbackHub.getInstance().notifyReward(adscene);
    }

    @Override
    public boolean callOfferWallAd(String adscene) {
        // Offer-wall events and currency-balance events both land on the hub's single
        // currencyListener.
        return PluginCallbackHub.getInstance().notifyOfferWallAd(adscene);
    }

    @Override
    public boolean callNbAd(String adscene) {
        return PluginCallbackHub.getInstance().notifyNewbyearAd(adscene);
    }

    @Override
    public boolean callOrderGSpace(String orderId) {
        return PluginCallbackHub.getInstance().notifyGetGSpaceOrder(orderId);
    }

    @Override
    public boolean callBalanceCurrency(String currency) {
        return PluginCallbackHub.getInstance().notifyCurrencyBalance(currency);
    }

    @Override
    public boolean callCodeInvite(String code) {
        // Returns true even when no billing listener exists, since the hub then keeps the code for
        // later replay.
        return PluginCallbackHub.getInstance().notifyInviteCode(code);
    }

    @Override
    public boolean callStuffTurnTransform(boolean stuffTurnOn) {
        // Besides delivering or buffering the flag, the hub also logs it as a stuff_turn_on event.
        return PluginCallbackHub.getInstance().notifyStuffTurnChanged(stuffTurnOn);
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

    @Override
    public boolean callIapBillingItemDetails(String playJson) {
        // Each billing callback stores its JSON string in the hub before delivery, so the plugin
        // always gets true.
        return PluginCallbackHub.getInstance().notifyBillingIapItemDetails(playJson);
    }

    @Override
    public boolean callIapBillingUnconsumedItemUpdated(String playJson) {
        return PluginCallbackHub.getInstance().notifyBillingIapUnconsumedItemUpdated(playJson);
    }

    @Override
    public boolean callSubscribeBillingItemDetails(String playJson) {
        return PluginCallbackHub.getInstance().notifyBillingSubscribeItemDetails(playJson);
    }

    @Override
    public boolean callSubscribeBillingUpdated(String playJson) {
        return PluginCallbackHub.getInstance().notifyBillingSubscribeUpdated(playJson);
    }

    @Override
    public boolean callNetworkOptStatus(String status) {
        // The status arrives as text: "2" reaches a set listener as 2 and answers true, while
        // "abc" is caught inside the hub and answers false.
        return PluginCallbackHub.getInstance().notifySelteRaStatus(status);
    }
}
