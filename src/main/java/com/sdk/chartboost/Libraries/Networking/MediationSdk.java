/*
 * Static entry point that connects a set of ad managers to the application and reports ad SDK
 * versions. The primary ad unit ids go to RewardedAdManager2, InterstitialAdManager, BannerManager
 * and AppOpenAdManager. The tracker ids go to RewardedAdManager, InterstitialManager,
 * BannerAdManager and AppOpenManager. initFromConfig and initFromConfigWithFlag keep the map they
 * receive in the static config field, so applyConfig can later push either the primary or an
 * alternative set of ids to the first group. Activity lifecycle calls are forwarded to both
 * app-open managers and to MaticooAds. All state lives in static fields shared by every caller.
 */
package com.sdk.chartboost.Libraries.Networking;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.messaging.UserStore;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.internal.api.BuildConfigApi;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.maticoo.sdk.core.MaticooAds;
import com.sdk.chartboost.Libraries.events.EventLog;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import app.ads.AdUnitCallback;
import app.ads.AppOpenManager;
import app.ads.AppOpenAdManager;
import app.ads.BannerAdManager;
import app.ads.BannerManager;
import app.ads.InterstitialAdManager;
import app.ads.InterstitialManager;
import app.ads.RewardedAdManager;
import app.ads.RewardedAdManager2;

import ads.max.AdEventTracker;

import app.messaging.AppContextHolder;
import app.tracking.PreferenceHelper;

public class MediationSdk {

    private static final String mediationName = StringDecoder.decode(new byte[]{},"");
    /**
     * Compared with providerVersion in isVersionMatched.
     */
    private static String expectedVersion = StringDecoder.decode(new byte[]{},"");

    /**
     * Hands the activity to both app-open managers; onActivityStop removes it from both again.
     */
    public static void resumeAds(@NonNull Activity activity){
        AppOpenAdManager.getInstance().attachActivity(activity);
        AppOpenManager.getInstance().setActivity(activity);
    }

    public static void onActivityCreate(@NonNull Activity activity) {

    }

    /**
     * Registers the started activity with both app-open managers, using different setters from the
     * ones resumeAds uses.
     */
    public static void onActivityStart(@NonNull Activity activity) {
        AppOpenAdManager.getInstance().setActivity(activity);
        AppOpenManager.getInstance().setForegroundActivity(activity);
    }

    public static void initSdk(Application application,Map<String,String> providers,boolean testMode) {

        String subject = providers.get(StringDecoder.decode(new byte[]{},""));
        String event = providers.get(StringDecoder.decode(new byte[]{},""));
        String cause = providers.get(StringDecoder.decode(new byte[]{},""));
        String origin = providers.get(StringDecoder.decode(new byte[]{},""));
        String metadata = providers.get(StringDecoder.decode(new byte[]{},""));
        String params = providers.get(StringDecoder.decode(new byte[]{},""));

    }


    /**
     * Written by setProviderVersion and read only by isVersionMatched.
     */
    private static String providerVersion = StringDecoder.decode(new byte[]{},"");

    public static void setProviderVersion(String version) {
        providerVersion = version;
        StringDecoder.decode(new byte[]{},"");
    }

    /**
     * Counts runs of userIdRetryTask for the whole process and is never reset here, so the limit
     * is shared by every initAppLovin call.
     */
    private static int retryCount = 0;
    // Retries setting the AppLovin user identifier until it is available, at most 8 times
    private static final Runnable userIdRetryTask = new Runnable() {
        @Override
        public void run() {
            // The count is raised before the check. The first run makes it 1, and the eighth run
            // makes it 8 and returns at once. So the task looks up the prefix on at most seven
            // runs, about two seconds apart, and together with the first check in initAppLovin
            // that makes eight attempts.
            retryCount++;
            if (retryCount >= 8) {
                return;
            }
            String wss = UserStore.getWssUrlPrefix();
            // TextUtils.isEmpty treats both null and "" as not yet available.
            if (!TextUtils.isEmpty(wss)) {
                StringDecoder.decode(new byte[]{},"");
                StringDecoder.decode(new byte[]{},"");
                AppLovinSdk.getInstance(AppContextHolder.getAppContext()).setUserIdentifier(wss);
            } else {
                // Reposts this same task on the main handler, so each retry waits another 2000 ms.
                AppContextHolder.getMainHandler().postDelayed(this, 2000);
            }
        }
    };

    /**
     * Starts AppLovin from the given activity and sets its user identifier from UserStore. If the
     * identifier is not yet there, it schedules userIdRetryTask. The identifier is applied right
     * away and does not wait for the initialization callback. Any exception thrown along the way
     * is caught and dropped.
     */
    public static void initAppLovin(Activity activity) {
        AppContextHolder.setCurrentActivity(activity);
        try {
            // The mediation provider is set on the instance before initializeSdk, so it is already
            // in place when initialization starts.
            AppLovinSdk.getInstance(activity).setMediationProvider(StringDecoder.decode(new byte[]{},""));
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration config) {
                    StringDecoder.decode(new byte[]{},"");
                    StringDecoder.decode(new byte[]{},"");
                }
            });
            String wss = UserStore.getWssUrlPrefix();
            if (!TextUtils.isEmpty(wss)) {
                StringDecoder.decode(new byte[]{},"");
                AppLovinSdk.getInstance(activity).setUserIdentifier(wss);
            } else {
                AppContextHolder.getMainHandler().postDelayed(userIdRetryTask, 2000);
            }
        } catch (Exception ignored) {
        }
    }



    /**
     * Receives the messages passed to forwardMessage; while this is null, those messages are
     * dropped.
     */
    private static AdUnitCallback listener=null;

    /**
     * Gives the tracker ids to the second family of managers, not to the ones initWithKeys
     * configures. Null ids are passed on unchanged.
     */
    public static void initTrackers(Application application, String rewardedAdUnitId,String interstitialAdUnitId,String bannerAdUnitId,String appOpenAdUnitId) {
        AppOpenManager.getInstance().withApplication(application).withAdUnitId(appOpenAdUnitId);
        BannerAdManager.getInstance().setAdUnitId(bannerAdUnitId);
        RewardedAdManager.getInstance().setAdUnitIdQuiet(rewardedAdUnitId);
        InterstitialManager.getInstance().setAdUnitId(interstitialAdUnitId);
    }

    /**
     * Records the application context and starts EventLog before it does anything else. Then it
     * gives the primary ids to the first manager family, using the quiet setters for interstitial
     * and app-open. Finally it logs SDK versions.
     */
    public static void initWithKeys(Application application, String rewardedAdUnitId, String interstitialAdUnitId, String bannerAdUnitId,
                                    String appOpenAdUnitId, String str5, String str6) {
        // On debuggable builds AppLovin verbose logging is switched on.
        boolean isDebugAdsEnabled = PreferenceHelper.isDebuggable(application);
        AppContextHolder.setAppContext(application);
        EventLog.init(application);

        RewardedAdManager2.getInstance().setAdUnitId(rewardedAdUnitId);
        InterstitialAdManager.getInstance().setAdUnitIdQuiet(interstitialAdUnitId);
        BannerManager.getInstance().withAdUnitId(bannerAdUnitId);
        AppOpenAdManager.getInstance().init(application).setAdUnitIdQuiet(appOpenAdUnitId);

        StringDecoder.decode(new byte[]{},"");

        if (isDebugAdsEnabled) {
            StringDecoder.decode(new byte[]{},"");
            StringDecoder.decode(new byte[]{},"");
            StringDecoder.decode(new byte[]{},"");
            StringDecoder.decode(new byte[]{},"");
            StringDecoder.decode(new byte[]{},"");
            AppLovinSdk.getInstance(application).getSettings().setVerboseLogging(true);
        } else {
            if (!TextUtils.isEmpty(rewardedAdUnitId) && rewardedAdUnitId.length() > 6) {
                StringDecoder.decode(new byte[]{},"");
                rewardedAdUnitId.substring(0, 5);
            }
        }
        // Runs last because it reads AppContextHolder.getAppContext(), which was set at the start
        // of this method.
        logSdkVersions();
    }

    /**
     * Stays null until one of the initFromConfig methods runs. The caller's map is stored by
     * reference, so later changes to it are seen by applyConfig.
     */
    private static Map<String,String> config=null;
    /**
     * Reads eight entries: four primary ids for initWithKeys and four tracker ids for
     * initTrackers. A missing key gives null. initWithKeys runs first so the context and EventLog
     * are ready.
     */
    public static void initFromConfig(Application application, Map<String,String> map) {
        config=map;
        String rewardedAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String interstitialAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String bannerAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String appOpenAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String trackerRewardedAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String trackerInterstitialAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String trackerBannerAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String trackerAppOpenAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));

        initWithKeys(application, rewardedAdUnitId, interstitialAdUnitId, bannerAdUnitId, appOpenAdUnitId, null, null);
        initTrackers(application, trackerRewardedAdUnitId, trackerInterstitialAdUnitId, trackerBannerAdUnitId, trackerAppOpenAdUnitId);
    }

    /**
     * Works like initFromConfig, except that when legacyNoLimit is true and hasValidKeys passes,
     * the four primary ids are replaced by an alternative set from the same map. The tracker ids
     * are never replaced. For example, with legacyNoLimit true but all three checked entries
     * empty, the primary ids are kept.
     */
    public static void initFromConfigWithFlag(Application application, Map<String, String> map,boolean legacyNoLimit) {
        config=map;
        String rewardedAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String interstitialAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String bannerAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String appOpenAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String trackerRewardedAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String trackerInterstitialAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String trackerBannerAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        String trackerAppOpenAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        if(legacyNoLimit && hasValidKeys(map)){
            rewardedAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
            interstitialAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
            bannerAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
            appOpenAdUnitId = map.get(StringDecoder.decode(new byte[]{},""));
        }
        initWithKeys(application, rewardedAdUnitId, interstitialAdUnitId, bannerAdUnitId, appOpenAdUnitId, null, null);
        initTrackers(application, trackerRewardedAdUnitId, trackerInterstitialAdUnitId, trackerBannerAdUnitId, trackerAppOpenAdUnitId);
    }

    /**
     * Does nothing when no listener has been set.
     */
    public static void forwardMessage(String msg) {
        if(listener!=null){
            listener.onAdUnitSelected(msg);
        }
    }

    /**
     * Replaces any earlier callback; passing null turns forwarding off.
     */
    public static void setListener(AdUnitCallback callback){
        listener=callback;
    }


    /**
     * Builds a two-entry map of name and version and sends it through EventLog under one fixed
     * event name. HashMap accepts a null version as a value.
     */
    private static void trackEvent(String name, String version) {
        Map<String,Object> map = new HashMap<String, Object>(){{
            put(StringDecoder.decode(new byte[]{},""),name);
            put(StringDecoder.decode(new byte[]{},""),version);
        }};
        EventLog.sendMap(StringDecoder.decode(new byte[]{},""),map);
    }

    /**
     * Re-applies the ids kept in config to the first manager family. It uses loadAdUnit for
     * rewarded and the non-quiet setters for the others. When selteRaActive is false, the primary
     * ids are used. When it is true, the alternative ids are used only if hasValidKeys passes;
     * otherwise the method returns without touching any manager. It also returns at once if no
     * initFromConfig method has stored a map yet.
     */
    public static void applyConfig(boolean selteRaActive) {
        StringDecoder.decode(new byte[]{},"");

        if (config == null) {
            return;
        }

        String rewardedAdUnitId = config.get(StringDecoder.decode(new byte[]{},""));
        String interstitialAdUnitId = config.get(StringDecoder.decode(new byte[]{},""));
        String bannerAdUnitId = config.get(StringDecoder.decode(new byte[]{},""));
        String appOpenAdUnitId = config.get(StringDecoder.decode(new byte[]{},""));
        if (selteRaActive) {
            if (!hasValidKeys(config)) {
                return;
            }
            rewardedAdUnitId = config.get(StringDecoder.decode(new byte[]{},""));
            interstitialAdUnitId = config.get(StringDecoder.decode(new byte[]{},""));
            bannerAdUnitId = config.get(StringDecoder.decode(new byte[]{},""));
            appOpenAdUnitId = config.get(StringDecoder.decode(new byte[]{},""));
        }

        RewardedAdManager2.getInstance().loadAdUnit(rewardedAdUnitId);
        InterstitialAdManager.getInstance().setAdUnitId(interstitialAdUnitId);
        BannerManager.getInstance().setAdUnitId(bannerAdUnitId);
        AppOpenAdManager.getInstance().setAdUnitId(appOpenAdUnitId);
    }

    /**
     * Checks three entries in order and returns true at the first one that is non-empty and
     * differs from its comparison value. It returns false only when all three fail. A null map
     * makes map.get throw.
     */
    private static boolean hasValidKeys(Map<String,String> map) {
            String key1 = map.get(StringDecoder.decode(new byte[]{},""));
            String key2 = map.get(StringDecoder.decode(new byte[]{},""));
            String key3 = map.get(StringDecoder.decode(new byte[]{},""));

            // TextUtils.equals is null-safe, so a null entry only fails through the isEmpty check.
            if (!TextUtils.isEmpty(key1) && !TextUtils.equals(key1, StringDecoder.decode(new byte[]{},""))) {
                return true;
            }
            if (!TextUtils.isEmpty(key2) && !TextUtils.equals(key2, StringDecoder.decode(new byte[]{},""))) {
                return true;
            }
            if (!TextUtils.isEmpty(key3) && !TextUtils.equals(key3, StringDecoder.decode(new byte[]{},""))) {
                return true;
            }

        return false;
    }

    /**
     * Sends fourteen label and version pairs through trackEvent, taking versions from the static
     * accessors of each ad SDK. A single try wraps all fourteen calls, so the first exception
     * skips every report after it and is only printed.
     */
    private static void logSdkVersions() {
        try {
            trackEvent(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
            trackEvent(StringDecoder.decode(new byte[]{},""),AppLovinSdk.VERSION);
            trackEvent(StringDecoder.decode(new byte[]{},""), BuildConfigApi.getVersionName(AppContextHolder.getAppContext()));
            trackEvent(StringDecoder.decode(new byte[]{},""), AppLovinSdk.VERSION);
            trackEvent(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
            trackEvent(StringDecoder.decode(new byte[]{},""), IronSourceUtils.getSDKVersion());
            trackEvent(StringDecoder.decode(new byte[]{},""), UnityAds.getVersion());
            trackEvent(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
            trackEvent(StringDecoder.decode(new byte[]{},""), AdColony.getSDKVersion());
            trackEvent(StringDecoder.decode(new byte[]{},""), InneractiveAdManager.getVersion());
            trackEvent(StringDecoder.decode(new byte[]{},""), Tapjoy.getVersion());
            trackEvent(StringDecoder.decode(new byte[]{},""), Chartboost.getSDKVersion());
            trackEvent(StringDecoder.decode(new byte[]{},""), InMobiSdk.getVersion());
            trackEvent(StringDecoder.decode(new byte[]{},""), TTAdSdk.getAdManager().getSDKVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getProviderName() {
        return StringDecoder.decode(new byte[]{},"");
    }

    /**
     * Only MaticooAds is told about the pause; the app-open managers are not involved.
     */
    public static void onActivityPause(Activity activity) {
        MaticooAds.onPause(activity);
    }

    /**
     * TextUtils.equals counts two nulls as equal, so two unset versions also match.
     */
    public static boolean isVersionMatched() {
        return TextUtils.equals(providerVersion, expectedVersion);
    }

    /**
     * The counterpart of onActivityPause, again for MaticooAds only.
     */
    public static void onActivityResume(Activity activity) {
        MaticooAds.onResume(activity);
    }

    /**
     * Needs no activity; it just asks both app-open managers to preload their next ad.
     */
    public static void onActivityDestroy() {
        AppOpenAdManager.getInstance().preload();
        AppOpenManager.getInstance().preload();
    }

    /**
     * Undoes the registration made by onActivityStart and resumeAds, for both app-open managers.
     */
    public static void onActivityStop(@NonNull Activity activity) {
        AppOpenAdManager.getInstance().detachActivity(activity);
        AppOpenManager.getInstance().clearActivity(activity);
    }

    /**
     * Opens the AppLovin mediation debugger on top of the given activity.
     */
    public static void showDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    /**
     * Passes the event straight to AdEventTracker without checking or changing it.
     */
    public static void reportEvent(String eventType,String formatStr,Object ad){
        AdEventTracker.logAdEventObject(eventType,formatStr,ad);
    }

}
