/*
 * Static front end that turns the app's tracking calls into typed JSON bodies and hands each one,
 * with a send-now flag, to a single shared ConnectionListener held in tracker. init must run
 * first: it stores the Application, records a start time, wires a SessionTracker to an
 * AnalyticsListener, and then picks EventReportSocket or EventQueue for tracker according to
 * isEnabled(). Nearly every public method logs an error and sends nothing while tracker is null.
 * Lifecycle calls (flushEvents, refresh, setTrackingEnabled, the listener callbacks) go to other
 * tracker methods instead of dispatch. registerSession and configureEndpoints save settings and
 * then notify tracker from a task posted to the main handler.
 */
package com.sdk.chartboost.Libraries.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.messaging.AppContextHolder;
import app.messaging.AppUtils;
import app.messaging.ConnectionListener;
import app.messaging.FeatureFlags;
import app.messaging.Logger;
import app.messaging.ReportConfig;
import app.messaging.UserStore;
import app.telemetry.TimingReporter;
import app.session.AnalyticsListener;
import app.session.SessionTracker;
import codec.StringDecoder;

import com.sdk.chartboost.Libraries.a.AdjustSdk;

import java.util.HashMap;
import java.util.Map;

import json.DeviceInfoBody;
import json.JsonBody;
import json.KeyValueStringsBody;
import json.MapBody;
import json.NullBody;
import json.StringAndJsonBody;
import json.StringIntBody;
import json.StringPairBody;

import org.json.JSONObject;

public class EventLog
{

    /**
     * Log tag shared by every Log and Logger call in this class.
     */
    private static String tag = StringDecoder.decode(new byte[] {}, "");
    /**
     * Single destination for all events; assigned once by init and read by dispatch, the lifecycle
     * methods and the posted tasks.
     */
    private static ConnectionListener tracker;
    /**
     * Created in init; onAppStarted does nothing while it is null.
     */
    private static SessionTracker session;

    /**
     * Sends two events for one call: a JSON summary through buildEventJson (queued, not immediate)
     * and a DeviceInfoBody holding all ten arguments, sent immediately.
     */
    public static void trackEvent(String value, String eventId, String extra, String extra2, 
            String id, double d, String extra3, String extra4, String extra5, String extra6)
    {
        if(tracker == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        StringDecoder.decode(new byte[] {}, "");
        StringDecoder.decode(new byte[] {}, "");
        StringDecoder.decode(new byte[] {}, "");
        StringDecoder.decode(new byte[] {}, "");
        // Arguments move by position, so buildEventJson's id gets eventId, its extra gets id, and
        // its last two slots get null; org.json drops a key whose value is null, so those two keys
        // are missing from the JSON.
        buildEventJson(eventId, id, d, extra3, extra4, extra5, extra6, null, null);
        String packetType = StringDecoder.decode(new byte[] {}, "");
        // Built even if buildEventJson failed, since that method catches its own exceptions; a NaN
        // or infinite d makes JSONObject.put throw there, so only this body is sent.
        DeviceInfoBody body = new DeviceInfoBody(value, eventId, extra, extra2, id, d, extra3, extra4, extra5, extra6);
        dispatchDefault(packetType, body);
    }

    /**
     * Same two-event path as trackEvent, except product and extra7 fill the last two JSON slots
     * and the DeviceInfoBody uses its twelve-argument constructor.
     */
    public static void trackEventFull(String value, String eventId, String extra, String extra2, 
            String id, double d, String extra3, String extra4, String extra5, String extra6, 
            String product, String extra7)
    {
        if(tracker == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        StringDecoder.decode(new byte[] {}, "");
        StringDecoder.decode(new byte[] {}, "");
        StringDecoder.decode(new byte[] {}, "");
        StringDecoder.decode(new byte[] {}, "");
        StringDecoder.decode(new byte[] {}, "");
        StringDecoder.decode(new byte[] {}, "");
        buildEventJson(eventId, id, d, extra3, extra4, extra5, extra6, product, extra7);
        String packetType = StringDecoder.decode(new byte[] {}, "");
        DeviceInfoBody body = new DeviceInfoBody(value, eventId, extra, extra2, id, d, extra3, extra4, extra5, extra6, product, extra7);
        dispatchDefault(packetType, body);
    }

    /**
     * Queues a map event, not sent immediately.
     */
    public static void sendMap(String name, Map<String, Object> map)
    {
        sendMapFlag(name, map, false);
    }

    public static void sendMapFlag(String name, Map<String, Object> map, boolean immediate)
    {
        trackMap(name, map, immediate, true);
    }

    /**
     * Reached from the listener's reportFinish; it only tells tracker onOpen through flushEvents.
     */
    static void onSessionEnd()
    {
        flushEvents();
    }

    /**
     * Runs only after init has created session; it starts the session, then sends two map events,
     * then reports an end timing.
     */
    public static void onAppStarted(Context context)
    {
        if(session != null)
        {
            session.start(context);
            HashMap<String, Object> map;
            try
            {
                // Double-brace initialisation makes an anonymous HashMap subclass that holds two
                // fixed string pairs.
                map = new HashMap<String, Object>() {

                    {
                        put(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
                        put(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
                    }
                };
                // Queued (immediate false), and skipped silently by trackMap if tracker is still
                // null.
                trackMap(StringDecoder.decode(new byte[] {}, ""), map, false, false);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            // Outside the try, so it runs even when building or sending the first map failed;
            // params is null and the event is sent immediately.
            trackMap(StringDecoder.decode(new byte[] {}, ""), null, true, false);
            try
            {
                // Kept in its own try so a timing failure cannot undo the events already
                // dispatched.
                TimingReporter.reportEnd(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""));
            }
            catch(Exception exception1)
            {
                exception1.printStackTrace();
            }
        }
    }

    public static void trackTagged(String value, String eventId)
    {
        trackSimple(value, eventId, false);
    }

    /**
     * Like trackUrl but always immediate and without the Adjust check; an empty or null value
     * sends nothing.
     */
    public static void trackPairForced(String value, String eventId)
    {
        if(tracker == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        StringDecoder.decode(new byte[] {}, "");
        if(TextUtils.isEmpty(value))
        {
            return;
        } else
        {
            String packetType = StringDecoder.decode(new byte[] {}, "");
            StringPairBody body = new StringPairBody(value, eventId);
            dispatch(packetType, body, true);
            return;
        }
    }

    public static void sendJson(String eventName, JSONObject json)
    {
        logJsonEvent(eventName, json, false);
    }

    /**
     * Sends a name and int count, then also passes the name to reportAdjust; an empty or null name
     * skips both.
     */
    public static void trackCount(String name, int count, boolean immediate)
    {
        if(tracker == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        StringDecoder.decode(new byte[] {}, "");
        if(TextUtils.isEmpty(name))
        {
            return;
        } else
        {
            String packetType = StringDecoder.decode(new byte[] {}, "");
            StringIntBody body = new StringIntBody(name, count);
            dispatch(packetType, body, immediate);
            reportAdjust(name);
            return;
        }
    }

    /**
     * An empty or null name is dropped; params may be null, as onAppStarted passes, and go into
     * MapBody as given.
     */
    public static void trackMap(String name, Map<String, Object> params, boolean immediate, boolean sync)
    {
        if(tracker == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        StringDecoder.decode(new byte[] {}, "");
        if(TextUtils.isEmpty(name))
        {
            return;
        } else
        {
            String packetType = StringDecoder.decode(new byte[] {}, "");
            MapBody body = new MapBody(name, params);
            dispatch(packetType, body, immediate);
            return;
        }
    }

    /**
     * An empty or null value sends nothing; otherwise the pair is dispatched with the caller's
     * flag.
     */
    public static void trackUrl(String value, String eventId, boolean immediate)
    {
        if(tracker == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        StringDecoder.decode(new byte[] {}, "");
        if(TextUtils.isEmpty(value))
        {
            return;
        } else
        {
            String packetType = StringDecoder.decode(new byte[] {}, "");
            StringPairBody body = new StringPairBody(value, eventId);
            dispatch(packetType, body, immediate);
            // Only values ending in one fixed suffix are also passed to reportAdjust, after the
            // dispatch has gone out.
            if(value.endsWith(StringDecoder.decode(new byte[] {}, "")))
                reportAdjust(value);
            return;
        }
    }

    public static void trackPairDefault(String value, String eventId)
    {
        trackUrl(value, eventId, false);
    }

    /**
     * Takes no input and always sends an empty NullBody immediately under a fixed packet type.
     */
    public static void trackTaggedWithOrigin()
    {
        if(tracker == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        StringDecoder.decode(new byte[] {}, "");
        NullBody body = new NullBody();
        dispatch(StringDecoder.decode(new byte[] {}, ""), body, true);
    }

    /**
     * Builds an object holding one fixed pair plus a nested object of nine named fields, then
     * queues it through trackJsonDefault; any failure is printed and nothing is queued.
     */
    private static void buildEventJson(String id, String extra, double d, String extra2, String extra3, String extra4, String product, String extra5, String parent)
    {
        try
        {
            JSONObject obj = new JSONObject();
            JSONObject map = new JSONObject();
            map.put(StringDecoder.decode(new byte[] {}, ""), extra);
            map.put(StringDecoder.decode(new byte[] {}, ""), id);
            map.put(StringDecoder.decode(new byte[] {}, ""), extra2);
            map.put(StringDecoder.decode(new byte[] {}, ""), extra3);
            map.put(StringDecoder.decode(new byte[] {}, ""), extra4);
            map.put(StringDecoder.decode(new byte[] {}, ""), product);
            // JSONObject.put(String, double) throws for NaN or infinity, which ends the whole
            // build in the catch below.
            map.put(StringDecoder.decode(new byte[] {}, ""), d);
            map.put(StringDecoder.decode(new byte[] {}, ""), extra5);
            map.put(StringDecoder.decode(new byte[] {}, ""), parent);
            obj.put(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
            obj.put(StringDecoder.decode(new byte[] {}, ""), map);
            // trackJson repeats the tracker null check, so this may still send nothing.
            trackJsonDefault(StringDecoder.decode(new byte[] {}, ""), obj);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void trackJsonDefault(String value, JSONObject json)
    {
        trackJson(value, json, false);
    }

    /**
     * Parses str into a JSONObject first; a null or malformed string is caught and printed, and
     * nothing is sent.
     */
    public static void trackJsonString(String packetType, String str, boolean immediate)
    {
        if(tracker == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        StringDecoder.decode(new byte[] {}, "");
        try
        {
            trackJson(packetType, new JSONObject(str), immediate);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void trackJsonStringDefault(String value, String str)
    {
        trackJsonString(value, str, false);
    }

    public static void trackCountDefault(String name, int increment)
    {
        trackCount(name, increment, false);
    }

    /**
     * Wraps the caller's value and json in a StringAndJsonBody under one fixed packet type;
     * neither argument is checked.
     */
    public static void trackJson(String value, JSONObject json, boolean immediate)
    {
        if(tracker == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        StringDecoder.decode(new byte[] {}, "");
        String packetType = StringDecoder.decode(new byte[] {}, "");
        StringAndJsonBody jsonBody = new StringAndJsonBody(value, json);
        dispatch(packetType, jsonBody, immediate);
    }

    /**
     * Like trackPair but builds a KeyValueStringsBody and lets the caller pick the immediate flag.
     */
    public static void trackSimple(String value, String eventId, boolean immediate)
    {
        if(tracker == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        StringDecoder.decode(new byte[] {}, "");
        if(TextUtils.isEmpty(value))
        {
            return;
        } else
        {
            KeyValueStringsBody body = new KeyValueStringsBody(value, eventId);
            dispatch(StringDecoder.decode(new byte[] {}, ""), body, immediate);
            return;
        }
    }

    /**
     * Send-now form of dispatch, used by both trackEvent variants.
     */
    private static void dispatchDefault(String packetType, JsonBody packet)
    {
        dispatch(packetType, packet, true);
    }

    /**
     * Every data-carrying event goes through here; immediate is handed to onMessage unchanged.
     */
    private static void dispatch(String packetType, JsonBody packet, boolean immediate)
    {
        // The field is read once, so the null check and the call use the same reference.
        ConnectionListener current = tracker;
        if(current == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        current.onMessage(packetType, packet, immediate);
    }

    /**
     * Calls tracker.onOpen; it is reached only through onSessionEnd.
     */
    private static void flushEvents()
    {
        StringDecoder.decode(new byte[] {}, "");
        ConnectionListener current = tracker;
        if(current == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        current.onOpen();
    }

    /**
     * Returns UserStore.getWssUrlPrefix() unchanged.
     */
    public static String getUniqueId()
    {
        return UserStore.getWssUrlPrefix();
    }

    /**
     * init uses this result to choose EventReportSocket (true) or EventQueue (false) for tracker.
     */
    public static boolean isEnabled()
    {
        return ReportConfig.isMsgIdMatching();
    }

    /**
     * Calls tracker.onPause and, unlike most methods here, returns without logging when tracker is
     * null.
     */
    public static void refresh()
    {
        ConnectionListener current = tracker;
        if(current == null)
            return;
        else
            current.onPause();
    }

    /**
     * Passes the flag to tracker.onStateChanged; no event body is built.
     */
    public static void setTrackingEnabled(boolean enabled)
    {
        StringDecoder.decode(new byte[] {}, "");
        ConnectionListener current = tracker;
        if(current == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        current.onStateChanged(enabled);
    }

    /**
     * Calls tracker.onClose when tracker is set and does nothing otherwise.
     */
    private static void resumeEvents()
    {
        StringDecoder.decode(new byte[] {}, "");
        ConnectionListener current = tracker;
        if(current != null)
        {
            current.onClose();
        }
    }

    /**
     * Sends a headline and value pair immediately; an empty or null headline sends nothing.
     */
    public static void trackPair(String headline, String value)
    {
        if(tracker == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        StringDecoder.decode(new byte[] {}, "");
        if(TextUtils.isEmpty(headline))
        {
            return;
        } else
        {
            String packetType = StringDecoder.decode(new byte[] {}, "");
            StringPairBody body = new StringPairBody(headline, value);
            dispatch(packetType, body, true);
            return;
        }
    }

    /**
     * Saves the session id and name at once, then posts the url work and the tracker notification
     * to the main handler, so they run later than this call returns.
     */
    public static void registerSession(final long sessionId, final String sessionName, final String url)
    {
        if(tracker == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        // Refuses ids of zero or below and empty or null names or urls; the non-empty url is what
        // keeps charAt(length - 1) in the task in range.
        if(sessionId <= 0L || TextUtils.isEmpty(sessionName) || TextUtils.isEmpty(url))
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        StringDecoder.decode(new byte[] {}, "");
        // The id is saved here as a string and again in the task as a long, under separate keys.
        AppUtils.saveString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), "" + sessionId);
        AppUtils.saveString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), sessionName);
        Runnable task = new Runnable() {

            @Override
            public void run()
            {
                String message = StringDecoder.decode(new byte[] {}, "") + sessionId + StringDecoder.decode(new byte[] {}, "") + sessionName + StringDecoder.decode(new byte[] {}, "") + url;
                Logger.logInfo(tag, message);
                // Drop a trailing slash before the url is rewritten and stored
                String useUrl = url;
                // Only one slash goes: "a//" becomes "a/".
                if(useUrl.charAt(useUrl.length() - 1) == '/')
                {
                    useUrl = useUrl.substring(0, useUrl.length() - 1);
                }
                // Removes every occurrence of one fixed substring, then swaps a second fixed
                // substring for a third, before the result is saved.
                useUrl = useUrl.replace(StringDecoder.decode(new byte[] {}, ""), "");
                useUrl = useUrl.replace(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
                Logger.logInfo(tag, StringDecoder.decode(new byte[] {}, "") + useUrl);
                AppUtils.saveString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), useUrl);
                AppUtils.saveLong(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), sessionId);
                // Called after both values are saved, so tracker can read the new settings.
                tracker.onError();
            }

        };
        AppContextHolder.getMainHandler().post(task);
    }

    /**
     * Calling it again still replaces the stored Application, but returns before anything else
     * once tracker is set.
     */
    public static void init(Application app, String msgId)
    {
        AppContextHolder.setAppContext(app);
        if(tracker != null)
            return;
        ReportConfig.setMsgId(msgId);
        StringDecoder.decode(new byte[] {}, "");
        // Saves the current time in milliseconds under a fixed key.
        AppUtils.saveLong(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), System.currentTimeMillis());
        try
        {
            // Any failure here is swallowed, so a broken session setup still lets the tracker
            // below be created.
            session = new SessionTracker();
            AnalyticsListener listener = new AnalyticsListener() {

                @Override
                public void reportSessionEnd(String packetType, long errorCode, long errorDesc)
                {
                    try
                    {
                        // Casting to int keeps only the low 32 bits of the long, so 4294967301
                        // becomes 5.
                        TimingReporter.logEventWithCount(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), new HashMap<>(), (int)errorDesc);
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }

                @Override
                public void onActivityResumed(Activity activity)
                {
                }

                @Override
                public void reportClose()
                {
                    // Forwards to tracker.onResume when tracker is set.
                    if(tracker != null)
                    {
                        tracker.onResume();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity)
                {
                }

                @Override
                public void reportUsage(String packetType, long errorCode, long errorDesc, long errorId)
                {
                    try
                    {
                        // Three separate try blocks, so a failure in one report does not stop the
                        // ones after it.
                        TimingReporter.logEventWithCount(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), new HashMap<>(), (int)errorId);
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    try
                    {
                        TimingReporter.reportEnd(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""));
                    }
                    catch(Exception exception)
                    {
                    }
                    try
                    {
                        JSONObject itemData = new JSONObject();
                        itemData.put(StringDecoder.decode(new byte[] {}, ""), packetType);
                        itemData.put(StringDecoder.decode(new byte[] {}, ""), errorCode);
                        itemData.put(StringDecoder.decode(new byte[] {}, ""), errorDesc);
                        // Turns milliseconds into seconds, e.g. 1500 becomes 1.5.
                        itemData.put(StringDecoder.decode(new byte[] {}, ""), errorId / 1000.0d);
                        // Sent immediately, wrapped by logJsonEvent under a fixed event name.
                        logJsonEvent(StringDecoder.decode(new byte[] {}, ""), itemData, true);
                        StringDecoder.decode(new byte[] {}, "");
                    }
                    catch(Exception ex)
                    {
                    }
                }

                @Override
                public void reportFinish()
                {
                    // Ends up as tracker.onOpen by way of onSessionEnd and flushEvents.
                    onSessionEnd();
                }

                @Override
                public void reportActivityTime(String packetType, long id, String errorMessage, long errorTime, long duration)
                {
                }

            };
            session.init(app, listener);
        }
        catch(Exception e)
        {
        }
        try
        {
            // If building either one throws, tracker stays null; every track call then logs and
            // returns, and a later init call tries again.
            if(isEnabled())
            {
                tracker = new EventReportSocket();
                StringDecoder.decode(new byte[] {}, "");
            } else
            {
                tracker = new EventQueue();
                StringDecoder.decode(new byte[] {}, "");
            }
        }
        catch(Exception e1)
        {
        }
    }

    /**
     * Uses the msgId stored in ReportConfig, or a fixed default when it is empty or null.
     */
    public static void init(Application app)
    {
        String msgId = ReportConfig.getMsgId();
        if(TextUtils.isEmpty(msgId))
        {
            msgId = StringDecoder.decode(new byte[] {}, "");
        }
        init(app, msgId);
    }

    public static void setVerbose(boolean value)
    {
    }

    /**
     * Sets the global FeatureFlags.enabled flag; nothing else in this class reads it.
     */
    public static void setDebugMode(boolean enabled)
    {
        FeatureFlags.enabled = enabled;
    }

    public static void clear()
    {
    }

    /**
     * Passes null for the four optional fields, so their keys are missing from the JSON summary.
     */
    public static void trackEventDouble(String value, String eventId, String extra, String extra2, 
            String id, double d)
    {
        trackEvent(value, eventId, extra, extra2, id, d, null, null, null, null);
    }

    public static void trackEventFloat(String value, String eventId, String extra, String extra2, 
            String id, float f)
    {
        // The float is widened to double, so 0.1f arrives as 0.10000000149011612.
        trackEvent(value, eventId, extra, extra2, id, f, null, null, null, null);
    }

    /**
     * Checks tracker and both arguments, then posts the save and the tracker notification to the
     * main handler.
     */
    public static void configureEndpoints(final String packetType, final String endpoint)
    {
        if(tracker == null)
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        if(TextUtils.isEmpty(packetType) || TextUtils.isEmpty(endpoint))
        {
            Log.e(tag, StringDecoder.decode(new byte[] {}, ""));
            return;
        }
        StringDecoder.decode(new byte[] {}, "");
        Runnable task = new Runnable() {

            @Override
            public void run()
            {
                Logger.logInfo(tag, StringDecoder.decode(new byte[] {}, "") + packetType + StringDecoder.decode(new byte[] {}, "") + endpoint);
                // Store the endpoint without a trailing slash
                String useEndpoint = endpoint;
                // Safe only because the check above refused an empty endpoint; one trailing slash
                // is removed.
                char lastChar = useEndpoint.charAt(useEndpoint.length() - 1);
                if(lastChar == '/')
                {
                    useEndpoint = useEndpoint.substring(0, useEndpoint.length() - 1);
                }
                AppUtils.saveString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), useEndpoint);
                // Logs and later reports the endpoint as given, slash included, while the saved
                // copy has the slash removed.
                Logger.logInfo(tag, StringDecoder.decode(new byte[] {}, "") + endpoint);
                AppUtils.saveString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), packetType);
                // Called after both settings are saved.
                tracker.onError();
                try
                {
                    TimingReporter.logValue(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), endpoint);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }

        };
        AppContextHolder.getMainHandler().post(task);
    }

    /**
     * Saves the value under one fixed key; getStoredValue reads the same key back.
     */
    public static void storeValue(String value)
    {
        AppUtils.saveString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), value);
    }

    /**
     * Returns "" when nothing has been stored.
     */
    public static String getStoredValue()
    {
        return AppUtils.getString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), "");
    }

    /**
     * Any exception from AdjustSdk is printed, so it never reaches trackCount or trackUrl.
     */
    private static void reportAdjust(String msg)
    {
        try
        {
            AdjustSdk.trackEvent(msg);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Puts eventName and the optional json under fixed keys, then sends them through trackJson
     * with the caller's flag; the tracker null check happens there.
     */
    public static void logJsonEvent(String eventName, JSONObject json, boolean immediate)
    {
        JSONObject obj;
        try
        {
            obj = new JSONObject();
            obj.put(StringDecoder.decode(new byte[] {}, ""), eventName);
            // A null json leaves out the payload key instead of storing JSON null.
            if(json != null)
            {
                obj.put(StringDecoder.decode(new byte[] {}, ""), json);
            }
            trackJson(StringDecoder.decode(new byte[] {}, ""), obj, immediate);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
