package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.BannerAdUnit;

public class BackupInterstitialAdapter extends BannerAdUnit {
    private final MaxAdSlot slot;

    public BackupInterstitialAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        slot = new MaxAdSlot(MaxAdSlot.INTERSTITIAL, adUnitId) {
            @Override
            void shown() {
                onShown();
                if (listener != null) listener.onAdShown(BackupInterstitialAdapter.this);
            }

            @Override
            void hidden() {
                if (listener != null) listener.onAdClosed(BackupInterstitialAdapter.this);
            }

            @Override
            void clicked() {
                if (listener != null) listener.onAdClicked(BackupInterstitialAdapter.this);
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
