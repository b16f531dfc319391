package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.AdItem;
import ads4.AdStatusListener;

public class InterstitialAdapter extends AdItem {
    private final MaxAdSlot slot;
    private AdStatusListener statusListener;

    public InterstitialAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        slot = new MaxAdSlot(MaxAdSlot.INTERSTITIAL, adUnitId) {
            @Override
            void loaded() {
                price = (float) getRevenue();
                if (statusListener != null) statusListener.onLoaded(InterstitialAdapter.this);
            }

            @Override
            void failed() {
                if (statusListener != null) statusListener.onLoadFailed(InterstitialAdapter.this);
            }

            @Override
            void shown() {
                onShown();
                if (statusListener != null) statusListener.onShown(InterstitialAdapter.this);
            }

            @Override
            void hidden() {
                if (statusListener != null) statusListener.onClosed(InterstitialAdapter.this);
                slot.load();
            }
        };
        slot.load();
    }

    public void setListener(AdStatusListener listener) {
        this.statusListener = listener;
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
