/*
 * A MaxInterstitialAd2 whose source is a MAX interstitial slot for the given unit, so show returns
 * false until that slot has a ready ad.
 */
package adapter;

import android.content.Context;

public class HybridInterstitialAdapter extends MaxInterstitialAd2 {
    public HybridInterstitialAdapter(Context context, String adUnitId) {
        super(context, adUnitId, new MaxAdSlot(MaxAdSlot.INTERSTITIAL, adUnitId));
    }
}
