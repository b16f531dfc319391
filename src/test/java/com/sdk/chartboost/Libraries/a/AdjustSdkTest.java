/*
 * Robolectric tests for AdjustSdk that read back what reached the Adjust class through its public
 * fields: trackedEvents, attribution, config and resumed. Each test starts from cleared prefs, an
 * empty event list and no attribution. tearDown removes the attribution listener so that one
 * test's listener cannot catch another test's callback. A named event reaches Adjust only when
 * setGlobalParams has mapped its name to a token.
 */
package com.sdk.chartboost.Libraries.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.sdk.chartboost.Libraries.events.EventLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import testutil.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AdjustSdkTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Prefs.reset();
        app = RuntimeEnvironment.getApplication();
        // Adjust.trackedEvents is static, so events left by earlier tests would otherwise change
        // what lastEvent returns.
        Adjust.trackedEvents.clear();
        Adjust.attribution = null;
    }

    @After
    public void tearDown() {
        AdjustSdk.setAttributionListener(null);
    }

    /**
     * Returns the most recent event and throws on an empty list, so call it only after a track
     * call has returned true.
     */
    private AdjustEvent lastEvent() {
        return Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1);
    }

    // Events by name go to Adjust with the token that setGlobalParams put in the map.
    @Test
    public void eventsByNameUseTheTokenMap() {
        AdjustSdk.initialize(app, "app-token");
        Map<String, String> tokens = new HashMap<>();
        tokens.put("level_up", "tok1");
        tokens.put("purchase", "tok2");
        AdjustSdk.setGlobalParams(tokens);

        assertTrue(AdjustSdk.trackEvent("level_up"));
        assertEquals("tok1", lastEvent().eventToken);
        assertNull(lastEvent().revenue);

        assertTrue(AdjustSdk.trackNamedEvent("purchase", 4.99, "USD", "order-7"));
        assertEquals("tok2", lastEvent().eventToken);
        assertEquals(4.99, lastEvent().revenue, 0.0);
        assertEquals("USD", lastEvent().currency);
        assertEquals("order-7", lastEvent().orderId);

        int count = Adjust.trackedEvents.size();
        // A name missing from the map returns false and adds no event, as the unchanged list size
        // shows.
        assertFalse(AdjustSdk.trackEvent("unknown"));
        assertEquals(count, Adjust.trackedEvents.size());
        // With a null currency, trackRevenueEvent still tracks the token but puts no revenue on
        // the event.
        assertTrue(AdjustSdk.trackRevenueEvent("purchase", 1.0, null));
        assertNull(lastEvent().revenue);
    }

    @Test
    public void countEventsThroughEventLogAlsoReachAdjust() {
        AdjustSdk.initialize(app, "app-token");
        // EventLog.trackCount forwards a mapped name to Adjust as well as to its own tracker.
        AdjustSdk.setGlobalParams(java.util.Collections.singletonMap("tutorial_done", "tok9"));
        EventLog.trackCount("tutorial_done", 1, false);
        assertEquals("tok9", lastEvent().eventToken);
    }

    @Test
    public void initializeConfiguresAdjustAndPassesAttributionToTheHost() {
        final AdjustAttribution[] seen = new AdjustAttribution[1];
        AdjustSdk.setAttributionListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                seen[0] = attribution;
            }
        });
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "SomeNetwork";
        Adjust.attribution = attribution;

        AdjustSdk.initialize(app, "app-token");
        assertEquals("app-token", Adjust.config.appToken);
        // initialize posts the attribution hand-off to the main looper, so the listener sees
        // nothing until the looper is idled.
        assertNull(seen[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(attribution, seen[0]);

        AdjustSdk.resume();
        assertTrue(Adjust.resumed);
        AdjustSdk.pause();
        assertFalse(Adjust.resumed);
    }

    @Test
    public void emptyTokenMapTracksNothing() {
        // A null app token and a null token map must not throw, and with no map every named event
        // returns false.
        AdjustSdk.initialize(app, null);
        AdjustSdk.setGlobalParams(null);
        assertFalse(AdjustSdk.trackNamedEventNoRevenue("level_up"));
        assertTrue(Adjust.trackedEvents.isEmpty());
    }
}
