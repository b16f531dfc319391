/*
 * Keeps one interstitial ad from the AppLovin MAX wrapper and retries failed loads on the main
 * thread with a growing delay. Each event goes to an optional AdEventListener together with the
 * placement last passed to showAd. Setting a new ad unit id through setAdUnitId, or calling load,
 * builds a fresh InterstitialAdWrapper bound to an Activity and starts loading it. The listener
 * attached in loadAd drives the rest: a successful load or display resets the retry count, a
 * failure schedules a retry of the same wrapper, and closing the ad reloads it and records the
 * time.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import ads.max.InterstitialAdWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import codec.StringDecoder;
import java.util.Date;
import app.messaging.AppContextHolder;

public class InterstitialAdManager {

    private static final String logTag = StringDecoder.decode(new byte[]{
    }, "");
    /**
     * Created eagerly, so every caller shares one wrapper, one retry count and one listener.
     */
    private static final InterstitialAdManager instance = new InterstitialAdManager();
    private InterstitialAdWrapper interstitialAd;
    /**
     * Milliseconds since the epoch of the latest display or close, whichever came last; zero until
     * an ad has been shown.
     */
    private long lastShownTime = 0;
    private AdEventListener listener = null;

    /**
     * Static and overwritten by each showAd call. Every callback therefore reports the placement
     * of the most recent show, including the load callbacks that follow a close.
     */
    public static String placement = "";
    private String adUnitId = "";
    /**
     * Counts the retries scheduled since the last successful load or display; scheduleRetry uses
     * it as the exponent of the delay.
     */
    private int retryAttempt = 0;

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    /**
     * Reloads whichever wrapper is current when the delay expires, which can be a newer one if
     * loadAd ran in the meantime.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    // Exponential backoff: 1s, 2s, 4s ... capped at 2^9 seconds
    private void scheduleRetry() {
        // Clamping before the power keeps the delay at 512000 ms at most. For example, the fourth
        // failure in a row runs with retryAttempt 3 and waits 8000 ms. Past the cap the counter
        // climbs to 10 and is pulled back to 9 on the next call.
        if (retryAttempt > 9) retryAttempt = 9;
        int delay = (int) Math.pow(2, retryAttempt) * 1000;
        AppContextHolder.getMainHandler().postDelayed(retryRunnable, delay);
        retryAttempt++;
    }

    /**
     * Logs and returns when the id is empty or rejected, or when the Activity is null or
     * finishing. Otherwise it builds a new wrapper bound to the given Activity, replacing the
     * previous one, and starts loading it.
     */
    private void loadAd(Activity activity) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{
            }, ""));
            return;
        }

        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{
        }, ""))) {
            Log.e(logTag,StringDecoder.decode(new byte[]{
            }, ""));
            return;
        }

        if (activity == null || activity.isFinishing()) {
            Log.e(logTag, StringDecoder.decode(new byte[]{
            }, ""));
            return;
        }

        interstitialAd = new InterstitialAdWrapper(adUnitId, activity);

        interstitialAd.setAdListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdLoaded(placement);
                }
                resetRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdDisplayed(placement);
                }
                recordShowTime();
                resetRetry();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // The same wrapper is reloaded at once so the next show can find an ad ready;
                // recordShowTime then moves the timestamp to the close time.
                resetRetry();
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }

                if (listener != null) {
                    listener.onAdHidden(placement);
                }
                recordShowTime();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdClicked(placement);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Log.e(StringDecoder.decode(new byte[]{
                        },""),
                        StringDecoder.decode(new byte[]{
                        }, "") + maxError.getAdLoadFailureInfo());
                // Display failures schedule a retry without notifying the listener, unlike load
                // failures.
                scheduleRetry();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {

                Log.e(StringDecoder.decode(new byte[]{
                        }, ""),
                        StringDecoder.decode(new byte[]{
                        }, "") + maxError.getAdLoadFailureInfo());
                if (listener != null) {
                    listener.onAdLoadFailed(placement);
                }
                scheduleRetry();
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Empty or unchanged ids are ignored. A new id is stored and loading starts at once with the
     * Activity AppContextHolder reports as current; this does nothing if that Activity is null or
     * finishing.
     */
    public InterstitialAdManager setAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {

            StringDecoder.decode(new byte[]{
            }, "");
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{
            }, "");
            return this;
        }
        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{
        }, "");
        loadAd(AppContextHolder.getCurrentActivity());
        return this;
    }

    public InterstitialAdManager load(Activity activity) {
        loadAd(activity);
        return this;
    }

    /**
     * Stores the id with no checks and no load, so an ad is requested only on a later load call.
     */
    public InterstitialAdManager setAdUnitIdQuiet(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Returns silently when no ad is ready. The static placement is set before showing so that the
     * display, click and hide callbacks report it.
     */
    public void showAd(final Activity activity, String placement) {
        if (!isReady(placement)) return;
        InterstitialAdManager.placement = placement;
        interstitialAd.showAdFromActivity(activity, placement);
    }

    /**
     * The placement argument is not consulted; readiness depends only on the current wrapper.
     */
    public boolean isReady(String placement) {
        if (interstitialAd == null) return false;
        if (interstitialAd.isReady()) {
            return true;
        } else {
            return false;
        }
    }

    public void recordShowTime() {
        lastShownTime = new Date().getTime();
    }

    private void resetRetry() {
        retryAttempt = 0;
    }

    public InterstitialAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }
}
