/*
 * Base for CappedRewardedAd adapters over an AdSource: isLoaded mirrors the source's readiness,
 * refresh loads and show passes through. Only load, display and hide events reach the listener;
 * rewards, clicks and load failures stop at AdEvents' empty methods.
 */
package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.CappedRewardedAd;

/** The CappedRewardedAd adapters over their AdSource. */
abstract class MaxRewardedAd2 extends CappedRewardedAd {
    private final AdSource source;

    MaxRewardedAd2(Context context, String adUnitId, AdSource source) {
        super(context, adUnitId);
        this.source = source;
        source.setListener(new AdEvents() {
            @Override
            public void onAdLoaded(String placement) {
                if (getListener() != null) getListener().onAdLoaded(MaxRewardedAd2.this);
            }

            @Override
            public void onAdDisplayed(String placement) {
                onShown();
                // onShown runs before, and regardless of, the listener call.
                if (getListener() != null) getListener().onAdShown(MaxRewardedAd2.this);
            }


            @Override
            public void onAdHidden(String placement) {
                if (getListener() != null) getListener().onAdClosed(MaxRewardedAd2.this);
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return source.isReady();
    }

    @Override
    public void refresh() {
        source.load();
    }

    @Override
    public void show(Activity activity, String desc) {
        // No readiness check here; a MaxAdSlot source reports an unready show as a load failure,
        // which this class does not forward.
        source.show(activity, desc);
    }
}
