package cache;

import android.app.Activity;
import android.content.Context;

import ads4.AdItem;
import ads4.AdStatusListener;
import app.ads2.BigoAdManager;
import app.ads2.RewardVideoCallback;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

public class CachedAd extends AdItem {
    private AdStatusListener statusListener;

    private final RewardVideoCallback callback = new RewardVideoCallback() {
        @Override
        public void onAdLoaded(RewardVideoAd ad) {
            if (statusListener != null) statusListener.onLoaded(CachedAd.this);
        }

        @Override
        public void onError(AdError error) {
            if (statusListener != null) statusListener.onLoadFailed(CachedAd.this);
        }

        @Override
        public void onAdImpression() {
            onShown();
            if (statusListener != null) statusListener.onShown(CachedAd.this);
        }

        @Override
        public void onAdClosed() {
            if (statusListener != null) statusListener.onClosed(CachedAd.this);
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdRewarded() {
        }

        @Override
        public void onAdError(AdError error) {
        }
    };

    public CachedAd(Context context, String name) {
        super(context, name);
    }

    public void setListener(AdStatusListener listener) {
        this.statusListener = listener;
    }

    @Override
    public boolean isReady() {
        return BigoAdManager.getInstance().isRewardedReady();
    }

    @Override
    public void refresh() {
        BigoAdManager.getInstance().setListener(callback);
        BigoAdManager.getInstance().isRewardedReady();
    }

    @Override
    public void show(Activity activity, String desc) {
        BigoAdManager.getInstance().setListener(callback);
        BigoAdManager.getInstance().showRewarded();
    }
}
