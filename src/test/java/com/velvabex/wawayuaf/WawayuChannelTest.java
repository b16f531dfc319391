package com.velvabex.wawayuaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.StandInStore;
import com.sdk.chartboost.Libraries.events.EventLog;
import com.velvabex.sdkmanager.JavaScriptProxy;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.event.EventManager;
import com.velvabex.sdkmanager.iap.IAPManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.bridge.ChartBoostPluginBridge;
import ads.bridge.PluginCallbackHub;
import ads.loader.AdLoader;
import app.messaging.AppContextHolder;
import app.messaging.ConnectionListener;
import app.session2.BillingManager;
import codec.StringDecoder;
import json.JsonBody;
import network.AdNetwork;
import server.PluginServer;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WawayuChannelTest {
    static PluginServer server;
    static Activity game;
    static final List<String> js = Collections.synchronizedList(new ArrayList<>());
    static final List<String> logged = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PluginServer();
        server.products.add("gem_pack");
        server.subscriptions.add("gem_pack");
        System.setProperty(AdNetwork.SERVER_PROPERTY, server.address());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(AdNetwork.SERVER_PROPERTY);
        server.close();
    }

    @Before
    public void startGame() throws Exception {
        if (game != null) {
            return;
        }
        testutil.Prefs.reset();
        StandInStore.reset();
        StandInStore.addProduct("gem_pack", StringDecoder.decode(new byte[]{}, ""), true, "$0.99", 990000L, "USD");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.setCurrentActivity(game);
        // a Wawayu game whose SDK start has passed the signature check
        SDKManager.init(game);
        JavaScriptProxy.setJSCodeRunner(js::add);
        JavaScriptProxy.m();
        // as in a new game process (other tests started the plugin core before): the purchase listener is
        // the core's and its config is loaded again when the game starts
        BillingManager.getInstance().addListener();
        AdLoader.getInstance().onEvent(2, null);
        Core.init(game, null);
        EventLog.init(game.getApplication());
        Field tracker = EventLog.class.getDeclaredField("tracker");
        tracker.setAccessible(true);
        tracker.set(null, new ConnectionListener() {
            @Override public void onMessage(String type, JsonBody record, boolean immediate) {
                logged.add(record.toJson().toString());
            }
            @Override public void onOpen() { }
            @Override public void onPause() { }
            @Override public void onClose() { }
            @Override public void onError() { }
            @Override public void onResume() { }
            @Override public void onStateChanged(boolean state) { }
        });
        // the main looper is cleared between tests, so the config load is awaited here
        waitFor(() -> lastJs("AppProxy.onGotSkuDetail(true,") != null);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(AdLoader.getInstance().getState() + " " + server.requests + " " + js, condition.getAsBoolean());
    }

    static int requests(String key) {
        int n = 0;
        for (JSONObject request : server.requests) {
            if (request.has(key)) n++;
        }
        return n;
    }

    static String lastJs(String prefix) {
        for (int i = js.size() - 1; i >= 0; i--) {
            if (js.get(i).startsWith(prefix)) return js.get(i);
        }
        return null;
    }

    // W1: the plugin start succeeds, the three Wawayu adapters are registered and the host lifecycle
    // reaches the plugin core through the SDK's activity listeners.
    @Test
    public void a_coreInitRegistersTheAdaptersAndForwardsTheLifecycle() {
        assertTrue(IAPManager.getIAPAdapter() instanceof IAPAdapter);
        assertTrue(AdManager.getAdAdapter() instanceof WawayuAdManager);
        SDKManager.onActivityResume(game);
        assertTrue(Adjust.resumed);
        SDKManager.onActivityPause(game);
        assertFalse(Adjust.resumed);
    }

    // W2: the store's product details reach JS as a file; a later request gets the same file.
    @Test
    public void b_productInfoReachesJsAsAFile() throws Exception {
        Matcher m = Pattern.compile("'(.*)'").matcher(lastJs("AppProxy.onGotSkuDetail(true,"));
        assertTrue(m.find());
        assertEquals(1, new org.json.JSONArray(new String(Files.readAllBytes(new File(m.group(1)).toPath()))).length());

        js.clear();
        IAPManager.getIAPAdapter().requestProductInfo(List.of("gem_pack"), null);
        assertEquals("AppProxy.onGotSkuDetail(true,'" + m.group(1) + "')", js.get(0));

        // an empty answer keeps the file that JS already has
        PluginCallbackHub.getInstance().notifyBillingIapItemDetails("");
        assertEquals(js.get(0), js.get(1));
    }

    // W2: a purchase gets its server order and goes through the billing stand-in; finishing the order
    // consumes it on the server.
    @Test
    public void c_purchaseGoesThroughBillingAndFinishConsumes() throws Exception {
        int orders = requests("itemId");
        StandInStore.approveNextPurchase();
        assertTrue(ChartBoostPluginBridge.getInstance().l());
        IAPManager.getIAPAdapter().requestPayProduct("gem_pack", null);
        waitFor(() -> requests("itemId") == orders + 1 && requests("payload") > 0);

        IAPManager.getIAPAdapter().finishTransaction(String.valueOf(1000 + orders + 1));
        waitFor(() -> requests("value") == 1);
    }

    // W3: the bridge reports no rewarded ad ready for the game's placement, so the game is answered at once.
    @Test
    public void d_rewardedVideoThroughTheBridge() {
        List<String> results = new ArrayList<>();
        AdManager.showRewardVideoAd((shown, rewarded, code) -> results.add(shown + " " + rewarded));
        assertEquals(List.of("false false"), results);
        assertFalse(ChartBoostPluginBridge.getInstance().i("game"));
    }

    // W4: SDK events reach the plugin's event log with their parameters.
    @Test
    public void e_eventsReachTheEventLog() {
        logged.clear();
        Bundle params = new Bundle();
        params.putInt("coins", 5);
        EventManager.sendEvent("level_up", params);
        // one body per registered Wawayu event adapter (a game started earlier in this process left one too)
        assertFalse(logged.isEmpty());
        for (String body : logged) {
            assertTrue(body, body.contains("\"coins\":5"));
        }
    }

    // W5: the bridge's status log, queries and net-opt.
    @Test
    public void f_bridgeQueriesAndStatusLog() {
        ChartBoostPluginBridge bridge = ChartBoostPluginBridge.getInstance();
        logged.clear();
        bridge.t("stage", "3");
        assertEquals(1, logged.size());
        assertEquals("7", bridge.f());
        assertTrue(bridge.D() >= 0);
        assertFalse(bridge.x());
    }
}
