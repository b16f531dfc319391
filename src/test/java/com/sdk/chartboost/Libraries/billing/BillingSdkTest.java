/*
 * Robolectric tests for BillingSdk, driven through StandInStore, whose queued connection answers,
 * product list and purchase approval decide what the billing client sees. Each test resets the
 * BillingManager singleton's flags and SKU sets by reflection. Most tests then run initialize,
 * setPurchaseListener and addSkus in that order, idling the main looper after the connection and
 * after the SKU load because both finish through posted callbacks. The Recorder listener keeps
 * every callback so that tests can assert counts and order.
 */
package com.sdk.chartboost.Libraries.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInStore;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.BillingListener;
import codec.StringDecoder;
import json.JsonBody;
import json.StringAndJsonBody;
import testutil.EventLogRecorder;

@RunWith(RobolectricTestRunner.class)
public class BillingSdkTest {
    private static final String GEMS = "gem_pack";
    private static final String VIP = "vip_month";

    private final Recorder recorder = new Recorder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetManager();
        StandInStore.reset();
        // Both products share this product type, so GEMS and VIP differ only in price, micros and
        // currency.
        String type = StringDecoder.decode(new byte[]{}, "");
        // Each price is given both formatted and in micros, the price times one million: $4.99 is
        // 4_990_000.
        StandInStore.addProduct(GEMS, type, true, "$4.99", 4_990_000L, "USD");
        StandInStore.addProduct(VIP, type, true, "$9.99", 9_990_000L, "EUR");
    }

    /** BillingManager is a process-wide singleton: each test starts it as a new process would. */
    private static void resetManager() throws Exception {
        BillingManager manager = BillingManager.getInstance();
        // Sets inAppReady and subsReady to true and inAppQueried and subsQueried to false, chosen
        // by name.endsWith("Ready"), so that no flag value carries over from an earlier test.
        for (String name : new String[]{"inAppReady", "subsReady", "inAppQueried", "subsQueried"}) {
            Field field = BillingManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(manager, name.endsWith("Ready"));
        }
        // Both SKU sets are emptied so that addSkus in each test starts with no known products.
        for (String name : new String[]{"inAppSkus", "subsSkus"}) {
            Field field = BillingManager.class.getDeclaredField(name);
            field.setAccessible(true);
            ((java.util.Set<?>) field.get(manager)).clear();
        }
    }

    @After
    public void tearDown() throws Exception {
        EventLogRecorder.setTracker(null);
    }

    /**
     * idle runs only tasks that are already due; a delayed reconnect needs idleFor with a
     * duration.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The listener is set after the connection settles and before addSkus, so the
     * onSkuDetailsUpdated from the load reaches the Recorder.
     */
    private void connectAndLoad(String[] inApp, String[] subs) {
        BillingSdk.initialize(app);
        idle();
        BillingSdk.setPurchaseListener(recorder);
        BillingSdk.addSkus(inApp, subs);
        idle();
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initializeConnectsAgainAfterADisconnect() {
        // The first attempt answers with a disconnect; the second, with nothing left in the queue,
        // connects, as the asserts show.
        StandInStore.queueConnectionAnswer(StandInStore.SERVICE_DISCONNECTED);
        BillingSdk.initialize(app);
        idle();
        assertEquals(1, StandInStore.getConnectionCount());
        assertFalse(BillingSdk.isReady());

        // Advancing the clock by 5 s lets the delayed reconnect run, and the count goes from 1 to
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idle();
        assertEquals(2, StandInStore.getConnectionCount());
        assertTrue(BillingSdk.isReady());
    }

    @Test
    public void retriesStopAfterThreeAndARefusalIsNotRetried() {
        // Five disconnects are queued, yet after 60 s of clock time only four attempts have
        // happened: the first plus three retries.
        for (int i = 0; i < 5; i++) {
            StandInStore.queueConnectionAnswer(StandInStore.SERVICE_DISCONNECTED);
        }
        BillingSdk.initialize(app);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(4, StandInStore.getConnectionCount());
        assertFalse(BillingSdk.isReady());

        StandInStore.reset();
        // The answer 3 is not a disconnect, and a single attempt after 60 s shows that it gets no
        // retry.
        StandInStore.queueConnectionAnswer(3);
        BillingSdk.initialize(app);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, StandInStore.getConnectionCount());
        assertFalse(BillingSdk.isReady());
    }

    @Test
    public void addSkusReportsReadyWithPrices() {
        connectAndLoad(new String[]{GEMS}, new String[]{VIP});

        assertTrue(recorder.skusReady > 0);
        assertEquals("$4.99", BillingSdk.getPrice(GEMS));
        // getToken returns the same formatted price as getPrice, and getDetails returns the
        // currency code.
        assertEquals("$4.99", BillingSdk.getToken(GEMS));
        assertEquals(4_990_000L, BillingSdk.getPriceMicros(GEMS));
        assertEquals("USD", BillingSdk.getDetails(GEMS));
        assertEquals("EUR", BillingSdk.getDetails(VIP));
        // A SKU that the store never listed gives an empty string and zero micros instead of an
        // error.
        assertEquals("", BillingSdk.getPrice("not_in_store"));
        assertEquals(0L, BillingSdk.getPriceMicros("not_in_store"));
        assertTrue(BillingSdk.isReady());
    }

    @Test
    public void paidPurchaseIsAcknowledgedAndReachesTheListener() throws Exception {
        connectAndLoad(new String[]{GEMS}, null);
        // The next launched flow completes as paid; without this the flow ends with status 1, as
        // purchaseNotCompletedByTheTestIsNotPaid shows.
        StandInStore.approveNextPurchase();
        EventLogRecorder events = EventLogRecorder.install();

        BillingSdk.launchPurchaseFlow(activity(), GEMS, "account-7", "499");
        idle();

        assertEquals(1, recorder.orders.size());
        Purchase purchase = new Purchase(recorder.orders.get(0), recorder.signatures.get(0));
        assertEquals(GEMS, purchase.getProducts().get(0));
        assertEquals("account-7", new JSONObject(purchase.getOriginalJson()).getString("obfuscatedAccountId"));
        assertTrue(StandInStore.isAcknowledged(purchase.getPurchaseToken()));
        assertEquals(1, recorder.results.size());
        assertEquals(0, recorder.results.get(0).getResponseCode());
        assertEquals(0, (int) recorder.statuses.get(0));
        // Only StringAndJsonBody records are counted; the purchase flow makes three of them, and
        // the third carries the SKU's currency.
        List<String> purchaseEvents = new ArrayList<>();
        for (JsonBody record : events.records) {
            if (record instanceof StringAndJsonBody) {
                purchaseEvents.add(record.toJson().toString());
            }
        }
        assertEquals(3, purchaseEvents.size());
        assertTrue(purchaseEvents.get(2).contains("USD"));
    }

    @Test
    public void paidSubscriptionReachesTheListenerWithThePackageName() throws Exception {
        connectAndLoad(null, new String[]{VIP});
        StandInStore.approveNextPurchase();

        BillingSdk.launchPurchaseFlow(activity(), VIP, "account-8", "999");
        idle();

        // A subscription goes to onSubscriptionMessage, not onOrderReady, and its JSON holds the
        // productId and the app's package name.
        assertEquals(0, recorder.orders.size());
        assertEquals(1, recorder.subscriptions.size());
        JSONObject json = new JSONObject(recorder.subscriptions.get(0));
        assertEquals(VIP, json.getString("productId"));
        assertTrue(json.toString().contains(app.getPackageName()));
    }

    @Test
    public void purchaseNotCompletedByTheTestIsNotPaid() {
        connectAndLoad(new String[]{GEMS}, null);

        BillingSdk.launchPurchaseFlow(activity(), GEMS, "account-7", "499");
        idle();

        // Without approval the listener gets one status change, with id 1, and no order or
        // purchase result.
        assertEquals(1, recorder.statuses.size());
        assertEquals(1, (int) recorder.statuses.get(0));
        assertTrue(recorder.orders.isEmpty());
        assertTrue(recorder.results.isEmpty());
    }

    @Test
    public void unknownSkuStartsNoFlow() {
        connectAndLoad(new String[]{GEMS}, null);
        StandInStore.approveNextPurchase();

        BillingSdk.launchPurchaseFlow(activity(), "not_in_store", "account-7", "499");
        idle();

        // An unknown SKU fails before any flow starts, so not even a status change is reported.
        assertTrue(recorder.statuses.isEmpty());
        assertTrue(recorder.orders.isEmpty());
    }

    @Test
    public void queryPurchasesHandsOwnedPurchasesToTheListener() {
        String type = StringDecoder.decode(new byte[]{}, "");
        // The purchase is added before connecting, so it is already owned when queryAllPurchases
        // runs.
        String token = StandInStore.addOwnedPurchase(GEMS, type);
        connectAndLoad(new String[]{GEMS}, null);
        assertTrue(BillingSdk.isReady());

        BillingSdk.queryAllPurchases();
        idle();

        assertFalse(recorder.orders.isEmpty());
        assertTrue(recorder.orders.get(0).contains(token));
        assertTrue(StandInStore.isAcknowledged(token));
    }

    @Test
    public void queryPurchasesWaitsForTheConnection() {
        StandInStore.addOwnedPurchase(GEMS, StringDecoder.decode(new byte[]{}, ""));
        StandInStore.queueConnectionAnswer(StandInStore.SERVICE_DISCONNECTED);
        BillingSdk.initialize(app);
        BillingSdk.setPurchaseListener(recorder);
        idle();

        // The first connection failed, and idle() does not advance the clock to the retry, so the
        // query runs without a connection and delivers nothing.
        BillingSdk.queryAllPurchases();
        idle();
        assertTrue(recorder.orders.isEmpty());
    }

    @Test
    public void aTokenCanBeConsumedAgainAfterItsConsumeAnswered() {
        final List<Integer> codes = new ArrayList<>();
        // BillingManager2 is built directly with its own listener, and only the consume answers
        // are recorded.
        BillingManager2 manager = new BillingManager2(app, new BillingManager2.PurchaseListener() {
            public void onSetupFinished() {
            }

            public void onPurchasesUpdated(int responseCode) {
            }

            public void onConsumeFinished(String purchaseToken, int responseCode) {
                codes.add(responseCode);
            }

            public void onPurchaseSuccess(BillingResult result, Purchase purchase, String purchaseValid) {
            }

            public void onPurchaseHandled(Purchase purchase) {
            }
        });
        idle();
        String token = StandInStore.addOwnedPurchase(GEMS, StringDecoder.decode(new byte[]{}, ""));

        // The same token is consumed twice and both calls answer, the first with 0 and the second
        // with 8; the token ends up consumed.
        manager.consumePurchase(token, null);
        idle();
        manager.consumePurchase(token, null);
        idle();

        assertTrue(StandInStore.isConsumed(token));
        assertEquals(2, codes.size());
        assertEquals(0, (int) codes.get(0));
        assertEquals(8, (int) codes.get(1));
    }

    /**
     * Keeps each BillingListener callback's arguments in call order; skusReady only counts calls.
     */
    private static class Recorder implements BillingListener {
        int skusReady;
        final List<BillingResult> results = new ArrayList<>();
        final List<Integer> statuses = new ArrayList<>();
        final List<String> subscriptions = new ArrayList<>();
        final List<String> orders = new ArrayList<>();
        final List<String> signatures = new ArrayList<>();

        @Override
        public void onSkuDetailsUpdated() {
            skusReady++;
        }

        @Override
        public void onPurchasesUpdated(BillingResult result, Purchase purchase, String orderId) {
            results.add(result);
        }

        @Override
        public void onStatusChanged(int id) {
            statuses.add(id);
        }

        @Override
        public void onSubscriptionMessage(String json) {
            subscriptions.add(json);
        }

        @Override
        public void onOrderReady(String json, String signature) {
            orders.add(json);
            signatures.add(signature);
        }
    }
}
