/*
 * Checks how MediationSdk spreads a config map over two sets of ad managers, starts AppLovin with
 * a stored user id and hands activities to the app-open managers. The AppLovinSdk here has a
 * public failingAdUnits list, cleared in setUp, and public fields that the tests read and write
 * directly. Each test builds a started activity and idles the main looper so that work the
 * managers posted runs before the checks.
 */
package com.sdk.chartboost.Libraries.Networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads.AdEventListener;
import app.ads.AppOpenAdManager;
import app.ads.AppOpenManager;
import app.ads.InterstitialAdManager;
import app.ads.InterstitialManager;
import app.ads.RewardedAdManager;
import app.ads.RewardedAdManager2;
import app.messaging.AppContextHolder;
import app.messaging.AppUtils;
import codec.StringDecoder;
import com.velvabex.sdkmanager.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MediationSdkTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLovinSdk.failingAdUnits.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The config keys are hidden strings; a map keyed by the same call reaches every unit setter.
    private static Map<String, String> config(String unit) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, ""), unit);
        return map;
    }

    @Test
    public void configSetsTheAdUnitsOnBothManagerSets() {
        // initFromConfigWithFlag also sets the application as the app context in AppContextHolder.
        MediationSdk.initFromConfigWithFlag(app, config("cfg-unit"), true);
        assertEquals(app, AppContextHolder.getAppContext());

        // Loading each manager with the activity and then idling shows, through readiness for
        // placement p, that the unit from the config reached all four.
        RewardedAdManager2.getInstance().loadAd(activity);
        InterstitialAdManager.getInstance().load(activity);
        RewardedAdManager.getInstance().load(activity);
        InterstitialManager.getInstance().load(activity);
        idle();

        assertTrue(RewardedAdManager2.getInstance().canShowAd("p"));
        assertTrue(InterstitialAdManager.getInstance().isReady("p"));
        assertTrue(RewardedAdManager.getInstance().isReady("p"));
        assertTrue(InterstitialManager.getInstance().isReady("p"));
    }

    @Test
    public void applyConfigSwapsTheFirstSetAndLoadsWithTheCurrentActivity() {
        Map<String, String> map = config("before-swap");
        // Initialized with false, the map is then changed in place and the current activity is
        // set; after applyConfig(false) the first set is ready without any load call from the
        // test.
        MediationSdk.initFromConfigWithFlag(app, map, false);
        AppContextHolder.setCurrentActivity(activity);
        map.put(StringDecoder.decode(new byte[]{}, ""), "after-swap");

        MediationSdk.applyConfig(false);
        idle();

        assertTrue(RewardedAdManager2.getInstance().canShowAd("p"));
        assertTrue(InterstitialAdManager.getInstance().isReady("p"));
    }

    @Test
    public void appLovinStartsWithTheStoredUserIdAndRetriesUntilOneIsStored() {
        String key = StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.setAppContext(app);
        // With an empty stored id, AppLovin still initializes with the provider string from
        // StringDecoder.decode but leaves userIdentifier null.
        AppUtils.saveString(app, key, "");
        AppLovinSdk.getInstance(app).userIdentifier = null;

        MediationSdk.initAppLovin(activity);
        idle();
        assertTrue(AppLovinSdk.getInstance(app).isInitialized());
        assertEquals(StringDecoder.decode(new byte[]{}, ""), AppLovinSdk.getInstance(app).mediationProvider);
        assertNull(AppLovinSdk.getInstance(app).userIdentifier);

        // Once an id is stored, two seconds of looper time let a retry pick it up.
        AppUtils.saveString(app, key, "wss-user-7");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("wss-user-7", AppLovinSdk.getInstance(app).userIdentifier);
    }

    @Test
    public void startHandsTheActivityToTheAppOpenManagersAndStopTakesItBack() {
        MediationSdk.initAppLovin(activity);
        MediationSdk.initFromConfigWithFlag(app, config("open-unit"), false);
        AppOpenAdManager.getInstance().loadAd();
        idle();

        // onActivityStart makes the loaded app-open ad ready, and onActivityStop makes it unready
        // again.
        MediationSdk.onActivityStart(activity);
        assertTrue(AppOpenAdManager.getInstance().isReady());
        MediationSdk.onActivityStop(activity);
        assertFalse(AppOpenAdManager.getInstance().isReady());
    }

    // The tracker that the SDK's Application start registers hands the game's activity to the app-open managers
    // while it lives: an app-open ad loaded while the game was away shows once the game is back in the foreground.
    @Test
    public void trackerRegisteredAtApplicationStartLetsAnAppOpenAdShowInTheForeground() throws Exception {
        SdkTestSupport.freshSdk();
        MediationSdk.initAppLovin(activity);
        MediationSdk.initFromConfigWithFlag(app, config("open-unit"), false);
        List<String> shown = new ArrayList<>();
        AppOpenAdManager.getInstance().setListener(new AdEventListener() {
            @Override public void onAdLoaded(String placement) { }
            @Override public void onAdDisplayed(String placement) { shown.add("displayed"); }
            @Override public void onAdClicked(String placement) { }
            @Override public void onAdHidden(String placement) { shown.add("hidden"); }
            @Override public void onAdLoadFailed(String placement) { }
            @Override public void onUserRewarded(String placement) { }
        });
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // Building the activity alone, with no onActivityStart call, sets the current activity and
        // the foreground flag.
        assertEquals(game.get(), AppContextHolder.getCurrentActivity());
        assertTrue(AppContextHolder.foreground);

        game.pause().stop();
        assertFalse(AppContextHolder.foreground);
        // The ad is loaded while the game is in the background.
        AppOpenAdManager.getInstance().loadAd();
        idle();
        game.start().resume();
        AppOpenAdManager.getInstance().show();
        idle();
        // After the game resumes, show produces displayed and then hidden, in that order.
        assertEquals(List.of("displayed", "hidden"), shown);

        // Destroying the game activity takes it back from both app-open managers, so neither one
        // is ready.
        game.pause().stop().destroy();
        assertFalse(AppOpenAdManager.getInstance().isReady());
        assertFalse(AppOpenManager.getInstance().isReady());
    }
}
