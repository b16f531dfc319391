package adapter;

import android.content.Context;

public class BannerAdapterSecondary extends MaxNativeAd {
    public BannerAdapterSecondary(Context context, String adUnitId) {
        super(context, adUnitId, MaxAdSlot.BANNER);
    }
}
