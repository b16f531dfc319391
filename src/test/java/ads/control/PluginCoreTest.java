package ads.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.StandInStore;

import org.json.JSONArray;
import org.json.JSONObject;
import codec.StringDecoder;
import app.log.LogHub;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ads.loader.AdLoader;
import app.config.SdkInitializer;
import app.launch.Analytics;
import app.messaging.AppContextHolder;
import app.session2.BillingManager;
import app.util2.AdService;
import eventbus.EventBus;
import network.AdNetwork;
import server.PluginServer;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PluginCoreTest {
    static PluginServer server;
    static boolean started = false;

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

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(AdLoader.getInstance().getState() + " " + server.requests, condition.getAsBoolean());
    }

    static boolean received(String key) {
        for (JSONObject request : server.requests) {
            if (request.has(key)) return true;
        }
        return false;
    }

    static class RecordingSink extends AbstractEventForwarder {
        final List<String> values = new ArrayList<>();
        boolean accept = true;

        @Override
        protected boolean dispatch(String key, String value) {
            values.add(value);
            return accept;
        }
    }

    static void start(Application app) throws Exception {
        testutil.Prefs.reset();
        AppContextHolder.setAppContext(app);
        if (!started) {
            StandInStore.reset();
            AdService.appKey = null;
            SdkInitializer.initialize(app, true, "region", "adjust-token");
            started = true;
        }
    }

    static void attach(Activity game, EventSink sink) throws Exception {
        ActivityLifecycleHandler.getInstance().attach(game, sink, null);
        waitFor(() -> AdLoader.getInstance().isLoaded() && AdService.appKey != null);
    }

    @Test
    public void attachLoadsTheConfigFromTheServerAndStoresIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start(app);
        List<Object> states = new ArrayList<>();
        EventBus.getInstance().register((event, message) -> states.add(message), 5);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingSink sink = new RecordingSink();

        attach(game, sink);

        JSONObject request = server.requests.get(0);
        assertTrue(request.getJSONObject("device").has("model"));
        assertEquals("token-7", Analytics.getInstance().getSessionId());
        assertEquals(0.5f, Analytics.getInstance().getRatio(), 0f);
        assertTrue(Analytics.getInstance().isPrepared());
        assertTrue(sink.values.toString(), sink.values.contains("7"));
        assertEquals(37, states.get(states.size() - 1));
    }

    @Test
    public void houseAdSlotReportsReachTheAttachedSink() throws Exception {
        start(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingSink sink = new RecordingSink();
        attach(game, sink);
        String t = StringDecoder.decode(new byte[0], "");
        JSONObject slot = new JSONObject().put(t, "slot-p");
        LogHub.getInstance().info(new JSONObject().put(t, new JSONObject().put(t, new JSONArray().put(slot))).toString());
        int before = sink.values.size();

        LogHub.getInstance().showBanner(game, "slot-p", 10, 10, 0, 0);

        assertTrue(sink.values.size() > before);
    }

    @Test
    public void purchaseGoesThroughTheServerOrderAndVerification() throws Exception {
        start(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        attach(game, new LoggingReportSink());

        Analytics.getInstance().recordEvent(game, "unknown_sku", "payload-0");
        Analytics.getInstance().recordEvent(game, "gem_pack", "payload-1");
        waitFor(() -> received("itemId"));
        JSONObject order = server.requests.get(server.requests.size() - 1);
        assertEquals(1, order.getLong("itemId"));
        assertEquals("payload-1", order.getString("developerPayload"));

        String purchase = "{\"productId\":\"gem_pack\",\"orderId\":\"GPA.1\"}";
        BillingManager.getInstance().onOrderReady(purchase, "signature-1");
        waitFor(() -> received("payload"));
        JSONObject verification = server.requests.get(server.requests.size() - 1).getJSONObject("payload");
        assertEquals(purchase, verification.getString("json"));
        assertEquals("signature-1", verification.getString("signature"));
        assertEquals(app().getPackageName(), verification.getString("packageName"));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void deferredEventsAreCachedUntilTheSinkTakesThemThenFlushed() throws Exception {
        start(RuntimeEnvironment.getApplication());
        DeferredEventManager manager = DeferredEventManager.getInstance();
        RecordingSink refusing = new RecordingSink();
        refusing.accept = false;
        manager.setDelegate(refusing);
        assertFalse(manager.setUserId("user-1"));
        assertFalse(manager.setEndpoint("[endpoint]"));

        RecordingSink sink = new RecordingSink();
        manager.setDelegate(sink);
        ActivityLifecycleHandler.getInstance().attached = false;
        manager.flush();
        assertFalse(sink.values.contains("user-1"));

        ActivityLifecycleHandler.getInstance().attached = true;
        manager.flush();
        assertTrue(sink.values.toString(), sink.values.containsAll(List.of("[endpoint]", "user-1")));
        assertTrue(sink.values.indexOf("[endpoint]") < sink.values.indexOf("user-1"));
    }

    @Test
    public void hostLifecycleReachesAnalyticsCrosswise() throws Exception {
        start(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLifecycleHandler handler = ActivityLifecycleHandler.getInstance();

        handler.onResume(game);
        assertTrue(Adjust.resumed);
        assertTrue(AppContextHolder.isInForeground());

        handler.onPause(game);
        assertFalse(Adjust.resumed);
        assertFalse(AppContextHolder.isInForeground());
    }
}
