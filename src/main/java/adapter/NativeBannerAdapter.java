package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.RewardedAd2;

public class NativeBannerAdapter extends RewardedAd2 {
    private final MaxAdSlot slot;

    public NativeBannerAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        slot = new MaxAdSlot(MaxAdSlot.REWARDED, adUnitId) {
            @Override
            void loaded() {
                if (getListener() != null) getListener().onAdLoaded(NativeBannerAdapter.this);
            }

            @Override
            void shown() {
                onShown();
                if (getListener() != null) getListener().onAdShown(NativeBannerAdapter.this);
            }

            @Override
            void hidden() {
                if (getListener() != null) getListener().onAdClosed(NativeBannerAdapter.this);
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
