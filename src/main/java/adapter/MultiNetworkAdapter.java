/*
 * Turns the RewardedAdManager singleton into an AdSource for a MaxInterstitialAd2. Readiness is
 * checked for this ad unit id, loading uses the current activity, and showing passes on the given
 * activity and placement.
 */
package adapter;

import android.app.Activity;
import android.content.Context;

import app.ads.AdEventListener;
import app.ads.RewardedAdManager;
import app.messaging.AppContextHolder;

public class MultiNetworkAdapter extends MaxInterstitialAd2 {
    public MultiNetworkAdapter(Context context, final String adUnitId) {
        super(context, adUnitId, new AdSource() {
            @Override
            void setListener(AdEventListener listener) {
                // AdSource's own setListener runs first; then this source is registered with the
                // manager.
                super.setListener(listener);
                RewardedAdManager.getInstance().setListener(this);
            }

            @Override
            boolean isReady() {
                return RewardedAdManager.getInstance().isReady(adUnitId);
            }

            @Override
            void load() {
                RewardedAdManager.getInstance().load(AppContextHolder.getCurrentActivity());
            }

            @Override
            void show(Activity activity, String placement) {
                // This source is registered with the manager again right before each show, not
                // only when setListener runs.
                RewardedAdManager.getInstance().setListener(this);
                RewardedAdManager.getInstance().showAd(activity, placement);
            }
        });
    }
}
