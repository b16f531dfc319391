package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.VideoAdUnit;
import app.messaging.AppContextHolder;

/** One MAX slot behind the adapters that lorveno tells apart by their class. */
abstract class MaxVideoAdUnit extends VideoAdUnit {
    private final MaxAdSlot slot;

    MaxVideoAdUnit(Context context, String adUnitId, int slotType) {
        super(context, adUnitId);
        slot = new MaxAdSlot(slotType, adUnitId) {
            @Override
            void failed() {
                if (listener != null) listener.onAdShowFailed(MaxVideoAdUnit.this);
            }

            @Override
            void shown() {
                onShown();
                if (listener != null) listener.onAdShown(MaxVideoAdUnit.this);
            }

            @Override
            void hidden() {
                if (listener != null) listener.onAdHidden(MaxVideoAdUnit.this);
            }

            @Override
            void clicked() {
                if (listener != null) listener.onAdClicked(MaxVideoAdUnit.this);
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
    public boolean isShowAllowed() {
        return !isLimitReached();
    }

    @Override
    public void show() {
        slot.show(AppContextHolder.getCurrentActivity(), null);
    }
}
