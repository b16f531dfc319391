package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.applovin.sdk.AppLovinSdk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.messaging.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class MaxAdManagersTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    /**
     * Each callback appends a tag; display, hide and reward include the placement, so a test can
     * see that it was passed through.
     */
    private final AdEventListener recorder = new AdEventListener() {
        @Override
        public void onAdLoaded(String placement) {
            events.add("loaded");
        }

        @Override
        public void onAdDisplayed(String placement) {
            events.add("displayed:" + placement);
        }

        @Override
        public void onAdClicked(String placement) {
            events.add("clicked");
        }

        @Override
        public void onAdHidden(String placement) {
            events.add("hidden:" + placement);
        }

        @Override
        public void onAdLoadFailed(String placement) {
            events.add("failed");
        }

        @Override
        public void onUserRewarded(String placement) {
            events.add("rewarded:" + placement);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        AppLovinSdk.failingAdUnits.clear();
        // The rewarded test expects getRevenue to return 4.0 from this 0.004, a factor of 1000.
        AppLovinSdk.revenue = 0.004;
        AppLovinSdk.networkName = "AppLovin";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialLoadsShowsReportsAndReloadsAfterHidden() {
        InterstitialAdManager manager = InterstitialAdManager.getInstance().setListener(recorder);
        manager.setAdUnitIdQuiet("inter-a").load(activity);
        assertFalse(manager.isReady("menu"));
        idle();
        assertTrue(manager.isReady("menu"));

        manager.showAd(activity, "menu");
        idle();
        // Hiding the ad triggers a new load, which gives the second loaded and keeps the manager
        // ready.
        assertEquals(List.of("loaded", "displayed:menu", "hidden:menu", "loaded"), events);
        assertTrue(manager.getLastShownTime() > 0);
        assertTrue(manager.isReady("menu"));
    }

    @Test
    public void failedLoadsRetryWithBackoff() {
        // The unit is set to fail, so the first load reports failed and schedules a retry.
        AppLovinSdk.failingAdUnits.add("inter-b");
        InterstitialManager manager = InterstitialManager.getInstance().setListener(recorder);
        manager.setAdUnitId("inter-b").load(activity);
        idle();
        assertEquals(List.of("failed"), events);

        AppLovinSdk.failingAdUnits.clear();
        // The retry is expected exactly 1000 ms after the failure: at 999 ms the ad is still not
        // ready, and one more millisecond runs the retry, which succeeds now that failures are
        // cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(manager.isReady("x"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(manager.isReady("x"));
    }

    @Test
    public void rewardedForwardsTheRewardAndKeepsRevenueAndNetwork() {
        AppLovinSdk.networkName = "Pangle";
        RewardedAdManager2 manager = RewardedAdManager2.getInstance().setListener(recorder);
        manager.setAdUnitId("reward-a").loadAd(activity);
        idle();
        assertEquals(4.0, manager.getRevenue(), 1e-9);
        assertEquals("Pangle", manager.getNetworkName());

        manager.showAd(activity, "shop");
        idle();
        // The reward arrives between displayed and hidden, and a reload follows.
        assertEquals(List.of("loaded", "displayed:shop", "rewarded:shop", "hidden:shop", "loaded"), events);
    }

    @Test
    public void failedBannerIsRebuiltOnTheNextShow() {
        AppLovinSdk.failingAdUnits.add("banner-a");
        BannerManager manager = BannerManager.getInstance().withListener(recorder);
        // the singleton may hold a banner from an earlier start: without a unit, the reload leaves none
        manager.withAdUnitId("").reload();
        manager.withAdUnitId("banner-a").attach(activity, new FrameLayout(activity));
        idle();
        assertEquals(List.of("failed"), events);

        AppLovinSdk.failingAdUnits.clear();
        // Showing rebuilds the failed banner, and with failures cleared the new load reports
        // loaded.
        manager.show(activity, 2);
        idle();
        assertEquals(List.of("failed", "loaded"), events);
    }

    @Test
    public void bannerMovesToTheNewActivityAndStaysOnASecondShow() {
        BannerManager manager = BannerManager.getInstance();
        manager.withAdUnitId("").reload();
        manager.withAdUnitId("banner-d").attach(activity, new FrameLayout(activity));
        idle();
        // After the first activity finishes, the banner must move to the new one; the second show
        // must not detach it, so the latest popup is still showing with its content attached.
        activity.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        manager.show(next, 2);
        manager.show(next, 2);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().getParent());
        // Reloading with an empty unit clears the banner so later tests start without one.
        manager.withAdUnitId("").reload();
    }

    @Test
    public void bannerReloadsWithANewAdUnit() {
        BannerAdManager manager = BannerAdManager.getInstance().setListener(recorder);
        manager.setAdUnitId("").refresh();
        manager.setAdUnitId("banner-b").attach(activity, new FrameLayout(activity));
        idle();
        // Changing the unit id starts a new load, which gives the second loaded.
        manager.updateAdUnitId("banner-c");
        idle();
        assertEquals(List.of("loaded", "loaded"), events);
    }

    @Test
    public void appOpenNeedsAnActivityAndReloadsAfterHidden() {
        // The first show, made before any activity is set, records no event; isReady then depends
        // on an activity being set as well as on a loaded ad.
        AppLovinSdk.initializeSdk(activity, config -> { });
        AppOpenManager manager = AppOpenManager.getInstance().withApplication(RuntimeEnvironment.getApplication());
        manager.setAdUnitId("open-b");
        manager.setListener(recorder);
        manager.show();
        idle();
        manager.clearActivity(activity);
        assertFalse(manager.isReady());
        manager.setActivity(activity);
        assertTrue(manager.isReady());

        manager.show();
        idle();
        // Both events carry an empty placement, and no loaded callback reaches the listener.
        assertEquals(List.of("displayed:", "hidden:"), events);
        assertTrue(manager.isReady());
    }
}
