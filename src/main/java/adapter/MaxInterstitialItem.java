package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.InterstitialItem;
import app.messaging.AppContextHolder;

/** One MAX slot behind the adapters that lorveno tells apart by their class. */
abstract class MaxInterstitialItem extends InterstitialItem {
    private final MaxAdSlot slot;

    MaxInterstitialItem(Context context, String adUnitId, int slotType) {
        super(context, adUnitId);
        slot = new MaxAdSlot(slotType, adUnitId) {
            @Override
            void loaded() {
                if (interstitialListener != null) interstitialListener.onAdLoaded(MaxInterstitialItem.this);
            }

            @Override
            void failed() {
                if (interstitialListener != null) interstitialListener.onAdFailed(MaxInterstitialItem.this);
            }

            @Override
            void shown() {
                onShown();
                if (interstitialListener != null) interstitialListener.onAdShown(MaxInterstitialItem.this);
            }

            @Override
            void hidden() {
                if (interstitialListener != null) interstitialListener.onAdClosed(MaxInterstitialItem.this);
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
