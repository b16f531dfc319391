package com.velvabex.wawayuaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.StandInStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sdk.chartboost.Libraries.events.EventLog;
import com.velvabex.sdkmanager.JavaScriptProxy;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.SdkTestSupport;
import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.event.EventManager;
import com.velvabex.sdkmanager.iap.IAPManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.bridge.ChartBoostPluginBridge;
import ads.bridge.PluginCallbackHub;
import ads.control.ActivityLauncher;
import ads.control.NativeBridge;
import ads4.InterstitialAd;
import app.ads.RewardedAdManager2;
import app.config.SdkInitializer;
import callbacks.RewardedCallbackListener;
import lorveno.AdService;
import app.messaging.AppContextHolder;
import app.session2.BillingManager;
import codec.StringDecoder;
import testutil.EventLogRecorder;
import testutil.PluginServerRule;
import testutil.Prefs;

@RunWith(RobolectricTestRunner.class)
public class WawayuChannelTest {
    @Rule
    public final PluginServerRule plugin = new PluginServerRule();
    private final List<String> js = Collections.synchronizedList(new ArrayList<>());
    private Activity game;
    private EventLogRecorder logged;
    private static final String HOST_SETTING = "host-setting-1";

    /** A game activity with its obb folder, where the Wawayu IAP adapter writes the lists that it hands to JS. */
    public static class Game extends Activity {
        @Override
        public File getObbDir() {
            File dir = new File(getFilesDir(), "obb");
            dir.mkdirs();
            return dir;
        }
    }

    @Before
    public void startGame() throws Exception {
        SdkTestSupport.freshSdk();
        Prefs.reset();
        StandInStore.reset();
        StandInStore.addProduct("gem_pack", StringDecoder.decode(new byte[]{}, ""), true, "$0.99", 990000L, "USD");
        plugin.server.products.add("gem_pack");
        plugin.server.subscriptions.add("gem_pack");
        plugin.server.extra = "account-1";
        game = Robolectric.buildActivity(Game.class).setup().get();
        AppContextHolder.setCurrentActivity(game);
        // a Wawayu game whose SDK start has passed the signature check
        SDKManager.init(game);
        JavaScriptProxy.setJSCodeRunner(js::add);
        JavaScriptProxy.onSDKReady();
        // the plugin core lives on from earlier tests, as in one process: the purchase listener is the core's
        BillingManager.getInstance().addListener();
        Core.init(game, null);
        EventLog.init(game.getApplication());
        logged = EventLogRecorder.install();
        plugin.waitFor(() -> lastJs("AppProxy.onGotSkuDetail(true,") != null);
    }

    private String lastJs(String prefix) {
        for (int i = js.size() - 1; i >= 0; i--) {
            if (js.get(i).startsWith(prefix)) return js.get(i);
        }
        return null;
    }

    /** The game starts again, as a new process would, with its host settings holding one value. */
    private void restartWithHostSettings() throws Exception {
        game.getSharedPreferences(game.getPackageName() + ".settings", Context.MODE_PRIVATE).edit()
                .putString(StringDecoder.decode(new byte[]{}, ""), HOST_SETTING).commit();
        SdkTestSupport.set(SdkInitializer.class, "initialized", false);
        SdkTestSupport.set(AppContextHolder.class, "appContext", null);
        lorveno.AdManager2.getInstance().setPrimaryListener(null);
        Core.init(game, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject lastRequest(String key) {
        for (int i = plugin.server.requests.size() - 1; i >= 0; i--) {
            if (plugin.server.requests.get(i).has(key)) return plugin.server.requests.get(i);
        }
        return null;
    }

    // The plugin start succeeds, the three Wawayu adapters are registered and the host lifecycle
    // reaches the plugin core through the SDK's activity listeners.
    @Test
    public void coreInitRegistersTheAdaptersAndForwardsTheLifecycle() {
        assertTrue(IAPManager.getIAPAdapter() instanceof IAPAdapter);
        assertTrue(AdManager.getAdAdapter() instanceof WawayuAdManager);
        SDKManager.onActivityResume(game);
        assertTrue(Adjust.resumed);
        SDKManager.onActivityPause(game);
        assertFalse(Adjust.resumed);
    }

    // The store's product details reach JS as a file; a later request gets the same file.
    @Test
    public void productInfoReachesJsAsAFile() throws Exception {
        Matcher m = Pattern.compile("'(.*)'").matcher(lastJs("AppProxy.onGotSkuDetail(true,"));
        assertTrue(m.find());
        assertEquals(1, new JSONArray(new String(Files.readAllBytes(new File(m.group(1)).toPath()))).length());

        js.clear();
        IAPManager.getIAPAdapter().requestProductInfo(List.of("gem_pack"), null);
        assertEquals("AppProxy.onGotSkuDetail(true,'" + m.group(1) + "')", js.get(0));

        // an empty answer keeps the file that JS already has
        PluginCallbackHub.getInstance().notifyBillingIapItemDetails("");
        assertEquals(js.get(0), js.get(1));
    }

    // A purchase gets its server order, which the billing flow carries to the verification; finishing the
    // order consumes it on the server.
    @Test
    public void purchaseGoesThroughBillingAndFinishConsumes() throws Exception {
        StandInStore.approveNextPurchase();
        assertTrue(ChartBoostPluginBridge.getInstance().l());
        IAPManager.getIAPAdapter().requestPayProduct("gem_pack", null);
        plugin.waitFor(() -> plugin.requests("payload") > 0);
        String order = plugin.answerTo("itemId").getString("id");
        JSONObject purchase = new JSONObject(lastRequest("payload").getJSONObject("payload").getString("json"));
        assertEquals("account-1", purchase.getString("obfuscatedAccountId"));
        assertEquals(order, purchase.getString("obfuscatedProfileId"));

        IAPManager.getIAPAdapter().finishTransaction(order);
        plugin.waitFor(() -> plugin.requests("value") == 1);
        assertEquals(order, lastRequest("value").getString("value"));
    }

    // The plugin start reads the host settings with the app's context: Adjust starts with their token.
    @Test
    public void pluginStartReadsTheHostSettings() throws Exception {
        restartWithHostSettings();
        assertEquals(HOST_SETTING, Adjust.config.appToken);
    }

    // The start hands the game's activity to the plugin's ads, so an ad shown through
    // ActivityLauncher after the start reaches the game's listener: the waterfall's MAX unit is RewardedAdManager2's.
    @Test
    public void adShownThroughActivityLauncherAfterTheStartReachesTheGame() throws Exception {
        restartWithHostSettings();
        // the settings' one value names every ad unit: the rewarded manager gets a unit of its own
        RewardedAdManager2.getInstance().setAdUnitId("rewarded-unit").loadAd(game);
        List<String> ads = new ArrayList<>();
        AdService.getInstance().setNativeListener(new RewardedCallbackListener() {
            @Override public void onAdLoaded(InterstitialAd ad) { }
            @Override public void onAdDisplayed(InterstitialAd ad) { ads.add("displayed"); }
            @Override public void onAdClicked(InterstitialAd ad) { }
            @Override public void onAdHidden(InterstitialAd ad) { ads.add("hidden"); }
        });
        ActivityLauncher.showAsync(game, "game");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("game", RewardedAdManager2.placement);
        // the rewarded manager loads again once its ad is hidden, so the waterfall has an ad for the next show
        ActivityLauncher.showAsync(game, "shop");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("displayed", "hidden", "displayed", "hidden"), ads);
        assertEquals("shop", RewardedAdManager2.placement);
    }

    // A MAX ad shown after the start hands its revenue event to the trackers: Firebase Analytics logs it.
    @Test
    public void shownAdsRevenueReachesTheAnalyticsTracker() throws Exception {
        restartWithHostSettings();
        RewardedAdManager2.getInstance().setAdUnitId("rewarded-unit").loadAd(game);
        int before = FirebaseAnalytics.loggedEvents.size();
        ActivityLauncher.showAsync(game, "game");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FirebaseAnalytics.loggedEvents.size() > before);
    }

    // SDK events reach the plugin's event log with their parameters.
    @Test
    public void eventsReachTheEventLog() {
        Bundle params = new Bundle();
        params.putInt("coins", 5);
        int before = logged.records.size();
        EventManager.sendEvent("level_up", params);
        assertEquals(before + 1, logged.records.size());
        assertTrue(logged.bodies().get(before), logged.bodies().get(before).contains("\"coins\":5"));
    }

    // The bridge's status log, queries and net-opt; a net-opt change made through the JS bridge reaches
    // the game's listener.
    @Test
    public void bridgeQueriesAndStatusLog() throws Exception {
        ChartBoostPluginBridge bridge = ChartBoostPluginBridge.getInstance();
        int before = logged.records.size();
        bridge.t("stage", "3");
        assertEquals(before + 1, logged.records.size());
        assertEquals(plugin.answerTo("device").getString("uid"), bridge.f());
        assertTrue(bridge.D() >= 0);
        assertFalse(bridge.x());

        List<Integer> states = new ArrayList<>();
        bridge.I(states::add);
        NativeBridge.selteRaControl(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bridge.x());
        assertEquals(Integer.valueOf(1), states.get(states.size() - 1));
        NativeBridge.selteRaControl(0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
