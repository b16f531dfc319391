/*
 * Adapts the Google query generation callback to a SignalCallback and attaches the signal key to
 * each success.
 */
package fenritia;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.SignalCallback;

public class SignalQueryCallback extends QueryInfoGenerationCallback {
    private SignalCallback callback;
    private String signalKey;

    public SignalQueryCallback(String signalKey, SignalCallback callback) {
        this.signalKey = signalKey;
        this.callback = callback;
    }

    @Override
    public void onFailure(String error) {
        // Passes only the error text; no key is attached on failure.
        callback.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // Sends the key, the query string and the full QueryInfo object.
        callback.onSuccess(signalKey, queryInfo.getQuery(), queryInfo);
    }
}
