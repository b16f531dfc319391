/*
 * Turns the InterstitialAdManager singleton into an AdSource for a MaxRewardedAd2. Readiness is
 * checked for the captured ad unit id, and loading runs against the activity AppContextHolder
 * reports as current.
 */
package adapter;

import android.app.Activity;
import android.content.Context;

import app.ads.AdEventListener;
import app.ads.InterstitialAdManager;
import app.messaging.AppContextHolder;

public class NativeAdapter extends MaxRewardedAd2 {
    public NativeAdapter(Context context, final String adUnitId) {
        super(context, adUnitId, new AdSource() {
            @Override
            void setListener(AdEventListener listener) {
                // The base AdSource keeps the unit's listener before this source becomes the
                // manager's listener.
                super.setListener(listener);
                InterstitialAdManager.getInstance().setListener(this);
            }

            @Override
            boolean isReady() {
                return InterstitialAdManager.getInstance().isReady(adUnitId);
            }

            @Override
            void load() {
                InterstitialAdManager.getInstance().load(AppContextHolder.getCurrentActivity());
            }

            @Override
            void show(Activity activity, String placement) {
                // The registration is repeated just before showAd, so show does not rely on the
                // one made in setListener.
                InterstitialAdManager.getInstance().setListener(this);
                InterstitialAdManager.getInstance().showAd(activity, placement);
            }
        });
    }
}
