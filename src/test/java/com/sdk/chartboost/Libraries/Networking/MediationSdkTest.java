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
import com.maticoo.sdk.core.MaticooAds;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AppOpenAdManager;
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
        MediationSdk.initFromConfigWithFlag(app, config("cfg-unit"), true);
        assertEquals(app, AppContextHolder.getAppContext());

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
        AppUtils.saveString(app, key, "");
        AppLovinSdk.getInstance(app).userIdentifier = null;

        MediationSdk.initAppLovin(activity);
        idle();
        assertTrue(AppLovinSdk.getInstance(app).isInitialized());
        assertEquals(StringDecoder.decode(new byte[]{}, ""), AppLovinSdk.getInstance(app).mediationProvider);
        assertNull(AppLovinSdk.getInstance(app).userIdentifier);

        AppUtils.saveString(app, key, "wss-user-7");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("wss-user-7", AppLovinSdk.getInstance(app).userIdentifier);
    }

    @Test
    public void lifecycleHooksAttachAndDetachTheAppOpenActivity() {
        MediationSdk.initAppLovin(activity);
        MediationSdk.initFromConfigWithFlag(app, config("open-unit"), false);
        MediationSdk.onActivityDestroy();
        idle();
        assertFalse(AppOpenAdManager.getInstance().isReady());

        MediationSdk.resumeAds(activity);
        assertTrue(AppOpenAdManager.getInstance().isReady());
        MediationSdk.onActivityStart(activity);
        assertFalse(AppOpenAdManager.getInstance().isReady());
        MediationSdk.onActivityStop(activity);
        assertTrue(AppOpenAdManager.getInstance().isReady());

        MediationSdk.onActivityResume(activity);
        assertTrue(MaticooAds.resumed);
        MediationSdk.onActivityPause(activity);
        assertFalse(MaticooAds.resumed);
    }

    @Test
    public void trackerRegisteredAtApplicationStartHandsActivitiesToMediation() throws Exception {
        SdkTestSupport.freshSdk();
        org.robolectric.android.controller.ActivityController<Activity> controller =
                Robolectric.buildActivity(Activity.class).setup();
        assertEquals(controller.get(), AppContextHolder.getCurrentActivity());
        assertTrue(MaticooAds.resumed);
        assertTrue(AppContextHolder.foreground);
        controller.pause();
        assertFalse(MaticooAds.resumed);
        assertFalse(AppContextHolder.foreground);
    }
}
