package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.VideoAdUnit;
import app.messaging.AppContextHolder;

public class RewardedVideoAdapter extends VideoAdUnit {
    private final MaxAdSlot slot;

    public RewardedVideoAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        slot = new MaxAdSlot(MaxAdSlot.REWARDED, adUnitId) {
            @Override
            void failed() {
                if (listener != null) listener.onAdShowFailed(RewardedVideoAdapter.this);
            }

            @Override
            void shown() {
                onShown();
                if (listener != null) listener.onAdShown(RewardedVideoAdapter.this);
            }

            @Override
            void hidden() {
                if (listener != null) listener.onAdHidden(RewardedVideoAdapter.this);
            }

            @Override
            void clicked() {
                if (listener != null) listener.onAdClicked(RewardedVideoAdapter.this);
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
