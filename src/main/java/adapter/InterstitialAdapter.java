/*
 * An AdItem over the InterstitialAdManager singleton: readiness is checked for this item's unit
 * id, loading uses the current activity, and show passes the description on to the manager.
 */
package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.AdItem;
import app.ads.InterstitialAdManager;
import app.messaging.AppContextHolder;

public class InterstitialAdapter extends AdItem {

    public InterstitialAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    @Override
    public boolean isReady() {
        return InterstitialAdManager.getInstance().isReady(adUnitId);
    }

    @Override
    public void refresh() {
        // The load uses whatever activity AppContextHolder holds now and does not pass this item's
        // unit id.
        InterstitialAdManager.getInstance().load(AppContextHolder.getCurrentActivity());
    }

    @Override
    public void show(Activity activity, String desc) {
        // Does nothing when no ad is ready; otherwise onShown marks the item before the manager
        // shows.
        if (isReady()) {
            onShown();
            InterstitialAdManager.getInstance().showAd(activity, desc);
        }
    }
}
