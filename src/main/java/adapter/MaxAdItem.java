package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.AdItem;

/** One MAX full-screen slot behind the AdItem adapters. */
abstract class MaxAdItem extends AdItem {
    private final MaxAdSlot slot;

    MaxAdItem(Context context, String adUnitId, int slotType) {
        super(context, adUnitId);
        slot = new MaxAdSlot(slotType, adUnitId) {
            @Override
            void loaded() {
                price = (float) getRevenue();
                if (listener != null) listener.onAdLoaded(MaxAdItem.this);
            }

            @Override
            void failed() {
                if (listener != null) listener.onAdFailed(MaxAdItem.this);
            }

            @Override
            void shown() {
                onShown();
                if (listener != null) listener.onAdShown(MaxAdItem.this);
            }

            @Override
            void hidden() {
                if (listener != null) listener.onAdClosed(MaxAdItem.this);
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
    public void show(Activity activity, String desc) {
        slot.show(activity, desc);
    }
}
