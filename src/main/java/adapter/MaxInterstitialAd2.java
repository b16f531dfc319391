package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.InterstitialAd2;

/** One MAX slot behind the adapters that lorveno tells apart by their class. */
abstract class MaxInterstitialAd2 extends InterstitialAd2 {
    private final MaxAdSlot slot;

    MaxInterstitialAd2(Context context, String adUnitId, int slotType) {
        super(context, adUnitId);
        slot = new MaxAdSlot(slotType, adUnitId) {
            @Override
            void shown() {
                onShown();
                if (getListener() != null) getListener().onAdShown(MaxInterstitialAd2.this);
            }

            @Override
            void hidden() {
                if (getListener() != null) getListener().onAdClosed(MaxInterstitialAd2.this);
            }

            @Override
            void clicked() {
                if (getListener() != null) getListener().onAdClicked(MaxInterstitialAd2.this);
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
    public boolean show(Activity activity, String desc) {
        if (!isReady()) {
            return false;
        }
        slot.show(activity, desc);
        return true;
    }
}
