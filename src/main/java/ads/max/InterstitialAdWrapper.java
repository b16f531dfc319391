/*
 * Wraps a MaxInterstitialAd so that display, hide, click and revenue events are logged through
 * AdEventTracker, while each callback is still passed on to optional listeners set by the caller.
 * The constructor installs the wrapper's own listeners on the SDK ad once. The forwarding code
 * reads adListener and revenueListener only when a callback fires, so listeners can be set or
 * replaced at any time after construction. Load and show calls go straight to the SDK ad.
 */
package ads.max;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import codec.StringDecoder;

public class InterstitialAdWrapper {

    /**
     * Created once in the constructor and never replaced, so every method acts on the same SDK ad
     * object.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Optional caller listener; null means callbacks are only logged and not forwarded.
     */
    private MaxAdListener adListener;
    private MaxAdRevenueListener revenueListener;

    public InterstitialAdWrapper(String adUnitId, Activity activity) {
        this.interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        // This is the only listener registered on the SDK ad, so callers must use setAdListener
        // rather than setting a listener on the SDK object, which would replace the logging.
        this.interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdDisplayed(ad);
                }
                // The caller's listener runs first, then the event is logged; an exception thrown
                // by the caller's listener stops this logging.
                AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdHidden(ad);
                }
                AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }
                AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Load and display failures are forwarded only; no event is logged for them.
                if (adListener != null) {
                    adListener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null) {
                    adListener.onAdDisplayFailed(ad, error);
                }
            }
        });
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Revenue goes to Adjust first, then to the caller's listener, then through
                // logAdEvent.
                AdEventTracker.trackAdRevenue(ad);
                if(revenueListener != null){
                    revenueListener.onAdRevenuePaid(ad);
                }
                AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    /**
     * Call setAdListener before this if onAdLoaded is needed, since a load that finishes while
     * adListener is null is not forwarded.
     */
    public void loadAd() {
        interstitialAd.loadAd();
    }

    public void showAd() {
        interstitialAd.showAd();
    }

    public void showAdFromActivity(Activity activity, String placement) {
        // activity 参数未使用
        showAdAtPlacement(placement);
    }

    public void setAdListener(MaxAdListener listener) {
        this.adListener = listener;
    }

    public void setAdRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * Passes the placement to the SDK, which attaches it to the shown ad and to the revenue record
     * built later.
     */
    public void showAdAtPlacement(String placement) {
        interstitialAd.showAd(placement);
    }

    /**
     * True only when the SDK reports a loaded ad that can be shown now; check this before showAd
     * or showAdAtPlacement.
     */
    public boolean isReady() {
        return interstitialAd.isReady();
    }
}
