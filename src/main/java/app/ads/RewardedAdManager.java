/*
 * Keeps one rewarded ad obtained from MaxRewardedAdManager for the current ad unit id and
 * Activity, and loads it with the same capped retry delays as the interstitial manager. Load,
 * display, click, hide and reward events go with the last placement to an optional
 * AdEventListener. setAdUnitId or load call loadAd, which attaches a listener and starts loading;
 * showAd proceeds only when isReady passes. lastShownTime is set when an ad displays and cleared
 * when it closes, and isReady uses it to reload an ad that has stayed displayed past a timeout.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import ads.max.MaxRewardedAdManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import codec.StringDecoder;
import app.messaging.AppContextHolder;

public class RewardedAdManager {

    private static final String logTag = StringDecoder.decode(new byte[]{
    }, "");
    /**
     * Created eagerly, so all callers share the ad, retry count, timestamp and listener.
     */
    private static final RewardedAdManager instance = new RewardedAdManager();
    private MaxRewardedAdManager rewardedAd;
    private String adUnitId = "";
    private int retryAttempt = 0;

    /**
     * Static and overwritten by each showAd call, so every callback reports the placement of the
     * latest show.
     */
    public static String placement = "";
    /**
     * Nonzero only between onAdDisplayed and onAdHidden, or until isReady treats that display as
     * stale and resets it.
     */
    private long lastShownTime = 0;

    private AdEventListener listener = null;

    private RewardedAdManager() {
    }

    public static RewardedAdManager getInstance() {
        return instance;
    }

    /**
     * Runs on the main handler after the delay and reloads whichever rewarded ad is current at
     * that moment.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.load();
            }
        }
    };

    // Exponential backoff: 1s, 2s, 4s ... capped at 2^9 seconds
    private void scheduleRetry() {
        // The delay is 2^retryAttempt seconds, with the exponent held at 9. The first failure
        // waits 1000 ms, the third 4000 ms, and any failure from the tenth on waits 512000 ms.
        if (retryAttempt > 9) retryAttempt = 9;
        int delay = (int) Math.pow(2, retryAttempt) * 1000;
        AppContextHolder.getMainHandler().postDelayed(retryRunnable, delay);
        retryAttempt++;
    }

    /**
     * Any exception thrown while validating, obtaining the ad or loading is caught and printed.
     * The caller never sees it, and no retry is scheduled for it.
     */
    private void loadAd(Activity activity) {
        try {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.e(logTag, StringDecoder.decode(new byte[]{
                }, ""));
                return;
            }
            if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{
            }, ""))) {
                Log.e(logTag, StringDecoder.decode(new byte[]{
                }, ""));
                return;
            }
            if (activity == null || activity.isFinishing()) {
                Log.e(logTag, StringDecoder.decode(new byte[]{
                }, ""));
                return;
            }


            // The ad object comes from MaxRewardedAdManager for this id and Activity, and a new
            // listener is attached on each call.
            rewardedAd = MaxRewardedAdManager.getInstance(adUnitId, activity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    if (listener != null) {
                        listener.onAdLoaded(placement);
                    }
                    resetRetry();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    lastShownTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onAdDisplayed(placement);
                    }
                    resetRetry();
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    // Zeroing the timestamp marks the show as finished so isReady will not treat
                    // it as stale. The listener hears of the close before the retry count resets
                    // and the reload starts.
                    lastShownTime = 0;
                    if (listener != null) {
                        listener.onAdHidden(placement);
                    }
                    resetRetry();
                    if (rewardedAd != null) rewardedAd.load();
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
                            }, ""),
                            StringDecoder.decode(new byte[]{
                            }, "") + maxError.getAdLoadFailureInfo());
                    // Display failures retry the load without telling the listener.
                    scheduleRetry();
                }



                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
                    if (listener != null) {
                        listener.onUserRewarded(placement);
                    }
                }

                @Override
                public void onRewardedVideoStarted(MaxAd maxAd) {
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd maxAd) {
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {

                    Log.e(StringDecoder.decode(new byte[]{
                            }, ""),
                            StringDecoder.decode(new byte[]{
                            }, "") + maxError.getMessage());
                    if (listener != null) {
                        listener.onAdLoadFailed(placement);
                    }
                    scheduleRetry();
                }
            });
            rewardedAd.load();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or unchanged ids are ignored. A new id is stored and loading starts at once with
     * AppContextHolder's current Activity; loadAd returns early if that Activity is null or
     * finishing.
     */
    public RewardedAdManager setAdUnitId(String adUnitId) {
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

    public RewardedAdManager load(Activity activity) {
        loadAd(activity);
        return this;
    }

    /**
     * Stores the id with no checks and no load, so an ad is requested only on a later load call.
     */
    public RewardedAdManager setAdUnitIdQuiet(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Returns silently when isReady fails. Setting the static placement before showing lets the
     * display, reward and hide callbacks report it.
     */
    public void showAd(final Activity activity, final String placement) {
        if (!isReady(placement)) return;

        RewardedAdManager.placement = placement;
        rewardedAd.showAdWithActivity(activity, placement);
    }

    /**
     * The placement argument is not consulted. When no ad is ready, a display older than 45000 ms
     * triggers one reload.
     */
    public boolean isReady(String placement) {
        if (rewardedAd == null) return false;

        if (rewardedAd.isAdReady()) {
            return true;
        } else {
            // An ad shown more than 45 seconds ago without being hidden is considered stale; reload
            if (lastShownTime > 0 && (System.currentTimeMillis() - lastShownTime) > 45000) {
                // For example, a display at time T checked at T + 50000 ms gives 50000 > 45000, so
                // the reload starts. Resetting the timestamp first keeps later calls from
                // reloading again until the next display.
                lastShownTime = 0;
                rewardedAd.load();
            }
            return false;
        }
    }

    private void resetRetry() {
        retryAttempt = 0;
    }


    public RewardedAdManager setListener(AdEventListener adListener) {
        this.listener = adListener;
        return this;
    }
}
