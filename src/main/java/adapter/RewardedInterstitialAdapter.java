/*
 * Binds a MaxInterstitialItem to a MaxAdSlot of kind INTERSTITIAL for the same ad unit id.
 */
package adapter;

import android.content.Context;

public class RewardedInterstitialAdapter extends MaxInterstitialItem {
    public RewardedInterstitialAdapter(Context context, String adUnitId) {
        super(context, adUnitId, new MaxAdSlot(MaxAdSlot.INTERSTITIAL, adUnitId));
    }
}
