/*
 * Robolectric tests for the SDK managers against a local SdkServer. setUp starts a fresh SDK,
 * points HttpUtils at the server through a system property, marks the user agreement as accepted
 * and starts the activity behind the signature check, so each test begins past startup. Age checks
 * start from setUserId and are observed through dialogs and the server's ages map. Ad, IAP, event,
 * attribution and game service calls are recorded as strings in the shared calls list, and waitFor
 * is used wherever a result arrives later. tearDown restores the system property, the open id type
 * and the OAID.
 */
package com.velvabex.sdkmanager;

import static com.velvabex.sdkmanager.SdkTestSupport.button;
import static com.velvabex.sdkmanager.SdkTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvabex.oaidhelper.OAIDHelper;
import com.velvabex.sdk.bytedanceadtracking.ByteDanceAdTracking;
import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.ad.AdModels;
import com.velvabex.sdkmanager.ad.base.BaseBannerAd;
import com.velvabex.sdkmanager.ad.base.BaseOfferWallAd;
import com.velvabex.sdkmanager.adtracking.AdTracking;
import com.velvabex.sdkmanager.common.ApkInstaller;
import com.velvabex.sdkmanager.common.OpenIdHelper;
import com.velvabex.sdkmanager.event.EventManager;
import com.velvabex.sdkmanager.gs.GameAccountAdapter;
import com.velvabex.sdkmanager.gs.GameArchiveAdapter;
import com.velvabex.sdkmanager.gs.GameServiceManager;
import com.velvabex.sdkmanager.iap.IAPAdapter;
import com.velvabex.sdkmanager.iap.IAPManager;
import com.velvabex.sdkmanager.policy.PolicyVerifyId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    /**
     * Shared by the recording adapters and the nested Archive and Account classes, and cleared in
     * setUp; a thread-safe list.
     */
    static final List<String> calls = new CopyOnWriteArrayList<>();
    private SdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.freshSdk();
        server = new SdkServer();
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.address());
        SDKManager.getMMKV().putBoolean("USER_AGREEMENT", true);
        activity = SdkTestSupport.startBehindSignatureCheck();
        calls.clear();
        ByteDanceAdTracking.calls.clear();
        // Forgets earlier dialogs, so getLatestDialog sees only this test's dialogs.
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(HttpUtils.SERVER_PROPERTY);
        OpenIdHelper.setType(OpenIdHelper.OpenIdType.INVALID);
        OAIDHelper.oaid = "";
    }

    /**
     * True only when the newest dialog is showing and contains the view, so a closed earlier
     * dialog does not count.
     */
    private static boolean latestHas(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    @Test
    public void unknownPlayerPostsTheIdAndAnAdultIsReportedAfterTheDelay() throws Exception {
        SDKManager.setUserId("player-1");
        waitFor(() -> latestHas(R.id.idcard_input));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tip = dialog.findViewById(R.id.tip);
        ((EditText) dialog.findViewById(R.id.name_input)).setText("Zhang San");
        ((EditText) dialog.findViewById(R.id.idcard_input)).setText("1101011990");
        // A 10-digit id number is refused on the spot: the tip shows and nothing reaches the
        // server.
        dialog.findViewById(R.id.btn_summit).performClick();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(server.ages.isEmpty());

        ((EditText) dialog.findViewById(R.id.idcard_input)).setText("110101199001011234");
        // An 18-digit number is accepted, and the dialog closes once the server has stored the
        // age.
        dialog.findViewById(R.id.btn_summit).performClick();
        waitFor(() -> !dialog.isShowing());

        assertTrue(server.ages.get("player-1") >= 18);
        // The attribution init waits for a delay after verification: it is absent right after and
        // present once 10 s of clock time have passed.
        assertFalse(ByteDanceAdTracking.calls.contains("init"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ByteDanceAdTracking.calls.contains("init"));
    }

    @Test
    public void aVerifiedMinorOutsidePlayTimeIsOfferedExitOrReverification() throws Exception {
        // The server already has kid as 12, so no id dialog comes first; the first dialog offers
        // re-verification (重新认证), which leads back to id input.
        server.ages.put("kid", 12);
        SDKManager.setUserId("kid");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && button(ShadowDialog.getLatestDialog(), "重新认证") != null);

        button(ShadowDialog.getLatestDialog(), "重新认证").performClick();

        waitFor(() -> latestHas(R.id.idcard_input));
        // No attribution report is made for this minor.
        assertTrue(ByteDanceAdTracking.calls.isEmpty());
    }

    /** A time zone in which the clock now shows this hour. */
    private static TimeZone zoneAtHour(int hour) {
        // Current hour in UTC, from milliseconds since the epoch.
        int utcHour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        // Offset in hours = floorMod(hour - utcHour + 12, 24) - 12, which stays in -12..11; for
        // hour 20 at 03 UTC: 29 mod 24 = 5, minus 12 is -7, and 03 - 7 wraps to 20.
        return new SimpleTimeZone((Math.floorMod(hour - utcHour + 12, 24) - 12) * 3_600_000, "test");
    }

    // A minor whom the server lets play is checked every 10 s; play goes on within the 20:00 hour and is
    // stopped once the hour is over.
    @Test
    public void aMinorAllowedToPlayIsStoppedWhenThePlayHourIsOver() throws Exception {
        server.ages.put("kid", 12);
        server.minorsMayPlay = true;
        // The age is zeroed so that the wait below sees the value from this test's server answer,
        // not one left by another test.
        SdkTestSupport.set(PolicyVerifyId.class, "age", 0);
        TimeZone zone = TimeZone.getDefault();
        try {
            // The default time zone is process-wide, so the finally block restores it even when an
            // assert fails.
            TimeZone.setDefault(zoneAtHour(20));
            SDKManager.setUserId("kid");
            waitFor(() -> {
                try {
                    return (int) SdkTestSupport.get(PolicyVerifyId.class, "age") == 12;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            // Gives the periodic check time to run at 20:00 local time, when no dialog may appear.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowDialog.getLatestDialog());

            // Moving the clock to 21:00 must bring up the exit-game dialog (退出游戏) on a later
            // check.
            TimeZone.setDefault(zoneAtHour(21));
            waitFor(() -> ShadowDialog.getLatestDialog() != null && button(ShadowDialog.getLatestDialog(), "退出游戏") != null);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anUnreachableServerOffersARetry() throws Exception {
        // Closing the server first makes the age query fail, which must lead to a retry dialog
        // (重试).
        server.close();
        SDKManager.setUserId("player-2");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && button(ShadowDialog.getLatestDialog(), "重试") != null);
    }

    /**
     * Reports itself shown as soon as show is called, so impression listeners and events fire
     * without a real ad.
     */
    private static class Banner extends BaseBannerAd {
        @Override
        public void show(Activity activity, int x, int y, int width, int height) {
            onShown();
        }

        @Override
        public void hide() {
        }
    }

    @Test
    public void adCallsReachTheRegisteredAdapterAndShownAdsReachImpressionListeners() {
        // With no adapter registered, a reward request answers at once with rewarded false.
        assertFalse(AdManager.isRewardVideoAdReady());
        List<Boolean> rewards = new ArrayList<>();
        AdManager.showRewardVideoAd((shown, rewarded, code) -> rewards.add(rewarded));
        assertEquals(Arrays.asList(false), rewards);

        AdManager.registPlatform(new SdkTestSupport.RecordingAdAdapter(calls));
        AdManager.setConfig(new AdModels.AdConfig());
        AdManager.setAge(16);
        AdManager.setPrivacyPolicyConsent(true);
        AdManager.init(activity);
        AdManager.showBannerAd(activity, 0, 0, 10, 20);
        AdManager.hideBannerAd();
        AdManager.showNativeAd(activity, 0, 0, 10, 20);
        AdManager.hideNativeAd();
        AdManager.showInterstitialAd();
        AdManager.showRewardVideoAd((shown, rewarded, code) -> rewards.add(rewarded));
        AdManager.showFullscreenVideoAd((success, code) -> calls.add("fullscreen " + success));
        AdManager.showFullscreenVideoAd();
        AdManager.showOfferWallAd(new BaseOfferWallAd.Listener() {
            @Override
            public void onCreditsUpdate(int count, int amount) {
                calls.add("credits " + amount);
            }

            @Override
            public void onClosed() {
            }
        });
        // Consent comes before age in the record although setAge is called first, and the
        // listenerless showFullscreenVideoAd adds no entry.
        assertEquals(Arrays.asList("ad.consent true", "ad.age 16", "ad.init", "ad.banner", "ad.hide banner", "ad.native",
                "ad.hide native", "ad.interstitial", "fullscreen true", "credits 50"), calls);
        // The second reward request goes to the adapter and comes back rewarded.
        assertEquals(Arrays.asList(false, true), rewards);
        assertFalse(AdManager.isRewardVideoAdReady());

        calls.clear();
        List<Object> impressions = new ArrayList<>();
        AdManager.addAdImpressionListener(impressions::add);
        EventManager.addEventAdapter(SdkTestSupport.eventRecorder(calls));
        Banner banner = new Banner();
        banner.show(activity, 0, 0, 10, 20);
        assertEquals(Arrays.asList(banner), impressions);
        // A shown banner reaches the impression listener and raises two events: the banner-shown
        // event, then the earn event.
        assertEquals(Arrays.asList("event krq_ad_banner_on_shown", "event krq_ad_on_earn"), calls);
    }

    @Test
    public void iapCallsReachTheAdapterWithTheListener() {
        // IAPListener needs no overrides here; the test only checks that init receives a listener.
        IAPAdapter.IAPListener listener = new IAPAdapter.IAPListener() {
        };
        IAPManager.setIAPListener(listener);
        IAPManager.setAdapter(new SdkTestSupport.RecordingIAP(calls));
        IAPManager.init(activity);
        IAPManager.getIAPAdapter().requestProductInfo(Arrays.asList("gems"), IAPAdapter.ProductType.CONSUMABLE);
        IAPManager.getIAPAdapter().requestPayProduct("gems", IAPAdapter.ProductType.CONSUMABLE);
        IAPManager.getIAPAdapter().finishTransaction("order-1");

        // setIAPListener is called before init, and the first record shows that init received the
        // listener.
        assertEquals(Arrays.asList("iap.init with listener", "iap.products [gems]", "iap.pay gems", "iap.finish order-1"), calls);
    }

    @Test
    public void serverEventsWaitForTheOpenIdAndAdapterEventsGoOut() throws Exception {
        EventManager.addEventAdapter(SdkTestSupport.eventRecorder(calls));
        // sendEvent reaches the adapter synchronously: the record is checked without waiting.
        EventManager.sendEvent("level_start", new Bundle());
        assertTrue(calls.contains("event level_start"));

        // level_up is sent before any open id exists and level_end after getOpenId, yet the server
        // gets level_end first, so the earlier event is held and sent later.
        EventManager.sentVelvabexEvent("level_up", 3, "first");
        List<String> ids = new ArrayList<>();
        OpenIdHelper.getOpenId(activity, (openId, oaid) -> ids.add(openId));
        EventManager.sentVelvabexEvent("level_end", 1, "second");

        waitFor(() -> server.events.size() == 2);
        assertEquals("level_end", server.events.get(0).getString("eventId"));
        assertEquals("level_up", server.events.get(1).getString("eventId"));
        assertEquals(ids.get(0), SDKManager.getMMKV().getString("OPEN_ID", ""));
    }

    @Test
    public void attributionReportsReachTheAdapterAndTheServer() throws Exception {
        // The channel from ByteDanceAdTracking.readChannel is stored under CHANNEL_VALUE during
        // startup.
        assertEquals("test-channel", SDKManager.getMMKV().getString("CHANNEL_VALUE", ""));
        AdTracking.reportKeyAction("tutorial");
        AdTracking.reportPurchase("order-1", false);
        AdTracking.reportRegister("player-3", false);
        assertEquals(Arrays.asList("action tutorial", "purchase order-1", "register player-3"), ByteDanceAdTracking.calls);

        List<Integer> results = new CopyOnWriteArrayList<>();
        // Results in order: -1 with no USER_ID stored, 1 for the first report after USER_ID is
        // set, 2 for a repeat, and -2 once the server is closed.
        AdTracking.reportToServer(1, results::add);
        waitFor(() -> results.size() == 1);
        SDKManager.getMMKV().putString("USER_ID", "player-3");
        AdTracking.reportToServer(1, "tutorial", results::add);
        waitFor(() -> results.size() == 2);
        AdTracking.reportToServer(1, results::add);
        waitFor(() -> results.size() == 3);
        server.close();
        AdTracking.reportToServer(1, results::add);
        waitFor(() -> results.size() == 4);

        assertEquals(Arrays.asList(-1, 1, 2, -2), results);
        // The report that carries key_action tutorial is the first one in server.reports, and it
        // holds the default app id.
        assertEquals("tutorial", server.reports.get(0).get("key_action"));
        assertEquals("DefaultAppId", server.reports.get(0).get("appid"));
    }

    /**
     * Registered by class, so GameServiceManager creates the instance itself, as the instanceof
     * checks show.
     */
    public static class Archive implements GameArchiveAdapter {
        @Override
        public void init(Activity activity, GameServiceManager.InitCallback callback) {
            calls.add("archive");
        }
    }

    public static class Account implements GameAccountAdapter {
        @Override
        public void init(Activity activity, GameServiceManager.InitCallback callback) {
            calls.add("account");
        }
    }

    @Test
    public void gameServiceInitReachesTheRegisteredAdapters() {
        GameServiceManager.registGameArchiveAdapter(Archive.class);
        GameServiceManager.registGameAccountAdapter(Account.class);
        GameServiceManager.init(activity, new GameServiceManager.InitCallback());

        // Archive is initialised before Account.
        assertEquals(Arrays.asList("archive", "account"), calls);
        assertTrue(GameServiceManager.getGameArchiveManager() instanceof Archive);
        assertTrue(GameServiceManager.getGameAccountManager() instanceof Account);
    }

    @Test
    public void openIdComesFromTheOaidUnlessItIsZeroAndIsStoredOnce() throws Exception {
        OpenIdHelper.setType(OpenIdHelper.OpenIdType.OAID);
        // An OAID of all zeros is not used; a generated open id is stored under OPEN_ID instead.
        OAIDHelper.oaid = "00000000-0000-0000-0000-000000000000";
        List<String> ids = new ArrayList<>();
        OpenIdHelper.getOpenId(activity, (openId, oaid) -> ids.add(openId));
        assertFalse(ids.get(0).startsWith("0000"));
        assertEquals(ids.get(0), SDKManager.getMMKV().getString("OPEN_ID", ""));

        OAIDHelper.oaid = "oaid-7";
        // Once an open id is stored it stays the same, even when the OAID changes.
        OpenIdHelper.getOpenId(activity, (openId, oaid) -> ids.add(openId));
        assertEquals(ids.get(0), ids.get(1));

        SdkTestSupport.freshSdk();
        // With a fresh SDK and OPEN_ID removed from the mmkv.default prefs, the OAID itself
        // becomes the open id.
        RuntimeEnvironment.getApplication().getSharedPreferences("mmkv.default", 0).edit().remove("OPEN_ID").commit();
        OpenIdHelper.getOpenId(activity, (openId, oaid) -> ids.add(openId));
        assertEquals("oaid-7", ids.get(2));
    }

    @Test
    public void apkIsDownloadedFromTheServerAndHandedToTheInstaller() throws Exception {
        byte[] apk = new byte[5000];
        Arrays.fill(apk, (byte) 7);
        server.files.put("game.apk", apk);
        Application app = RuntimeEnvironment.getApplication();
        // An installer activity with a VIEW filter for content URIs of the APK MIME type gives the
        // install intent an activity to resolve to.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);

        // update shows a tip dialog at once and downloads in the background; waitFor ends when the
        // installer activity is started.
        ApkInstaller.update(activity, server.address() + "/files/game.apk");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent intent = shadowOf(app).getNextStartedActivity();
        // The APK is saved as download/game.apk under the cache dir and handed over through the
        // file provider's content URI.
        assertEquals("content://com.velvabex.sdkmanager.apkinstaller.fileProvider/download/game.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getCacheDir(), "download/game.apk").toPath()));
        assertFalse(tip.isShowing());
        assertNotNull(tip);
        // The last progress text reads 100.00% only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载中:100.00%", ((TextView) ((ViewGroup) tip.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aFailedApkDownloadClosesItsTip() throws Exception {
        // missing.apk is not in server.files, so the download fails and the tip must close by
        // itself.
        ApkInstaller.update(activity, server.address() + "/files/missing.apk");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        waitFor(() -> !tip.isShowing());
    }
}
