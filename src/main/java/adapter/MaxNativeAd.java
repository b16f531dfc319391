/*
 * Base for NativeAd adapters over an AdSource, and the only one that forwards all six events. Each
 * event names the ad by getAdUnitId() rather than the placement the source passes. prepare, reload
 * and load all call source.load. show goes through showView, so a position reaches MaxAdSlot's
 * banner layout, while AdSource's default showView ignores it.
 */
package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.NativeAd;

/** The NativeAd adapters over their AdSource. */
abstract class MaxNativeAd extends NativeAd {
    private final AdSource source;

    MaxNativeAd(Context context, String adUnitId, AdSource source) {
        super(context, adUnitId);
        this.source = source;
        source.setListener(new AdEvents() {
            @Override
            public void onAdLoaded(String placement) {
                // The source's placement string is replaced by this ad's unit id in every
                // forwarded event.
                if (getListener() != null) getListener().onAdLoaded(getAdUnitId());
            }

            @Override
            public void onAdDisplayed(String placement) {
                onShown();
                if (getListener() != null) getListener().onAdShown(getAdUnitId());
            }

            @Override
            public void onAdClicked(String placement) {
                if (getListener() != null) getListener().onAdClicked(getAdUnitId());
            }

            @Override
            public void onAdHidden(String placement) {
                if (getListener() != null) getListener().onAdClosed(getAdUnitId());
            }

            @Override
            public void onAdLoadFailed(String placement) {
                if (getListener() != null) getListener().onAdLoadFailed(getAdUnitId());
            }

            @Override
            public void onUserRewarded(String placement) {
                if (getListener() != null) getListener().onRewarded(getAdUnitId());
            }
        });
    }

    @Override
    public String getNetwork() {
        return source.getNetwork();
    }

    @Override
    public boolean isReady() {
        return source.isReady();
    }

    @Override
    public void prepare() {
        source.load();
    }

    @Override
    public void reload() {
        source.load();
    }

    @Override
    public void load() {
        source.load();
    }

    @Override
    public void show(Activity container, int position) {
        // For example, position 2 on a MaxAdSlot banner puts the view at the top of the content,
        // and position 0 at the bottom.
        source.showView(container, position);
    }
}
