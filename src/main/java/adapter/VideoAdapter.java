package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.AdItem;

public class VideoAdapter extends AdItem {
    private final MaxAdSlot slot;

    public VideoAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        slot = new MaxAdSlot(MaxAdSlot.REWARDED, adUnitId) {
            @Override
            void loaded() {
                price = (float) getRevenue();
                if (listener != null) listener.onAdLoaded(VideoAdapter.this);
            }

            @Override
            void failed() {
                if (listener != null) listener.onAdFailed(VideoAdapter.this);
            }

            @Override
            void shown() {
                onShown();
                if (listener != null) listener.onAdShown(VideoAdapter.this);
            }

            @Override
            void hidden() {
                if (listener != null) listener.onAdClosed(VideoAdapter.this);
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

    public String getPlacementId() {
        return adUnitId;
    }
}
