/*
 * A single process-wide entry point that reads configuration, starts analytics and ad components,
 * and forwards each public call to one of several singletons. initialize pulls the extras map from
 * ConfigManager and, when present, hands it to MediationSdk and initSdks. When the map is absent,
 * an error is logged and that setup is skipped. Auto mode, as reported by AppConfig, gates the
 * native host, queue and bidding pieces in both initSdks and attachActivity. Most public methods
 * are one-line forwards, so their behavior is that of the target singleton.
 */
package app.facade;

import lorveno.AdManager2;
import lorveno.AdService;
import lorveno.AdManager4;
import lorveno.AnalyticsTracker;
import lorveno.EngagementTracker;

import ads2.AdQueue;
import app.ads.AdSettings;
import ads2.BidManager;
import listener.BannerCallbackListener;
import app.config.AppConfig;
import app.ads2.BigoAdManager;
import app.messaging.AppContextHolder;
import app.events.AdListener;
import app.events.EventTracker;
import app.events.VideoListener;
import app.listener.NativeHostListener;
import app.log.AdSlotHub;
import app.log.LogSink;
import nativeads.NativeAdHost;
import app.seltera.SelteRaManager;
import app.seltera.SelteRaStateListener;
import config.ConfigManager;
import app.video.VideoManager;
import codec.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.ironsource.gold.GoldSourceVersionF;
import com.sdk.chartboost.Libraries.Networking.MediationSdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SdkFacade {

    static {
        // TAG is declared further down, but Java lets a static initializer assign a field declared
        // later. This block runs before instance is created, so TAG is set before any method can
        // log.
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Eagerly created singleton; the constructor is private and empty, so all working state lives
     * in the target singletons.
     */
    private final static SdkFacade instance = new SdkFacade();

    /**
     * Returns null for empty input or on any exception while parsing, discarding entries already
     * collected. Entries with an empty key, or with a value equal to the decoded string, are left
     * out of the map.
     */
    private Map<String, String> parseJsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Map<String, String> map = null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            Iterator<String> iterator = jsonObject.keys();
            map = new HashMap<String, String>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!TextUtils.isEmpty(key)) {
                    String value = jsonObject.has(key) ? jsonObject.getString(key) : "";
                    if (TextUtils.equals(value, StringDecoder.decode(new byte[]{}, ""))) {
                        continue;
                    }
                    map.put(key, value);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return map;
    }


    /**
     * Engagement, Firebase and ad initialization always run first and EventTracker last. In auto
     * mode, the native host, both ad queues, Bigo, ad settings and bidding receive the same config
     * in between. config is non-null here because initialize checks it.
     */
    private void initSdks(final Application application, final Map<String, String> config) {
        EngagementTracker.getInstance().initAnalytics();
        AnalyticsTracker.getInstance().initFirebase();
        AdManager2.getInstance().initAds();
        if (AppConfig.isAutoMode()) {
            NativeAdHost.init(application, config, AppContextHolder.isInitialized());
            AdQueue.getInstance().setConfig(config);
            ads2.SplashAdQueue.getInstance().setConfig(config);
            // The three values are looked up under decoded keys; a missing key passes null for
            // that argument.
            BigoAdManager.getInstance().init(application, config.get(StringDecoder.decode(new byte[]{}, "")), config.get(StringDecoder.decode(new byte[]{}, "")), config.get(StringDecoder.decode(new byte[]{}, "")));
            AdSettings.getInstance().setConfig(config);
            BidManager.getInstance().configure(config);
        }
        EventTracker.getInstance().init(application, config);
    }

    private boolean initialized = false;

    private SdkFacade() {
    }

    private static String TAG;

    /**
     * Shows AdManager4 content in the given group and attaches the native host only in auto mode.
     * It then records app start and retention before EventTracker attaches to the same activity
     * and group.
     */
    public void attachActivity(Activity activity, ViewGroup group) {
        AdManager4.getInstance().showInView(activity, group);
        if (AppConfig.isAutoMode()) {
            NativeAdHost.attach(activity);
        }
        EngagementTracker.getInstance().onAppStart();
        AnalyticsTracker.getInstance().trackRetention();
        EventTracker.getInstance().attach(activity, group);
    }

    public void initialize(final Application application) {
        Map<String, String> config = ConfigManager.getInstance().getExtras();
        // Without extras, mediation and every component in initSdks stay uninitialized and only an
        // error is logged.
        if (config != null) {
            // Read once and used both for mediation setup and for deciding whether to listen for
            // state changes.
            boolean isLegacyNoLimit = AppConfig.isLegacyNoLimit();
            MediationSdk.initFromConfigWithFlag(application, config, isLegacyNoLimit);
            if (AppConfig.isMaxMediation()) {
                MediationSdk.setProviderVersion(StringDecoder.decode(new byte[]{}, ""));
            }
            initSdks(application, config);
            if (isLegacyNoLimit) {
                // Each state change is re-posted to the main handler, so MediationSdk.applyConfig
                // runs on that handler's thread. If getting or posting to the handler throws, the
                // trace is printed and that change is not applied.
                SelteRaManager.getInstance().addListener(new SelteRaStateListener() {
                    @Override
                    public void onSelteRaChanged(final boolean active) {
                        try {
                            SdkContext.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    MediationSdk.applyConfig(active);
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } else {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
        // Runs whether or not config was found; any exception is printed and swallowed, so
        // initialize returns normally.
        try {
            if (AppConfig.isNetworkModeMax()) {
                GoldSourceVersionF.getInstance().initializeForOnline(StringDecoder.decode(new byte[]{}, ""), AppConfig.getKeyValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(NativeHostListener listener) {
        // Outside auto mode, the listener is not registered anywhere.
        if (AppConfig.isAutoMode()) {
            NativeAdHost.setListener(listener);
        }
    }

    public static SdkFacade getInstance() {
        return instance;
    }

    public void addAdListener(AdListener listener) {
        EventTracker.getInstance().addListener(listener);
    }

    public void addVideoListener(VideoListener listener) {
        VideoManager.getInstance().addListener(listener);
    }

    public void setPluginListener(BannerCallbackListener listener) {
        AdManager4.getInstance().setReportListener(listener);
    }

    public void addEventListener(LogSink sink) {
        AdSlotHub.getInstance().setSink(sink);
    }

    public boolean isAdAvailable(String type) {
        return AdManager4.getInstance().hasBannerAd(type);
    }

    /**
     * clearPlacement, setPlacement, removeAttribute and trackEvent each pass their string to a
     * different AdSlotHub method: hideSlot, pauseSlot, loadConfig and showSlot respectively.
     */
    public void clearPlacement(String message) {
        AdSlotHub.getInstance().hideSlot(message);
    }

    /**
     * The four ad-type calls here route to distinct AdService handlers: loadInterstitial to
     * handleAdConfig, loadRewarded to handleConfigArray, showRewarded to handleSettingsConfig and
     * showVideo to handleRewardConfig.
     */
    public void loadInterstitial(String adType) {
        AdService.getInstance().handleAdConfig(adType);
    }

    public void loadRewarded(String adType) {
        AdService.getInstance().handleConfigArray(adType);
    }

    public void showRewarded(String adType) {
        AdService.getInstance().handleSettingsConfig(adType);
    }

    public void showVideo(String adType) {
        AdService.getInstance().handleRewardConfig(adType);
    }

    public void setPlacement(String message) {
        AdSlotHub.getInstance().pauseSlot(message);
    }

    public void removeAttribute(String message) {
        AdSlotHub.getInstance().loadConfig(message);
    }

    /**
     * Uses the activity from SdkContext, which is AppContextHolder's current activity.
     */
    public void showAd(String type) {
        AdManager4.getInstance().showNative(SdkContext.getActivity(), type);
    }

    public void setUserId(String userId) {
        AdService.getInstance().logDisplay(userId);
    }

    /**
     * Calls AdManager4.showBanner with the current activity; hideAd makes the same call with a
     * supplied activity.
     */
    public void hideBanner(String type) {
        AdManager4.getInstance().showBanner(SdkContext.getActivity(), type);
    }

    public void setMetaData(String metaData) {
        AdService.getInstance().handleCampaignConfig(metaData);
    }

    public void trackEvent(String message) {
        AdSlotHub.getInstance().showSlot(message);
    }

    /**
     * Same call as showAd, showFullscreenAd and showRewardedAd, differing only in where the
     * activity comes from.
     */
    public void showInterstitialAd(String type) {
        AdManager4.getInstance().showNative(SdkContext.getActivity(), type);
    }

    public void setSegment(String key) {
        AdService.getInstance().handleBannerConfig(key);
    }

    public void destroy() {
        AdManager4.getInstance().destroyAds();
    }

    public void showFullscreenAd(Activity activity, String type) {
        AdManager4.getInstance().showNative(activity, type);
    }

    /**
     * Passes the listener to AdManager4.setStateReportListener.
     */
    public void removeListener(BannerCallbackListener listener) {
        AdManager4.getInstance().setStateReportListener(listener);
    }

    public boolean hasAd(String type) {
        return AdManager4.getInstance().isNativeReady(type);
    }

    public void showRewardedAd(Activity activity, String type) {
        AdManager4.getInstance().showNative(activity, type);
    }

    public void setConsent(String consent) {
        AdService.getInstance().logLoad(consent);
    }

    public void addCallback(BannerCallbackListener listener) {
        AdManager4.getInstance().setEventListener(listener);
    }

    public void logEvent(String eventName) {
        EventTracker.getInstance().logEvent(eventName);
    }

    /**
     * The int is passed to AdManager4.showFullscreen together with the current activity;
     * setBannerPosition makes the same call with a supplied activity.
     */
    public void setOrientation(int orientation) {
        AdManager4.getInstance().showFullscreen(SdkContext.getActivity(), orientation);
    }

    public void setBannerPosition(Activity activity, int position) {
        AdManager4.getInstance().showFullscreen(activity, position);
    }

    public void hideAd(Activity activity, String type) {
        AdManager4.getInstance().showBanner(activity, type);
    }

    /**
     * All six arguments go unchanged to AdSlotHub.showBanner.
     */
    public void showPositionedAd(Activity activity, String type, int adHolder, int orientation, int style, int layoutRes) {
        AdSlotHub.getInstance().showBanner(activity, type, adHolder, orientation, style, layoutRes);
    }

    /**
     * Forwards the device id and the flag to EventTracker.
     */
    public void setTestMode(String deviceId, boolean enableTestMode) {
        EventTracker.getInstance().setTestMode(deviceId, enableTestMode);
    }
}
