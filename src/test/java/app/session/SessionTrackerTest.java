/*
 * Runs SessionTracker through a Robolectric activity lifecycle and checks the order of calls on an
 * AnalyticsListener. The listener appends a short tag per call to calls and collects session ids.
 * The looper clock makes time pass. Five seconds in the activity give its time. A 31-second
 * foreground wait keeps the session. A stored timestamp moved 31 seconds back, plus 41 seconds of
 * idling, leads to a new session.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.messaging.AppContextHolder;
import app.messaging.AppUtils;
import codec.StringDecoder;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {
    private final List<String> calls = new ArrayList<>();
    private final List<String> sessionIds = new ArrayList<>();

    private final AnalyticsListener listener = new AnalyticsListener() {
        @Override public void reportSessionEnd(String sessionId, long sessionStart, long duration) {
            calls.add("progress");
            sessionIds.add(sessionId);
        }
        @Override public void reportUsage(String sessionId, long sessionStart, long since, long duration) {
            calls.add("usage");
        }
        @Override public void reportActivityTime(String sessionId, long sessionStart, String activity, long start, long duration) {
            // Keeps the simple class name and whole seconds, for example 5000 ms in
            // android.app.Activity becomes "activity Activity 5".
            calls.add("activity " + activity.substring(activity.lastIndexOf('.') + 1) + " " + duration / 1000);
            sessionIds.add(sessionId);
        }
        @Override public void reportFinish() {
            calls.add("finish");
        }
        @Override public void reportClose() {
            calls.add("close");
        }
        @Override public void onActivityResumed(Activity activity) {
            calls.add("resumed");
        }
        @Override public void onActivityPaused(Activity activity) {
            calls.add("paused");
        }
    };

    @Test
    public void sessionsActivityTimeAndUsageReachTheListener() throws Exception {
        // Clears two static flags by reflection so that init and start run again even if another
        // test in the same JVM started the tracker.
        for (String name : new String[]{"running", "sInitialized"}) {
            java.lang.reflect.Field field = SessionTracker.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        SessionTracker tracker = new SessionTracker();
        tracker.init(app, listener);
        tracker.start(app);
        // start reports close at once, before any activity exists.
        assertEquals("[close]", calls.toString());

        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        game.pause().stop();
        // Pausing and stopping after 5 seconds gives activity time 5, then usage, finish and
        // progress, which is reportSessionEnd.
        assertEquals("[close, resumed, paused, activity Activity 5, usage, finish, progress]", calls.toString());

        calls.clear();
        game.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Coming back and waiting 31 seconds gives resumed, close and usage.
        assertEquals("[resumed, close, usage]", calls.toString());
        game.pause().stop();
        // Index 0 holds the first activity report and index 2 holds this one, so the same session
        // continues.
        assertEquals(sessionIds.get(0), sessionIds.get(2));

        // Moves a stored timestamp, under a key from StringDecoder.decode, 31 seconds back and
        // then lets 41 more seconds pass, so the next round ends the old session and reports a new
        // id.
        AppUtils.saveLong(app, StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis() - 31_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        calls.clear();
        game.restart().resume().pause().stop();
        assertTrue(calls.toString(), calls.contains("progress"));
        assertNotEquals(sessionIds.get(0), sessionIds.get(sessionIds.size() - 1));
    }
}
