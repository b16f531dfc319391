/*
 * Robolectric tests of NativeAdHolder's load path against AppLovinSdk, whose static failingAdUnits
 * set makes chosen units fail. Listener callbacks are recorded as strings and EventLog output is
 * captured by an EventLogRecorder. Each test loads an ad, drains the main looper so that posted
 * callbacks run, and then checks both the listener results and the log records.
 */
package ads.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.applovin.sdk.AppLovinSdk;
import com.sdk.chartboost.Libraries.events.EventLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.EventLogRecorder;

@RunWith(RobolectricTestRunner.class)
public class NativeAdHolderTest {
    private EventLogRecorder logged;
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // failingAdUnits is static, so it is cleared before each test; otherwise a unit marked
        // failing in one test would also fail loads in the next one.
        AppLovinSdk.failingAdUnits.clear();
        EventLog.init(RuntimeEnvironment.getApplication());
        logged = EventLogRecorder.install();
    }

    private NativeAdHolder holder(String unit) {
        NativeAdHolder holder = new NativeAdHolder(activity, unit, null);
        holder.setListener(new NativeAdListener() {
            @Override public void onAdLoaded(View v) {
                // A load must deliver a non-null view; the assertion fails the test from inside
                // the callback if it does not.
                assertNotNull(v);
                results.add("loaded");
            }
            @Override public void onAdLoadFailed(String adUnitId, String message) {
                results.add("failed " + adUnitId + " " + message);
            }
            @Override public void onNativeAdClicked() {
                results.add("clicked");
            }
        });
        return holder;
    }

    // A native load hands the view to the listener and logs the paid impression and revenue.
    @Test
    public void loadedNativeAdReachesTheListenerAndTheAdLog() {
        holder("native-unit").loadAd(activity);
        // Idling the main looper runs the callbacks the holder posted, so results are checked only
        // after this call.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("loaded", results.get(0));
        // impression and revenue: each ad event sends a detail body, a device body and its upload event
        assertEquals(6, logged.records.size());
    }

    @Test
    public void failedLoadGivesTheUnitAndMessageAndLogsNothing() {
        AppLovinSdk.failingAdUnits.add("empty-unit");
        NativeAdHolder holder = holder("empty-unit");
        holder.loadAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        holder.destroy();

        // The failure result combines the unit id with the SDK's message, here No Fill, and
        // calling destroy after the failure adds no further result.
        assertEquals("[failed empty-unit No Fill]", results.toString());
        // A failed load writes no impression or revenue records.
        assertTrue(logged.records.isEmpty());
    }
}
