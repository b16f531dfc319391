/*
 * Tests the static PluginCallbackHub through PluginApiCallbacks, whose entry points mostly return
 * whether an event was taken. Billing events and the network-opt status are cached while no
 * listener is set and are replayed when one registers. Other events reach only a listener that is
 * already set. setUp clears every static listener on the hub, since that state outlives each test.
 */
package ads.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginCallbacksTest {
    private final PluginApiCallbacks api = new PluginApiCallbacks();
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        PluginCallbackHub.setBillingListener(null);
        PluginCallbackHub.rewardedListener = null;
        PluginCallbackHub.gspaceOrderListener = null;
        PluginCallbackHub.initListener = null;
        PluginCallbackHub.getInstance().setSelteRaListener(null);
    }

    /**
     * Each call is recorded as the listener's name, the event kind and its argument, so a single
     * list shows which listener got what and in what order.
     */
    private BillingListener billing(final String name) {
        return new BillingListener() {
            @Override public void onBillingIapItemDetails(String s) { calls.add(name + " details " + s); }
            @Override public void onBillingIapUnconsumedItemUpdated(String s) { calls.add(name + " unconsumed " + s); }
            @Override public void onBillingSubscribeItemDetails(String s) { calls.add(name + " subs " + s); }
            @Override public void onBillingSubscribeUpdated(String s) { calls.add(name + " subsUpdated " + s); }
            @Override public void onStuffTurnChanged(boolean on) { calls.add(name + " stuff " + on); }
            @Override public void onInviteCode(String code) { calls.add(name + " invite " + code); }
        };
    }

    // Billing callbacks that come before a listener are cached, the newest of each kind, and replayed
    // in the hub's fixed order when one registers.
    @Test
    public void billingEventsAreCachedAndReplayedWhenTheListenerRegisters() {
        // These calls return true even with no listener, because billing events are cached. The
        // second details call replaces the first, so only gems is replayed.
        assertTrue(api.callIapBillingItemDetails("[\"old\"]"));
        assertTrue(api.callIapBillingItemDetails("[\"gems\"]"));
        assertTrue(api.callCodeInvite("abc"));
        assertTrue(api.callStuffTurnTransform(true));
        assertTrue(calls.isEmpty());

        PluginCallbackHub.setBillingListener(billing("first"));
        // The replay order is stuff, invite, details, which differs from the order in which the
        // events arrived.
        assertEquals("[first stuff true, first invite abc, first details [\"gems\"]]", calls.toString());

        // a live event goes straight to the listener and is no longer replayed
        calls.clear();
        assertTrue(api.callIapBillingUnconsumedItemUpdated("[]"));
        // Registering second replaces first and replays the same three cached kinds, so the cache
        // survives the earlier replay, while unconsumed reached only first.
        PluginCallbackHub.setBillingListener(billing("second"));
        assertEquals("[first unconsumed [], second stuff true, second invite abc, second details [\"gems\"]]",
                calls.toString());
    }

    @Test
    public void uncachedEventsReachOnlyARegisteredListener() {
        // With no listener these calls return false and their events are dropped. callRewarded
        // returns nothing, and its lost event never reaches the listener set later.
        assertFalse(api.callOrderGSpace("order-1"));
        assertFalse(api.callOfferWallAd("wall"));
        assertFalse(api.callNbAd("1"));
        assertFalse(api.callOfflineSearchOffers("coins"));
        api.callRewarded("lost");

        PluginCallbackHub.gspaceOrderListener = orderId -> calls.add("order " + orderId);
        PluginCallbackHub.rewardedListener = new RewardedVideoListener() {
            @Override public void onRewardedVideoAdPlayStart(String s) { calls.add("start " + s); }
            @Override public void onRewardedVideoAdPlayClicked(String s) { calls.add("click " + s); }
            @Override public void onRewardedVideoAdClosed(String s) { calls.add("close " + s); }
            @Override public void onReward(String s) { calls.add("reward " + s); }
        };
        PluginCallbackHub.initListener = new PluginInitCallback() {
            @Override public void success() { calls.add("init ok"); }
            @Override public void failure(InitError e) { calls.add("init failed " + e.code + " " + e.message); }
        };
        assertTrue(api.callOrderGSpace("order-2"));
        api.callStartPlayRewardedVideoAd("game");
        api.callRewarded("game");
        api.callCloseRewardedVideoAd("game");
        // callFailedPluginInit wraps the message in an InitError whose code is 100, as the
        // expected string shows.
        api.callWinPluginInit();
        api.callFailedPluginInit("no config");
        assertEquals("[order order-2, start game, reward game, close game, init ok, init failed 100 no config]",
                calls.toString());
    }

    @Test
    public void netOptStatusMustParseAndIsReplayedToEachNewListener() {
        // Both calls return false because no listener is set. The unparsable on is discarded while
        // 3 is kept, since only 3 is replayed later.
        assertFalse(api.callNetworkOptStatus("on"));
        assertFalse(api.callNetworkOptStatus("3"));
        PluginCallbackHub.getInstance().setSelteRaListener(s -> calls.add("first " + s));
        // Each new listener receives the cached 3 when it registers. Replacing first means the
        // live 0 reaches only second.
        PluginCallbackHub.getInstance().setSelteRaListener(s -> calls.add("second " + s));
        assertTrue(api.callNetworkOptStatus("0"));
        assertEquals("[first 3, second 3, second 0]", calls.toString());
    }
}
