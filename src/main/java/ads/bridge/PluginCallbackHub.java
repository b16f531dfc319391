/*
 * Central dispatch point between the plugin's callbacks and the app. Listeners live in public
 * static fields, and each notify method hands its event to the matching listener if one is set. Ad
 * show, close, click and reward events, along with offer-wall, newbyear, order and currency
 * events, are dropped when no listener exists. Billing payloads, the stuff-turn flag, the invite
 * code and the network-opt status are instead written to one shared PendingEventState with a
 * pending flag. setBillingListener and setSelteRaListener replay those stored values when a
 * listener arrives later.
 */
package ads.bridge;

import ads.control.NativeBridge;

public class PluginCallbackHub {

    /**
     * Read by notifyPluginInitSuccess and notifyPluginInitFailed; the bridge's j() sets it before
     * the engine starts.
     */
    public static PluginInitCallback initListener = null;
    /**
     * Assign it through setBillingListener, because writing the field directly skips the replay of
     * buffered billing values.
     */
    public static BillingListener billingListener = null;
    public static BannerListener bannerListener = null;
    public static InterstitialListener interstitialListener = null;
    public static RewardedVideoListener rewardedListener = null;
    /**
     * Receives both offer-wall and currency-balance events; neither kind is buffered.
     */
    public static CurrencyListener currencyListener = null;
    public static NewbyearAdListener newbyearListener = null;
    public static GSpaceOrderListener gspaceOrderListener = null;
    /**
     * Assign it through setSelteRaListener so a pending status is replayed; a direct write skips
     * that.
     */
    public static SelteRaListener selteRaListener = null;

    /**
     * Stores the listener and, when it is non-null, replays each buffered value whose pending flag
     * is set, in a fixed order: stuff turn, invite code, IAP details, IAP unconsumed, subscribe
     * details, subscribe updated. The flags are not cleared here, so setting a listener again
     * replays the same values until a later notify call clears them. Passing null only removes the
     * listener, and later events are buffered.
     */
    public static void setBillingListener(BillingListener listener) {
        billingListener = listener;
        if (billingListener != null) {
            if (PluginCallbackHub.pendingState.hasStuffTurnPending) {
                billingListener.onStuffTurnChanged(PluginCallbackHub.pendingState.stuffTurnOn);
            }
            if (PluginCallbackHub.pendingState.hasInviteCodePending) {
                billingListener.onInviteCode(PluginCallbackHub.pendingState.inviteCode);
            }
            if (PluginCallbackHub.pendingState.hasIapDetailsPending) {
                billingListener.onBillingIapItemDetails(PluginCallbackHub.pendingState.iapItemDetails);
            }
            if (PluginCallbackHub.pendingState.hasIapUnconsumedPending) {
                billingListener.onBillingIapUnconsumedItemUpdated(PluginCallbackHub.pendingState.iapUnconsumedItem);
            }
            if (PluginCallbackHub.pendingState.hasSubscribeDetailsPending) {
                billingListener.onBillingSubscribeItemDetails(PluginCallbackHub.pendingState.subscribeItemDetails);
            }
            if (PluginCallbackHub.pendingState.hasSubscribeUpdatedPending) {
                billingListener.onBillingSubscribeUpdated(PluginCallbackHub.pendingState.subscribeUpdated);
            }
        }
    }

    private static final String logTag = "[AppsFlyerCallback] ";
    /**
     * One buffer per event kind keeps only the latest value: two invite codes arriving with no
     * listener replay as one, the second.
     */
    private static final PendingEventState pendingState = new PendingEventState();

    /**
     * Eager singleton; the per-event methods are instance methods, but every field they touch is
     * static.
     */
    private static final PluginCallbackHub instance = new PluginCallbackHub();

    public static PluginCallbackHub getInstance() {
        return instance;
    }

    // Logging is disabled.
    private void log(String msg) {
    }

    public boolean checkInterstitialAdOk(String adscene) {
        return false;
    }

    public boolean checkRewardAdOk(String adscene) {
        return false;
    }

    public boolean checkBannerAdOk(String adscene) {
        return false;
    }

    /**
     * The rewarded, interstitial and banner notify methods deliver only when their listener is set
     * and store nothing, so an event fired with no listener is lost.
     */
    public void notifyRewardedPlayStart(String adscene) {
        log(" onRewardedVideoAdPlayStart..." + adscene);
        if (rewardedListener != null) {
            rewardedListener.onRewardedVideoAdPlayStart(adscene);
        }
    }

    public void notifyRewardedPlayClicked(String adscene) {
        log(" onRewardedVideoAdPlayClicked..." + adscene);
        if (rewardedListener != null) {
            rewardedListener.onRewardedVideoAdPlayClicked(adscene);
        }
    }

    public void notifyRewardedVideoAdClosed(String adscene) {
        log(" onRewardedVideoAdClosed..." + adscene);
        if (rewardedListener != null) {
            rewardedListener.onRewardedVideoAdClosed(adscene);
        }
    }

    public void notifyInterstitialAdShow(String adscene) {
        log(" onInterstitialAdShow..." + adscene);
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShow(adscene);
        }
    }

    public void notifyInterstitialAdClose(String adscene) {
        log(" onInterstitialAdClose..." + adscene);
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdClose(adscene);
        }
    }

    public void notifyInterstitialAdClicked(String adscene) {
        log(" onInterstitialAdClicked..." + adscene);
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdClicked(adscene);
        }
    }

    public void notifyPluginInitSuccess() {
        log("onPluginInitSuccess...");
        if (initListener != null) {
            initListener.success();
        }
    }

    public void notifyPluginInitFailed(String reason) {
        log("onPluginInitFailed..." + reason);
        if (initListener != null) {
            // Failures always carry code 100; only the reason text varies.
            initListener.failure(new InitError(100, reason));
        }
    }

    public void notifyReward(String adscene) {
        log(" onReward..." + adscene);
        if (rewardedListener != null) {
            rewardedListener.onReward(adscene);
        }
    }

    public boolean notifySelteRaStatus(String status) {
        log(" onSelteRaStatus...");
        try {
            // Integer.parseInt throws on null or non-numeric text: the catch prints it and returns
            // false, leaving the stored status and the pending flag unchanged.
            int res = Integer.parseInt(status);
            // Stored before delivery so setSelteRaListener can replay the latest value.
            pendingState.selteRaStatus = res;
            // Example: "3" with a listener set delivers 3, clears the pending flag and returns
            // true; with no listener it keeps 3, marks it pending and returns false. If the
            // listener itself throws, the status is still stored but the method returns false.
            if (selteRaListener != null) {
                selteRaListener.onSelteRaStatus(res);
                pendingState.hasSelteRaPending = false;
                return true;
            } else {
                pendingState.hasSelteRaPending = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Replays the stored status only when it is marked pending; the flag is not cleared
     * afterwards, so each later call with a listener replays it again.
     */
    public void setSelteRaListener(SelteRaListener listener) {
        selteRaListener = listener;
        if(selteRaListener != null) {
            if(pendingState.hasSelteRaPending) {
                selteRaListener.onSelteRaStatus(pendingState.selteRaStatus);
            }
        }
    }

    /**
     * The boolean tells the plugin whether a listener took the event; nothing is kept for a
     * listener set later.
     */
    public boolean notifyOfferWallAd(String adscene) {
        log(" onOfferWallAd...");
        if (currencyListener != null) {
            currencyListener.onOfferWallAd(adscene);
            return true;
        }
        return false;
    }

    public boolean notifyNewbyearAd(String adscene) {
        log(" onNewbyearAd...");
        if (newbyearListener != null) {
            newbyearListener.onNewbyearAd(adscene);
            return true;
        }
        return false;
    }

    public boolean notifyGetGSpaceOrder(String orderId) {
        log(" onGetGSpaceOrder...");
        if (gspaceOrderListener != null) {
            gspaceOrderListener.onGetGSpaceOrder(orderId);
            return true;
        }
        return false;
    }

    public boolean notifyCurrencyBalance(String currency) {
        log(" onCurrencyBalance...");
        if (currencyListener != null) {
            currencyListener.onCurrencyBalance(currency);
            return true;
        }
        return false;
    }

    public boolean notifyInviteCode(String code) {
        log(" onInviteCode..." + code);
        // The code is stored whether or not it is delivered, and the method returns true in both
        // cases.
        pendingState.inviteCode = code;
        if (billingListener != null) {
            billingListener.onInviteCode(code);
            pendingState.hasInviteCodePending = false;
        } else {
            pendingState.hasInviteCodePending = true;
        }
        return true;
    }

    public boolean notifyStuffTurnChanged(boolean stuffTurnOn) {
        log(" onStuffTurnChanged..." + stuffTurnOn);
        pendingState.stuffTurnOn = stuffTurnOn;
        if (billingListener != null) {
            billingListener.onStuffTurnChanged(stuffTurnOn);
            pendingState.hasStuffTurnPending = false;
        } else {
            pendingState.hasStuffTurnPending = true;
        }
        // Logged on every call, whether the value was delivered or buffered: true logs "1" and
        // false logs "0".
        NativeBridge.logEvent("stuff_turn_on", stuffTurnOn ? "1" : "0");
        return true;
    }


    public void notifyBannerShow(String adscene) {
        log(" onBannerShow..." + adscene);
        if (bannerListener != null) {
            bannerListener.onBannerShow(adscene);
        }
    }

    public void notifyBannerClose(String adscene) {
        log(" onBannerClose..." + adscene);
        if (bannerListener != null) {
            bannerListener.onBannerClose(adscene);
        }
    }

    public void notifyBannerClicked(String adscene) {
        log(" onBannerClicked..." + adscene);
        if (bannerListener != null) {
            bannerListener.onBannerClicked(adscene);
        }
    }

    public boolean notifyBillingIapItemDetails(String playJson) {
        log(" onBillingIapItemDetails...");
        // Stored before delivery, so the listener and any later replay read the same value; the
        // pending flag is cleared only after a live delivery.
        pendingState.iapItemDetails = playJson;
        if (billingListener != null) {
            billingListener.onBillingIapItemDetails(pendingState.iapItemDetails);
            pendingState.hasIapDetailsPending = false;
        } else {
            pendingState.hasIapDetailsPending = true;
        }
        return true;
    }

    public boolean notifyBillingIapUnconsumedItemUpdated(String playJson) {
        log(" onBillingIapUnconsumedItemUpdated...");
        // Same buffer-then-deliver pattern: with no listener the payload waits for
        // setBillingListener, and a newer payload overwrites it.
        pendingState.iapUnconsumedItem = playJson;
        if (billingListener != null) {
            billingListener.onBillingIapUnconsumedItemUpdated(pendingState.iapUnconsumedItem);
            pendingState.hasIapUnconsumedPending = false;
        } else {
            pendingState.hasIapUnconsumedPending = true;
        }
        return true;
    }

    public boolean notifyBillingSubscribeItemDetails(String playJson) {
        log(" onBillingSubscribeItemDetails...");
        // Returns true either way, so the plugin cannot tell a live delivery from a buffered one.
        pendingState.subscribeItemDetails = playJson;
        if (billingListener != null) {
            billingListener.onBillingSubscribeItemDetails(pendingState.subscribeItemDetails);
            pendingState.hasSubscribeDetailsPending = false;
        } else {
            pendingState.hasSubscribeDetailsPending = true;
        }
        return true;
    }

    public boolean notifyBillingSubscribeUpdated(String playJson) {
        log(" onBillingSubscribeUpdated...");
        // The last of the six billing values that setBillingListener replays, in its fixed order.
        pendingState.subscribeUpdated = playJson;
        if (billingListener != null) {
            billingListener.onBillingSubscribeUpdated(pendingState.subscribeUpdated);
            pendingState.hasSubscribeUpdatedPending = false;
        } else {
            pendingState.hasSubscribeUpdatedPending = true;
        }
        return true;
    }
}
