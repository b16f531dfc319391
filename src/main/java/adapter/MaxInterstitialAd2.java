/*
 * Base for InterstitialAdUnit adapters over an AdSource. Readiness, network, prepare and reload go
 * to the source. Display, click, hide and reward events reach the listener, while load and load
 * failure are not forwarded. show checks readiness itself and returns false without calling the
 * source when nothing is ready.
 */
package adapter;

import android.app.Activity;
import android.content.Context;

import ads4.InterstitialAdUnit;

/** The InterstitialAdUnit adapters over their AdSource. */
abstract class MaxInterstitialAd2 extends InterstitialAdUnit {
    private final AdSource source;

    MaxInterstitialAd2(Context context, String adUnitId, AdSource source) {
        super(context, adUnitId);
        this.source = source;
        source.setListener(new AdEvents() {
            @Override
            public void onAdDisplayed(String placement) {
                onShown();
                // The listener is looked up with getListener on each event, so one set after
                // construction still receives events.
                if (getListener() != null) getListener().onAdShown(MaxInterstitialAd2.this);
            }

            @Override
            public void onAdClicked(String placement) {
                if (getListener() != null) getListener().onAdClicked(MaxInterstitialAd2.this);
            }

            @Override
            public void onAdHidden(String placement) {
                if (getListener() != null) getListener().onAdClosed(MaxInterstitialAd2.this);
            }


            @Override
            public void onUserRewarded(String placement) {
                // Rewards are forwarded as onRewarded for any kind of source.
                if (getListener() != null) getListener().onRewarded(MaxInterstitialAd2.this);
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
        // canShow adds the limit check; show below checks readiness only.
        return isReady() && !isLimitReached();
    }

    @Override
    public boolean show(Activity activity, String desc) {
        // false means the source was never asked; true means the show was handed over, while the
        // display itself is reported later through onAdDisplayed.
        if (!isReady()) {
            return false;
        }
        source.show(activity, desc);
        return true;
    }
}
