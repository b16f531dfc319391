/*
 * Turns the AppOpenManager singleton into an AdSource for a MaxVideoAdUnit. Readiness, loading and
 * showing call the manager without passing the ad unit id.
 */
package adapter;

import android.app.Activity;
import android.content.Context;

import app.ads.AdEventListener;
import app.ads.AppOpenManager;

public class RewardedVideoAdapter extends MaxVideoAdUnit {
    public RewardedVideoAdapter(Context context, String adUnitId) {
        super(context, adUnitId, new AdSource() {
            @Override
            void setListener(AdEventListener listener) {
                // The base AdSource stores the listener, then this source is registered with
                // AppOpenManager.
                super.setListener(listener);
                AppOpenManager.getInstance().setListener(this);
            }

            @Override
            boolean isReady() {
                // Readiness is not tied to the ad unit id passed to the constructor.
                return AppOpenManager.getInstance().isReady();
            }

            @Override
            void load() {
                AppOpenManager.getInstance().loadAd();
            }

            @Override
            void show(Activity activity, String placement) {
                // The activity and placement arguments are not passed on; the manager is
                // re-registered with this source and then shown.
                AppOpenManager.getInstance().setListener(this);
                AppOpenManager.getInstance().show();
            }
        });
    }
}
