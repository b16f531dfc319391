/*
 * Base for BannerAdUnit adapters over an AdSource. prepare and reload both just call source.load,
 * and readiness and network come from the source. Display, click and hide events become listener
 * calls with this unit. Load and load-failure events only change AdSource's own loaded flag and
 * are not forwarded.
 */
package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.BannerAdUnit;

/** The BannerAdUnit adapters over their AdSource. */
abstract class MaxBannerAdUnit extends BannerAdUnit {
    private final AdSource source;

    MaxBannerAdUnit(Context context, String adUnitId, AdSource source) {
        super(context, adUnitId);
        this.source = source;
        source.setListener(new AdEvents() {
            @Override
            public void onAdDisplayed(String placement) {
                // onShown runs before, and regardless of, the listener call.
                onShown();
                if (listener != null) listener.onAdShown(MaxBannerAdUnit.this);
            }

            @Override
            public void onAdClicked(String placement) {
                if (listener != null) listener.onAdClicked(MaxBannerAdUnit.this);
            }

            @Override
            public void onAdHidden(String placement) {
                if (listener != null) listener.onAdClosed(MaxBannerAdUnit.this);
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
    public boolean canShow(String desc) {
        // For example, a ready source with the limit reached gives false; show below does not call
        // this and relies on the source alone.
        return isReady() && !isLimitReached();
    }

    @Override
    public void show(Activity activity, String desc) {
        source.show(activity, desc);
    }
}
