package ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ads.BigoRewardVideoAd;
import ads4.AdItem;
import ads4.AdListener3;
import ads4.AdShowListener;
import ads5.AdLoadCallback;
import ads5.AdLoaderCallback;
import ads5.BannerAdBase;
import ads5.TimeoutAdBase;
import app.ads2.BigoAdManager;
import app.ads2.BigoTest;
import app.messaging.AppContextHolder;
import codec.StringDecoder;
import sg.bigo.ads.api.BigoStandIn;
import splash.SplashAdAdapter;

/**
 * The Bigo splash queue (AdManager2) and rewarded queue (AdQueue). Their loadAds read id, ecpm and owner
 * under hidden keys that are one opaque token here, so one JSON entry cannot carry all three: the tests put
 * the items the way loadAds builds them into the queue's list, then drive the queues by their public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class BigoQueuesTest {
    private final List<String> events = new ArrayList<>();
    private BigoTest.NetApp app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = BigoTest.startApp();
        BigoTest.fresh(AdManager2.class);
        BigoTest.fresh(AdQueue.class);
        BigoAdManager.getInstance().init(app, "app-1", "", "");
        idle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.setCurrentActivity(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    @Test
    public void splashQueueLoadsThreeShowsTheBestIntoTheContentViewAndRefillsAfterClose() throws Exception {
        AdManager2 queue = AdManager2.getInstance();
        queue.setListener(new AdListener3() {
            public void onAdClicked() { events.add("clicked"); }
            public void onAdImpression() { events.add("impression"); }
            public void onAdFinished() { events.add("finished"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdSkipped() { events.add("skipped"); }
        });
        List<BannerAdBase> ads = field(queue, "ads");
        for (int i = 0; i < 4; i++) {
            BannerAdBase item = new SplashAdAdapter(app, "", "app-1", "slot-" + i, i == 1 ? 9 : 1, null);
            item.setListener(BigoQueuesTest.<AdLoadCallback>field(queue, "internalListener"));
            item.setDisplayCallbackInternal(BigoQueuesTest.<AdListener3>field(queue, "adEventListener"));
            ads.add(item);
        }
        assertTrue(queue.hasAds());
        assertFalse(queue.refreshReady());
        idle();
        assertEquals(1, BigoStandIn.loads("slot-0"));
        assertEquals(1, BigoStandIn.loads("slot-2"));
        assertEquals(0, BigoStandIn.loads("slot-3"));
        assertTrue(queue.refreshReady());

        queue.attachContainer();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        queue.showNext();
        idle();
        assertEquals(before + 1, content.getChildCount());

        BigoStandIn.closeShown();
        idle();
        assertEquals(before, content.getChildCount());
        assertEquals("[impression, closed]", events.toString());
        assertEquals(2, BigoStandIn.loads("slot-1"));
    }

    @Test
    public void rewardedQueueLoadsThroughTheControllersAndShowsTheTopPrice() throws Exception {
        AdQueue queue = AdQueue.getInstance();
        queue.setListener(new AdShowListener() {
            public void onAdOpened(AdItem ad) { events.add("opened " + ad.getAdUnitId()); }
            public void onAdClicked(AdItem ad) { events.add("clicked"); }
            public void onRewarded(AdItem ad) { events.add("rewarded"); }
            public void onAdClosed(AdItem ad) { events.add("closed"); }
        });
        List<TimeoutAdBase> ads = field(queue, "ads");
        for (int i = 0; i < 2; i++) {
            BigoRewardVideoAd item = new BigoRewardVideoAd(app, "", "app-1", "slot-r" + i, i == 0 ? 2 : 7);
            item.setListener(BigoQueuesTest.<AdShowListener>field(queue, "internalListener"));
            item.setLoader(BigoQueuesTest.<AdLoaderCallback>field(queue, "adListener"));
            ads.add(item);
        }
        Method fill = AdQueue.class.getDeclaredMethod("fillQueue");
        fill.setAccessible(true);
        fill.invoke(queue);
        idle();
        assertTrue(queue.hasReadyAd());
        assertEquals(7.0, queue.getTopPrice(), 0.001);

        queue.show(activity, "level-end");
        idle();
        BigoStandIn.closeShown();
        idle();
        assertEquals("[opened , rewarded, closed]", events.toString());
        assertEquals(2, BigoStandIn.loads("slot-r1"));
        assertEquals(7.0, queue.getTopPrice(), 0.001);
    }

    @Test
    public void loadAdsBuildsNothingWhileTheHiddenKeysAreOneToken() throws Exception {
        String key = StringDecoder.decode(new byte[]{}, "");
        AdManager2.getInstance().loadAds(new JSONArray().put(new JSONObject().put(key, key)));
        AdQueue.getInstance().loadAds(new JSONArray().put(new JSONObject().put(key, "slot")));
        assertFalse(AdManager2.getInstance().hasAds());
        assertFalse(AdQueue.getInstance().hasAds());
    }
}
