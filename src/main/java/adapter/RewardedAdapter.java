/*
 * Binds a MaxInterstitialItem to a MaxAdSlot of kind REWARDED for the same ad unit id.
 */
package adapter;

import android.content.Context;

public class RewardedAdapter extends MaxInterstitialItem {
    public RewardedAdapter(Context context, String adUnitId) {
        super(context, adUnitId, new MaxAdSlot(MaxAdSlot.REWARDED, adUnitId));
    }
}
