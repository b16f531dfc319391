package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.InterstitialAd2;

public class MultiNetworkAdapter extends InterstitialAd2 {
    private final MaxAdSlot slot;

    public MultiNetworkAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        slot = new MaxAdSlot(MaxAdSlot.INTERSTITIAL, adUnitId) {
            @Override
            void shown() {
                onShown();
                if (getListener() != null) getListener().onAdShown(MultiNetworkAdapter.this);
            }

            @Override
            void hidden() {
                if (getListener() != null) getListener().onAdClosed(MultiNetworkAdapter.this);
            }

            @Override
            void clicked() {
                if (getListener() != null) getListener().onAdClicked(MultiNetworkAdapter.this);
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
