/*
 * Static wrappers that send events to EventLog as a count of one, a name paired with a string, or
 * a map of parameters. The map variants copy the caller's map into a new HashMap before adding
 * anything, so the caller's map is left as it was. None of the methods reads its context argument.
 */
package app.util3;

import android.content.Context;

import com.sdk.chartboost.Libraries.events.EventLog;

import java.util.HashMap;
import java.util.Map;

public class EventDispatcher {
    public static void dispatch(Context context, String eventId) {
        EventLog.trackCount(eventId, 1, false);
    }

    public static void dispatchWithValue(Context context, String eventId, String value) {
        EventLog.trackPair(eventId, value);
    }

    public static void dispatchWithMap(Context context, String eventId, Map<String, String> map) {
        EventLog.sendMap(eventId, new HashMap<String, Object>(map));
    }

    public static void dispatchWithMapAndValue(Context context, String eventId, Map<String, String> map, int value) {
        Map<String, Object> params = new HashMap<String, Object>(map);
        // The int goes under the "value" key and replaces any "value" entry copied from map.
        params.put("value", value);
        EventLog.sendMap(eventId, params);
    }
}
