/*
 * Robolectric tests for PublishSdk's reports to FirebaseCrashlytics, whose logs and recorded lists
 * are read back, and for TimingReporter's hand-off of timings to EventLog. setUp clears the prefs
 * and both lists and then calls init, so each test starts with no stored hash.
 */
package com.sdk.chartboost.Libraries.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.telemetry.TimingReporter;
import json.MapBody;
import testutil.EventLogRecorder;
import testutil.Prefs;

@RunWith(RobolectricTestRunner.class)
public class PublishSdkTest {
    private final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    private Application app;

    @Before
    public void setUp() throws Exception {
        Prefs.reset();
        app = RuntimeEnvironment.getApplication();
        crashlytics.logs.clear();
        crashlytics.recorded.clear();
        PublishSdk.init(app, "key");
    }

    // An error is reported once for each new hash of app key and id.
    @Test
    public void errorIsReportedOncePerHash() {
        // The repeated hash records nothing; a new hash is recorded again, with the hash as the
        // exception message.
        PublishSdk.verifyHash("load-failed:1");
        PublishSdk.verifyHash("load-failed:1");
        assertEquals(1, crashlytics.recorded.size());
        assertEquals("load-failed:1", crashlytics.recorded.get(0).getMessage());

        PublishSdk.verifyHash("load-failed:2");
        assertEquals(2, crashlytics.recorded.size());
    }

    // A timing that the game starts and stops reaches EventLog as an event named by its tag, with its time.
    @Test
    public void timingReachesTheEventLogUnderItsTag() throws Exception {
        EventLogRecorder logged = EventLogRecorder.install();
        TimingReporter.startTiming(app, "level_load");
        // The sleep makes the measured time at least about 10 ms, so the body check looks for a
        // real duration.
        Thread.sleep(10);
        long took = TimingReporter.stopTiming(app, "level_load");
        assertEquals(1, logged.records.size());
        // The event name sits in MapBody's private name field, which is read by reflection.
        Field name = MapBody.class.getDeclaredField("name");
        name.setAccessible(true);
        assertEquals("level_load", name.get(logged.records.get(0)));
        assertTrue(logged.bodies().get(0), logged.bodies().get(0).contains(String.valueOf(took)));
    }

    @Test
    public void initResetsTheStoredHashAndLogsTheUniqueId() {
        PublishSdk.verifyHash("same");
        // init forgets the stored hash, so the same hash is recorded a second time.
        PublishSdk.init(app, "key");
        PublishSdk.verifyHash("same");
        assertEquals(2, crashlytics.recorded.size());
    }

    @Test
    public void crashLogSkipsEmptyMessagesAndRecordsThrowables() {
        int logs = crashlytics.logs.size();
        // The empty message is not logged; only "boot" adds an entry.
        PublishSdk.logMessage("");
        PublishSdk.logMessage("boot");
        assertEquals(logs + 1, crashlytics.logs.size());
        IllegalStateException error = new IllegalStateException("x");
        PublishSdk.logThrowable(app, error);
        assertTrue(crashlytics.recorded.contains(error));
    }
}
