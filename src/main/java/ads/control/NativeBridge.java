package ads.control;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.chartboost.Libraries.Events.ads.netopt.netopt.NetOptCtrl;
import com.sdk.chartboost.Libraries.Networking.MediationSdk;
import com.sdk.chartboost.Libraries.a.AdjustSdk;
import com.sdk.chartboost.Libraries.events.EventLog;
import com.sdk.chartboost.Libraries.p.PublishSdk;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import app.messaging.AppContextHolder;
import app.messaging.FeatureFlags;
import app.facade.SdkFacade;
import app.launch.Analytics;
import app.messaging.UserStore;
import app.session2.ElapsedTimer;
import app.util3.AppHelper;
import app.util3.DeviceInfo;
import app.util.LinkDefaults;
import app.util3.EventDispatcher;
import app.util3.OverlayManager;
import app.util3.VibratorHelper;
import analytics.tracking.AnalyticsTracker;
import app.analytics.RevenueLogger;
import codec.StringDecoder;
import app.events.EventTracker;
import legacy.LegacyEventSender;

/**
 * Static bridge between the game's JavaScript layer and the native SDK wrappers.
 */
public class NativeBridge {
    private static String logTag = StringDecoder.decode(new byte[]{}, "");

    public static void isReadyCallback(Object obj, String str) {
        StringDecoder.decode(new byte[]{}, "");

        boolean z = SdkFacade.getInstance().hasAd(str);
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), z);
    }

    public static void setConfigValue(String s) {
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().setProperty(s);
    }

    public static void checkAdAvailable(String str) {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().hasAd(str);
            }
        });
    }

    public static String getDeviceIdString() {
        StringDecoder.decode(new byte[]{}, "");

        UserStore.getUid();
        return UserStore.getUid() + "";
    }

    public static void setUserProperty(String str, String s) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().sendEventWithValue(str, s);
    }

    public static void trackEventWithParams(String str, String str2, int i2) {
        StringDecoder.decode(new byte[]{}, "");

        Map<String, String> params = AppHelper.jsonToMap(str2);
        if (params == null) params = new HashMap<>();
        dispatchPlacementMap(str, params, i2);
    }

    public static void dispatchPlacementEvent(String str) {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.dispatch(AppContextHolder.getAppContext(), str);
            }
        });
    }

    public static void logEventFlagged(String str, String s, boolean b2) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        if (StringDecoder.decode(new byte[]{}, "").equals(str)) return;
        EventLog.trackSimple(str, s, b2);
    }

    public static boolean isSelteRaSuccessUsed() {
        boolean used = FeatureFlags.isSelteRaEnabled() && NetOptCtrl.getInstance().isSuccessUsed();
        StringDecoder.decode(new byte[]{}, "");
        return used;
    }

    public static void dispatchEventMap(final String str, final Map<String, String> map) {
        StringDecoder.decode(new byte[]{}, "");
        if (map != null) {
            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventDispatcher.dispatchWithMap(AppContextHolder.getAppContext(), str, map);
                }
            });
        }
    }

    public static void logBoolEvent(String str, boolean z) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        if (StringDecoder.decode(new byte[]{}, "").equals(str)) return;
        EventLog.trackCount(str, 1, z);
    }

    public static void clearCacheItem(String str) {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().clearPlacement(str);
            }
        });
    }

    public static String getLocaleString() {
        StringDecoder.decode(new byte[]{}, "");
        String localeStr = AppContextHolder.getAppContext().getResources().getConfiguration().locale.toString();
        StringDecoder.decode(new byte[]{}, "");
        if (!TextUtils.isEmpty(localeStr)) {
            localeStr = localeStr.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String[] split = localeStr.split(StringDecoder.decode(new byte[]{}, ""));
            if (split.length > 2) {
                localeStr = split[0] + StringDecoder.decode(new byte[]{}, "") + split[1];
            }
        }
        StringDecoder.decode(new byte[]{}, "");
        return localeStr;
    }

    public static String getSdkVersion() {
        StringDecoder.decode(new byte[]{}, "");
        return DeviceInfo.getSdkVersion();
    }

    public static void callbackUserId(Object obj) {
        StringDecoder.decode(new byte[]{}, "");
        String userId = Analytics.getInstance().getAdId();
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), userId);
    }

    public static void callbackTimestamp(Object obj) {
        StringDecoder.decode(new byte[]{}, "");
        long timestamp = Analytics.getInstance().getServerTime();
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), timestamp);
    }

    public static void consumeAd(Object obj, final String str) {
        StringDecoder.decode(new byte[]{}, "");
        SdkFacade.getInstance().setUserId(str);
        boolean k = SdkFacade.getInstance().hasAd(str);
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), k);

        if (k) {
            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SdkFacade.getInstance().showAd(str);
                }
            });
        }
    }

    public static void dispatchMapEvent(String str, String s) {
        StringDecoder.decode(new byte[]{}, "");
        final Map<String, String> params = AppHelper.jsonToMap(s);
        if (params != null) {
            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventDispatcher.dispatchWithMap(AppContextHolder.getAppContext(), str, params);
                }
            });
        }
    }

    public static void noopLog(String s) {
        StringDecoder.decode(new byte[]{}, "");
    }

    public static boolean isAdEnabled(String str) {
        StringDecoder.decode(new byte[]{}, "");
        return SdkFacade.getInstance().isAdAvailable(str);
    }

    public static void startDelayedInit() {
        StringDecoder.decode(new byte[]{}, "");

        AdService.getInstance().initialized = true;

        AppContextHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OverlayManager.getInstance().init();
                ElapsedTimer.getInstance().start();
                Analytics.getInstance().reportStart();
            }
        }, 10L);
    }

    public static void setAdFlag(final String str, final boolean z) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().setTestMode(str, z);
            }
        });
    }

    public static void removeCacheKey(String str) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().removeAttribute(str);
            }
        });
    }

    public static String getVersionName() {
        StringDecoder.decode(new byte[]{}, "");
        DeviceInfo.getVersionName();
        return DeviceInfo.getVersionName();
    }

    public static boolean checkCache(String str) {
        StringDecoder.decode(new byte[]{}, "");
        return SdkFacade.getInstance().hasAd(str);
    }

    public static void pauseAd(String str) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().setPlacement(str);
            }
        });
    }

    public static String setSession() {
        StringDecoder.decode(new byte[]{}, "");
        String value = AdjustSdk.resolveChannel();
        StringDecoder.decode(new byte[]{}, "");
        return value;
    }

    public static void cancelAd(String str) {
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().trackEvent(str);
    }

    public static void getFloatValueDefault(final String str) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().loadInterstitial(str);
            }
        });
    }

    public static void selteRaControl(final int i2) {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (FeatureFlags.isSelteRaEnabled()) NetOptCtrl.getInstance().selteRaCtrl(i2);
            }
        });
    }

    public static void setInfoMap(int i2, String s) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            Map<String, String> params = AppHelper.jsonToMap(s);
            if (params != null && !params.isEmpty()) {
                Analytics.getInstance().sendData(i2, params);
            } else {
                Log.e(logTag, StringDecoder.decode(new byte[]{}, "") + s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateStatus(String str) {
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().setLabel(str);
    }

    public static void updateInfo(int i2, String str, String str2) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            Analytics.getInstance().reportStep(i2, str, str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void evictItem(String str) {
        StringDecoder.decode(new byte[]{}, "");
        SdkFacade.getInstance().setConsent(str);
    }

    public static void launchActivityEvent(Activity activity, String str, String s) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().recordEvent(activity, str, s);
    }

    public static long getLongStat() {
        StringDecoder.decode(new byte[]{}, "");
        return Analytics.getInstance().getServerTime();
    }

    public static void callbackCountry(Object obj) {
        StringDecoder.decode(new byte[]{}, "");
        String countryCode = getCountryCode();
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), countryCode);

    }

    public static void removeConfig(String s) {
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().setUserTag(s);
    }

    public static void callbackCheckEnabled(Object obj, String s) {
        StringDecoder.decode(new byte[]{}, "");
        boolean isAdEnabled = SdkFacade.getInstance().isAdAvailable(s);
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), isAdEnabled);

    }

    public static void flushEvents() {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().destroy();
            }
        });
    }

    public static void openPage(final String str, final int i2) {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(str)) {
                    AppHelper.openDefault(AppContextHolder.getCurrentActivity(), i2);
                } else {
                    AppHelper.openNamed(AppContextHolder.getCurrentActivity(), str, i2);
                }
            }
        });
    }

    public static void callbackReadyReward(Object obj) {
        StringDecoder.decode(new byte[]{}, "");
        boolean rewardReady = Analytics.getInstance().isPrepared();
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), rewardReady);

    }

    public static void showPosition(final String str, final int x, final int y, final int width, final int height) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().showPositionedAd(AppContextHolder.getCurrentActivity(), str, width, height, x, y);
            }
        });
    }

    public static void reportClick(String str, String str2, int i2) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventTracker.getInstance().track(str, str2, i2);
            }
        });
    }

    public static void resetStats() {
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().clearCache();
    }

    public static void handleSetup(String s, String s2, String s3, String appKey) {
        AdService.getInstance().setAppKey(appKey);
        startDelayedInit();
    }

    public static void openUrl(final String str) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                String urlString = str;
                if (TextUtils.isEmpty(str)) {
                    urlString = LinkDefaults.getDefaultLink(AppContextHolder.getAppContext());
                }
                AppHelper.openLink(AppContextHolder.getCurrentActivity(), urlString, Analytics.getInstance().getCacheValue());
            }
        });
    }

    public static void logEventTimed(String str, String s, boolean b2) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");

        if (TextUtils.isEmpty(s)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
        } else {
            try {
                EventLog.trackJsonString(str, s, b2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static float getFloatValue(String s) {
        StringDecoder.decode(new byte[]{}, "");

        if (!isPlacementAvailable(StringDecoder.decode(new byte[]{}, ""))) return -1.0F;
        float floatValue = AppHelper.getFloatValue(s);
        StringDecoder.decode(new byte[]{}, "");

        return floatValue;
    }

    public static boolean isRewardReady() {
        StringDecoder.decode(new byte[]{}, "");
        boolean rewardReady = Analytics.getInstance().isPrepared();
        StringDecoder.decode(new byte[]{}, "");
        return rewardReady;
    }

    public static void dispatchPlacementMap(final String str, final Map<String, String> map, final int i2) {
        StringDecoder.decode(new byte[]{}, "");
        if (map != null) {
            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventDispatcher.dispatchWithMapAndValue(AppContextHolder.getAppContext(), str, map, i2);
                }
            });
        }
    }

    public static boolean tryConsume(final String str) {
        SdkFacade.getInstance().setUserId(str);
        boolean k = SdkFacade.getInstance().hasAd(str);
        if (k) {
            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SdkFacade.getInstance().showAd(str);
                }
            });
        }
        StringDecoder.decode(new byte[]{}, "");
        return k;
    }

    public static void logEventAsync(String str, Map<String, Object> vs, boolean b) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        EventLog.sendMapFlag(str, vs, b);
    }

    public static String getAppKey() {
        StringDecoder.decode(new byte[]{}, "");
        return DeviceInfo.getAppKey();
    }

    public static void logPurchase(String s, String s2) {
        StringDecoder.decode(new byte[]{}, "");
        EventLog.trackPair(s, s2);
    }

    public static void noopFlag(boolean b) {
        StringDecoder.decode(new byte[]{}, "");
    }

    public static boolean isPlacementAvailable(String placement) {
        boolean retb;
        if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(placement)) {
            retb = AppHelper.isDefaultAvailable();
        } else {
            retb = AppHelper.isAvailable(AppContextHolder.getAppContext(), placement);
        }
        StringDecoder.decode(new byte[]{}, "");
        return retb;
    }

    public static double getFloatStat() {
        StringDecoder.decode(new byte[]{}, "");
        return Analytics.getInstance().getServerTime();
    }

    public static void setFlag(final String name) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AppHelper.launch(AppContextHolder.getCurrentActivity(), name);
            }
        });
    }

    public static String getAdjustInfo() {
        StringDecoder.decode(new byte[]{}, "");
        return AdjustSdk.getAttributionJson();
    }

    public static void sendAdEvent(String event) {
        StringDecoder.decode(new byte[]{}, "");
        PublishSdk.logMessage(event);
    }

    public static void callbackInitState(Object obj) {
        StringDecoder.decode(new byte[]{}, "");
        boolean ready = DeviceInfo.isReady(AppContextHolder.getAppContext());
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), ready);
    }

    public static String getUserIdValue() {
        StringDecoder.decode(new byte[]{}, "");
        String userId = Analytics.getInstance().getAdId();
        StringDecoder.decode(new byte[]{}, "");
        return userId;
    }

    public static void dispatchSimpleEvent(final String name, final String value) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.dispatchWithValue(AppContextHolder.getAppContext(), name, value);
            }
        });
    }

    public static void markEvent(String str) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().logEvent(str);
            }
        });
    }

    public static String getCountryCode() {
        StringDecoder.decode(new byte[]{}, "");
        String country = Locale.getDefault().getCountry();
        StringDecoder.decode(new byte[]{}, "");
        return country;
    }

    public static void checkAndShowAd(String placement) {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!AppHelper.isWithinPercent(Analytics.getInstance().getRatio())) {
                    StringDecoder.decode(new byte[]{}, "");

                    return;
                }

                // Skip while the configured interval since the last show has not passed.
                if (new Date().getTime() - lorveno.AdService.getInstance().getLastUpdateTime() < Analytics.getInstance().getFloatValue() * 1000.0F) {
                    StringDecoder.decode(new byte[]{}, "");
                    return;
                }

                SdkFacade.getInstance().hideBanner(placement);
            }
        });
    }

    public static void setRewardCount(int i2) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().setOrientation(i2);
            }
        });
    }

    public static void dispatchFeedback(String s) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventTracker.getInstance().trackSingle(s);
            }
        });
    }

    public static void setStatus(int i2, String str) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            Analytics.getInstance().setStatus(i2, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSdkReady() {
        StringDecoder.decode(new byte[]{}, "");
        return DeviceInfo.isReady(AppContextHolder.getAppContext());
    }

    public static void routeEvent(int i, String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
        } else if (i == 1) {
            new LegacyEventSender().send(str, str2);
        } else if (i == 2) {
            AnalyticsTracker.getInstance().logEventByKey(str, str2);
        } else if (i == 3) {
            RevenueLogger.getInstance().logEventWithParams(str, str2);
        }
    }

    public static void startMediation() {
        StringDecoder.decode(new byte[]{}, "");
        try {
            MediationSdk.initAppLovin(AppContextHolder.getCurrentActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void callbackDeviceLocale(Object obj) {
        StringDecoder.decode(new byte[]{}, "");

        String strDeviceLocale = getLocaleString();
        ExportJavaFunction.CallBackToJS(obj, StringDecoder.decode(new byte[]{}, ""), strDeviceLocale);
    }

    public static void parseSettingsList(String str) {
        StringDecoder.decode(new byte[]{}, "");
        List<Integer> integers = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(str);
            JSONArray intList = object.getJSONArray(StringDecoder.decode(new byte[]{
                    2, 87, 91, 84, 61, 81, 5, 75
            }, ""));
            for (int i2 = 0; i2 < intList.length(); ++i2) {
                integers.add((Integer) intList.get(i2));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Analytics.getInstance().setLevels(integers);
    }

    public static void initSdk() {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorHelper.vibrate(AppContextHolder.getAppContext());
            }
        });
    }

    public static void showNativeAd(final String type, final int arg2) {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorHelper.vibrateEffect(AppContextHolder.getAppContext(), type, arg2);
            }
        });
    }

    public static void setUserIdFromStore(String str) {
        logBoolEvent(str, false);
    }

    public static String getUidToken() {
        return UserStore.getUidToken();
    }

    public static void setListenerFromMap(String str, String str2) {
        logEventTimed(str, str2, false);
    }

    public static float getFloatValueWithDefault(String str, float f) {
        return Analytics.getInstance().getFloat(str, f);
    }

    public static String getStringValue(String str, String str2) {
        return Analytics.getInstance().getString(str, str2);
    }

    public static void showWithDimensions(int i, int i2) {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorHelper.vibrateWave(AppContextHolder.getAppContext(), i, i2);
            }
        });
    }

    public static void noop(String s) {
    }

    public static void logEvent(String str, String str2) {
        logEventFlagged(str, str2, false);
    }

    public static void invokeMediation(String action, String param, Object cb) {
        MediationSdk.reportEvent(action, param, cb);
    }

    public static void logEventWithMap(String str, Map<String, Object> vs) {
        logEventAsync(str, vs, false);
    }

    public static void logEventNoFlag(String s, JSONObject jSONObject, boolean b) {
        EventLog.logJsonEvent(s, jSONObject, b);
    }

    public static boolean isLocalAvailable(String str) {
        return AppHelper.isSupported(AppContextHolder.getAppContext(), str);
    }

    public static boolean setFlagAndGet(String str, boolean b) {
        return Analytics.getInstance().getBoolean(str, b);
    }

    public static boolean hasStatKey(String str) {
        return Analytics.getInstance().hasKey(str);
    }
}
