/*
 * Checks the ad list classes: AdSelector with its queues and bids, BidManager's handling of a
 * repeated show callback, and DailyCappedAd's stored count. The BigoTest helpers clear each
 * singleton's instance field so state from other tests cannot leak in, and Prefs.reset clears
 * stored counts. Private fields are read by reflection where the classes offer no getter.
 */
package ads2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import ads4.AdSelectorListener;
import ads4.DailyCappedAd;
import ads5.ExtendedAd;
import app.ads.InterstitialAdManager;
import app.ads2.BigoTest;
import app.messaging.AppContextHolder;
import codec.StringDecoder;
import testutil.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AdListsTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Prefs.reset();
        app = BigoTest.startApp();
        // fresh nulls the static instance field, so the next getInstance builds a new object.
        BigoTest.fresh(CappedAdQueue.class);
        BigoTest.fresh(FallbackAdManager.class);
        BigoTest.fresh(BidManager.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectorShowsItsReadyInterstitialAndHandsItsListenerToTheQueueAndTheBids() throws Exception {
        BigoTest.fresh(AdSelector.class);
        AppContextHolder.setCurrentActivity(activity);
        AdSelector selector = AdSelector.getInstance();
        AdSelectorListener listener = new AdSelectorListener() { };
        selector.setListener(listener);
        selector.load(new HashMap<String, String>());
        // The selector reports ready only after the interstitial's load callback runs on the
        // looper, so it is false before idle and true after.
        InterstitialAdManager.getInstance().setAdUnitIdQuiet("inter-s").load(activity);
        assertFalse(selector.hasReadyAd());
        idle();
        assertTrue(selector.hasReadyAd());
        selector.show(activity, "p");
        idle();
        assertTrue(InterstitialAdManager.getInstance().getLastShownTime() > 0);
        // Setting the selector's listener must hand the same object to AdQueue, CappedAdQueue and
        // BidManager, read from each one's private listener field.
        for (Object target : new Object[]{AdQueue.getInstance(), CappedAdQueue.getInstance(), BidManager.getInstance()}) {
            Field f = target.getClass().getDeclaredField("listener");
            f.setAccessible(true);
            assertSame(listener, f.get(target));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bidThatAnswersTwiceIsShownOnce() throws Exception {
        HashMap<String, String> config = new HashMap<>();
        // One config entry with the value bid-1, so the items list read below has at least one
        // entry.
        config.put(StringDecoder.decode(new byte[]{}, ""), "bid-1");
        BidManager bids = BidManager.getInstance();
        bids.configure(config);
        Field f = BidManager.class.getDeclaredField("items");
        f.setAccessible(true);
        ExtendedAd item = ((List<ExtendedAd>) f.get(bids)).get(0);
        // Firing the success callback twice mimics a bid that answers twice; after one show no
        // sorted items may remain, so the item is not kept for a second show.
        item.getShowCallback().onSuccess(item);
        item.getShowCallback().onSuccess(item);
        bids.showItem(activity, "p");
        assertFalse(bids.hasSortedItems());
    }

    @Test
    public void dailyCappedAdKeepsItsStoredCountAcrossInstances() {
        DailyCappedAd first = daily(app);
        first.setLimit(1);
        assertTrue(first.isAvailable());
        ((Shower) first).shown();
        assertFalse(first.isAvailable());
        // A new instance with the same daily name reads the count stored by the first one, so a
        // limit of 1 is already reached.
        DailyCappedAd later = daily(app);
        later.setLimit(1);
        assertTrue(later.isCapReached());
        // A negative limit lifts the cap, so the ad is available again despite the stored count.
        later.setLimit(-1);
        assertTrue(later.isAvailable());
    }

    interface Shower {
        void shown();
    }

    private static DailyCappedAd daily(Context context) {
        // A local subclass stubs the abstract members, reports itself always ready, and exposes
        // onShown through Shower.
        class Daily extends DailyCappedAd implements Shower {
            Daily() { super(context, "daily"); }
            public boolean isReady() { return true; }
            public void show(Activity activity, String desc) { }
            public void refresh() { }
            public void shown() { onShown(); }
        }
        return new Daily();
    }
}
