/*
 * Singleton that loads and shows AppLovin MAX interstitials through InterstitialAdWrapper. A load
 * creates a new wrapper bound to an Activity. Its listener reloads right after a hide, and after a
 * load or display failure it schedules a retry with exponential backoff on the main handler,
 * resetting the retry count on load, display and hide. The placement passed to show is kept in a
 * static field and reported with every listener event. The time of the last display or hide is
 * recorded so callers can read it.
 */
package app.ads;

import ads.max.InterstitialAdWrapper;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import codec.StringDecoder;
import app.messaging.AppContextHolder;

public class InterstitialManager {

    private static final InterstitialManager instance = new InterstitialManager();
    private static String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Static and public, and overwritten by each show call. Events that fire before any show
     * report the initial empty value.
     */
    public static String placement = "";
    private InterstitialAdWrapper interstitialAd;
    /**
     * Epoch milliseconds of the last display or hide, and 0 if neither has happened.
     */
    private long lastShownTime = 0;
    private AdEventListener listener = null;
    private String adUnitId = "";
    private int retryCount = 0;
    /**
     * Reloads whichever wrapper is current when it runs. Each retry posts this same instance
     * again, so several pending retries can all fire.
     */
    private final Runnable retryRunnable = new Runnable() {

        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    private InterstitialManager() {

    }

    // exponential backoff, capped at 2^9 seconds
    private void scheduleRetry() {

        // Clamped before use. For example, retryCount 0 gives 2^0 * 1000 = 1000 ms, 3 gives 8000
        // ms, and anything above 9 gives 2^9 * 1000 = 512000 ms, which fits in an int.
        if (retryCount > 9) {
            retryCount = 9;
        }

        int delayInterval = (int) Math.pow(2, retryCount) * 1000;
        AppContextHolder.getMainHandler().postDelayed(retryRunnable, delayInterval);
        // Incremented after scheduling, so the first retry waits 1 s and the second waits 2 s.
        retryCount++;
    }

    /**
     * Each call replaces the current wrapper with a new one. The validity guards log and return
     * before any replacement happens.
     */
    private void loadInterstitial(Activity activity) {

        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        interstitialAd = new InterstitialAdWrapper(adUnitId, activity);
        interstitialAd.setAdListener(new MaxAdListener() {
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{},
                        "") + error.getAdLoadFailureInfo());
                // A display failure is retried with the same backoff as a load failure.
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed(placement);
                }
                // Recorded on both display and hide, so getLastShownTime reflects the later of the
                // two.
                recordShownTime();
                resetRetryCount();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // The count resets and the ad reloads at once, so the next interstitial is
                // prepared as soon as the current one closes.
                resetRetryCount();
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
                if (listener != null) {
                    listener.onAdHidden(placement);
                }
                recordShownTime();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked(placement);
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (listener != null) {
                    listener.onAdLoadFailed(placement);
                }
                scheduleRetry();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(placement);
                }
                // A successful load resets the backoff, so the next failure starts again at 1 s.
                resetRetryCount();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Loads immediately with the Activity held by AppContextHolder. When that Activity is null or
     * finishing, loadInterstitial logs and stops.
     */
    public InterstitialManager setAdUnitIdAndLoad(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{}, "");
        loadInterstitial(AppContextHolder.getCurrentActivity());
        return this;
    }

    private void resetRetryCount() {
        retryCount = 0;
    }

    public void show(Activity activity,String placement) {
        if (isReady(placement)) {
            // Stored before showing so that the display, click and hide callbacks report this
            // placement.
            InterstitialManager.placement = placement;
            interstitialAd.showAdFromActivity(activity,placement);
        }
    }

    /**
     * The placement argument is not consulted; only the wrapper's readiness counts.
     */
    public boolean isReady(String placement) {
        if (interstitialAd == null) {
            return false;
        }
        return interstitialAd.isReady() ? true : false;
    }

    public static InterstitialManager getInstance() {
        return instance;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public InterstitialManager load(Activity activity) {
        loadInterstitial(activity);
        return this;
    }

    /**
     * Sets the ID without loading, so load or setAdUnitIdAndLoad must follow.
     */
    public InterstitialManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public InterstitialManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Uses wall-clock time, so a change to the device clock shifts later comparisons.
     */
    public void recordShownTime() {
        lastShownTime = (new Date()).getTime();
    }
}
