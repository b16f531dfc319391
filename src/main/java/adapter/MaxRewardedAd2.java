package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.RewardedAd2;

/** One MAX slot behind the adapters that lorveno tells apart by their class. */
abstract class MaxRewardedAd2 extends RewardedAd2 {
    private final MaxAdSlot slot;

    MaxRewardedAd2(Context context, String adUnitId, int slotType) {
        super(context, adUnitId);
        slot = new MaxAdSlot(slotType, adUnitId) {
            @Override
            void loaded() {
                if (getListener() != null) getListener().onAdLoaded(MaxRewardedAd2.this);
            }

            @Override
            void shown() {
                onShown();
                if (getListener() != null) getListener().onAdShown(MaxRewardedAd2.this);
            }

            @Override
            void hidden() {
                if (getListener() != null) getListener().onAdClosed(MaxRewardedAd2.this);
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
