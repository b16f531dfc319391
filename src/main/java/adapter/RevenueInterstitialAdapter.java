/*
 * A MaxAdItem over an INTERSTITIAL MaxAdSlot that also keeps, in public fields, the last price,
 * placement and level reported to it.
 */
package adapter;

import android.content.Context;

public class RevenueInterstitialAdapter extends MaxAdItem {
    public float reportedPrice;
    public String reportedPlacement;
    /**
     * Stays -1 until reportRevenueAtLevel is called; reportRevenue alone leaves the level
     * unchanged.
     */
    public int reportedLevel = -1;

    public RevenueInterstitialAdapter(Context context, String adUnitId) {
        super(context, adUnitId, new MaxAdSlot(MaxAdSlot.INTERSTITIAL, adUnitId));
    }

    /** 記下另一個已加載廣告的價格與位置 */
    public void reportRevenue(float price, String placement) {
        reportedPrice = price;
        reportedPlacement = placement;
    }

    public void reportRevenueAtLevel(float price, String placement, int level) {
        // The price and placement are stored first, then the level.
        reportRevenue(price, placement);
        reportedLevel = level;
    }
}
