package adapter;

import app.ads.AdEventListener;

/** The app.ads listener with nothing to do for the events that an adapter does not pass on. */
abstract class AdEvents implements AdEventListener {
    @Override
    public void onAdLoaded(String placement) {
    }

    @Override
    public void onAdDisplayed(String placement) {
    }

    @Override
    public void onAdClicked(String placement) {
    }

    @Override
    public void onAdHidden(String placement) {
    }

    @Override
    public void onAdLoadFailed(String placement) {
    }

    @Override
    public void onUserRewarded(String placement) {
    }
}
