/*
 * Contract for gathering ad signals. The bulk entry points report through a SignalCallback, while
 * the per-type and per-key ones report to a SignalsListener and take a DeferredRunner that tracks
 * completion.
 */
package signals;

import android.content.Context;

import app.ads.adapter.DeferredRunner;

public interface SignalsCollector {
    void initialize(Context context, String[] interstitialPlacementIds, String[] rewardedPlacementIds, SignalCallback callback);

    void collectSignals(Context context, SignalCallback callback);

    void collectSignal(Context context, boolean isInterstitial, DeferredRunner executor, SignalsListener callback);

    void collectSignalForKey(Context context, String signalKey, boolean isInterstitial, DeferredRunner executor, SignalsListener callback);
}
