package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.AdItem;

public class RevenueInterstitialAdapter extends AdItem {
    private final MaxAdSlot slot;
    public float reportedPrice;
    public String reportedPlacement;
    public int reportedLevel = -1;

    public RevenueInterstitialAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        slot = new MaxAdSlot(MaxAdSlot.INTERSTITIAL, adUnitId) {
            @Override
            void loaded() {
                price = (float) getRevenue();
                if (listener != null) listener.onAdLoaded(RevenueInterstitialAdapter.this);
            }

            @Override
            void failed() {
                if (listener != null) listener.onAdFailed(RevenueInterstitialAdapter.this);
            }

            @Override
            void shown() {
                onShown();
                if (listener != null) listener.onAdShown(RevenueInterstitialAdapter.this);
            }

            @Override
            void hidden() {
                if (listener != null) listener.onAdClosed(RevenueInterstitialAdapter.this);
            }
        };
    }

    @Override
    public boolean isReady() {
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

    /** 記下另一個已加載廣告的價格與位置 */
    public void reportRevenue(float price, String placement) {
        reportedPrice = price;
        reportedPlacement = placement;
    }

    public void reportRevenueAtLevel(float price, String placement, int level) {
        reportRevenue(price, placement);
        reportedLevel = level;
    }
}
