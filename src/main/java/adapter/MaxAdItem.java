/*
 * Base for AdItem adapters backed by an AdSource. isReady, refresh and show are passed straight to
 * the source. The constructor turns the source's string-keyed events into AdItem listener calls
 * that carry this item. Clicks and rewards fall through to AdEvents' empty methods and are not
 * forwarded.
 */
package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.AdItem;

/** The AdItem adapters over their AdSource. */
abstract class MaxAdItem extends AdItem {
    private final AdSource source;

    MaxAdItem(Context context, String adUnitId, final AdSource source) {
        super(context, adUnitId);
        this.source = source;
        source.setListener(new AdEvents() {
            @Override
            public void onAdLoaded(String placement) {
                // The price is read from the source at load time; a MaxAdSlot returns the last
                // loaded ad's revenue, or 0 when none has loaded, narrowed here to float.
                price = (float) source.getRevenue();
                if (listener != null) listener.onAdLoaded(MaxAdItem.this);
            }

            @Override
            public void onAdDisplayed(String placement) {
                // onShown runs even when no listener is set; only the listener call is guarded.
                onShown();
                if (listener != null) listener.onAdShown(MaxAdItem.this);
            }


            @Override
            public void onAdHidden(String placement) {
                if (listener != null) listener.onAdClosed(MaxAdItem.this);
            }

            @Override
            public void onAdLoadFailed(String placement) {
                if (listener != null) listener.onAdFailed(MaxAdItem.this);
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
    public void show(Activity activity, String desc) {
        source.show(activity, desc);
    }
}
