package ads4;

/** Hears the selector, the rewarded queue and the bids at once; each user overrides what it needs. */
public abstract class AdSelectorListener implements AdStatusListener, AdShowListener, AdDisplayListener {
    @Override
    public void onLoaded(AdItem ad) {
    }

    @Override
    public void onLoadFailed(AdItem ad) {
    }

    @Override
    public void onShown(AdItem ad) {
    }

    @Override
    public void onClosed(AdItem ad) {
    }

    @Override
    public void onAdOpened(AdItem ad) {
    }

    @Override
    public void onAdClicked(AdItem ad) {
    }

    @Override
    public void onRewarded(AdItem ad) {
    }

    @Override
    public void onAdClosed(AdItem ad) {
    }

    @Override
    public void onAdShown(AdItem ad) {
    }

    @Override
    public void onAdCompleted(AdItem ad) {
    }
}
