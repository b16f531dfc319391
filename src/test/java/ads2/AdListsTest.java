package ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ads4.AdDisplayListener;
import ads4.AdItem;
import ads4.AdSelectorListener;
import ads4.AdStatusListener;
import ads4.DailyCappedAd;
import ads4.RewardedAd2;
import ads4.RewardedAdListener;
import app.ads.InterstitialAdManager;
import app.ads2.BigoAdManager;
import app.ads2.BigoTest;
import app.messaging.AppContextHolder;
import cache.CachedAd;
import codec.StringDecoder;
import sg.bigo.ads.api.BigoStandIn;
import testutil.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AdListsTest {
    private static final String KEY = StringDecoder.decode(new byte[]{}, "");
    private final List<String> events = new ArrayList<>();
    private BigoTest.NetApp app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Prefs.reset();
        app = BigoTest.startApp();
        BigoTest.fresh(AdQueue2.class);
        BigoTest.fresh(FallbackAdManager.class);
        BigoTest.fresh(BidManager.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startBigo() {
        BigoAdManager.getInstance().init(app, "app-1", "slot-rw", "");
        idle();
    }

    @Test
    public void bidManagerTakesTheBidReportsTheWinningPriceAndShowsTheTopBid() {
        startBigo();
        BigoStandIn.setBidPrice("slot-bid", 4.5);
        BidManager bids = BidManager.getInstance();
        bids.setListener(new AdDisplayListener() {
            public void onAdShown(AdItem ad) { events.add("shown"); }
            public void onAdClicked(AdItem ad) { events.add("clicked"); }
            public void onAdCompleted(AdItem ad) { events.add("completed"); }
            public void onAdClosed(AdItem ad) { events.add("closed"); }
        });
        bids.configure(Collections.singletonMap(KEY, "slot-bid"));
        assertTrue(bids.hasItems());
        idle();
        assertTrue(bids.hasSortedItems());
        assertEquals(4.5, bids.getTopPrice(), 0.001);

        bids.reportPrice(3.2, "rival");
        bids.reportPriceDetail(6.0, "rival", 2);
        assertEquals("[slot-bid win 3.2 rival, slot-bid loss 6.0 rival 2]", BigoStandIn.notices().toString());

        bids.showItem(activity, "p");
        idle();
        BigoStandIn.closeShown();
        idle();
        assertEquals("[shown, completed, closed]", events.toString());
        assertFalse(bids.hasSortedItems());
        assertEquals(0.0, bids.getTopPrice(), 0.001);
        bids.reportPrice(1.0, "rival");
        assertEquals(2, BigoStandIn.notices().size());
    }

    @Test
    public void waterfallFallsBackToBigoWithoutAListThenShowsItsFirstReadyAd() throws Exception {
        AdQueue2 queue = AdQueue2.getInstance();
        assertFalse(queue.hasAd("p"));
        startBigo();
        assertTrue(queue.hasAd("p"));
        queue.show(activity, "p");
        idle();
        BigoStandIn.closeShown();
        idle();
        assertEquals(2, BigoStandIn.loads("slot-rw"));

        queue.setListener(new AdStatusListener() {
            public void onLoaded(AdItem ad) { events.add("loaded"); }
            public void onLoadFailed(AdItem ad) { events.add("failed"); }
            public void onShown(AdItem ad) { events.add("shown"); }
            public void onClosed(AdItem ad) { events.add("closed"); }
        });
        queue.loadFromJson(new JSONArray().put(new JSONObject().put(KEY, KEY)).put(new JSONObject().put(KEY, KEY)));
        idle();
        assertTrue(queue.hasAd("p"));
        queue.show(activity, "p");
        idle();
        BigoStandIn.closeShown();
        idle();
        assertEquals("[shown, closed, loaded]", events.toString());
    }

    @Test
    public void selectorShowsItsReadyInterstitialAndHandsItsListenerToTheQueueAndTheBids() throws Exception {
        BigoTest.fresh(AdSelector.class);
        AppContextHolder.setCurrentActivity(activity);
        AdSelector selector = AdSelector.getInstance();
        AdSelectorListener listener = new AdSelectorListener() { };
        selector.setListener(listener);
        selector.load(new HashMap<String, String>());
        InterstitialAdManager.getInstance().setAdUnitIdQuiet("inter-s").load(activity);
        assertFalse(selector.hasReadyAd());
        idle();
        assertTrue(selector.hasReadyAd());
        selector.show(activity, "p");
        idle();
        assertTrue(InterstitialAdManager.getInstance().getLastShownTime() > 0);
        for (Object target : new Object[]{AdQueue.getInstance(), BidManager.getInstance()}) {
            Field f = target.getClass().getDeclaredField("listener");
            f.setAccessible(true);
            assertSame(listener, f.get(target));
        }
    }

    @Test
    public void fallbackListShowsTheFirstLoadedRewardedAd() throws Exception {
        FallbackAdManager list = FallbackAdManager.getInstance();
        list.setListener(new RewardedAdListener() {
            public void onAdOpened(RewardedAd2 ad) { events.add("opened"); }
            public void onAdClicked(RewardedAd2 ad) { events.add("clicked"); }
            public void onAdClosed(RewardedAd2 ad) { events.add("closed"); }
        });
        list.loadAds(new JSONArray().put(new JSONObject().put(KEY, KEY)));
        assertFalse(list.hasAd("p"));
        startBigo();
        assertTrue(list.hasAd("p"));
        list.show(activity, "p");
        idle();
        BigoStandIn.clickShown();
        BigoStandIn.closeShown();
        idle();
        assertEquals("[opened, clicked, closed]", events.toString());
        list.clear();
        assertFalse(list.hasAd("p"));
    }

    @Test
    public void cappedAdStopsAtItsSessionAndStoredTotalCaps() {
        startBigo();
        CachedAd ad = new CachedAd(app, "capped");
        ad.setMaxPerSession(1);
        ad.setMaxTotal(2);
        ad.show(activity, "p");
        idle();
        BigoStandIn.closeShown();
        idle();
        assertTrue(ad.isReady());
        assertFalse(ad.isAvailable());
        ad.resetSession();
        assertTrue(ad.isAvailable());
        assertTrue(ad.isNearLimit());
        ad.show(activity, "p");
        idle();
        BigoStandIn.closeShown();
        idle();

        CachedAd restarted = new CachedAd(app, "capped");
        restarted.setMaxTotal(2);
        assertTrue(restarted.isLimitReached());
        assertFalse(restarted.isAvailable());
    }

    @Test
    public void dailyCappedAdKeepsItsStoredCountAcrossInstances() {
        DailyCappedAd first = daily(app);
        first.setLimit(1);
        assertTrue(first.isAvailable());
        ((Shower) first).shown();
        assertFalse(first.isAvailable());
        DailyCappedAd later = daily(app);
        later.setLimit(1);
        assertTrue(later.isCapReached());
        later.setLimit(-1);
        assertTrue(later.isAvailable());
    }

    interface Shower {
        void shown();
    }

    private static DailyCappedAd daily(Context context) {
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
