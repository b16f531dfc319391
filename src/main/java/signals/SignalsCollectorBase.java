/*
 * Builds the two bulk entry points on top of the per-type and per-key collectors that subclasses
 * supply. Each call makes a fresh DeferredRunner and acquires it once for each collection before
 * starting that collection. It also wraps the SignalCallback in a SignalsListener that passes
 * every result through unchanged.
 */
package signals;

import android.content.Context;

import app.ads.adapter.DeferredRunner;

public abstract class SignalsCollectorBase implements SignalsCollector {

    @Override
    public void initialize(Context context, String[] interstitialPlacementIds, String[] rewardedPlacementIds, SignalCallback callback) {
        DeferredRunner executor = new DeferredRunner();
        SignalsListener listener = forwardTo(callback);
        // Interstitial keys start before rewarded keys, each with its type flag. With two empty
        // arrays nothing is acquired or collected.
        for (String signalKey : interstitialPlacementIds) {
            executor.acquire();
            collectSignalForKey(context, signalKey, true, executor, listener);
        }
        for (String signalKey : rewardedPlacementIds) {
            executor.acquire();
            collectSignalForKey(context, signalKey, false, executor, listener);
        }
    }

    @Override
    public void collectSignals(Context context, SignalCallback callback) {
        DeferredRunner executor = new DeferredRunner();
        SignalsListener listener = forwardTo(callback);
        // Exactly two collections run, interstitial then rewarded, so the callback receives two
        // results; a missing app id therefore yields two failures.
        executor.acquire();
        collectSignal(context, true, executor, listener);
        executor.acquire();
        collectSignal(context, false, executor, listener);
    }

    /**
     * The wrapper adds nothing of its own: the callback gets the same key, signal and info, or the
     * same error.
     */
    private static <T> SignalsListener<T> forwardTo(SignalCallback<T> callback) {
        return new SignalsListener<T>() {
            @Override
            public void onSignalCollected(String signalKey, String signal, T info) {
                callback.onSuccess(signalKey, signal, info);
            }

            @Override
            public void onSignalFailed(String error) {
                callback.onFailure(error);
            }
        };
    }
}
