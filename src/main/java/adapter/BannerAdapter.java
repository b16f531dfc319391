/*
 * A MaxNativeAd whose source is a MAX banner slot for the given unit id.
 */
package adapter;

import android.content.Context;

public class BannerAdapter extends MaxNativeAd {
    public BannerAdapter(Context context, String adUnitId) {
        super(context, adUnitId, new MaxAdSlot(MaxAdSlot.BANNER, adUnitId));
    }
}
