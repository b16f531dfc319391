/*
 * Drives GoogleAdAdapter the way the ads SDK does, with one PrintingListener per placement so
 * every printed line names its source. It collects the adapter's signals and, through initialize,
 * the signals for one interstitial and two rewarded placements. After idling the main looper it
 * loads three ads, one of them with an empty unit id, then shows the two others by request id and
 * placement, idling after each show so their callbacks print.
 */
package com.velvabex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.query.QueryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.adapter.GoogleAdAdapter;
import app.ads.adapter.InterstitialListener;
import app.ads.adapter.RewardListener;
import lorveno.AdRequest2;
import signals.SignalCallback;

/**
 * Does with the Google ads adapter what the ads SDK does: collects its signals and the placements' signals, loads an
 * interstitial, a rewarded ad and one ad with an empty unit id, shows the two that loaded, and prints
 * what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGoogleAds {
    /**
     * One listener type serves the signal, interstitial and reward callback interfaces, prefixing
     * each line with its placement name so output from different requests can be told apart.
     */
    private static class PrintingListener implements InterstitialListener, RewardListener, SignalCallback<QueryInfo> {
        private final String placement;

        PrintingListener(String placement) {
            this.placement = placement;
        }

        private void print(String what) {
            System.out.println("[ads] " + placement + ": " + what);
        }

        @Override public void onSuccess(String signalKey, String signal, QueryInfo info) { print("signal " + signalKey + " = " + signal); }
        @Override public void onFailure(String error) { print("signal failed: " + error); }
        @Override public void onAdLoaded() { print("loaded"); }
        @Override public void onAdFailedToLoad(int errorCode, String message) { print("load failed: " + message); }
        @Override public void onAdOpened() { print("shown"); }
        @Override public void onAdClicked() { print("clicked"); }
        @Override public void onAdClosed() { print("closed"); }
        @Override public void onAdSkipped() { print("skipped"); }
        @Override public void onAdImpression() { print("impression"); }
        @Override public void onAdFailedToShow(int errorCode, String message) { print("show failed: " + message); }
        @Override public void onAdLeftApplication() { print("left the app"); }
        @Override public void onUserEarnedReward() { print("reward earned"); }
    }

    /**
     * Runs every task already due on the main looper; the adapter's results arrive there, so
     * nothing prints until this is called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The constructor's callback prints adapter-level errors, which are separate from the
        // per-request listeners.
        GoogleAdAdapter adapter = new GoogleAdAdapter(error -> System.out.println("[ads] error: " + error.getDescription()));

        adapter.collectSignals(context, new PrintingListener("signals"));
        // One interstitial placement and two rewarded ones; the first argument of each AdRequest2
        // below matches one of these names.
        adapter.initialize(context, new String[]{"level-end"}, new String[]{"bonus", "extra-life"},
                new PrintingListener("signals"));
        // Signal callbacks run here, before any ad is requested.
        idle();
        adapter.loadInterstitial(context, new AdRequest2("level-end", "r1", "level-end-ad", "interstitial-unit"),
                new PrintingListener("level-end"));
        adapter.loadRewarded(context, new AdRequest2("bonus", "r1", "bonus-ad", "rewarded-unit"),
                new PrintingListener("bonus"));
        // This request carries an empty unit id and is never shown below; only its load outcome is
        // printed.
        adapter.loadRewarded(context, new AdRequest2("extra-life", "r1", "extra-life-ad", ""),
                new PrintingListener("extra-life"));
        idle();
        // Shows are keyed by the request id and placement that the loads above used as second and
        // first AdRequest2 arguments.
        adapter.show(activity, "r1", "level-end");
        idle();
        adapter.show(activity, "r1", "bonus");
        idle();
    }
}
