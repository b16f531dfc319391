/*
 * Exercises the show limits of BaseChannel and FrequencyCap. Show counts are kept in shared
 * preferences, which Prefs.reset clears before each test. A new object with the same id therefore
 * reads back the counts an earlier object wrote, and that is how the tests model a next day or a
 * restart.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads5.AdDisplayer;
import ads5.FrequencyCap;
import app.messaging.AppContextHolder;
import testutil.Prefs;

@RunWith(RobolectricTestRunner.class)
public class BaseChannelTest {
    private Context context;

    /**
     * Builds a BaseChannel whose readiness hooks always report ready and loaded, so only
     * BaseChannel's counting decides canShow.
     */
    private static BaseChannel channel(Context context, String id) {
        return new BaseChannel(context, id, "house") {
            public void dispatch(AdDisplayer displayer) { }
            public boolean isReady() { return true; }
            public boolean isLoaded() { return true; }
            public Activity getActivity() { return null; }
        };
    }

    @Before
    public void setUp() throws Exception {
        Prefs.reset();
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void dayCapStopsTheChannelAndTheNextDayLetsItShowUntilTheStoredTotalCap() {
        BaseChannel today = channel(context, "cn-1");
        today.setDayLimit(2);
        today.setMaxShowCount(3);
        // setActive(true, true) counts one show: with a day limit of 2 and a total cap of 3,
        // canShow still holds after it and isNearCap is already true.
        today.setActive(true, true);
        assertTrue(today.canShow());
        assertTrue(today.isNearCap());
        // The second show reaches the day limit of 2, so canShow turns false.
        today.setActive(true, true);
        assertFalse(today.canShow());

        // A new object with the same id reads the stored total of 2 but can show again, so the day
        // count starts over while the total does not.
        BaseChannel nextDay = channel(context, "cn-1");
        nextDay.setDayLimit(2);
        nextDay.setMaxShowCount(3);
        assertEquals(2, nextDay.getShowCount());
        assertTrue(nextDay.canShow());
        // The third show reaches the total cap of 3, so canShow is false although only one show
        // happened on this object.
        nextDay.setActive(true, true);
        assertFalse(nextDay.canShow());

        // resetDayCount clears the stored total as well: canShow is true again and a freshly built
        // channel with the same id reads 0.
        nextDay.resetDayCount();
        assertTrue(nextDay.canShow());
        assertEquals(0, channel(context, "cn-1").getShowCount());
    }

    @Test
    public void aClickEndsTheDayCountAndInactiveChannelsCountNoShow() {
        BaseChannel channel = channel(context, "cn-2");
        channel.setDayLimit(1);
        // With the clicked flag set and a day limit of 1, the first counted show still leaves
        // canShow true.
        channel.setClicked(true);
        channel.setActive(true, true);
        assertTrue(channel.canShow());
        // A false in either argument counts nothing; only the next setActive(true, true) brings
        // canShow to false.
        channel.setActive(false, true);
        channel.setActive(true, false);
        assertTrue(channel.canShow());
        channel.setActive(true, true);
        assertFalse(channel.canShow());
    }

    @Test
    public void frequencyCapHoldsForItsWindowAndItsCount() throws Exception {
        FrequencyCap cap = new FrequencyCap(context, "slot-1");
        // With a time limit of 1 and a count limit of 2, one recorded show blocks canShow until
        // the window passes; a sleep of 1100 ms is enough to reopen it.
        cap.setTimeLimit(1);
        cap.setCountLimit(2);
        cap.recordShow();
        assertFalse(cap.canShow());
        Thread.sleep(1100);
        assertTrue(cap.canShow());
        cap.recordShow();
        // A new FrequencyCap for the same slot reads back both recorded shows, so with a count
        // limit of 2 it refuses; reset clears them.
        FrequencyCap restarted = new FrequencyCap(context, "slot-1");
        restarted.setCountLimit(2);
        assertFalse(restarted.canShow());
        restarted.reset();
        assertTrue(restarted.canShow());
    }
}
