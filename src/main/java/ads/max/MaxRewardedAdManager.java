/*
 * Wraps one AppLovin MAX rewarded ad per ad unit id and sends its callbacks two ways. Every SDK
 * callback goes first to an optional caller listener. Display, hide, click, reward and revenue
 * events are also logged through AdEventTracker. Callers get an instance with getInstance, set
 * listeners, call load, check isAdReady, then call one of the show methods.
 */
package ads.max;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAdManager {
    /**
     * Created once in the constructor and used for every load, show and readiness check.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * Single slot, so each call to setListener replaces the previous listener. The SDK listener
     * reads this field when each callback fires, so a listener set after construction still
     * receives events.
     */
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;

    // One manager per ad unit id.
    private static final Map<String, MaxRewardedAdManager> instances = new HashMap<>();

    /**
     * Private so instances can only come from getInstance, which caches one per ad unit id. Both
     * SDK listeners are attached here exactly once.
     */
    private MaxRewardedAdManager(String adUnitId, Activity activity) {
        this.rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        this.rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                // Logged after the caller's listener runs. Load failures, display failures and
                // video start or completion are only forwarded, never logged.
                AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) {
                    listener.onAdHidden(ad);
                }
                AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
                AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, error);
                }
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (listener != null) {
                    listener.onRewardedVideoStarted(ad);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (listener != null) {
                    listener.onRewardedVideoCompleted(ad);
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (listener != null) {
                    listener.onUserRewarded(ad, reward);
                }
                AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });

        // Revenue goes through three steps in order: AdEventTracker.trackAdRevenue, then the
        // caller's revenue listener if one is set, then a logged event.
        this.rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                AdEventTracker.trackAdRevenue(ad);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    /**
     * Lazily creates and caches a manager per ad unit id. The activity is used only on the first
     * call for an id. Later calls with the same id return the cached manager and ignore the
     * activity passed in.
     */
    public static MaxRewardedAdManager getInstance(String adUnitId, Activity activity) {
        MaxRewardedAdManager instance = instances.get(adUnitId);
        if (instance == null) {
            instance = new MaxRewardedAdManager(adUnitId, activity);
            instances.put(adUnitId, instance);
        }
        return instance;
    }

    public void load() {
        this.rewardedAd.loadAd();
    }

    public void show() {
        this.rewardedAd.showAd();
    }

    /**
     * The activity argument is not used. This is the same as showAdWithPlacement(placement).
     */
    public void showAdWithActivity(Activity activity, String placement) {
        showAdWithPlacement(placement);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showAdWithPlacement(String placement) {
        this.rewardedAd.showAd(placement);
    }

    /**
     * Reports the SDK's readiness, so callers can check it before calling show after load.
     */
    public boolean isAdReady() {
        return this.rewardedAd.isReady();
    }
}
