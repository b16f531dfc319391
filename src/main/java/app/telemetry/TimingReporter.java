/*
 * Static wrappers around PublishSdk event calls, plus a named stopwatch. startTiming stores the
 * current time under a tag in a shared map. stopTiming reads that time, reports the elapsed
 * milliseconds as an event count when it falls within a bound, and removes the tag. Every access
 * to the map is synchronized on the map itself.
 */
package app.telemetry;

import android.content.Context;
import android.util.Log;

import com.sdk.chartboost.Libraries.p.PublishSdk;

import codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class TimingReporter {
    /**
     * Keyed by tag. Starting the same tag again overwrites the earlier start, so only the latest
     * start counts.
     */
    private static final Map<String, Long> timers = new HashMap<>();

    public static void startTiming(Context context, String tag) {
        synchronized (timers) {
            timers.put(tag, System.currentTimeMillis());
        }
    }

    /**
     * Returns 0 for a tag that was never started or was already stopped. The report check divides
     * by 1000 with integer math: with maxAllowedSeconds 5, 4999 ms gives 4 and is reported, while
     * 5000 ms gives 5 and is not, yet it is still returned.
     */
    public static long stopTiming(Context context, String tag, int maxAllowedSeconds) {
        try {
            synchronized (timers) {
                Long startTime = timers.get(tag);
                if (startTime == null) {
                    return 0L;
                }
                int diff = (int) (System.currentTimeMillis() - startTime);
                if (diff > 0 && diff / 1000 < maxAllowedSeconds) {
                    logEventWithCount(context, tag, null, diff);
                }
                // The tag is removed whether or not it was reported, so a second stopTiming call
                // returns 0.
                timers.remove(tag);
                return diff;
            }
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Reports only when value lies strictly between 0 and maxAllowed; any other value produces an
     * error log line with the tag and value instead.
     */
    public static void logEvent(Context context, String tag, Map<String, String> data, int value, int maxAllowed) {
        if (value > 0 && value < maxAllowed) {
            PublishSdk.trackEventWithParamsAndCount(context, tag, data, value);
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + tag + StringDecoder.decode(new byte[]{}, "") + value);
        }
    }

    public static void trackEvent(Context context, String eventName) {
        PublishSdk.trackEvent(context, eventName);
    }

    /**
     * 2147483 equals Integer.MAX_VALUE / 1000, so any positive int difference below 2147483000 ms
     * passes the bound.
     */
    public static long stopTiming(Context context, String tag) {
        return stopTiming(context, tag, 2147483);
    }

    public static void reportEnd(Context context, String eventName) {
        PublishSdk.trackEvent(context, eventName);
    }

    public static void logValue(Context context, String eventName, String value) {
        PublishSdk.trackEventWithValue(context, eventName, value);
    }

    public static void logEventWithParams(Context context, String eventName, Map<String, String> data) {
        PublishSdk.trackEventWithParams(context, eventName, data);
    }

    /**
     * Also used by stopTiming, which passes null data and the elapsed milliseconds as the count.
     */
    public static void logEventWithCount(Context context, String eventName, Map<String, String> data, int value) {
        PublishSdk.trackEventWithParamsAndCount(context, eventName, data, value);
    }

    public static void logException(Context context, Throwable throwable) {
        PublishSdk.logThrowable(context, throwable);
    }
}
