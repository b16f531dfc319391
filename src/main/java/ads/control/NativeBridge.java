/*
 * Exposes static entry points that the game's JavaScript layer calls to query and drive ad
 * placements, analytics, event logs, links, locale data and vibration. Results go back either as
 * plain return values or through ExportJavaFunction.CallBackToJS with the callback object the
 * script passed in. Many methods do not act at once: they post a Runnable to the handler from
 * AppContextHolder.getMainHandler(), so the work runs later on that handler's thread and the
 * caller gets nothing back. The class holds no state besides the log tag; shared state lives in
 * singletons such as SdkFacade, Analytics and AdService. Setup runs as handleSetup, which stores
 * the app key and then calls startDelayedInit.
 */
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
    /**
     * Tag for the Log.e lines written by setInfoMap, logEventTimed and routeEvent when their input
     * is empty or unusable.
     */
    private static String logTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Calls SdkFacade.hasAd on the caller's thread and hands the boolean to the script callback,
     * so the answer arrives before this method returns.
     */
    public static void isReadyCallback(Object callback, String type) {
        StringDecoder.decode(new byte[]{}, "");

        boolean ready = SdkFacade.getInstance().hasAd(type);
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), ready);
    }

    public static void setConfigValue(String property) {
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().setProperty(property);
    }

    /**
     * The hasAd query is posted to the handler and its result is dropped, so callers that need the
     * answer should use isReadyCallback or checkCache.
     */
    public static void checkAdAvailable(String type) {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().hasAd(type);
            }
        });
    }

    /**
     * String concatenation turns whatever getUid returns into text; a null reference would become
     * the four letters null, not a null return.
     */
    public static String getDeviceIdString() {
        StringDecoder.decode(new byte[]{}, "");

        UserStore.getUid();
        return UserStore.getUid() + "";
    }

    /**
     * Forwards the pair unchanged to Analytics.sendEventWithValue.
     */
    public static void setUserProperty(String event, String value) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().sendEventWithValue(event, value);
    }

    /**
     * When jsonToMap returns null, an empty map takes its place, so the event is still dispatched
     * with no parameters instead of being dropped by the null check in dispatchPlacementMap.
     */
    public static void trackEventWithParams(String eventId, String json, int value) {
        StringDecoder.decode(new byte[]{}, "");

        Map<String, String> params = AppHelper.jsonToMap(json);
        if (params == null) params = new HashMap<>();
        dispatchPlacementMap(eventId, params, value);
    }

    /**
     * Dispatch happens on the handler thread with the application context, not with the caller's
     * context.
     */
    public static void dispatchPlacementEvent(String eventId) {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.dispatch(AppContextHolder.getAppContext(), eventId);
            }
        });
    }

    /**
     * Returns without logging when key equals the string from StringDecoder; otherwise passes the
     * immediate flag straight to EventLog.trackSimple. logEvent calls this with immediate set to
     * false.
     */
    public static void logEventFlagged(String key, String value, boolean immediate) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        if (StringDecoder.decode(new byte[]{}, "").equals(key)) return;
        EventLog.trackSimple(key, value, immediate);
    }

    /**
     * The && short-circuits, so NetOptCtrl.getInstance() is never reached while the feature flag
     * is off and the method then returns false.
     */
    public static boolean isSelteRaSuccessUsed() {
        boolean used = FeatureFlags.isSelteRaEnabled() && NetOptCtrl.getInstance().isSuccessUsed();
        StringDecoder.decode(new byte[]{}, "");
        return used;
    }

    /**
     * A null map is silently ignored. The Runnable keeps the same map reference and reads it only
     * when it runs, so the caller should not change the map after this call.
     */
    public static void dispatchEventMap(final String eventId, final Map<String, String> map) {
        StringDecoder.decode(new byte[]{}, "");
        if (map != null) {
            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventDispatcher.dispatchWithMap(AppContextHolder.getAppContext(), eventId, map);
                }
            });
        }
    }

    /**
     * Records a count of exactly 1 under name, after the same early return on a name that matches
     * the StringDecoder string as logEventFlagged.
     */
    public static void logBoolEvent(String name, boolean immediate) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        if (StringDecoder.decode(new byte[]{}, "").equals(name)) return;
        EventLog.trackCount(name, 1, immediate);
    }

    /**
     * Posts SdkFacade.clearPlacement for the location; nothing is returned.
     */
    public static void clearCacheItem(String location) {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().clearPlacement(location);
            }
        });
    }

    /**
     * Starts from the locale in the application's resource configuration, not Locale.getDefault as
     * getCountryCode does. A non-empty value has one substring replaced, is split with a regular
     * expression (String.split), and, when that yields more than two parts p0, p1, p2…, is rebuilt
     * as p0 plus a joiner plus p1, dropping the rest. Values with two parts or fewer keep the
     * replaced text unchanged.
     */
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

    /**
     * Sends Analytics.getAdId to the script callback; getUserIdValue returns the same value
     * directly.
     */
    public static void callbackUserId(Object callback) {
        StringDecoder.decode(new byte[]{}, "");
        String userId = Analytics.getInstance().getAdId();
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), userId);
    }

    /**
     * Sends Analytics.getServerTime, read synchronously as a long, to the script callback;
     * getLongStat returns the same value.
     */
    public static void callbackTimestamp(Object callback) {
        StringDecoder.decode(new byte[]{}, "");
        long timestamp = Analytics.getInstance().getServerTime();
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), timestamp);
    }

    /**
     * Calls setUserId with the placement type before checking it. Readiness is reported to the
     * script at once, and showAd is posted only when the check was true, so the script learns the
     * answer before any ad is shown.
     */
    public static void consumeAd(Object callback, final String type) {
        StringDecoder.decode(new byte[]{}, "");
        SdkFacade.getInstance().setUserId(type);
        boolean ready = SdkFacade.getInstance().hasAd(type);
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), ready);

        if (ready) {
            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SdkFacade.getInstance().showAd(type);
                }
            });
        }
    }

    /**
     * Unlike trackEventWithParams, a json that jsonToMap turns into null is dropped here and
     * nothing is dispatched.
     */
    public static void dispatchMapEvent(String eventId, String json) {
        StringDecoder.decode(new byte[]{}, "");
        final Map<String, String> params = AppHelper.jsonToMap(json);
        if (params != null) {
            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventDispatcher.dispatchWithMap(AppContextHolder.getAppContext(), eventId, params);
                }
            });
        }
    }

    /**
     * Ignores its argument.
     */
    public static void noopLog(String message) {
        StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Uses SdkFacade.isAdAvailable, a different check from the hasAd used by checkCache and
     * isReadyCallback.
     */
    public static boolean isAdEnabled(String type) {
        StringDecoder.decode(new byte[]{}, "");
        return SdkFacade.getInstance().isAdAvailable(type);
    }

    /**
     * The initialized flag on AdService is set on the calling thread before anything is posted, so
     * it reads true even while the delayed steps are still pending. After a 10 ms delay, the
     * overlay is initialized, the elapsed timer started and the start reported, in that order.
     */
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

    /**
     * Posts SdkFacade.setTestMode with the device id and flag unchanged.
     */
    public static void setAdFlag(final String deviceId, final boolean enableTestMode) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().setTestMode(deviceId, enableTestMode);
            }
        });
    }

    /**
     * Posts SdkFacade.removeAttribute for the key.
     */
    public static void removeCacheKey(String key) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().removeAttribute(key);
            }
        });
    }

    public static String getVersionName() {
        StringDecoder.decode(new byte[]{}, "");
        DeviceInfo.getVersionName();
        return DeviceInfo.getVersionName();
    }

    /**
     * Synchronous hasAd on the caller's thread; the same check that consumeAd and tryConsume use
     * before showing.
     */
    public static boolean checkCache(String type) {
        StringDecoder.decode(new byte[]{}, "");
        return SdkFacade.getInstance().hasAd(type);
    }

    /**
     * Posts SdkFacade.setPlacement with the given placement.
     */
    public static void pauseAd(String placement) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().setPlacement(placement);
            }
        });
    }

    /**
     * Returns AdjustSdk.resolveChannel unchanged.
     */
    public static String setSession() {
        StringDecoder.decode(new byte[]{}, "");
        String value = AdjustSdk.resolveChannel();
        StringDecoder.decode(new byte[]{}, "");
        return value;
    }

    /**
     * Forwards the event name to Analytics.trackEvent.
     */
    public static void cancelAd(String event) {
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().trackEvent(event);
    }

    /**
     * Posts SdkFacade.loadInterstitial for the type and returns nothing.
     */
    public static void getFloatValueDefault(final String adType) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().loadInterstitial(adType);
            }
        });
    }

    /**
     * The feature flag is read inside the Runnable, when it runs, not at call time, so a flag
     * change in between decides whether selteRaCtrl is called.
     */
    public static void selteRaControl(final int mode) {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (FeatureFlags.isSelteRaEnabled()) NetOptCtrl.getInstance().selteRaCtrl(mode);
            }
        });
    }

    /**
     * A map that is null or empty is not sent; its raw json is appended to an error line instead.
     * Any exception from parsing or from sendData is caught and printed, so the script never sees
     * a failure.
     */
    public static void setInfoMap(int category, String json) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            Map<String, String> params = AppHelper.jsonToMap(json);
            if (params != null && !params.isEmpty()) {
                Analytics.getInstance().sendData(category, params);
            } else {
                Log.e(logTag, StringDecoder.decode(new byte[]{}, "") + json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the label to Analytics.setLabel.
     */
    public static void updateStatus(String label) {
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().setLabel(label);
    }

    /**
     * Exceptions from reportStep are printed and swallowed.
     */
    public static void updateInfo(int step, String name, String value) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            Analytics.getInstance().reportStep(step, name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the string to SdkFacade.setConsent on the caller's thread.
     */
    public static void evictItem(String consent) {
        StringDecoder.decode(new byte[]{}, "");
        SdkFacade.getInstance().setConsent(consent);
    }

    /**
     * Uses the activity passed in by the caller, not the current activity from AppContextHolder.
     */
    public static void launchActivityEvent(Activity activity, String id, String shopName) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().recordEvent(activity, id, shopName);
    }

    /**
     * Same server time as callbackTimestamp, returned directly as a long.
     */
    public static long getLongStat() {
        StringDecoder.decode(new byte[]{}, "");
        return Analytics.getInstance().getServerTime();
    }

    /**
     * Country comes from getCountryCode, so it reflects Locale.getDefault and can be an empty
     * string when that locale has no country.
     */
    public static void callbackCountry(Object callback) {
        StringDecoder.decode(new byte[]{}, "");
        String countryCode = getCountryCode();
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), countryCode);

    }

    /**
     * Forwards the tag to Analytics.setUserTag.
     */
    public static void removeConfig(String tag) {
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().setUserTag(tag);
    }

    /**
     * Reports the isAdAvailable check, not hasAd, to the script callback.
     */
    public static void callbackCheckEnabled(Object callback, String type) {
        StringDecoder.decode(new byte[]{}, "");
        boolean isAdEnabled = SdkFacade.getInstance().isAdAvailable(type);
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), isAdEnabled);

    }

    /**
     * Posts SdkFacade.destroy; calls made after this still go to SdkFacade.getInstance().
     */
    public static void flushEvents() {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().destroy();
            }
        });
    }

    /**
     * The package name is compared case-insensitively with a StringDecoder string; a match opens
     * the default target, any other name opens that package. Both branches pass requestCode and
     * the activity that is current when the Runnable runs, not when the call is made.
     */
    public static void openPage(final String packageName, final int requestCode) {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(packageName)) {
                    AppHelper.openDefault(AppContextHolder.getCurrentActivity(), requestCode);
                } else {
                    AppHelper.openNamed(AppContextHolder.getCurrentActivity(), packageName, requestCode);
                }
            }
        });
    }

    /**
     * Reports Analytics.isPrepared to the script; isRewardReady returns the same check.
     */
    public static void callbackReadyReward(Object callback) {
        StringDecoder.decode(new byte[]{}, "");
        boolean rewardReady = Analytics.getInstance().isPrepared();
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), rewardReady);

    }

    /**
     * Parameters arrive as x, y, width, height, but showPositionedAd takes width, height, x, y, so
     * keep that order when changing either side.
     */
    public static void showPosition(final String type, final int x, final int y, final int width, final int height) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().showPositionedAd(AppContextHolder.getCurrentActivity(), type, width, height, x, y);
            }
        });
    }

    /**
     * Posts EventTracker.track with name, value and count unchanged.
     */
    public static void reportClick(String eventName, String value, int count) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventTracker.getInstance().track(eventName, value, count);
            }
        });
    }

    /**
     * Forwards to Analytics.clearCache on the caller's thread.
     */
    public static void resetStats() {
        StringDecoder.decode(new byte[]{}, "");
        Analytics.getInstance().clearCache();
    }

    /**
     * Only appKey is used; it is stored on AdService before startDelayedInit sets the initialized
     * flag and schedules the delayed steps.
     */
    public static void handleSetup(String s, String s2, String s3, String appKey) {
        AdService.getInstance().setAppKey(appKey);
        startDelayedInit();
    }

    /**
     * An empty or null url is replaced with the default link from LinkDefaults, resolved inside
     * the Runnable. Analytics.getCacheValue is passed to openLink along with the current activity.
     */
    public static void openUrl(final String url) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                String urlString = url;
                if (TextUtils.isEmpty(url)) {
                    urlString = LinkDefaults.getDefaultLink(AppContextHolder.getAppContext());
                }
                AppHelper.openLink(AppContextHolder.getCurrentActivity(), urlString, Analytics.getInstance().getCacheValue());
            }
        });
    }

    /**
     * An empty or null json logs an error and sends nothing; otherwise the raw string goes to
     * EventLog.trackJsonString, and any exception it throws is printed. setListenerFromMap calls
     * this with immediate set to false.
     */
    public static void logEventTimed(String eventName, String json, boolean immediate) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");

        if (TextUtils.isEmpty(json)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
        } else {
            try {
                EventLog.trackJsonString(eventName, json, immediate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns -1.0 when the placement from StringDecoder is unavailable, so callers must treat -1
     * as no value rather than a real reading. Otherwise the value comes from
     * AppHelper.getFloatValue.
     */
    public static float getFloatValue(String value) {
        StringDecoder.decode(new byte[]{}, "");

        if (!isPlacementAvailable(StringDecoder.decode(new byte[]{}, ""))) return -1.0F;
        float floatValue = AppHelper.getFloatValue(value);
        StringDecoder.decode(new byte[]{}, "");

        return floatValue;
    }

    /**
     * Synchronous form of callbackReadyReward.
     */
    public static boolean isRewardReady() {
        StringDecoder.decode(new byte[]{}, "");
        boolean rewardReady = Analytics.getInstance().isPrepared();
        StringDecoder.decode(new byte[]{}, "");
        return rewardReady;
    }

    /**
     * A null map is ignored; eventId, map and value are captured and dispatched later on the
     * handler thread with the application context.
     */
    public static void dispatchPlacementMap(final String eventId, final Map<String, String> map, final int value) {
        StringDecoder.decode(new byte[]{}, "");
        if (map != null) {
            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventDispatcher.dispatchWithMapAndValue(AppContextHolder.getAppContext(), eventId, map, value);
                }
            });
        }
    }

    /**
     * Same sequence as consumeAd (setUserId, hasAd, posted showAd only when ready), but the
     * readiness is returned instead of sent to a callback.
     */
    public static boolean tryConsume(final String type) {
        SdkFacade.getInstance().setUserId(type);
        boolean ready = SdkFacade.getInstance().hasAd(type);
        if (ready) {
            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SdkFacade.getInstance().showAd(type);
                }
            });
        }
        StringDecoder.decode(new byte[]{}, "");
        return ready;
    }

    /**
     * Forwards name, map and flag to EventLog.sendMapFlag; logEventWithMap calls this with the
     * flag false.
     */
    public static void logEventAsync(String eventName, Map<String, Object> messageMap, boolean flag) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        EventLog.sendMapFlag(eventName, messageMap, flag);
    }

    public static String getAppKey() {
        StringDecoder.decode(new byte[]{}, "");
        return DeviceInfo.getAppKey();
    }

    /**
     * Forwards the pair to EventLog.trackPair.
     */
    public static void logPurchase(String headline, String value) {
        StringDecoder.decode(new byte[]{}, "");
        EventLog.trackPair(headline, value);
    }

    /**
     * Ignores its argument.
     */
    public static void noopFlag(boolean flag) {
        StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * A case-insensitive match with the StringDecoder string uses AppHelper.isDefaultAvailable,
     * which takes no context. Any other name is checked with the application context.
     * getFloatValue relies on this check.
     */
    public static boolean isPlacementAvailable(String placement) {
        boolean available;
        if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(placement)) {
            available = AppHelper.isDefaultAvailable();
        } else {
            available = AppHelper.isAvailable(AppContextHolder.getAppContext(), placement);
        }
        StringDecoder.decode(new byte[]{}, "");
        return available;
    }

    /**
     * Same server time as getLongStat, widened to double; long values up to 2^53 convert exactly.
     */
    public static double getFloatStat() {
        StringDecoder.decode(new byte[]{}, "");
        return Analytics.getInstance().getServerTime();
    }

    /**
     * Posts AppHelper.launch with the activity current at run time and the given name.
     */
    public static void setFlag(final String name) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AppHelper.launch(AppContextHolder.getCurrentActivity(), name);
            }
        });
    }

    /**
     * Returns AdjustSdk.getAttributionJson unchanged.
     */
    public static String getAdjustInfo() {
        StringDecoder.decode(new byte[]{}, "");
        return AdjustSdk.getAttributionJson();
    }

    /**
     * Forwards the event string to PublishSdk.logMessage.
     */
    public static void sendAdEvent(String event) {
        StringDecoder.decode(new byte[]{}, "");
        PublishSdk.logMessage(event);
    }

    /**
     * Reports DeviceInfo.isReady for the application context; isSdkReady returns the same check
     * directly.
     */
    public static void callbackInitState(Object callback) {
        StringDecoder.decode(new byte[]{}, "");
        boolean ready = DeviceInfo.isReady(AppContextHolder.getAppContext());
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), ready);
    }

    /**
     * Returns the same Analytics.getAdId value that callbackUserId sends to the script.
     */
    public static String getUserIdValue() {
        StringDecoder.decode(new byte[]{}, "");
        String userId = Analytics.getInstance().getAdId();
        StringDecoder.decode(new byte[]{}, "");
        return userId;
    }

    /**
     * Posts EventDispatcher.dispatchWithValue with the application context.
     */
    public static void dispatchSimpleEvent(final String name, final String value) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.dispatchWithValue(AppContextHolder.getAppContext(), name, value);
            }
        });
    }

    /**
     * Posts SdkFacade.logEvent for the name.
     */
    public static void markEvent(String eventName) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().logEvent(eventName);
            }
        });
    }

    /**
     * Locale.getDefault().getCountry() returns an empty string when the default locale has no
     * country, and that empty string is returned as is.
     */
    public static String getCountryCode() {
        StringDecoder.decode(new byte[]{}, "");
        String country = Locale.getDefault().getCountry();
        StringDecoder.decode(new byte[]{}, "");
        return country;
    }

    /**
     * Both gates are checked inside the Runnable, so they use the values current when it runs.
     */
    public static void checkAndShowAd(String placement) {
        StringDecoder.decode(new byte[]{}, "");

        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The first gate returns unless AppHelper.isWithinPercent accepts the ratio from
                // Analytics. The second compares milliseconds since AdService's last update with
                // Analytics.getFloatValue times 1000. For example, a value of 30 gives 30000 ms:
                // 20000 ms elapsed returns early, while 31000 ms goes on to hideBanner.
                if (!AppHelper.isWithinPercent(Analytics.getInstance().getRatio())) {
                    StringDecoder.decode(new byte[]{}, "");

                    return;
                }

                // Skip while the configured interval since the last show has not passed.
                if (new Date().getTime() - lorveno.AdService.getInstance().getLastUpdateTime() < Analytics.getInstance().getFloatValue() * 1000.0F) {
                    StringDecoder.decode(new byte[]{}, "");
                    return;
                }

                // Reached only when both gates pass.
                SdkFacade.getInstance().hideBanner(placement);
            }
        });
    }

    /**
     * Posts SdkFacade.setOrientation with the integer argument.
     */
    public static void setRewardCount(int orientation) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().setOrientation(orientation);
            }
        });
    }

    /**
     * Posts EventTracker.trackSingle for the name.
     */
    public static void dispatchFeedback(String eventName) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventTracker.getInstance().trackSingle(eventName);
            }
        });
    }

    /**
     * Exceptions from Analytics.setStatus are printed and swallowed.
     */
    public static void setStatus(int category, String data) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            Analytics.getInstance().setStatus(category, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSdkReady() {
        StringDecoder.decode(new byte[]{}, "");
        return DeviceInfo.isReady(AppContextHolder.getAppContext());
    }

    /**
     * Runs on the caller's thread. An empty or null event name logs an error. Channel 1 creates a
     * new LegacyEventSender for each call, 2 goes to AnalyticsTracker and 3 to RevenueLogger; any
     * other channel is ignored without a log line.
     */
    public static void routeEvent(int channel, String eventName, String json) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
        } else if (channel == 1) {
            new LegacyEventSender().send(eventName, json);
        } else if (channel == 2) {
            AnalyticsTracker.getInstance().logEventByKey(eventName, json);
        } else if (channel == 3) {
            RevenueLogger.getInstance().logEventWithParams(eventName, json);
        }
    }

    /**
     * Passes the current activity to MediationSdk.initAppLovin; any exception is printed and not
     * rethrown.
     */
    public static void startMediation() {
        StringDecoder.decode(new byte[]{}, "");
        try {
            MediationSdk.initAppLovin(AppContextHolder.getCurrentActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the trimmed locale from getLocaleString to the script.
     */
    public static void callbackDeviceLocale(Object callback) {
        StringDecoder.decode(new byte[]{}, "");

        String strDeviceLocale = getLocaleString();
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), strDeviceLocale);
    }

    /**
     * Reads an array under a StringDecoder key and casts each element to Integer. An element that
     * is not an Integer, such as a string, throws ClassCastException, and any exception, including
     * bad json or a missing key, returns before setLevels. So Analytics never receives a partial
     * list.
     */
    public static void parseSettingsList(String json) {
        StringDecoder.decode(new byte[]{}, "");
        List<Integer> integers = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray intList = object.getJSONArray(StringDecoder.decode(new byte[]{
                    2, 87, 91, 84, 61, 81, 5, 75
            }, ""));
            for (int i = 0; i < intList.length(); ++i) {
                integers.add((Integer) intList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Analytics.getInstance().setLevels(integers);
    }

    /**
     * Posts VibratorHelper.vibrate with the application context; nothing else happens here.
     */
    public static void initSdk() {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorHelper.vibrate(AppContextHolder.getAppContext());
            }
        });
    }

    /**
     * Posts VibratorHelper.vibrateEffect with the type and amplitude unchanged.
     */
    public static void showNativeAd(final String type, final int amplitude) {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorHelper.vibrateEffect(AppContextHolder.getAppContext(), type, amplitude);
            }
        });
    }

    /**
     * Delegates to logBoolEvent with immediate set to false.
     */
    public static void setUserIdFromStore(String name) {
        logBoolEvent(name, false);
    }

    public static String getUidToken() {
        return UserStore.getUidToken();
    }

    /**
     * Delegates to logEventTimed with immediate set to false, so the same empty-json check
     * applies.
     */
    public static void setListenerFromMap(String eventName, String json) {
        logEventTimed(eventName, json, false);
    }

    /**
     * Returns Analytics.getFloat for the key, with defaultValue as the fallback passed in.
     */
    public static float getFloatValueWithDefault(String key, float defaultValue) {
        return Analytics.getInstance().getFloat(key, defaultValue);
    }

    /**
     * Returns Analytics.getString for the key, with defaultValue as the fallback passed in.
     */
    public static String getStringValue(String key, String defaultValue) {
        return Analytics.getInstance().getString(key, defaultValue);
    }

    /**
     * Posts VibratorHelper.vibrateWave with millis and repeat unchanged.
     */
    public static void showWithDimensions(int millis, int repeat) {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                VibratorHelper.vibrateWave(AppContextHolder.getAppContext(), millis, repeat);
            }
        });
    }

    public static void noop(String message) {
    }

    /**
     * Delegates to logEventFlagged with immediate set to false.
     */
    public static void logEvent(String key, String value) {
        logEventFlagged(key, value, false);
    }

    /**
     * Runs on the caller's thread and passes the callback object through to
     * MediationSdk.reportEvent.
     */
    public static void invokeMediation(String action, String param, Object cb) {
        MediationSdk.reportEvent(action, param, cb);
    }

    public static void logEventWithMap(String eventName, Map<String, Object> messageMap) {
        logEventAsync(eventName, messageMap, false);
    }

    /**
     * Passes the JSONObject straight to EventLog.logJsonEvent with no empty check, unlike
     * logEventTimed.
     */
    public static void logEventNoFlag(String eventName, JSONObject json, boolean immediate) {
        EventLog.logJsonEvent(eventName, json, immediate);
    }

    /**
     * Asks AppHelper.isSupported with the application context.
     */
    public static boolean isLocalAvailable(String feature) {
        return AppHelper.isSupported(AppContextHolder.getAppContext(), feature);
    }

    /**
     * Only reads: returns Analytics.getBoolean with the default, and nothing is stored.
     */
    public static boolean setFlagAndGet(String key, boolean defaultValue) {
        return Analytics.getInstance().getBoolean(key, defaultValue);
    }

    /**
     * Returns Analytics.hasKey for the key.
     */
    public static boolean hasStatKey(String key) {
        return Analytics.getInstance().hasKey(key);
    }
}
