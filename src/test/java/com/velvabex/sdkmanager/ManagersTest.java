package com.velvabex.sdkmanager;

import static com.velvabex.sdkmanager.SdkTestSupport.button;
import static com.velvabex.sdkmanager.SdkTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvabex.oaidhelper.OAIDHelper;
import com.velvabex.sdk.bytedanceadtracking.ByteDanceAdTracking;
import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.ad.AdModels;
import com.velvabex.sdkmanager.ad.base.BaseAdAdapter;
import com.velvabex.sdkmanager.ad.base.BaseBannerAd;
import com.velvabex.sdkmanager.ad.base.BaseFullscreenVideoAd;
import com.velvabex.sdkmanager.ad.base.BaseOfferWallAd;
import com.velvabex.sdkmanager.ad.base.BaseRewardVideoAd;
import com.velvabex.sdkmanager.adtracking.AdTracking;
import com.velvabex.sdkmanager.common.ApkInstaller;
import com.velvabex.sdkmanager.common.OpenIdHelper;
import com.velvabex.sdkmanager.event.BaseEventAdapter;
import com.velvabex.sdkmanager.event.EventManager;
import com.velvabex.sdkmanager.gs.GameAccountAdapter;
import com.velvabex.sdkmanager.gs.GameArchiveAdapter;
import com.velvabex.sdkmanager.gs.GameServiceManager;
import com.velvabex.sdkmanager.iap.IAPAdapter;
import com.velvabex.sdkmanager.iap.IAPManager;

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
import java.util.concurrent.CopyOnWriteArrayList;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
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
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(HttpUtils.SERVER_PROPERTY);
        OpenIdHelper.setType(OpenIdHelper.OpenIdType.INVALID);
        OAIDHelper.oaid = "";
    }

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
        dialog.findViewById(R.id.btn_summit).performClick();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(server.ages.isEmpty());

        ((EditText) dialog.findViewById(R.id.idcard_input)).setText("110101199001011234");
        dialog.findViewById(R.id.btn_summit).performClick();
        waitFor(() -> !dialog.isShowing());

        assertTrue(server.ages.get("player-1") >= 18);
        assertFalse(ByteDanceAdTracking.calls.contains("init"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ByteDanceAdTracking.calls.contains("init"));
    }

    @Test
    public void aVerifiedMinorOutsidePlayTimeIsOfferedExitOrReverification() throws Exception {
        server.ages.put("kid", 12);
        SDKManager.setUserId("kid");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && button(ShadowDialog.getLatestDialog(), "重新认证") != null);

        button(ShadowDialog.getLatestDialog(), "重新认证").performClick();

        waitFor(() -> latestHas(R.id.idcard_input));
        assertTrue(ByteDanceAdTracking.calls.isEmpty());
    }

    @Test
    public void anUnreachableServerOffersARetry() throws Exception {
        server.close();
        SDKManager.setUserId("player-2");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && button(ShadowDialog.getLatestDialog(), "重试") != null);
    }

    private static class RecordingAdAdapter extends BaseAdAdapter {
        @Override
        public void init(Activity activity, AdModels.AdConfig adConfig) {
            calls.add("init");
        }

        @Override
        public void setAge(int age) {
            calls.add("age " + age);
        }

        @Override
        public void setPrivacyPolicyConsent(boolean consent) {
            calls.add("consent " + consent);
        }

        @Override
        public void setUserId(String userId) {
        }

        @Override
        public void showBannerAd(Activity activity, int x, int y, int width, int height) {
            calls.add("banner");
        }

        @Override
        public void hideBannerAd() {
            calls.add("hide banner");
        }

        @Override
        public void showRewardVideoAd(BaseRewardVideoAd.AdListener listener) {
            listener.onResult(true, true, 0);
        }

        @Override
        public boolean isRewardVideoAdReady() {
            return false;
        }

        @Override
        public void showFullscreenVideoAd(BaseFullscreenVideoAd.AdListener listener) {
            if (listener != null) {
                listener.onResult(true, 0);
            }
        }

        @Override
        public void showNativeAd(Activity activity, int x, int y, int width, int height) {
            calls.add("native");
        }

        @Override
        public void hideNativeAd() {
            calls.add("hide native");
        }

        @Override
        public void showInterstitialAd() {
            calls.add("interstitial");
        }

        @Override
        public void showOfferWallAd(BaseOfferWallAd.Listener listener) {
            listener.onCreditsUpdate(1, 50);
        }
    }

    private static class Banner extends BaseBannerAd {
        @Override
        public void show(Activity activity, int x, int y, int width, int height) {
            onShown();
        }

        @Override
        public void hide() {
        }
    }

    private static BaseEventAdapter eventRecorder() {
        return new BaseEventAdapter() {
            @Override
            public void sendEvent(String event, Bundle params) {
                calls.add("event " + event);
            }

            @Override
            public void setDefaultEventParameters(Bundle params) {
            }

            @Override
            public void setUserId(String userId) {
            }

            @Override
            public void setUserproperty(String name, String property) {
            }
        };
    }

    @Test
    public void adCallsReachTheRegisteredAdapterAndShownAdsReachImpressionListeners() {
        assertFalse(AdManager.isRewardVideoAdReady());
        List<Boolean> rewards = new ArrayList<>();
        AdManager.showRewardVideoAd((shown, rewarded, code) -> rewards.add(rewarded));
        assertEquals(Arrays.asList(false), rewards);

        AdManager.registPlatform(new RecordingAdAdapter());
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
        assertEquals(Arrays.asList("consent true", "age 16", "init", "banner", "hide banner", "native", "hide native",
                "interstitial", "fullscreen true", "credits 50"), calls);
        assertEquals(Arrays.asList(false, true), rewards);
        assertFalse(AdManager.isRewardVideoAdReady());

        calls.clear();
        List<Object> impressions = new ArrayList<>();
        AdManager.addAdImpressionListener(impressions::add);
        EventManager.addEventAdapter(eventRecorder());
        Banner banner = new Banner();
        banner.show(activity, 0, 0, 10, 20);
        assertEquals(Arrays.asList(banner), impressions);
        assertEquals(Arrays.asList("event krq_ad_banner_on_shown", "event krq_ad_on_earn"), calls);
    }

    private static class RecordingIAP extends IAPAdapter {
        @Override
        public void init(Activity activity) {
            calls.add("init with listener " + (iapListener != null));
        }

        @Override
        public void checkUnfinishedTransaction() {
        }

        @Override
        public TransactionInfo getTransactionInfo(String transactionIdentify) {
            return null;
        }

        @Override
        public void requestProductInfo(List<String> productIdList, ProductType type) {
            calls.add("products " + productIdList);
        }

        @Override
        public void requestPayProduct(String productId, ProductType type) {
            calls.add("pay " + productId);
        }

        @Override
        public void restoreNonConsumableTransaction() {
        }

        @Override
        public void finishTransaction(String transactionIdentify) {
            calls.add("finish " + transactionIdentify);
        }
    }

    @Test
    public void iapCallsReachTheAdapterWithTheListener() {
        IAPAdapter.IAPListener listener = new IAPAdapter.IAPListener() {
        };
        IAPManager.setIAPListener(listener);
        IAPManager.setAdapter(new RecordingIAP());
        IAPManager.init(activity);
        IAPManager.getIAPAdapter().requestProductInfo(Arrays.asList("gems"), IAPAdapter.ProductType.CONSUMABLE);
        IAPManager.getIAPAdapter().requestPayProduct("gems", IAPAdapter.ProductType.CONSUMABLE);
        IAPManager.getIAPAdapter().finishTransaction("order-1");

        assertEquals(Arrays.asList("init with listener true", "products [gems]", "pay gems", "finish order-1"), calls);
    }

    @Test
    public void serverEventsWaitForTheOpenIdAndAdapterEventsGoOut() throws Exception {
        EventManager.addEventAdapter(eventRecorder());
        EventManager.sendEvent("level_start", new Bundle());
        assertTrue(calls.contains("event level_start"));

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
        assertEquals("test-channel", SDKManager.getMMKV().getString("CHANNEL_VALUE", ""));
        AdTracking.reportKeyAction("tutorial");
        AdTracking.reportPurchase("order-1", false);
        AdTracking.reportRegister("player-3", false);
        assertEquals(Arrays.asList("action tutorial", "purchase order-1", "register player-3"), ByteDanceAdTracking.calls);

        List<Integer> results = new CopyOnWriteArrayList<>();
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
        assertEquals("tutorial", server.reports.get(0).get("key_action"));
        assertEquals("DefaultAppId", server.reports.get(0).get("appid"));
    }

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

        assertEquals(Arrays.asList("archive", "account"), calls);
        assertTrue(GameServiceManager.getGameArchiveManager() instanceof Archive);
        assertTrue(GameServiceManager.getGameAccountManager() instanceof Account);
    }

    @Test
    public void openIdComesFromTheOaidUnlessItIsZeroAndIsStoredOnce() throws Exception {
        OpenIdHelper.setType(OpenIdHelper.OpenIdType.OAID);
        OAIDHelper.oaid = "00000000-0000-0000-0000-000000000000";
        List<String> ids = new ArrayList<>();
        OpenIdHelper.getOpenId(activity, (openId, oaid) -> ids.add(openId));
        assertFalse(ids.get(0).startsWith("0000"));
        assertEquals(ids.get(0), SDKManager.getMMKV().getString("OPEN_ID", ""));

        OAIDHelper.oaid = "oaid-7";
        OpenIdHelper.getOpenId(activity, (openId, oaid) -> ids.add(openId));
        assertEquals(ids.get(0), ids.get(1));

        SdkTestSupport.freshSdk();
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
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);

        ApkInstaller.update(activity, server.address() + "/files/game.apk");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("content://com.velvabex.sdkmanager.apkinstaller.fileProvider/download/game.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getCacheDir(), "download/game.apk").toPath()));
        assertFalse(tip.isShowing());
        assertNotNull(tip);
    }
}
