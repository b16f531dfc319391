/*
 * Keeps one shared AdService that forwards ad lifecycle callbacks from the ad managers to
 * listeners the app sets, picks which ad to show for a placement, and feeds JSON configuration
 * strings into the ad managers and native hosts. initAds starts the mediation SDK and registers
 * forwarding listeners with AdManager2 and BannerManager; those forwarders read the listener
 * fields at event time, so the setters work before or after initAds. Each handle...Config method
 * parses one JSON payload, hands non-empty arrays to loaders, and sets its own boolean flag so
 * later payloads of that kind are ignored. Show methods try AdManager2's primary ad for the
 * placement first and fall back to its reward ad.
 */
package lorveno;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.ads.AdEventListener;
import app.ads.BannerManager;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager2;
import app.config.AppConfig;
import app.facade.SdkContext;
import app.messaging.Logger;

import com.sdk.chartboost.Libraries.Networking.MediationSdk;
import com.sdk.chartboost.Libraries.events.EventLog;

import java.util.Date;

import ads2.AdQueue;
import ads4.AdItem;
import ads4.InterstitialAd;
import ads4.InterstitialAdListener;
import ads4.CappedRewardedAd;

import codec.StringDecoder;
import callbacks.AdCallbackListener;
import callbacks.NativeCallbackListener;
import callbacks.RewardedCallbackListener;
import nativeads.NativeAdHost;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AdService — singleton that wires the ad listeners and loads ad unit
 * configuration handed over as JSON.
 */
public class AdService {

    /**
     * Created eagerly at class initialization, so getInstance needs no locking and every caller
     * shares the same flags, listeners and timestamp.
     */
    private static final AdService instance = new AdService();
    /**
     * Tag for every Logger.logInfo call in this class, resolved once when the class is
     * initialized.
     */
    private static String logTag = StringDecoder.decode(new byte[]{},
            "");

    // Loading flags to prevent duplicate init
    private boolean adUnitsLoaded = false;
    /**
     * Set by handleCampaignConfig only after all of its loadAds calls return without throwing, so
     * a failed parse or load leaves it false and the next payload is tried again.
     */
    private boolean placementsLoaded = false;
    /**
     * Set by handleAdConfig only when its primary array is non-empty. A payload carrying only
     * banner or campaign arrays leaves it false, so those secondary loaders can run again on a
     * later call.
     */
    private boolean campaignsLoaded = false;
    /**
     * Guards handleConfigArray and is set only after a non-empty array reaches
     * NativeAdHost.loadNativeAds.
     */
    private boolean prefetchLoaded = false;
    /**
     * Guards handleSettingsConfig and is set only after a non-empty placements array is loaded.
     */
    private boolean settingsLoaded = false;
    /**
     * Guards handleRewardConfig and is set only when the reward array was non-empty. A payload
     * whose only content is the video array can therefore be processed again.
     */
    private boolean rulesLoaded = false;

    // Callback listeners
    private NativeCallbackListener rewardListener = null;
    /**
     * Receives the interstitial callbacks registered with AdManager2 in initInterstitial. While it
     * is null, those events are dropped.
     */
    private AdCallbackListener interstitialListener = null;
    /**
     * Despite its type, this field receives the primary-ad callbacks that initNative registers
     * with AdManager2.
     */
    private RewardedCallbackListener nativeListener = null;
    /**
     * Receives banner events forwarded by the listener built in initBanner.
     */
    private AdEventListener bannerListener = null;

    // Bookkeeping
    private long lastUpdateTime = 0L;

    /**
     * Private so the static instance stays the only one.
     */
    private AdService() {
    }

    public static AdService getInstance() {
        return instance;
    }

    public void setBannerListener(AdEventListener listener) {
        this.bannerListener = listener;
    }

    public void setInterstitialListener(AdCallbackListener listener) {
        this.interstitialListener = listener;
    }

    public void setNativeListener(RewardedCallbackListener listener) {
        this.nativeListener = listener;
    }

    public void setRewardListener(NativeCallbackListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Delegates to AdManager2's reward availability. canShowAd uses it as the fallback check.
     */
    public boolean isAdReady(String placement) {
        return AdManager2.getInstance().isRewardAvailable(placement);
    }

    /**
     * True when AdManager2 reports an interstitial available. showPendingAd uses it as its gate.
     */
    public boolean isSdkReady() {
        return AdManager2.getInstance().hasInterstitialAvailable();
    }

    /**
     * Epoch milliseconds of the last reward ad that was hidden or failed to display. It is 0 until
     * the first such event.
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Follows the same order as the show methods, primary first and then reward, so a true result
     * means one of the two paths has an ad for this placement.
     */
    public boolean canShowAd(String placement) {
        return AdManager2.getInstance().isPrimaryAvailable(placement)
                || isAdReady(placement);
    }

    /**
     * Only asks BannerManager to reload. No flags or listeners in this class are reset.
     */
    public void destroyAds() {
        BannerManager.getInstance().reload();
    }

    /**
     * Uses the activity held by SdkContext, whereas showBannerInActivity shows in the caller's
     * activity.
     */
    public void showBanner(int position) {
        BannerManager.getInstance().show(SdkContext.getActivity(), position);
    }

    public void showBannerInActivity(Activity activity, int position) {
        BannerManager.getInstance().show(activity, position);
    }

    /**
     * With no interstitial available the call does nothing, rather than attempting a show that
     * cannot succeed.
     */
    public void showPendingAd() {
        if (isSdkReady()) {
            AdManager2.getInstance().showInterstitial();
        }
    }

    /**
     * Loads only when data is a non-empty JSON array and auto mode is on. Empty input, an earlier
     * successful load, non-auto mode or "[]" all return without loading, and "[]" leaves the flag
     * false so a later call can still load.
     */
    public void handleConfigArray(String data) {
        StringDecoder.decode(new byte[]{}, "");
        Logger.logInfo(logTag,
                StringDecoder.decode(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data))
            return;
        if (this.prefetchLoaded)
            return;

        // Malformed JSON throws inside the try, which leaves prefetchLoaded false for a retry.
        try {
            if (AppConfig.isAutoMode()) {
                JSONArray arr = new JSONArray(data);
                if (arr.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    NativeAdHost.loadNativeAds(arr);
                    this.prefetchLoaded = true;
                }
            }
        } catch (Exception e) {
            StringDecoder.decode(new byte[]{}, "");
            e.getMessage();
        }
    }

    /**
     * Tells the reward listener the visibility is now false, then asks AdManager2 to show the
     * reward ad for the placement in SdkContext's activity. dismissAd does the same with the
     * caller's activity.
     */
    public void hideAd(String placement) {
        if (rewardListener != null) {
            rewardListener.onVisibilityChanged(false);
        }
        AdManager2.getInstance().showRewardAd(SdkContext.getActivity(),
                placement);
    }

    /**
     * Runs the mediation SDK initialisation before the native, interstitial, rewarded and banner
     * setup. Forwarded callbacks reach the app's listener fields only once these registrations
     * have run.
     */
    public void initAds(Activity activity, ViewGroup container) {
        MediationSdk.initAppLovin(activity);
        initNative(activity);
        initInterstitial(activity);
        initRewarded(activity);
        initBanner(activity, container);
    }

    public void dismissAd(Activity activity, String placement) {
        if (rewardListener != null) {
            rewardListener.onVisibilityChanged(false);
        }
        AdManager2.getInstance().showRewardAd(activity, placement);
    }

    /**
     * Builds a payload holding the event name plus whichever of action, label and placement are
     * non-empty, because null or "" values are omitted. It wraps the payload with one fixed entry
     * in a root object and sends the root via EventLog.trackJsonDefault. Exceptions are printed
     * rather than rethrown, so a reporting failure never stops the show methods that call this
     * first.
     */
    private void reportEvent(String eventName, String action, String label,
                             String placement) {
        try {
            JSONObject root = new JSONObject();
            JSONObject payload = new JSONObject();
            payload.put(
                    StringDecoder.decode(new byte[]{}, ""), eventName);
            if (!TextUtils.isEmpty(action))
                payload.put(
                        StringDecoder.decode(new byte[]{}, ""), action);
            if (!TextUtils.isEmpty(label))
                payload.put(
                        StringDecoder.decode(new byte[]{}, ""), label);
            if (!TextUtils.isEmpty(placement))
                payload.put(
                        StringDecoder.decode(new byte[]{}, ""), placement);

            root.put(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            root.put(StringDecoder.decode(new byte[]{}, ""), payload);

            EventLog.trackJsonDefault(
                    StringDecoder.decode(new byte[]{}, ""), root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an event carrying only the placement, with action and label left out.
     */
    public void logDisplay(String placement) {
        reportEvent(StringDecoder.decode(new byte[]{}, ""), null, null, placement);
    }

    /**
     * Proceeds only under MAX mediation and only when the root has its gating key. A non-empty
     * interstitial array goes to AdManager2 and sets adUnitsLoaded. For example, a non-empty
     * interstitial array with an empty second array loads only interstitials, and every later call
     * returns early.
     */
    public void handleBannerConfig(String data) {
        StringDecoder.decode(new byte[]{}, "");
        Logger.logInfo(logTag,
                StringDecoder.decode(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data))
            return;
        if (!AppConfig.isMaxMediation()) {
            Logger.logInfo(logTag,
                    StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Checked after the mediation test, so non-MAX calls log and return whatever the flag
        // says.
        if (this.adUnitsLoaded)
            return;
        try {
            JSONObject root = new JSONObject(data);
            if (root.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray interstitialArr = root.optJSONArray(
                        StringDecoder.decode(new byte[]{}, ""));
                JSONArray adArr = root
                        .optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                if (interstitialArr != null && interstitialArr.length() > 0) {
                    AdManager2.getInstance()
                            .loadInterstitialAdsFromJson(interstitialArr);
                    this.adUnitsLoaded = true;
                }
                // This load sets no flag. Until the interstitial array loads, repeated payloads
                // can feed SplashAdQueue again.
                if (AppConfig.isAutoMode() && adArr != null && adArr.length() > 0) {
                    ads2.SplashAdQueue.getInstance().loadAds(adArr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every callback checks bannerListener when the event arrives, so a listener set later still
     * receives subsequent events. attach places the banner into the given container.
     */
    private void initBanner(Activity activity, ViewGroup container) {
        BannerManager.getInstance()
                .withListener(new AdEventListener() {
                    @Override
                    public void onAdLoadFailed(String event) {
                        if (bannerListener != null)
                            bannerListener.onAdLoadFailed(event);
                    }

                    @Override
                    public void onUserRewarded(String event) {
                        if (bannerListener != null)
                            bannerListener.onUserRewarded(event);
                    }

                    @Override
                    public void onAdLoaded(String event) {
                        if (bannerListener != null)
                            bannerListener.onAdLoaded(event);
                    }

                    @Override
                    public void onAdClicked(String event) {
                        if (bannerListener != null)
                            bannerListener.onAdClicked(event);
                    }

                    @Override
                    public void onAdDisplayed(String event) {
                        if (bannerListener != null)
                            bannerListener.onAdDisplayed(event);
                    }

                    @Override
                    public void onAdHidden(String event) {
                        if (bannerListener != null)
                            bannerListener.onAdHidden(event);
                    }
                })
                .attach(activity, container);
    }

    /**
     * Starts a RewardedAdManager2 load, then registers AdManager2's interstitial forwarder.
     */
    private void initInterstitial(final Activity activity) {
        RewardedAdManager2 mgr = RewardedAdManager2.getInstance();
        mgr.loadAd(activity);

        AdManager2.getInstance().setInterstitialListener(
                new AdCallbackListener() {
                    @Override
                    public void onAdLoaded(AdItem event) {
                        if (interstitialListener != null)
                            interstitialListener.onAdLoaded(event);
                    }

                    @Override
                    public void onAdDisplayed(AdItem event) {
                        if (interstitialListener != null)
                            interstitialListener.onAdDisplayed(event);
                    }

                    @Override
                    public void onAdClicked(AdItem event) {
                        if (interstitialListener != null)
                            interstitialListener.onAdClicked(event);
                    }

                    @Override
                    public void onAdHidden(AdItem event) {
                        if (interstitialListener != null)
                            interstitialListener.onAdHidden(event);
                        // Runs on every hide, after the app listener has returned, so the listener
                        // does not see this hide's recorded show time.
                        InterstitialAdManager.getInstance()
                                .recordShowTime();
                    }
                });
    }

    /**
     * Starts an InterstitialAdManager load and registers AdManager2's reward forwarder. Both the
     * hidden and the display-failed events stamp lastUpdateTime.
     */
    private void initRewarded(final Activity activity) {
        InterstitialAdManager.getInstance().load(activity);

        AdManager2.getInstance().setRewardListener(
                new NativeCallbackListener() {
                    @Override
                    public void onAdDisplayed(CappedRewardedAd event) {
                        if (rewardListener != null)
                            rewardListener.onAdDisplayed(event);
                    }

                    @Override
                    public void onAdHidden(CappedRewardedAd event) {
                        if (rewardListener != null)
                            rewardListener.onAdHidden(event);
                        // The timestamp is taken after forwarding, so a listener calling
                        // getLastUpdateTime during this callback still sees the previous value.
                        recordUpdateTime();
                    }

                    @Override
                    public void onAdDisplayFailed(CappedRewardedAd event) {
                        if (rewardListener != null)
                            rewardListener.onAdDisplayFailed(event);
                        recordUpdateTime();
                    }
                });
    }

    /**
     * Forwards AdManager2's primary-ad events to nativeListener.
     */
    private void initNative(final Activity activity) {
        AdManager2.getInstance().setPrimaryListener(
                new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(InterstitialAd event) {
                        if (nativeListener != null)
                            nativeListener.onAdLoaded(event);
                    }

                    @Override
                    public void onAdDisplayed(InterstitialAd event) {
                        if (nativeListener != null)
                            nativeListener.onAdDisplayed(event);
                    }

                    @Override
                    public void onAdClicked(InterstitialAd event) {
                        if (nativeListener != null)
                            nativeListener.onAdClicked(event);
                    }

                    @Override
                    public void onAdHidden(InterstitialAd event) {
                        if (nativeListener != null)
                            nativeListener.onAdHidden(event);
                    }
                });
    }

    /**
     * Wall-clock milliseconds, equivalent to System.currentTimeMillis, so the value shifts if the
     * device clock is changed.
     */
    private void recordUpdateTime() {
        this.lastUpdateTime = new Date().getTime();
    }

    /**
     * Proceeds when the root has either of two keys. A non-empty primary array goes to AdManager2
     * and sets campaignsLoaded. In auto mode a non-empty banner array goes to AdQueue; otherwise a
     * non-empty campaign array goes to the NativeAdHost fallback. For example, with banner [] and
     * campaign [x], the fallback loads [x].
     */
    public void handleAdConfig(String data) {
        StringDecoder.decode(new byte[]{}, "");
        Logger.logInfo(logTag,
                StringDecoder.decode(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data))
            return;
        if (campaignsLoaded)
            return;
        try {
            JSONObject root = new JSONObject(data);
            if (root.has(StringDecoder.decode(new byte[]{}, ""))
                    || root.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray primaryArr = root.optJSONArray(
                        StringDecoder.decode(new byte[]{}, ""));
                JSONArray campaignArr = root.optJSONArray(
                        StringDecoder.decode(new byte[]{}, ""));
                JSONArray bannerArr = root.optJSONArray(
                        StringDecoder.decode(new byte[]{}, ""));
                if (primaryArr != null && primaryArr.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    AdManager2.getInstance().loadPrimaryAdsFromJson(primaryArr);
                    this.campaignsLoaded = true;
                }
                // These secondary loads set no flag, so they repeat on each call until the primary
                // array has loaded.
                if (AppConfig.isAutoMode()) {
                    if (bannerArr != null && bannerArr.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        AdQueue.getInstance().loadAds(bannerArr);
                    } else if (campaignArr != null && campaignArr.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        NativeAdHost.loadNativeFallback(campaignArr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses before the mode check, so malformed JSON is caught even outside auto mode. Both keys
     * must be present. A non-empty reward array goes to AdManager2 and sets rulesLoaded, and a
     * non-empty video array goes to NativeAdHost.loadNativeSecondary independently.
     */
    public void handleRewardConfig(String data) {
        StringDecoder.decode(new byte[]{}, "");
        Logger.logInfo(logTag,
                StringDecoder.decode(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data))
            return;
        if (rulesLoaded)
            return;
        try {
            JSONObject root = new JSONObject(data);
            if (!AppConfig.isAutoMode())
                return;
            // A key whose value is not an array passes this check, but optJSONArray then returns
            // null and that array is skipped.
            if (!root.has(StringDecoder.decode(new byte[]{}, ""))
                    || !root.has(StringDecoder.decode(new byte[]{}, "")))
                return;
            JSONArray rewardArr = root.optJSONArray(
                    StringDecoder.decode(new byte[]{}, ""));
            JSONArray videoArr = root.optJSONArray(
                    StringDecoder.decode(new byte[]{}, ""));
            if (rewardArr != null && rewardArr.length() > 0) {
                StringDecoder.decode(new byte[]{}, "");
                AdManager2.getInstance().loadRewardAdsFromJson(rewardArr);
                this.rulesLoaded = true;
            }
            if (videoArr != null && videoArr.length() > 0) {
                StringDecoder.decode(new byte[]{}, "");
                NativeAdHost.loadNativeSecondary(videoArr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A ready primary ad is shown and the method returns without touching rewardListener. Only the
     * reward path signals visibility true before the show. showAd, showVideo and showVideoFrom
     * follow the same order.
     */
    public void showInterstitial(String placement) {
        if (AdManager2.getInstance().isPrimaryAvailable(placement)) {
            AdManager2.getInstance().showPrimaryAd(SdkContext.getActivity(), placement);
            return;
        }
        if (rewardListener != null) {
            rewardListener.onVisibilityChanged(true);
        }
        AdManager2.getInstance().showRewardAd(SdkContext.getActivity(), placement);
    }

    /**
     * Reads five arrays with no key-presence check. Each of three slots, or four under MAX
     * mediation, loads its own array when non-empty and defaultArr otherwise. For example,
     * interstitial [a] with the campaign key missing loads [a] for one slot and defaultArr for the
     * campaign slot. A missing defaultArr is passed to loadAds as null.
     */
    public void handleCampaignConfig(String data) {
        StringDecoder.decode(new byte[]{}, "");
        Logger.logInfo(logTag,
                StringDecoder.decode(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data))
            return;
        if (this.placementsLoaded)
            return;
        try {
            JSONObject root = new JSONObject(data);
            JSONArray defaultArr = root.optJSONArray(
                    StringDecoder.decode(new byte[]{}, ""));
            JSONArray interstitialArr = root.optJSONArray(
                    StringDecoder.decode(new byte[]{}, ""));
            JSONArray campaignArr = root.optJSONArray(
                    StringDecoder.decode(new byte[]{}, ""));
            JSONArray prefetchArr = root.optJSONArray(
                    StringDecoder.decode(new byte[]{}, ""));
            JSONArray settingsArr = root.optJSONArray(
                    StringDecoder.decode(new byte[]{}, ""));

            // Each slot falls back to the default array when its own is missing or empty
            if (interstitialArr != null && interstitialArr.length() > 0) {
                AdManager4.getInstance().loadAds(interstitialArr,
                        StringDecoder.decode(new byte[]{}, ""));
            } else {
                AdManager4.getInstance().loadAds(defaultArr,
                        StringDecoder.decode(new byte[]{}, ""));
            }

            if (campaignArr != null && campaignArr.length() > 0) {
                AdManager4.getInstance().loadAds(campaignArr,
                        StringDecoder.decode(new byte[]{}, ""));
            } else {
                AdManager4.getInstance().loadAds(defaultArr,
                        StringDecoder.decode(new byte[]{}, ""));
            }

            if (prefetchArr != null && prefetchArr.length() > 0) {
                AdManager4.getInstance().loadAds(prefetchArr,
                        StringDecoder.decode(new byte[]{}, ""));
            } else {
                AdManager4.getInstance().loadAds(defaultArr,
                        StringDecoder.decode(new byte[]{}, ""));
            }

            // The fourth slot is loaded only under MAX mediation, so non-MAX calls make three
            // loadAds calls.
            if (AppConfig.isMaxMediation()) {
                if (settingsArr != null && settingsArr.length() > 0) {
                    AdManager4.getInstance().loadAds(settingsArr,
                            StringDecoder.decode(new byte[]{}, ""));
                } else {
                    AdManager4.getInstance().loadAds(defaultArr,
                            StringDecoder.decode(new byte[]{}, ""));
                }
            }

            // Set even when every slot fell back to defaultArr, so "{}" marks loading done unless
            // one of the loadAds calls throws. An exception in any slot leaves the flag false, and
            // the next call repeats the earlier slots' loads.
            this.placementsLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires auto mode and the placements key. Only a non-empty array reaches
     * NativeAdHost.loadNativePlacements and sets settingsLoaded.
     */
    public void handleSettingsConfig(String data) {
        StringDecoder.decode(new byte[]{}, "");
        Logger.logInfo(logTag,
                StringDecoder.decode(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data))
            return;
        if (this.settingsLoaded)
            return;
        try {
            JSONObject root = new JSONObject(data);
            if (!AppConfig.isAutoMode())
                return;
            if (!root.has(StringDecoder.decode(new byte[]{}, "")))
                return;
            JSONArray arr = root.optJSONArray(
                    StringDecoder.decode(new byte[]{}, ""));
            if (arr != null && arr.length() > 0) {
                StringDecoder.decode(new byte[]{}, "");
                NativeAdHost.loadNativePlacements(arr);
                this.settingsLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same primary-then-reward selection as showInterstitial, but with the caller's
     * activity instead of SdkContext's.
     */
    public void showAd(Activity activity, String placement) {
        if (AdManager2.getInstance().isPrimaryAvailable(placement)) {
            AdManager2.getInstance().showPrimaryAd(activity, placement);
            return;
        }
        if (rewardListener != null) {
            rewardListener.onVisibilityChanged(true);
        }
        AdManager2.getInstance().showRewardAd(activity, placement);
    }

    /**
     * Reports the event before choosing the path, so it is logged whether the primary or the
     * reward ad is shown. Because reportEvent swallows its errors, the show always proceeds.
     */
    public void showVideo(String placement) {
        reportEvent(StringDecoder.decode(new byte[]{}, ""), null,
                null, placement);
        if (AdManager2.getInstance().isPrimaryAvailable(placement)) {
            AdManager2.getInstance().showPrimaryAd(SdkContext.getActivity(), placement);
            return;
        }
        if (rewardListener != null) {
            rewardListener.onVisibilityChanged(true);
        }
        AdManager2.getInstance().showRewardAd(SdkContext.getActivity(), placement);
    }

    /**
     * Same as showVideo but shows in the caller's activity.
     */
    public void showVideoFrom(Activity activity, String placement) {
        reportEvent(StringDecoder.decode(new byte[]{}, ""), null,
                null, placement);
        if (AdManager2.getInstance().isPrimaryAvailable(placement)) {
            AdManager2.getInstance().showPrimaryAd(activity, placement);
            return;
        }
        if (rewardListener != null) {
            rewardListener.onVisibilityChanged(true);
        }
        AdManager2.getInstance().showRewardAd(activity, placement);
    }

    /**
     * Reports an event carrying only the placement. Nothing is loaded or shown.
     */
    public void logLoad(String placement) {
        reportEvent(StringDecoder.decode(new byte[]{}, ""), null,
                null, placement);
    }
}
