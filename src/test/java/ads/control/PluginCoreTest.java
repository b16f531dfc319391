package ads.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.StandInStore;

import org.json.JSONArray;
import org.json.JSONObject;
import codec.StringDecoder;
import app.log.AdSlotHub;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.loader.AdLoader;
import app.config.SdkInitializer;
import app.launch.Analytics;
import app.messaging.AppContextHolder;
import app.session2.BillingManager;
import app.util2.AdService;
import eventbus.EventBus;
import testutil.PluginServerRule;
import testutil.Prefs;

@RunWith(RobolectricTestRunner.class)
public class PluginCoreTest {
    @Rule
    public final PluginServerRule plugin = new PluginServerRule();

    /**
     * Records every value offered to it and reports delivery or refusal by the accept flag, so a
     * test can make the sink refuse events.
     */
    static class RecordingSink extends AbstractEventForwarder {
        final List<String> values = new ArrayList<>();
        boolean accept = true;

        @Override
        protected boolean dispatch(String key, String value) {
            values.add(value);
            return accept;
        }
    }

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.reset();
        AppContextHolder.setAppContext(app);
        StandInStore.reset();
        AdService.appKey = null;
        // gem_pack is listed on the test server as both a product and a subscription, giving the
        // purchase test a known SKU.
        plugin.server.products.add("gem_pack");
        plugin.server.subscriptions.add("gem_pack");
        SdkInitializer.initialize(app, true, "region", "adjust-token");
    }

    void attach(Activity game, EventSink sink) throws Exception {
        ActivityLifecycleHandler.getInstance().attach(game, sink, null);
        // Attaching starts asynchronous work, so this polls until both the loader reports loaded
        // and the app key is set.
        plugin.waitFor(() -> AdLoader.getInstance().isLoaded() && AdService.appKey != null);
    }

    @Test
    public void attachLoadsTheConfigFromTheServerAndStoresIt() throws Exception {
        // The value 0.25 stored in the server settings is what the ratio read from Analytics must
        // equal after attaching.
        plugin.server.settings.put(StringDecoder.decode(new byte[]{}, ""), "0.25");
        List<Object> states = new ArrayList<>();
        // Collects each message the bus delivers to this listener, so the last one can be checked
        // after attaching.
        EventBus.getInstance().register((event, message) -> states.add(message), 5);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingSink sink = new RecordingSink();

        attach(game, sink);

        // The first request the server saw must describe the device, including its model.
        JSONObject request = plugin.server.requests.get(0);
        assertTrue(request.getJSONObject("device").has("model"));
        // The server's answer to the device request supplies the token expected as the session id
        // and the uid expected among the sink's values.
        JSONObject answer = plugin.answerTo("device");
        assertEquals(answer.getString("token"), Analytics.getInstance().getSessionId());
        assertEquals(0.25f, Analytics.getInstance().getRatio(), 0f);
        assertTrue(Analytics.getInstance().isPrepared());
        assertTrue(sink.values.toString(), sink.values.contains(answer.getString("uid")));
        assertEquals(37, states.get(states.size() - 1));
    }

    @Test
    public void aConfigAnswerWithoutItsConfigObjectStillLoads() throws Exception {
        // The server's answer now omits its config object; loading must still finish and the
        // session id must still come from the token.
        plugin.server.withConfig = false;
        ActivityLifecycleHandler.getInstance().attach(Robolectric.buildActivity(Activity.class).setup().get(),
                new RecordingSink(), null);
        plugin.waitFor(() -> AdLoader.getInstance().isLoaded());
        assertEquals(plugin.answerTo("device").getString("token"), Analytics.getInstance().getSessionId());
    }

    @Test
    public void houseAdSlotReportsReachTheAttachedSink() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingSink sink = new RecordingSink();
        attach(game, sink);
        // The key t names the slot's id field and both wrapping levels, building a config with a
        // single slot called slot-p.
        String t = StringDecoder.decode(new byte[0], "");
        JSONObject slot = new JSONObject().put(t, "slot-p");
        AdSlotHub.getInstance().loadConfig(new JSONObject().put(t, new JSONObject().put(t, new JSONArray().put(slot))).toString());
        int before = sink.values.size();

        // Showing a banner for that slot must push at least one new report into the sink.
        AdSlotHub.getInstance().showBanner(game, "slot-p", 10, 10, 0, 0);

        assertTrue(sink.values.size() > before);
    }

    @Test
    public void purchaseGoesThroughTheServerOrderAndVerification() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        attach(game, new LoggingReportSink());

        // An SKU the server does not list must not create an order, so only the gem_pack call is
        // expected to produce a request with itemId.
        Analytics.getInstance().recordEvent(game, "unknown_sku", "payload-0");
        Analytics.getInstance().recordEvent(game, "gem_pack", "payload-1");
        plugin.waitFor(() -> plugin.requests("itemId") == 1);
        JSONObject order = plugin.server.requests.get(plugin.server.requests.size() - 1);
        assertEquals(1, order.getLong("itemId"));
        assertEquals("payload-1", order.getString("developerPayload"));

        String purchase = new JSONObject().put("productId", "gem_pack").put("orderId", "GPA.1")
                .put("obfuscatedProfileId", plugin.answerTo("itemId").getString("id")).toString();
        BillingManager.getInstance().onOrderReady(purchase, "signature-1");
        plugin.waitFor(() -> plugin.requests("payload") == 1);
        JSONObject verification = plugin.server.requests.get(plugin.server.requests.size() - 1).getJSONObject("payload");
        // The verification request must carry the purchase JSON, its signature and the app's
        // package name unchanged.
        assertEquals(purchase, verification.getString("json"));
        assertEquals("signature-1", verification.getString("signature"));
        assertEquals(app().getPackageName(), verification.getString("packageName"));
    }

    @Test
    public void levelsAreFetchedByTheirIds() throws Exception {
        Analytics.getInstance().setLevels(List.of(3, 5));

        boolean sent = false;
        // Polls up to 200 times with 50 ms pauses, about ten seconds, for a request whose ids
        // array holds the level ids as strings; the sleep runs after each failed check.
        for (int i = 0; i < 200 && !sent; i++, Thread.sleep(50)) {
            sent = plugin.server.requests.stream().anyMatch(r -> "[\"3\",\"5\"]".equals(String.valueOf(r.optJSONArray("ids"))));
        }
        assertTrue(plugin.server.requests.toString(), sent);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void deferredEventsAreCachedUntilTheSinkTakesThemThenFlushed() throws Exception {
        DeferredEventManager manager = DeferredEventManager.getInstance();
        RecordingSink refusing = new RecordingSink();
        refusing.accept = false;
        manager.setDelegate(refusing);
        // While the delegate refuses, both setters return false and their values stay cached.
        assertFalse(manager.setUserId("user-1"));
        assertFalse(manager.setEndpoint("[endpoint]"));

        RecordingSink sink = new RecordingSink();
        manager.setDelegate(sink);
        // While the handler is not marked attached, flushing must not deliver the cached user id.
        ActivityLifecycleHandler.getInstance().attached = false;
        manager.flush();
        assertFalse(sink.values.contains("user-1"));

        ActivityLifecycleHandler.getInstance().attached = true;
        manager.flush();
        assertTrue(sink.values.toString(), sink.values.containsAll(List.of("[endpoint]", "user-1")));
        // Cached events are flushed in the order they were set, so the endpoint comes before the
        // user id.
        assertTrue(sink.values.indexOf("[endpoint]") < sink.values.indexOf("user-1"));
    }

    @Test
    public void hostLifecycleReachesAnalyticsCrosswise() throws Exception {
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
