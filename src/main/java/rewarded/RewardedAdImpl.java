/*
 * Rewarded ad that hands readiness checks and display to the shared BigoAdManager instead of
 * holding an ad itself. show installs this object's callback on the manager before asking it to
 * show. That callback turns impressions, clicks and closes into calls on the optional
 * RewardedAdListener, and on an impression it also calls onShown from the capped base class.
 */
package rewarded;

import android.app.Activity;
import android.content.Context;

import ads4.CappedRewardedAd;
import ads4.RewardedAdListener;
import app.ads2.BigoAdManager;
import app.ads2.RewardVideoCallback;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

public class RewardedAdImpl extends CappedRewardedAd {
    private RewardedAdListener rewardedListener;

    private final RewardVideoCallback callback = new RewardVideoCallback() {
        @Override
        public void onAdImpression() {
            // onShown runs whether or not a listener is set; a listener, if present, hears of the
            // impression as an open.
            onShown();
            if (rewardedListener != null) rewardedListener.onAdOpened(RewardedAdImpl.this);
        }

        @Override
        public void onAdClicked() {
            if (rewardedListener != null) rewardedListener.onAdClicked(RewardedAdImpl.this);
        }

        @Override
        public void onAdClosed() {
            if (rewardedListener != null) rewardedListener.onAdClosed(RewardedAdImpl.this);
        }

        @Override
        public void onAdRewarded() {
        }

        @Override
        public void onAdError(AdError error) {
        }

        @Override
        public void onError(AdError error) {
        }

        @Override
        public void onAdLoaded(RewardVideoAd ad) {
        }
    };

    public RewardedAdImpl(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void setListener(RewardedAdListener listener) {
        this.rewardedListener = listener;
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the shared manager, so every instance reports the same value
        // whatever its own ad unit id is.
        return BigoAdManager.getInstance().isRewardedReady();
    }

    @Override
    public void refresh() {
        BigoAdManager.getInstance().isRewardedReady();
    }

    @Override
    public void show(Activity activity, String desc) {
        // The callback is set before showRewarded so that this instance, and not whichever
        // instance set it last, receives the events of this show.
        BigoAdManager.getInstance().setListener(callback);
        BigoAdManager.getInstance().showRewarded();
    }
}
