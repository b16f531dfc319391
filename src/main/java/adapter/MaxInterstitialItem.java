/*
 * Base for InterstitialItem adapters over an AdSource: readiness and refresh go to the source, and
 * load, display, hide and load-failure events reach interstitialListener with this item. show
 * takes no arguments, so the activity comes from AppContextHolder at show time and the placement
 * is null.
 */
package adapter;

import android.content.Context;

import ads4.InterstitialItem;
import app.messaging.AppContextHolder;

/** The InterstitialItem adapters over their AdSource. */
abstract class MaxInterstitialItem extends InterstitialItem {
    private final AdSource source;

    MaxInterstitialItem(Context context, String adUnitId, AdSource source) {
        super(context, adUnitId);
        this.source = source;
        source.setListener(new AdEvents() {
            @Override
            public void onAdLoaded(String placement) {
                // Unlike the other bases, this one forwards the load event itself, so
                // interstitialListener learns when an ad becomes available.
                if (interstitialListener != null) interstitialListener.onAdLoaded(MaxInterstitialItem.this);
            }

            @Override
            public void onAdDisplayed(String placement) {
                // onShown runs before, and regardless of, the listener call.
                onShown();
                if (interstitialListener != null) interstitialListener.onAdShown(MaxInterstitialItem.this);
            }


            @Override
            public void onAdHidden(String placement) {
                if (interstitialListener != null) interstitialListener.onAdClosed(MaxInterstitialItem.this);
            }

            @Override
            public void onAdLoadFailed(String placement) {
                if (interstitialListener != null) interstitialListener.onAdFailed(MaxInterstitialItem.this);
            }
        });
    }

    @Override
    public boolean isReady() {
        return source.isReady();
    }

    @Override
    public void refresh() {
        source.load();
    }

    @Override
    public void show() {
        // With a MaxAdSlot source the null placement goes straight to MAX, and an unready slot
        // turns this call into a load-failure event.
        source.show(AppContextHolder.getCurrentActivity(), null);
    }
}
