package testutil;

import com.sdk.chartboost.Libraries.events.EventLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.messaging.ConnectionListener;
import json.JsonBody;

/** Takes the place of EventLog's uploader and keeps every body that the track calls hand to it. */
public class EventLogRecorder implements ConnectionListener {
    public final List<JsonBody> records = new CopyOnWriteArrayList<>();
    public final List<Boolean> immediates = new CopyOnWriteArrayList<>();
    public int flushes;
    public boolean enabled = true;

    /** Puts a new recorder in place of EventLog's uploader. */
    public static EventLogRecorder install() throws Exception {
        EventLogRecorder recorder = new EventLogRecorder();
        setTracker(recorder);
        return recorder;
    }

    /** Puts this listener (or, with null, none) in place of EventLog's uploader. */
    public static void setTracker(ConnectionListener tracker) throws Exception {
        Field field = EventLog.class.getDeclaredField("tracker");
        field.setAccessible(true);
        field.set(null, tracker);
    }

    /** The bodies as JSON text, in the order they came. */
    public List<String> bodies() {
        List<String> bodies = new ArrayList<>();
        for (JsonBody record : records) {
            bodies.add(record.toJson().toString());
        }
        return bodies;
    }

    @Override public void onMessage(String type, JsonBody record, boolean immediate) {
        records.add(record);
        immediates.add(immediate);
    }
    @Override public void onOpen() { flushes++; }
    @Override public void onPause() { flushes++; }
    @Override public void onClose() { }
    @Override public void onError() { flushes++; }
    @Override public void onResume() { }
    @Override public void onStateChanged(boolean state) { enabled = state; }
}
