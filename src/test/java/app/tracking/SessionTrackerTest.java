/*
 * Checks that AdjustSdk.setGlobalParams saves its event-token map through AttributionStore and
 * sends the launch event's token to Adjust one time. setUp clears preferences, zeroes the
 * singleton tracker's private count by reflection and empties the recorded Adjust events, so each
 * test starts with no launch recorded.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;

import com.adjust.sdk.Adjust;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import codec.StringDecoder;
import com.sdk.chartboost.Libraries.a.AdjustSdk;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {
    private static final String LAUNCH_EVENT = StringDecoder.decode(new byte[]{}, "");

    @Before
    public void setUp() throws Exception {
        testutil.Prefs.reset();
        Field count = SessionTracker.class.getDeclaredField("count");
        count.setAccessible(true);
        count.set(SessionTracker.getInstance(), 0L);
        Adjust.trackedEvents.clear();
        AttributionStore.setApplication(RuntimeEnvironment.getApplication());
    }

    // the launch event goes to Adjust once, when the first non-empty token map arrives.
    @Test
    public void launchEventFiresOnceWhenTheTokenMapArrives() {
        // An empty map sends nothing.
        AdjustSdk.setGlobalParams(Collections.<String, String>emptyMap());
        assertEquals(0, Adjust.trackedEvents.size());

        AdjustSdk.setGlobalParams(Collections.singletonMap(LAUNCH_EVENT, "tok-launch"));
        assertEquals(1, Adjust.trackedEvents.size());
        assertEquals("tok-launch", Adjust.trackedEvents.get(0).eventToken);

        // Sending the same map again leaves exactly one tracked event.
        AdjustSdk.setGlobalParams(Collections.singletonMap(LAUNCH_EVENT, "tok-launch"));
        assertEquals(1, Adjust.trackedEvents.size());
    }

    @Test
    public void tokenMapIsReadBackFromStorageAfterARestart() throws Exception {
        AdjustSdk.setGlobalParams(Collections.singletonMap("level_up", "tok1"));
        // Emptying the static cache acts as a restart; getAttribution still returns tok1, so it
        // reloads from storage when the cache is empty.
        Field cache = AttributionStore.class.getDeclaredField("attribution");
        cache.setAccessible(true);
        cache.set(null, new java.util.HashMap<String, String>());
        assertEquals("tok1", AttributionStore.getAttribution().get("level_up"));
    }
}
