package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.messaging.AppContextHolder;
import codec.StringDecoder;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.BigoStandIn;
import sg.bigo.ads.api.RewardVideoAd;

@RunWith(RobolectricTestRunner.class)
public class BigoTest {
    /** The app as the SDK sees it: the connectivity service is asked for by its hidden name. */
    public static class NetApp extends Application {
        public NetApp(Context base) {
            attachBaseContext(base);
        }

        @Override
        public Object getSystemService(String name) {
            if (StringDecoder.decode(new byte[]{}, "").equals(name)) {
                return getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            return super.getSystemService(name);
        }
    }

    /** Drops a singleton so that each test starts with a new one. */
    public static void fresh(Class<?> type) throws Exception {
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    public static NetApp startApp() throws Exception {
        BigoStandIn.reset();
        BigoAdSdk.reset();
        fresh(BigoAdManager.class);
        NetApp app = new NetApp(RuntimeEnvironment.getApplication());
        AppContextHolder.setAppContext(app);
        return app;
    }

    private final List<String> events = new ArrayList<>();
    private NetApp app;

    private final RewardVideoCallback recorder = new RewardVideoCallback() {
        public void onAdClicked() { events.add("clicked"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdError(AdError error) { events.add("adError"); }
        public void onAdImpression() { events.add("impression"); }
        public void onAdRewarded() { events.add("rewarded"); }
        public void onError(AdError error) { events.add("error " + error.getCode()); }
        public void onAdLoaded(RewardVideoAd ad) { events.add("loaded"); }
    };

    @Before
    public void setUp() throws Exception {
        app = startApp();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void controllerWaitsForBigoStartThenLoadsShowsAndReloadsAfterClose() {
        RewardVideoAdController controller = new RewardVideoAdController("app-1", "slot-r", true);
        controller.setListener(recorder);
        idle();
        assertFalse(controller.isReady());
        assertEquals(0, BigoStandIn.loads("slot-r"));

        BigoAdManager.getInstance().init(app, "app-1", "slot-mr", "slot-mi");
        idle();
        assertTrue(controller.isReady());
        controller.show();
        idle();
        BigoStandIn.closeShown();
        idle();
        assertEquals("[loaded, impression, rewarded, closed]", events.toString());
        assertFalse(controller.isReady());
        idle();
        assertTrue(controller.isReady());
        assertEquals(2, BigoStandIn.loads("slot-r"));
    }

    @Test
    public void managerDropsItsShownAdOnCloseAndLoadsTheNext() {
        BigoAdManager manager = BigoAdManager.getInstance();
        manager.setListener(recorder);
        manager.init(app, "app-1", "slot-mr", "slot-mi");
        idle();
        assertTrue(manager.isRewardedReady());
        assertTrue(manager.isInterstitialReady());
        manager.showRewarded();
        idle();
        BigoStandIn.closeShown();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(manager.isRewardedReady());
        idle();
        assertTrue(manager.isRewardedReady());
        assertEquals(2, BigoStandIn.loads("slot-mr"));
    }

    @Test
    public void noFillCode1000IsRetriedTwiceTwoSecondsApart() {
        BigoAdManager.getInstance().init(app, "app-1", "", "");
        idle();
        BigoStandIn.failSlot("slot-x", 1000);
        RewardVideoAdController controller = new RewardVideoAdController("app-1", "slot-x", true);
        controller.setListener(recorder);
        idle();
        assertEquals(1, BigoStandIn.loads("slot-x"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, BigoStandIn.loads("slot-x"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, BigoStandIn.loads("slot-x"));
        assertEquals("[error 1000, error 1000, error 1000]", events.toString());
    }

    @Test
    public void noLoadWithoutNetwork() {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        BigoAdManager.getInstance().init(app, "app-1", "", "");
        idle();
        RewardVideoAdController controller = new RewardVideoAdController("app-1", "slot-r", true);
        idle();
        assertFalse(controller.isReady());
        assertEquals(0, BigoStandIn.loads("slot-r"));
    }
}
