package adapter;

import android.content.Context;

public class VideoAdapter extends MaxAdItem {
    public VideoAdapter(Context context, String adUnitId) {
        super(context, adUnitId, MaxAdSlot.REWARDED);
    }

    public String getPlacementId() {
        return adUnitId;
    }
}
