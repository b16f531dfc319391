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
    private static String expectedVersion = StringDecoder.decode(new byte[]{},"");

    public static void resumeAds(@NonNull Activity activity){
        AppOpenAdManager.getInstance().attachActivity(activity);
        AppOpenManager.getInstance().setActivity(activity);
    }

    public static void onActivityCreate(@NonNull Activity activity) {

    }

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


    private static String providerVersion = StringDecoder.decode(new byte[]{},"");

    public static void setProviderVersion(String version) {
        providerVersion = version;
        StringDecoder.decode(new byte[]{},"");
    }

    private static int retryCount = 0;
    // Retries setting the AppLovin user identifier until it is available, at most 8 times
    private static final Runnable userIdRetryTask = new Runnable() {
        @Override
        public void run() {
            retryCount++;
            if (retryCount >= 8) {
                return;
            }
            String wss = UserStore.getWssUrlPrefix();
            if (!TextUtils.isEmpty(wss)) {
                StringDecoder.decode(new byte[]{},"");
                StringDecoder.decode(new byte[]{},"");
                AppLovinSdk.getInstance(AppContextHolder.getAppContext()).setUserIdentifier(wss);
            } else {
                AppContextHolder.getMainHandler().postDelayed(this, 2000);
            }
        }
    };

    public static void initAppLovin(Activity activity) {
        AppContextHolder.setCurrentActivity(activity);
        try {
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



    private static AdUnitCallback listener=null;

    public static void initTrackers(Application application, String str,String str2,String str3,String str4) {
        AppOpenManager.getInstance().withApplication(application).withAdUnitId(str4);
        BannerAdManager.getInstance().setAdUnitId(str3);
        RewardedAdManager.getInstance().setAdUnitIdQuiet(str);
        InterstitialManager.getInstance().setAdUnitId(str2);
    }

    public static void initWithKeys(Application application, String str, String str2, String str3,
                                    String str4, String str5, String str6) {
        boolean isDebugAdsEnabled = PreferenceHelper.isDebuggable(application);
        AppContextHolder.setAppContext(application);
        EventLog.init(application);

        RewardedAdManager2.getInstance().setAdUnitId(str);
        InterstitialAdManager.getInstance().setAdUnitIdQuiet(str2);
        BannerManager.getInstance().withAdUnitId(str3);
        AppOpenAdManager.getInstance().init(application).setAdUnitIdQuiet(str4);

        StringDecoder.decode(new byte[]{},"");

        if (isDebugAdsEnabled) {
            StringDecoder.decode(new byte[]{},"");
            StringDecoder.decode(new byte[]{},"");
            StringDecoder.decode(new byte[]{},"");
            StringDecoder.decode(new byte[]{},"");
            StringDecoder.decode(new byte[]{},"");
            AppLovinSdk.getInstance(application).getSettings().setVerboseLogging(true);
        } else {
            if (!TextUtils.isEmpty(str) && str.length() > 6) {
                StringDecoder.decode(new byte[]{},"");
                str.substring(0, 5);
            }
        }
        logSdkVersions();
    }

    private static Map<String,String> config=null;
    public static void initFromConfig(Application application, Map<String,String> map) {
        config=map;
        String str = map.get(StringDecoder.decode(new byte[]{},""));
        String str2 = map.get(StringDecoder.decode(new byte[]{},""));
        String str3 = map.get(StringDecoder.decode(new byte[]{},""));
        String str4 = map.get(StringDecoder.decode(new byte[]{},""));
        String str5 = map.get(StringDecoder.decode(new byte[]{},""));
        String str6 = map.get(StringDecoder.decode(new byte[]{},""));
        String str7 = map.get(StringDecoder.decode(new byte[]{},""));
        String str8 = map.get(StringDecoder.decode(new byte[]{},""));

        initWithKeys(application, str, str2, str3, str4, null, null);
        initTrackers(application, str5, str6, str7, str8);
    }

    public static void initFromConfigWithFlag(Application application, Map<String, String> map,boolean z) {
        config=map;
        String str = map.get(StringDecoder.decode(new byte[]{},""));
        String str2 = map.get(StringDecoder.decode(new byte[]{},""));
        String str3 = map.get(StringDecoder.decode(new byte[]{},""));
        String str4 = map.get(StringDecoder.decode(new byte[]{},""));
        String str5 = map.get(StringDecoder.decode(new byte[]{},""));
        String str6 = map.get(StringDecoder.decode(new byte[]{},""));
        String str7 = map.get(StringDecoder.decode(new byte[]{},""));
        String str8 = map.get(StringDecoder.decode(new byte[]{},""));
        if(z && hasValidKeys(map)){
            str = map.get(StringDecoder.decode(new byte[]{},""));
            str2 = map.get(StringDecoder.decode(new byte[]{},""));
            str3 = map.get(StringDecoder.decode(new byte[]{},""));
            str4 = map.get(StringDecoder.decode(new byte[]{},""));
        }
        initWithKeys(application, str, str2, str3, str4, null, null);
        initTrackers(application, str5, str6, str7, str8);
    }

    public static void forwardMessage(String msg) {
        if(listener!=null){
            listener.onAdUnitSelected(msg);
        }
    }

    public static void setListener(AdUnitCallback callback){
        listener=callback;
    }


    private static void trackEvent(String k, String sdk) {
        Map<String,Object> map = new HashMap<String, Object>(){{
            put(StringDecoder.decode(new byte[]{},""),k);
            put(StringDecoder.decode(new byte[]{},""),sdk);
        }};
        EventLog.sendMap(StringDecoder.decode(new byte[]{},""),map);
    }

    public static void applyConfig(boolean z) {
        StringDecoder.decode(new byte[]{},"");

        if (config == null) {
            return;
        }

        String str = config.get(StringDecoder.decode(new byte[]{},""));
        String str2 = config.get(StringDecoder.decode(new byte[]{},""));
        String str3 = config.get(StringDecoder.decode(new byte[]{},""));
        String str4 = config.get(StringDecoder.decode(new byte[]{},""));
        if (z) {
            if (!hasValidKeys(config)) {
                return;
            }
            str = config.get(StringDecoder.decode(new byte[]{},""));
            str2 = config.get(StringDecoder.decode(new byte[]{},""));
            str3 = config.get(StringDecoder.decode(new byte[]{},""));
            str4 = config.get(StringDecoder.decode(new byte[]{},""));
        }

        RewardedAdManager2.getInstance().loadAdUnit(str);
        InterstitialAdManager.getInstance().setAdUnitId(str2);
        BannerManager.getInstance().setAdUnitId(str3);
        AppOpenAdManager.getInstance().setAdUnitId(str4);
    }

    private static boolean hasValidKeys(Map<String,String> map) {
            String key1 = map.get(StringDecoder.decode(new byte[]{},""));
            String key2 = map.get(StringDecoder.decode(new byte[]{},""));
            String key3 = map.get(StringDecoder.decode(new byte[]{},""));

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

    public static void onActivityPause(Activity activity) {
        MaticooAds.onPause(activity);
    }

    public static boolean isVersionMatched() {
        return TextUtils.equals(providerVersion, expectedVersion);
    }

    public static void onActivityResume(Activity activity) {
        MaticooAds.onResume(activity);
    }

    public static void onActivityDestroy() {
        AppOpenAdManager.getInstance().preload();
        AppOpenManager.getInstance().preload();
    }

    public static void onActivityStop(@NonNull Activity activity) {
        AppOpenAdManager.getInstance().detachActivity(activity);
        AppOpenManager.getInstance().clearActivity(activity);
    }

    public static void showDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    public static void reportEvent(String str,String str2,Object obj){
        AdEventTracker.logAdEventObject(str,str2,obj);
    }

}
