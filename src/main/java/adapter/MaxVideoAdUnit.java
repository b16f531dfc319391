/*
 * Bridges a VideoAdUnit to an AdSource. The constructor registers an AdEvents callback on the
 * source, and each callback relays the source's display, click, hide and load-failure events to
 * the inherited listener, passing this unit. Network name, readiness, loading and showing are all
 * delegated to the same source, so a subclass only chooses which source to pass in.
 */
package adapter;

import android.content.Context;

import ads4.VideoAdUnit;
import app.messaging.AppContextHolder;

/** The VideoAdUnit adapters over their AdSource. */
abstract class MaxVideoAdUnit extends VideoAdUnit {
    private final AdSource source;

    MaxVideoAdUnit(Context context, String adUnitId, AdSource source) {
        super(context, adUnitId);
        this.source = source;
        // The callback is registered during construction, so events can arrive before any listener
        // is set; that is why every handler checks listener for null first.
        source.setListener(new AdEvents() {
            @Override
            public void onAdDisplayed(String placement) {
                // onShown() runs before the listener hears of the display.
                onShown();
                if (listener != null) listener.onAdShown(MaxVideoAdUnit.this);
            }

            @Override
            public void onAdClicked(String placement) {
                if (listener != null) listener.onAdClicked(MaxVideoAdUnit.this);
            }

            @Override
            public void onAdHidden(String placement) {
                if (listener != null) listener.onAdHidden(MaxVideoAdUnit.this);
            }

            @Override
            public void onAdLoadFailed(String placement) {
                // A load failure from the source reaches the listener as a show failure.
                if (listener != null) listener.onAdShowFailed(MaxVideoAdUnit.this);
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

    /**
     * reload() and prepare() both just ask the source to load.
     */
    @Override
    public void reload() {
        source.load();
    }

    @Override
    public boolean isShowAllowed() {
        return !isLimitReached();
    }

    @Override
    public void show() {
        // Shows on whatever activity AppContextHolder reports as current, with a null placement.
        source.show(AppContextHolder.getCurrentActivity(), null);
    }
}
