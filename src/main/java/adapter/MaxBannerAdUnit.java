package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.BannerAdUnit;

/** One MAX slot behind the adapters that lorveno tells apart by their class. */
abstract class MaxBannerAdUnit extends BannerAdUnit {
    private final MaxAdSlot slot;

    MaxBannerAdUnit(Context context, String adUnitId, int slotType) {
        super(context, adUnitId);
        slot = new MaxAdSlot(slotType, adUnitId) {
            @Override
            void shown() {
                onShown();
                if (listener != null) listener.onAdShown(MaxBannerAdUnit.this);
            }

            @Override
            void hidden() {
                if (listener != null) listener.onAdClosed(MaxBannerAdUnit.this);
            }

            @Override
            void clicked() {
                if (listener != null) listener.onAdClicked(MaxBannerAdUnit.this);
            }
        };
    }

    @Override
    public String getNetwork() {
        return slot.getNetwork();
    }

    @Override
    public boolean isReady() {
        return slot.isReady();
    }

    @Override
    public void prepare() {
        slot.load();
    }

    @Override
    public void reload() {
        slot.load();
    }

    @Override
    public boolean canShow(String desc) {
        return isReady() && !isLimitReached();
    }

    @Override
    public void show(Activity activity, String desc) {
        slot.show(activity, desc);
    }
}
