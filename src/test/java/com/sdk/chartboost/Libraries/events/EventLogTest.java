package com.sdk.chartboost.Libraries.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.messaging.ConnectionListener;
import app.messaging.ReportConfig;
import app.messaging.UserStore;
import codec.StringDecoder;
import json.JsonBody;
import standin.EventsServer;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    private static final String K = StringDecoder.decode(new byte[]{}, "");

    static class Recorder implements ConnectionListener {
        final List<JSONObject> bodies = new ArrayList<>();
        final List<Boolean> immediates = new ArrayList<>();
        int flushes;
        boolean enabled = true;

        @Override public void onMessage(String type, JsonBody record, boolean immediate) {
            bodies.add(record.toJson());
            immediates.add(immediate);
        }
        @Override public void onOpen() { flushes++; }
        @Override public void onPause() { flushes++; }
        @Override public void onClose() { }
        @Override public void onError() { flushes++; }
        @Override public void onResume() { }
        @Override public void onStateChanged(boolean state) { enabled = state; }
    }

    private Application app;
    private EventsServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        setStatic("tracker", null);
        setStatic("session", null);
        ReportConfig.setMsgId(null);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field f = EventLog.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private Recorder initWithRecorder() throws Exception {
        EventLog.init(app);
        Recorder recorder = new Recorder();
        setStatic("tracker", recorder);
        return recorder;
    }

    private void startServer() throws Exception {
        server = new EventsServer();
        // The host gives the events server address as a setting; Uri keeps "://" and the port in the encoded host.
        String base = "http://%3A%2F%2F127.0.0.1%3A" + server.getPort() + "/events";
        app.getSharedPreferences(app.getPackageName() + ".settings", Context.MODE_PRIVATE)
                .edit().putString(K, base).commit();
    }

    private List<EventsServer.Received> awaitRequests(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (server.received.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return server.received;
    }

    // E1: every track call builds its JSON body and hands it to the connection listener.
    @Test
    public void trackCallsReachTheConnectionListener() throws Exception {
        Recorder recorder = initWithRecorder();
        EventLog.trackCount("level_up", 3, false);
        EventLog.trackMap("shop", Collections.<String, Object>singletonMap("coins", 5), true, false);
        EventLog.trackPair("purchase", "gem_pack");
        EventLog.logJsonEvent("ad_show", new JSONObject().put("slot", "main"), false);

        assertEquals(4, recorder.bodies.size());
        assertEquals(3, recorder.bodies.get(0).getInt(K));
        assertEquals(5, recorder.bodies.get(1).getJSONObject(K).getInt("coins"));
        assertEquals("gem_pack", recorder.bodies.get(2).getString(K));
        assertEquals("main", recorder.bodies.get(3).getJSONObject(K).getJSONObject(K).getString("slot"));
        assertEquals(java.util.Arrays.asList(false, true, true, false), recorder.immediates);
    }

    @Test
    public void fullEventSendsDetailJsonThenDeviceBodyImmediately() throws Exception {
        Recorder recorder = initWithRecorder();
        EventLog.trackEvent("v", "ev1", "x", "y", "id9", 1.5, "a", "b", "c", "d");
        assertEquals(2, recorder.bodies.size());
        assertFalse(recorder.immediates.get(0));
        assertTrue(recorder.immediates.get(1));
    }

    @Test
    public void emptyNamesAreDroppedAndNothingIsSentBeforeInit() throws Exception {
        EventLog.trackCount("early", 1, true);
        Recorder recorder = initWithRecorder();
        EventLog.trackCount("", 1, true);
        EventLog.trackUrl(null, "x", true);
        EventLog.trackPairForced("", "x");
        assertTrue(recorder.bodies.isEmpty());
        EventLog.setTrackingEnabled(false);
        assertFalse(recorder.enabled);
    }

    // E2: an immediate event makes the queue flush, which first asks the events server for its config.
    @Test
    public void immediateEventMakesTheQueueAskTheEventsServer() throws Exception {
        startServer();
        EventLog.init(app);
        awaitRequests(1);
        Thread.sleep(200);
        EventLog.registerSession(42L, "token-42", "https://events.example/");
        List<EventsServer.Received> got = awaitRequests(2);
        assertEquals(2, got.size());
        assertEquals("GET", got.get(1).method);
        assertTrue(got.get(1).uri.startsWith("/events4242"));

        Thread.sleep(200);
        EventLog.trackCount("level_up", 1, true);
        assertEquals(3, awaitRequests(3).size());
    }

    @Test
    public void queueFlushesAtTenEvents() throws Exception {
        startServer();
        EventLog.init(app);
        EventLog.registerSession(7L, "token-7", "https://events.example");
        awaitRequests(2);
        Thread.sleep(200);
        int before = server.received.size();
        for (int i = 0; i < 9; i++) {
            EventLog.trackCount("e" + i, i, false);
        }
        Thread.sleep(300);
        assertEquals(before, server.received.size());
        EventLog.trackCount("e9", 9, false);
        assertTrue(awaitRequests(before + 1).size() > before);
    }

    @Test
    public void queueFlushesEverySixtySeconds() throws Exception {
        startServer();
        EventLog.init(app);
        EventLog.registerSession(8L, "token-8", "https://events.example");
        awaitRequests(2);
        Thread.sleep(300);
        int before = server.received.size();
        EventLog.trackCount("idle", 1, false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(59));
        Thread.sleep(200);
        assertEquals(before, server.received.size());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(awaitRequests(before + 1).size() > before);
    }

    @Test
    public void initPicksTheSocketReporterOnlyWithAMessageId() throws Exception {
        Field f = EventLog.class.getDeclaredField("tracker");
        f.setAccessible(true);
        EventLog.init(app);
        assertEquals(EventQueue2.class, f.get(null).getClass());
        setStatic("tracker", null);
        EventLog.init(app, "msg-1");
        assertTrue(f.get(null) instanceof EventReportSocket);
        assertTrue(EventLog.isEnabled());
    }

    // E3: registerSession checks its arguments, stores the session for the uploader and asks for a flush.
    @Test
    public void registerSessionStoresTheSessionAndFlushes() throws Exception {
        Recorder recorder = initWithRecorder();
        EventLog.registerSession(0L, "t", "https://e.example");
        EventLog.registerSession(5L, "", "https://e.example");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, recorder.flushes);

        EventLog.registerSession(99L, "tok", "https://e.example/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.flushes);
        assertEquals(99L, UserStore.getUid());
        assertFalse(UserStore.getUidToken().isEmpty());

        EventLog.configureEndpoints("ws", "https://e.example/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, recorder.flushes);
        EventLog.storeValue("gaid-1");
        assertEquals("gaid-1", EventLog.getStoredValue());
    }
}
