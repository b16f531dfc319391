/*
 * Collects Google Mobile Ads query signals for interstitial or rewarded formats. Each request
 * builds an AdRequest from the injected factory and calls QueryInfo.generate. The result comes
 * back through SignalQueryCallback into a SignalCallbackListener, which receives the shared map,
 * the executor and the caller's listener. getQueryInfo reads that shared map by signal key.
 */
package fenritia;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.adapter.DeferredRunner;
import requests.AdRequestFactory;
import signals.SignalCallbackListener;
import signals.SignalsCollector;
import signals.SignalsCollectorBase;
import signals.SignalsListener;

public class FenriTiaSignals extends SignalsCollectorBase implements SignalsCollector {

    private AdRequestFactory requestFactory;
    /**
     * Concurrent because the generation callback and getQueryInfo callers may run on different
     * threads. This class itself only reads the map.
     */
    private Map<String, QueryInfo> queryInfoBySignal = new ConcurrentHashMap<>();

    public FenriTiaSignals(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void collectSignal(Context context, boolean isInterstitial, DeferredRunner executor, SignalsListener callback) {
        // Picks a fixed key from the flag, then hands off to collectSignalForKey.
        String signalKey = isInterstitial
                ? "gmaFenriTiaInterstitialSignal"
                : "gmaFenriTiaRewardedSignal";
        collectSignalForKey(context, signalKey, isInterstitial, executor, callback);
    }

    @Override
    public void collectSignalForKey(Context context, String signalKey, boolean isInterstitial, DeferredRunner executor, SignalsListener callback) {
        AdRequest request = requestFactory.build();
        // The ad format follows the isInterstitial flag alone, whatever signalKey the caller
        // passes. For example, a custom key with false still requests REWARDED.
        QueryInfo.generate(context,
                isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED,
                request,
                new SignalQueryCallback(signalKey, new SignalCallbackListener<>(queryInfoBySignal, executor, callback)));
    }

    /**
     * Returns null for any key with no stored entry, such as before generation succeeds or after
     * it fails.
     */
    public QueryInfo getQueryInfo(String signalKey) {
        return queryInfoBySignal.get(signalKey);
    }
}
