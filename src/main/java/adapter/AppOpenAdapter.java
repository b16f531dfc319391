/*
 * An AdItem whose readiness, refresh and show all go to the AppOpenAdManager singleton; the unit
 * id given to the constructor is not used by these calls.
 */
package adapter;

import android.app.Activity;
import android.app.Application;

import ads4.AdItem;
import app.ads.AppOpenAdManager;

public class AppOpenAdapter extends AdItem {

    public AppOpenAdapter(Application application, String adUnitId) {
        super(application, adUnitId);
    }

    @Override
    public boolean isReady() {
        return AppOpenAdManager.getInstance().isReady();
    }

    @Override
    public void refresh() {
        AppOpenAdManager.getInstance().loadAd();
    }

    @Override
    public void show(Activity activity, String desc) {
        // Does nothing when no ad is ready; otherwise onShown marks the item before the manager
        // shows.
        if (isReady()) {
            onShown();
            AppOpenAdManager.getInstance().show();
        }
    }
}
