package adapter;

import android.app.Activity;

import app.ads.AdEventListener;

/**
 * What an adapter loads and shows: one of the app.ads managers, or a MAX slot of its own (MaxAdSlot).
 * Either one reports to the adapter's listener through this one.
 */
abstract class AdSource implements AdEventListener {
    private AdEventListener listener;
    boolean loaded;

    void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    abstract boolean isReady();

    abstract void load();

    abstract void show(Activity activity, String placement);

    void showView(Activity activity, int position) {
        show(activity, null);
    }

    double getRevenue() {
        return 0;
    }

    String getNetwork() {
        return null;
    }

    @Override
    public void onAdLoaded(String placement) {
        loaded = true;
        listener.onAdLoaded(placement);
    }

    @Override
    public void onAdDisplayed(String placement) {
        listener.onAdDisplayed(placement);
    }

    @Override
    public void onAdClicked(String placement) {
        listener.onAdClicked(placement);
    }

    @Override
    public void onAdHidden(String placement) {
        listener.onAdHidden(placement);
    }

    @Override
    public void onAdLoadFailed(String placement) {
        loaded = false;
        listener.onAdLoadFailed(placement);
    }

    @Override
    public void onUserRewarded(String placement) {
        listener.onUserRewarded(placement);
    }
}
