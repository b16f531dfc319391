package signals;

import app.ads.adapter.DeferredRunner;

public class SignalCallbackListener<T> implements SignalCallback<T> {
    private DeferredRunner executor;
    private SignalsListener<T> listener;

    public SignalCallbackListener(DeferredRunner executor, SignalsListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String signalKey, String signal, T info) {
        listener.onSignalCollected(signalKey, signal, info);
        executor.release();
    }

    @Override
    public void onFailure(String error) {
        listener.onSignalFailed(error);
        executor.release();
    }
}
