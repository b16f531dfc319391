/*
 * Binds a MaxVideoAdUnit to a MaxAdSlot of kind BANNER for the same ad unit id.
 */
package adapter;

import android.content.Context;

public class MediumRectangleAdapter extends MaxVideoAdUnit {
    public MediumRectangleAdapter(Context context, String adUnitId) {
        super(context, adUnitId, new MaxAdSlot(MaxAdSlot.BANNER, adUnitId));
    }
}
