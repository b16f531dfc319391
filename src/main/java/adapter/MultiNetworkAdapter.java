package adapter;

import android.content.Context;

public class MultiNetworkAdapter extends MaxInterstitialAd2 {
    public MultiNetworkAdapter(Context context, String adUnitId) {
        super(context, adUnitId, MaxAdSlot.INTERSTITIAL);
    }
}
