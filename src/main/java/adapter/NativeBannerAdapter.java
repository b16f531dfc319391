/*
 * Binds a MaxRewardedAd2 to a MaxAdSlot of kind REWARDED for the same ad unit id.
 */
package adapter;

import android.content.Context;

public class NativeBannerAdapter extends MaxRewardedAd2 {
    public NativeBannerAdapter(Context context, String adUnitId) {
        super(context, adUnitId, new MaxAdSlot(MaxAdSlot.REWARDED, adUnitId));
    }
}
