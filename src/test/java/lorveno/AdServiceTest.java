/*
 * Exercises AdService, which takes JSON ad configs and routes shows, together with AdManager2 and
 * AdManager4, under Robolectric. AppLovinSdk's failingAdUnits hook decides which unit loads fail.
 * Configs are built by units() and config(), with every list and field under the decoded KEY.
 * Outcomes go into events as strings through two listeners: report for AdManager4's per-key
 * callbacks and rewards for the reward listener. The singletons keep their state between tests, so
 * setUp resets preferences, the app context and the failure list, and each test sets the unit ids
 * it relies on before loading.
 */
package lorveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads4.AdItem;
import ads4.CappedRewardedAd;
import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager2;
import app.messaging.AppContextHolder;
import callbacks.AdCallbackListener;
import callbacks.NativeCallbackListener;
import codec.StringDecoder;
import listener.BannerCallbackListener;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    private static final String KEY = StringDecoder.decode(new byte[]{}, "");
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        testutil.Prefs.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        AppContextHolder.setCurrentActivity(activity);
        AppLovinSdk.failingAdUnits.clear();
    }

    // Config keys are hidden strings: every list of a config sits under the same key, and each entry's fields too.
    private static JSONArray units(String... values) throws Exception {
        JSONArray array = new JSONArray();
        for (String value : values) {
            // Gives one single-key object per value; for example, units("a", "b") yields two
            // objects whose KEY field holds "a" and "b".
            array.put(new JSONObject().put(KEY, value));
        }
        return array;
    }

    private static String config(String... values) throws Exception {
        // Wraps the unit list under KEY once more, so each handle*Config call receives an object
        // whose one field is that list.
        return new JSONObject().put(KEY, units(values)).toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only shows and load failures are recorded, as "shown:" and "failed:" plus the key; the other
     * callbacks add nothing, so the event lists stay short.
     */
    private final BannerCallbackListener report = new BannerCallbackListener() {
        @Override
        public void onAdClosed(String key) {
        }

        @Override
        public void onAdShown(String key) {
            events.add("shown:" + key);
        }

        @Override
        public void onAdClicked(String key) {
        }

        @Override
        public void onAdLoadFailed(String key) {
            events.add("failed:" + key);
        }

        @Override
        public void onRewarded(String key) {
        }

        @Override
        public void onAdLoaded(String key) {
        }
    };

    /**
     * Records visibility changes and reward displays and hides, which tell whether a show fell to
     * the reward list.
     */
    private final NativeCallbackListener rewards = new NativeCallbackListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
            events.add("visible:" + visible);
        }

        @Override
        public void onAdDisplayed(CappedRewardedAd ad) {
            events.add("reward shown:" + ad.getAdUnitId());
        }

        @Override
        public void onAdHidden(CappedRewardedAd ad) {
            events.add("reward hidden");
        }

        @Override
        public void onAdDisplayFailed(CappedRewardedAd ad) {
        }
    };

    @Test
    public void configIntakeLoadsAdManager2AndAdManager4() throws Exception {
        RewardedAdManager2.getInstance().setAdUnitId("svc-rewarded");
        InterstitialAdManager.getInstance().setAdUnitIdQuiet("svc-interstitial");
        AdService service = AdService.getInstance();
        // each config is taken once a process: the intake of an earlier start is forgotten
        for (String taken : new String[]{"campaignsLoaded", "rulesLoaded", "adUnitsLoaded"}) {
            // The flags are private fields of the singleton, so they are reached by reflection; a
            // renamed field makes getDeclaredField throw and fails the test.
            Field field = AdService.class.getDeclaredField(taken);
            field.setAccessible(true);
            field.set(service, false);
        }
        service.handleAdConfig(config("svc-primary"));
        service.handleRewardConfig(config("svc-reward"));
        service.handleBannerConfig(config(KEY));
        service.handleCampaignConfig(config(KEY));
        idle();

        // After idling, the primary list from handleAdConfig makes placement "p" available on
        // AdManager2 and through the facade, and the SDK reports ready.
        assertTrue(AdManager2.getInstance().isPrimaryAvailable("p"));
        assertTrue(service.isAdReady("p"));
        assertTrue(service.isSdkReady());

        AdManager4.getInstance().setReportListener(report);
        // Passes the argument 2 and then asserts without idle(), so the single "shown" report for
        // KEY arrives during the call itself.
        AdManager4.getInstance().showFullscreen(activity, 2);
        assertEquals(List.of("shown:" + KEY), events);
    }

    @Test
    public void showFacadeFallsToRewardsAndRelaysHiddenToTheHost() throws Exception {
        AdService service = AdService.getInstance();
        service.setRewardListener(rewards);
        service.setInterstitialListener(new AdCallbackListener() {
            @Override
            public void onAdLoaded(AdItem ad) {
            }

            @Override
            public void onAdDisplayed(AdItem ad) {
                events.add("interstitial shown");
            }

            @Override
            public void onAdClicked(AdItem ad) {
            }

            @Override
            public void onAdHidden(AdItem ad) {
                events.add("interstitial hidden");
            }
        });
        AdManager4.getInstance().showInView(activity, new FrameLayout(activity));
        // After showInView, the SDK reports itself initialized.
        assertTrue(AppLovinSdk.getInstance(activity).isInitialized());

        // The primary unit "none-ready" always fails, so showAd falls to the reward entry
        // "facade-reward"; showPendingAd then shows the interstitial entry, and its hide reaches
        // the host listener.
        AppLovinSdk.failingAdUnits.add("none-ready");
        RewardedAdManager2.getInstance().setAdUnitId("none-ready");
        InterstitialAdManager.getInstance().setAdUnitIdQuiet("reward-unit");
        AdManager2.getInstance().loadPrimaryAdsFromJson(units("none-ready"));
        AdManager2.getInstance().loadRewardAdsFromJson(units("facade-reward"));
        AdManager2.getInstance().loadInterstitialAdsFromJson(units(KEY));
        idle();

        // The timestamp is read before the shows, and the later reading must be strictly greater.
        long before = service.getLastUpdateTime();
        service.showAd(activity, "shop");
        idle();
        service.showPendingAd();
        idle();
        assertEquals(List.of("visible:true", "reward shown:facade-reward", "reward hidden",
                "interstitial shown", "interstitial hidden"), events);
        assertTrue(service.getLastUpdateTime() > before);
    }

    // A unit with the hidden id is a MAX slot of its own, the others are the banner manager's (here without a unit).
    @Test
    public void adManager4ShowsTheFirstReadyUnitAndReloadsWhenNoneIs() throws Exception {
        AdManager4 manager = AdManager4.getInstance();
        manager.setReportListener(report);
        BannerAdManager.getInstance().setAdUnitId(KEY);
        AppLovinSdk.failingAdUnits.add(KEY);
        // The first show finds the failing MAX slot unloaded and reports a failure. After the
        // failure list is cleared, the second show still finds nothing ready, reports a failure
        // again and reloads, and the third shows the reloaded slot.
        manager.loadAds(units(KEY, "full-b"), KEY);
        idle();
        manager.showFullscreen(activity, 1);
        idle();
        AppLovinSdk.failingAdUnits.clear();
        manager.showFullscreen(activity, 1);
        idle();
        manager.showFullscreen(activity, 1);
        assertEquals(List.of("failed:" + KEY, "failed:" + KEY, "shown:" + KEY), events);
    }

    @Test
    public void adManager4FallsBackToAdServiceWithoutBannerUnits() {
        AdService.getInstance().setRewardListener(rewards);
        // With no banner units loaded, showBanner hands off to AdService, and the only event is
        // visibility false on the reward listener.
        AdManager4.getInstance().showBanner(activity, "top");
        assertEquals(List.of("visible:false"), events);
    }
}
