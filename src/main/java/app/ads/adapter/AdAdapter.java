/*
 * Contract for an ad adapter: initialize with ID arrays, collect signals through a SignalCallback,
 * load interstitial or rewarded ads that report to a listener, and show ads on an Activity.
 */
package app.ads.adapter;

import android.app.Activity;
import android.content.Context;

import lorveno.AdRequest2;
import signals.SignalCallback;

public interface AdAdapter {
    void initialize(Context context, String[] gameIds, String[] placementIds, SignalCallback callback);

    void collectSignals(Context context, SignalCallback callback);

    void show(Activity activity, String refreshId, String placementId);

    void loadInterstitial(Context context, AdRequest2 request, InterstitialListener listener);

    void loadRewarded(Context context, AdRequest2 request, RewardListener listener);
}
