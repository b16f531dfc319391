/*
 * Robolectric tests of the Google Mobile Ads signal and ad flow. FenriTiaSignals collects query
 * signals, the interstitial and rewarded loaders load and show with them, and GoogleAdAdapter ties
 * both together by placement. One RecordingListener implements every listener and callback
 * interface and appends each event to a shared list, while errorHandler collects ErrorBase
 * reports. Each test drains the main looper and then asserts the exact event order and error
 * categories.
 */
package ads.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.GMAEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ads.adapter.DeferredRunner;
import app.ads.adapter.ErrorBase;
import app.ads.adapter.ErrorHandler;
import app.ads.adapter.GoogleAdAdapter;
import app.ads.adapter.InterstitialListener;
import app.ads.adapter.RewardListener;
import fenritia.FenriTiaSignals;
import lorveno.AdRequest2;
import requests.AdRequestFactory;
import signals.SignalCallback;
import signals.SignalsListener;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdsTest {
    private final List<String> events = new ArrayList<>();
    private final List<ErrorBase> errors = new ArrayList<>();
    /**
     * The method reference appends each reported error in arrival order, so tests index errors by
     * report order.
     */
    private final ErrorHandler<ErrorBase> errorHandler = errors::add;
    private Context context;
    private FenriTiaSignals signals;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        signals = new FenriTiaSignals(new AdRequestFactory());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both callback styles share one record: onSuccess and onFailure forward to onSignalCollected
     * and onSignalFailed, so the bulk and per-key paths log identical entries.
     */
    private class RecordingListener implements InterstitialListener, RewardListener, SignalCallback<QueryInfo>,
            SignalsListener<QueryInfo> {
        QueryInfo info;

        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailedToLoad(int code, String message) { events.add("loadFailed " + code); }
        @Override public void onAdOpened() { events.add("opened"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdSkipped() { events.add("skipped"); }
        @Override public void onAdImpression() { events.add("impression"); }
        @Override public void onAdFailedToShow(int code, String message) { events.add("showFailed " + code); }
        @Override public void onAdLeftApplication() { events.add("left"); }
        @Override public void onUserEarnedReward() { events.add("reward"); }

        @Override
        public void onSuccess(String signalKey, String signal, QueryInfo info) {
            onSignalCollected(signalKey, signal, info);
        }

        @Override
        public void onFailure(String error) {
            onSignalFailed(error);
        }

        @Override
        public void onSignalCollected(String signalKey, String signal, QueryInfo info) {
            // Checks that the signal string is the QueryInfo's query, and keeps the latest info
            // for later loads.
            assertEquals(info.getQuery(), signal);
            this.info = info;
            events.add("signal " + signalKey);
        }

        @Override
        public void onSignalFailed(String error) {
            events.add("signalFailed " + error);
        }
    }

    private QueryInfo collectInterstitialSignal(RecordingListener listener) {
        // One acquire covers the single collection. The completion callback is set after
        // collectSignal and is still heard, because the signal arrives on the main looper; after
        // idle, the signal and then released are recorded.
        DeferredRunner runner = new DeferredRunner();
        runner.acquire();
        signals.collectSignal(context, true, runner, listener);
        runner.setCallback(() -> events.add("released"));
        idle();
        return listener.info;
    }

    @Test
    public void signalForKeyAnswersWithItsQuery() {
        RecordingListener listener = new RecordingListener();
        QueryInfo info = collectInterstitialSignal(listener);

        // The per-type signal is reported under a fixed key, and its query starts with its ad
        // type.
        assertTrue(info.getQuery().startsWith("interstitial:"));
        assertEquals(List.of("signal gmaFenriTiaInterstitialSignal", "released"), events);
    }

    @Test
    public void initializeCollectsOneSignalPerKeyOrFails() {
        RecordingListener listener = new RecordingListener();
        // One interstitial key and two rewarded keys give three signals in key order. The kept
        // info comes from the last key, which is rewarded.
        signals.initialize(context, new String[]{"int-a"}, new String[]{"rew-a", "rew-b"}, listener);
        idle();
        assertEquals(List.of("signal int-a", "signal rew-a", "signal rew-b"), events);
        assertTrue(listener.info.getQuery().startsWith("rewarded:"));

        events.clear();
        // Removing the app id from the manifest meta-data makes collection fail. collectSignals
        // starts two collections, so the failure appears twice.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.remove("com.google.android.gms.ads.APPLICATION_ID");
        signals.collectSignals(context, listener);
        idle();
        assertEquals(List.of("signalFailed Missing application ID", "signalFailed Missing application ID"), events);
    }

    @Test
    public void interstitialReportsMissingQueryLoadFailureAndShowBeforeLoad() {
        RecordingListener listener = new RecordingListener();
        AdRequest2 request = new AdRequest2("placement", "refresh", "ad-string", "");
        // A loader built with null QueryInfo reports QUERY_NOT_FOUND_ERROR as the first error.
        new GoogleInterstitialAdLoader(context, null, request, errorHandler, listener).load(() -> events.add("callback loaded"));
        idle();
        assertEquals(GMAEvent.QUERY_NOT_FOUND_ERROR, errors.get(0).getErrorCategory());

        QueryInfo info = collectInterstitialSignal(listener);
        events.clear();
        // With a real query the load still ends in loadFailed 1 for the listener. The handler gets
        // only one more error, AD_NOT_LOADED_ERROR from the show, so the failed load itself
        // reported nothing there. That error carries the request's placement and refresh ids.
        GoogleInterstitialAdLoader ad = new GoogleInterstitialAdLoader(context, info, request, errorHandler, listener);
        ad.load(() -> events.add("callback loaded"));
        idle();
        ad.show(Robolectric.buildActivity(Activity.class).setup().get());
        idle();

        assertEquals(List.of("loadFailed 1"), events);
        assertEquals(2, errors.size());
        assertEquals(GMAEvent.AD_NOT_LOADED_ERROR, errors.get(1).getErrorCategory());
        assertEquals("placement", errors.get(1).getErrorArguments()[0]);
        assertEquals("refresh", errors.get(1).getErrorArguments()[1]);
    }

    @Test
    public void rewardedShowBeforeLoadFails() {
        RecordingListener listener = new RecordingListener();
        // Showing a rewarded ad before any load reaches the listener as onAdFailedToShow with code
        // 4.
        new GoogleRewardedAdLoader(context, null, new AdRequest2("placement", "refresh", "ad-string", "unit"), errorHandler,
                listener).show(Robolectric.buildActivity(Activity.class).setup().get());
        idle();

        assertEquals(List.of("showFailed 4"), events);
    }

    @Test
    public void adapterLoadsEachPlacementWithItsSignalAndShowsTheLoadedAds() {
        RecordingListener listener = new RecordingListener();
        GoogleAdAdapter adapter = new GoogleAdAdapter(errorHandler);
        // collectSignals first yields the two per-type signals under fixed keys. initialize then
        // yields one signal per placement, interstitial before rewarded.
        adapter.collectSignals(context, listener);
        adapter.initialize(context, new String[]{"level-end"}, new String[]{"bonus", "extra-life"}, listener);
        idle();
        assertEquals(List.of("signal gmaFenriTiaInterstitialSignal", "signal gmaFenriTiaRewardedSignal",
                "signal level-end", "signal bonus", "signal extra-life"), events);

        events.clear();
        // level-end and bonus load. extra-life fails with code 1, and the adapter also reports
        // NO_AD_ERROR naming it, which is the only error in this test.
        adapter.loadInterstitial(context, new AdRequest2("level-end", "refresh", "ad-string", "unit"), listener);
        adapter.loadRewarded(context, new AdRequest2("bonus", "refresh", "ad-string", "unit"), listener);
        adapter.loadRewarded(context, new AdRequest2("extra-life", "refresh", "ad-string", ""), listener);
        idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The interstitial show records opened and closed with no reward, and the idle lets it
        // finish before the rewarded show, which adds reward before closed. Showing the failed
        // extra-life adds no event and no error.
        adapter.show(activity, "refresh", "level-end");
        idle();
        adapter.show(activity, "refresh", "bonus");
        adapter.show(activity, "refresh", "extra-life");
        idle();

        assertEquals(List.of("loaded", "loaded", "loadFailed 1", "opened", "closed", "opened", "reward", "closed"),
                events);
        assertEquals(1, errors.size());
        assertEquals(GMAEvent.NO_AD_ERROR, errors.get(0).getErrorCategory());
        assertEquals("extra-life", errors.get(0).getErrorArguments()[0]);
    }
}
