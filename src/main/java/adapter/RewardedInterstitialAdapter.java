package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.InterstitialItem;
import app.messaging.AppContextHolder;

public class RewardedInterstitialAdapter extends InterstitialItem {
    private final MaxAdSlot slot;

    public RewardedInterstitialAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        slot = new MaxAdSlot(MaxAdSlot.INTERSTITIAL, adUnitId) {
            @Override
            void loaded() {
                if (interstitialListener != null) interstitialListener.onAdLoaded(RewardedInterstitialAdapter.this);
            }

            @Override
            void failed() {
                if (interstitialListener != null) interstitialListener.onAdFailed(RewardedInterstitialAdapter.this);
            }

            @Override
            void shown() {
                onShown();
                if (interstitialListener != null) interstitialListener.onAdShown(RewardedInterstitialAdapter.this);
            }

            @Override
            void hidden() {
                if (interstitialListener != null) interstitialListener.onAdClosed(RewardedInterstitialAdapter.this);
            }
        };
    }

    @Override
    public boolean isReady() {
        return slot.isReady();
    }

    @Override
    public void refresh() {
        slot.load();
    }

    @Override
    public void show() {
        slot.show(AppContextHolder.getCurrentActivity(), null);
    }
}
