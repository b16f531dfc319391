/*
 * A MaxBannerAdUnit whose source is a MAX interstitial slot for the given unit, so it loads and
 * shows full-screen interstitials through the banner-unit interface.
 */
package adapter;

import android.content.Context;

public class BackupInterstitialAdapter extends MaxBannerAdUnit {
    public BackupInterstitialAdapter(Context context, String adUnitId) {
        super(context, adUnitId, new MaxAdSlot(MaxAdSlot.INTERSTITIAL, adUnitId));
    }
}
