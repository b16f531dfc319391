package adapter;

import android.content.Context;

public class SecondaryMultiNetworkAdapter extends MaxBannerAdUnit {
    public SecondaryMultiNetworkAdapter(Context context, String adUnitId) {
        super(context, adUnitId, MaxAdSlot.INTERSTITIAL);
    }
}
