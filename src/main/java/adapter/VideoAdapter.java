/*
 * Turns the RewardedAdManager2 singleton into an AdSource for a MaxAdItem. Beyond the usual ready,
 * load and show calls, it also takes revenue and network name from the manager, and it exposes the
 * ad unit id as the placement id.
 */
package adapter;

import android.app.Activity;
import android.content.Context;

import app.ads.AdEventListener;
import app.ads.RewardedAdManager2;
import app.messaging.AppContextHolder;

public class VideoAdapter extends MaxAdItem {
    public VideoAdapter(Context context, final String adUnitId) {
        super(context, adUnitId, new AdSource() {
            @Override
            void setListener(AdEventListener listener) {
                // AdSource's setListener runs first, then this source becomes RewardedAdManager2's
                // listener.
                super.setListener(listener);
                RewardedAdManager2.getInstance().setListener(this);
            }

            @Override
            boolean isReady() {
                // Readiness comes from canShowAd for this ad unit id.
                return RewardedAdManager2.getInstance().canShowAd(adUnitId);
            }

            @Override
            void load() {
                RewardedAdManager2.getInstance().loadAd(AppContextHolder.getCurrentActivity());
            }

            @Override
            void show(Activity activity, String placement) {
                // The listener is registered again with this source right before showAd.
                RewardedAdManager2.getInstance().setListener(this);
                RewardedAdManager2.getInstance().showAd(activity, placement);
            }

            // Revenue and network name come from the manager at call time, not from anything
            // stored in this source.
            @Override
            double getRevenue() {
                return RewardedAdManager2.getInstance().getRevenue();
            }

            @Override
            String getNetwork() {
                return RewardedAdManager2.getInstance().getNetworkName();
            }
        });
    }

    /**
     * Returns the inherited ad unit id given to the constructor.
     */
    public String getPlacementId() {
        return adUnitId;
    }
}
