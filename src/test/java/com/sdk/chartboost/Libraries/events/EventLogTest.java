/*
 * Robolectric tests for EventLog, which builds a JSON body for each track call and hands it to a
 * tracker along with an immediate flag. setUp clears the static tracker and session by reflection
 * and removes the message id, so each init starts as it would in a new process and picks the batch
 * uploader. EventLogRecorder.install then captures the records, the immediate flags, the flush
 * count and the enabled state.
 */
package com.sdk.chartboost.Libraries.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import app.messaging.ReportConfig;
import app.messaging.UserStore;
import codec.StringDecoder;
import testutil.EventLogRecorder;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    /**
     * Field name used to read each body's payload; the ad_show body nests it twice.
     */
    private static final String KEY = StringDecoder.decode(new byte[]{}, "");

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // tracker and session are static, so without clearing them init would meet the previous
        // test's objects.
        setStatic("tracker", null);
        setStatic("session", null);
        ReportConfig.setMsgId(null);
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field f = EventLog.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private EventLogRecorder initWithRecorder() throws Exception {
        EventLog.init(app);
        return EventLogRecorder.install();
    }

    // Every track call builds its JSON body and hands it to the connection listener.
    @Test
    public void trackCallsReachTheConnectionListener() throws Exception {
        EventLogRecorder recorder = initWithRecorder();
        EventLog.trackCount("level_up", 3, false);
        EventLog.trackMap("shop", Collections.<String, Object>singletonMap("coins", 5), true, false);
        EventLog.trackPair("purchase", "gem_pack");
        EventLog.logJsonEvent("ad_show", new JSONObject().put("slot", "main"), false);

        assertEquals(4, recorder.records.size());
        assertEquals(3, recorder.records.get(0).toJson().getInt(KEY));
        assertEquals(5, recorder.records.get(1).toJson().getJSONObject(KEY).getInt("coins"));
        assertEquals("gem_pack", recorder.records.get(2).toJson().getString(KEY));
        assertEquals("main", recorder.records.get(3).toJson().getJSONObject(KEY).getJSONObject(KEY).getString("slot"));
        // Each immediate flag follows its call: trackCount's false, trackMap's first boolean true,
        // trackPair (which takes no flag) true, and logJsonEvent's false.
        assertEquals(Arrays.asList(false, true, true, false), recorder.immediates);
    }

    @Test
    public void fullEventSendsDetailJsonThenDeviceBodyImmediately() throws Exception {
        EventLogRecorder recorder = initWithRecorder();
        // trackEvent makes two records: a detail body sent in the batch, then a device body sent
        // at once.
        EventLog.trackEvent("v", "ev1", "x", "y", "id9", 1.5, "a", "b", "c", "d");
        assertEquals(2, recorder.records.size());
        assertFalse(recorder.immediates.get(0));
        assertTrue(recorder.immediates.get(1));
    }

    @Test
    public void emptyNamesAreDroppedAndNothingIsSentBeforeInit() throws Exception {
        // This call runs before init and before the recorder exists; the empty list below shows
        // that it is not held and replayed later.
        EventLog.trackCount("early", 1, true);
        EventLogRecorder recorder = initWithRecorder();
        // Empty or null names are dropped by each of these calls, including the forced pair.
        EventLog.trackCount("", 1, true);
        EventLog.trackUrl(null, "x", true);
        EventLog.trackPairForced("", "x");
        assertTrue(recorder.records.isEmpty());
        // Disabling tracking is passed on to the tracker.
        EventLog.setTrackingEnabled(false);
        assertFalse(recorder.enabled);
    }

    // init starts the batch uploader (EventQueue) unless a message id asks for the socket reporter.
    @Test
    public void initPicksTheSocketReporterOnlyWithAMessageId() throws Exception {
        Field f = EventLog.class.getDeclaredField("tracker");
        f.setAccessible(true);
        EventLog.init(app);
        assertEquals(EventQueue.class, f.get(null).getClass());
        // Clearing the tracker gives the second init the same starting state as the first.
        setStatic("tracker", null);
        EventLog.init(app, "msg-1");
        assertTrue(f.get(null) instanceof EventReportSocket);
        assertTrue(EventLog.isEnabled());
    }

    // registerSession checks its arguments, stores the session for the uploader and asks for a flush.
    @Test
    public void registerSessionStoresTheSessionAndFlushes() throws Exception {
        EventLogRecorder recorder = initWithRecorder();
        // A zero id and an empty token are both rejected: no flush follows, even after idling.
        EventLog.registerSession(0L, "t", "https://e.example");
        EventLog.registerSession(5L, "", "https://e.example");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, recorder.flushes);

        // The flush is posted to the main looper, so the count changes only after idle.
        EventLog.registerSession(99L, "tok", "https://e.example/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.flushes);
        assertEquals(99L, UserStore.getUid());
        assertFalse(UserStore.getUidToken().isEmpty());

        // configureEndpoints also asks for a flush, which brings the count to two.
        EventLog.configureEndpoints("ws", "https://e.example/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, recorder.flushes);
        EventLog.storeValue("gaid-1");
        assertEquals("gaid-1", EventLog.getStoredValue());
    }
}
