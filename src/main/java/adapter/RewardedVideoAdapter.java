package adapter;

import android.content.Context;

public class RewardedVideoAdapter extends MaxVideoAdUnit {
    public RewardedVideoAdapter(Context context, String adUnitId) {
        super(context, adUnitId, MaxAdSlot.REWARDED);
    }
}
