package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.InterstitialItem;
import app.messaging.AppContextHolder;

public class RewardedAdapter extends InterstitialItem {
    private final MaxAdSlot slot;

    public RewardedAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        slot = new MaxAdSlot(MaxAdSlot.REWARDED, adUnitId) {
            @Override
            void loaded() {
                if (interstitialListener != null) interstitialListener.onAdLoaded(RewardedAdapter.this);
            }

            @Override
            void failed() {
                if (interstitialListener != null) interstitialListener.onAdFailed(RewardedAdapter.this);
            }

            @Override
            void shown() {
                onShown();
                if (interstitialListener != null) interstitialListener.onAdShown(RewardedAdapter.this);
            }

            @Override
            void hidden() {
                if (interstitialListener != null) interstitialListener.onAdClosed(RewardedAdapter.this);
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
