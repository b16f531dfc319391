/*
 * Adapts signal results into the collection flow. Each success stores its info in the shared map
 * under the signal key and is forwarded to the SignalsListener. Each failure forwards only the
 * error, and both outcomes release one hold on the DeferredRunner.
 */
package signals;

import java.util.Map;

import app.ads.adapter.DeferredRunner;

public class SignalCallbackListener<T> implements SignalCallback<T> {
    private Map<String, T> infoBySignal;
    private DeferredRunner executor;
    private SignalsListener<T> listener;

    public SignalCallbackListener(Map<String, T> infoBySignal, DeferredRunner executor, SignalsListener<T> listener) {
        this.infoBySignal = infoBySignal;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String signalKey, String signal, T info) {
        // A repeated key overwrites the earlier info in the map.
        infoBySignal.put(signalKey, info);
        listener.onSignalCollected(signalKey, signal, info);
        executor.release();
    }

    @Override
    public void onFailure(String error) {
        listener.onSignalFailed(error);
        executor.release();
    }
}
