package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.NativeAd;

/** One MAX slot behind the adapters that lorveno tells apart by their class. */
abstract class MaxNativeAd extends NativeAd {
    private final MaxAdSlot slot;

    MaxNativeAd(Context context, String adUnitId, int slotType) {
        super(context, adUnitId);
        slot = new MaxAdSlot(slotType, adUnitId) {
            @Override
            void loaded() {
                if (getListener() != null) getListener().onAdLoaded(getAdUnitId());
            }

            @Override
            void failed() {
                if (getListener() != null) getListener().onAdLoadFailed(getAdUnitId());
            }

            @Override
            void shown() {
                onShown();
                if (getListener() != null) getListener().onAdShown(getAdUnitId());
            }

            @Override
            void clicked() {
                if (getListener() != null) getListener().onAdClicked(getAdUnitId());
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
    public void load() {
        slot.load();
    }

    @Override
    public void show(Activity container, int position) {
        slot.showView(container, position);
    }
}
