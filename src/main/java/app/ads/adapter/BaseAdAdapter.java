/*
 * Shared base for ad adapters that keeps loaded ads by placement id, shows one on request and
 * passes signal work to a collector. show looks up the placement and reports a no-ad error through
 * errorHandler when nothing is stored. Otherwise it records the ad as current and hands the show
 * to MainThreadExecutor. Subclasses fill adsByPlacement and must assign signalsCollector before
 * initialize or collectSignals run.
 */
package app.ads.adapter;

import android.app.Activity;
import android.content.Context;

import lorveno.Ad;
import signals.SignalsCollector;
import signals.SignalCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base adapter class with basic functionality implemented shared by all adapters extending this
 */
public abstract class BaseAdAdapter implements AdAdapter {
    /**
     * ConcurrentHashMap rejects null keys, so a null placement id makes show throw instead of
     * reporting an error.
     */
    protected Map<String, Ad> adsByPlacement = new ConcurrentHashMap<>();
    protected ErrorHandler<ErrorBase> errorHandler;
    protected SignalsCollector signalsCollector;
    protected Ad currentAd;

    public BaseAdAdapter(ErrorHandler<ErrorBase> errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void show(Activity activity, String refreshId, String placementId) {
        // A missing placement is reported, not thrown, so callers hear about it only through
        // errorHandler.
        Ad ad = adsByPlacement.get(placementId);

        if(ad == null) {
            errorHandler.handleError(
                    GMAAdError.noAdError(placementId, refreshId, "Could not find ad for placement '" + placementId + "'.")
            );
        } else {
            // Set before the show is posted, so currentAd already points at this ad while the show
            // is pending.
            currentAd = ad;

            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ad.show(activity);
                }
            });
        }
    }

    @Override
    public void initialize(Context context, String[] gameIds, String[] placementIds, SignalCallback callback) {
        // This class never assigns signalsCollector, so a subclass must set it before this call.
        signalsCollector.initialize(context, gameIds, placementIds, callback);
    }

    @Override
    public void collectSignals(Context context, SignalCallback callback) {
        signalsCollector.collectSignals(context, callback);
    }
}
