/*
 * Turns the InterstitialManager singleton into an AdSource for a MaxBannerAdUnit. Readiness is
 * keyed by the captured ad unit id, loading uses the current activity, and show forwards the
 * activity and placement unchanged.
 */
package adapter;

import android.app.Activity;
import android.content.Context;

import app.ads.AdEventListener;
import app.ads.InterstitialManager;
import app.messaging.AppContextHolder;

public class SecondaryMultiNetworkAdapter extends MaxBannerAdUnit {
    public SecondaryMultiNetworkAdapter(Context context, final String adUnitId) {
        super(context, adUnitId, new AdSource() {
            @Override
            void setListener(AdEventListener listener) {
                // The listener is kept by AdSource before this source is handed to
                // InterstitialManager.
                super.setListener(listener);
                InterstitialManager.getInstance().setListener(this);
            }

            @Override
            boolean isReady() {
                return InterstitialManager.getInstance().isReady(adUnitId);
            }

            @Override
            void load() {
                InterstitialManager.getInstance().load(AppContextHolder.getCurrentActivity());
            }

            @Override
            void show(Activity activity, String placement) {
                // The registration is renewed immediately before show, so it does not rest only on
                // the earlier setListener call.
                InterstitialManager.getInstance().setListener(this);
                InterstitialManager.getInstance().show(activity, placement);
            }
        });
    }
}
