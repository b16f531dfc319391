/*
 * A process-wide singleton that forwards named events to the EventLog library. logEvent and
 * trackSingle send the name paired with a string. track sends the name with a map of value and
 * count. setTestMode stores a device id and a flag, which together decide what logEvent pairs with
 * the event name. init, attach and addListener store what they are given on the instance.
 */
package app.events;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.sdk.chartboost.Libraries.events.EventLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventTracker {
    private static final EventTracker instance = new EventTracker();
    private final List<AdListener> listeners = new ArrayList<>();
    private Map<String, String> config;
    private Activity activity;
    private String testDeviceId;
    private boolean testMode;

    public static EventTracker getInstance() {
        return instance;
    }

    public void init(Application application, Map<String, String> config) {
        this.config = config;
    }

    public void attach(Activity activity, ViewGroup group) {
        this.activity = activity;
    }

    public void addListener(AdListener listener) {
        listeners.add(listener);
    }

    public void logEvent(String eventName) {
        // With test mode on, the pair's second part is the id last given to setTestMode; otherwise
        // it is an empty string, as in trackSingle.
        EventLog.trackPair(eventName, testMode ? testDeviceId : "");
    }

    public void setTestMode(String deviceId, boolean enableTestMode) {
        testDeviceId = deviceId;
        testMode = enableTestMode;
    }

    public void track(String eventName, String value, int count) {
        // value and count go into one map under fixed keys, with count boxed to Integer, and the
        // map is sent in a single sendMap call.
        Map<String, Object> params = new HashMap<>();
        params.put("value", value);
        params.put("count", count);
        EventLog.sendMap(eventName, params);
    }

    public void trackSingle(String eventName) {
        EventLog.trackPair(eventName, "");
    }
}
