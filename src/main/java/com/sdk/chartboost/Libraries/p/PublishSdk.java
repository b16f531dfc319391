/*
 * Wraps Crashlytics reporting and EventLog tracking behind static calls. init must run first,
 * since it sets up Prefs, AppContextHolder and EventLog, which the others read. Each Crashlytics
 * call swallows its own exceptions, so reporting failures never reach the caller. verifyHash keeps
 * a stored hash so a value is reported only when it changes. The track methods copy caller maps
 * before adding fixed keys.
 */
package com.sdk.chartboost.Libraries.p;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sdk.chartboost.Libraries.events.EventLog;

import codec.StringDecoder;
import app.messaging.AppContextHolder;
import core.Prefs;

import java.util.HashMap;
import java.util.Map;

public class PublishSdk {
    private static final String text=StringDecoder.decode(new byte[]{}, "");

    public static void logMessage(String message) {
        try{
            // Null or empty messages are skipped.
            if (!TextUtils.isEmpty(message))FirebaseCrashlytics.getInstance().log(message);
        } catch (Exception e) {
        }
    }

    public static void logThrowable(Context context, Throwable throwable) {
        try{
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Exception e) {
        }
    }

    public static void recordError(Context context, String message) {
        try{
            // Wrapping the message in a new Throwable records it as a non-fatal exception with the
            // current stack.
            FirebaseCrashlytics.getInstance().recordException(new Throwable(message));
        } catch (Exception e) {
        }
    }

    // Reports idPack once each time its hash differs from the stored one.
    public static void verifyHash(String idPack){
        try{
            // The app key is part of the hash, so changing either it or idPack triggers a report;
            // calling twice with the same idPack reports only once. A combined hash of 0 matches
            // the default and is never reported.
            int hash = (Prefs.getAppKey(AppContextHolder.getAppContext()) + idPack).hashCode();
            int hashOld = Prefs.getInt(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), 0);
            if (hash != hashOld) {
                recordError(AppContextHolder.getAppContext(), idPack);
                hashOld = hash;
                Prefs.putInt(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), hashOld);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void init(Application app, String publicKey) {
        Prefs.init(app);
        AppContextHolder.setAppContext(app);
        EventLog.init(app);
        String prefKey = StringDecoder.decode(new byte[]{}, "");
        // Writes 0 under this preference key on every init.
        Prefs.putInt(app,prefKey,0);
        StringDecoder.decode(new byte[]{}, "");

        Map<String, Object> properties = new HashMap<String, Object>() {{
        put( StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));
        put( StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));
    }};
        EventLog.sendMap(StringDecoder.decode(new byte[]{}, ""), properties);
        // The EventLog unique id goes into the Crashlytics log for later correlation.
        logMessage(EventLog.getUniqueId());
    }

    public static void trackEvent(Context context, String eventId) {
        // Sends the event with an empty parameter map.
        trackEventWithParams(context, eventId, null);
    }

    public static void trackEventWithValue(Context activity, String eventId, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, ""), value);
        EventLog.sendMap(eventId, map);
    }

    public static void trackEventWithParams(Context activity, String eventId, Map<String, String> params) {
        // Params are copied into a new map, and null becomes an empty map.
        EventLog.sendMap(eventId, params == null ? new HashMap<>() : new HashMap<String, Object>(params));
    }

    public static void trackEventWithParamsAndCount(Context activity, String eventId, Map<String, String> params, int eventCount) {
        Map<String, Object> map = params == null ? new HashMap<>() : new HashMap<String, Object>(params);
        // The count goes under a fixed key and overwrites any caller param that has the same key.
        map.put(StringDecoder.decode(new byte[]{}, ""), eventCount);
        EventLog.sendMap(eventId, map);
    }

    /**
     * Does nothing; the lifecycle hooks here are no-ops.
     */
    public static void onActivityCreated(Activity activity) {
    }

    public static void onActivityDestroyed(Activity activity) {
    }
}
