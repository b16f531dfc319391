/*
 * A MaxNativeAd whose source drives the shared BannerAdManager instead of a MAX slot. The source
 * registers itself as the manager's listener, so the manager's events pass through AdSource into
 * MaxNativeAd's listener. Readiness is the loaded flag, which AdSource sets on load and clears on
 * a load failure.
 */
package adapter;

import android.app.Activity;
import android.content.Context;

import app.ads.AdEventListener;
import app.ads.BannerAdManager;

public class BannerAdapterSecondary extends MaxNativeAd {
    public BannerAdapterSecondary(Context context, String adUnitId) {
        super(context, adUnitId, new AdSource() {
            @Override
            void setListener(AdEventListener listener) {
                super.setListener(listener);
                // super.setListener stores the adapter's listener first, so events the manager
                // sends from now on can be forwarded.
                BannerAdManager.getInstance().setListener(this);
            }

            @Override
            boolean isReady() {
                return loaded;
            }

            @Override
            void load() {
                BannerAdManager.getInstance().refresh();
            }

            @Override
            void show(Activity activity, String placement) {
                // The placement is dropped; a plain show uses position 0.
                showView(activity, 0);
            }

            @Override
            void showView(Activity activity, int position) {
                // Registering again right before each show makes this source the listener for the
                // banner about to be shown.
                BannerAdManager.getInstance().setListener(this);
                BannerAdManager.getInstance().showBanner(activity, position);
            }
        });
    }
}
