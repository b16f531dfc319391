/*
 * Passes rewarded-ad load and show events from Google Mobile Ads to a RewardListener.
 * getLoadCallback() serves the load call and getRewardedCallback() the show call. Every event goes
 * to the handler, but only a successful load also reaches the AdEventListener from setCallback.
 * Load and show failures are both reduced to an error code and the error's string.
 */
package ads.bridge2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import lorveno.AdEventListener;
import app.ads.adapter.RewardListener;

public class RewardedAdForwarder {

    private RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {

        @Override
        public void onRewardedAdLoaded() {
            eventHandler.onAdLoaded();
            // callback is optional, so a load with no AdEventListener set still notifies
            // eventHandler.
            if (callback != null) {
                callback.onAdLoaded();
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(LoadAdError loadError) {
            eventHandler.onAdFailedToLoad(loadError.getCode(), loadError.toString());
        }
    };

    private RewardedAdCallback rewardedCallback = new RewardedAdCallback() {

        @Override
        public void onRewardedAdClosed() {
            eventHandler.onAdClosed();
        }

        @Override
        public void onRewardedAdFailedToShow(AdError showError) {
            eventHandler.onAdFailedToShow(showError.getCode(), showError.toString());
        }

        @Override
        public void onRewardedAdOpened() {
            eventHandler.onAdOpened();
        }

        @Override
        public void onUserEarnedReward(RewardItem item) {
            // The RewardItem's type and amount are dropped; the handler only learns that a reward
            // was earned.
            eventHandler.onUserEarnedReward();
        }
    };

    private RewardedAd rewardedAd;
    private RewardListener eventHandler;
    private AdEventListener callback;

    public RewardedAdForwarder(RewardedAd rewardedAd, RewardListener eventHandler) {
        this.rewardedAd = rewardedAd;
        this.eventHandler = eventHandler;
    }

    public RewardedAdCallback getRewardedCallback() {
        return rewardedCallback;
    }

    public RewardedAdLoadCallback getLoadCallback() {
        return loadCallback;
    }

    public void setCallback(AdEventListener callback) {
        this.callback = callback;
    }
}
