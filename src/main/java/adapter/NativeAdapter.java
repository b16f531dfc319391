package adapter;

import android.content.Context;

public class NativeAdapter extends MaxRewardedAd2 {
    public NativeAdapter(Context context, String adUnitId) {
        super(context, adUnitId, MaxAdSlot.REWARDED);
    }
}
