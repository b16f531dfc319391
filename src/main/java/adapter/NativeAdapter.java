package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.RewardedAd2;

public class NativeAdapter extends RewardedAd2 {
    private final MaxAdSlot slot;

    public NativeAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        slot = new MaxAdSlot(MaxAdSlot.REWARDED, adUnitId) {
            @Override
            void loaded() {
                if (getListener() != null) getListener().onAdLoaded(NativeAdapter.this);
            }

            @Override
            void shown() {
                onShown();
                if (getListener() != null) getListener().onAdShown(NativeAdapter.this);
            }

            @Override
            void hidden() {
                if (getListener() != null) getListener().onAdClosed(NativeAdapter.this);
            }
        };
    }

    @Override
    public boolean isLoaded() {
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
