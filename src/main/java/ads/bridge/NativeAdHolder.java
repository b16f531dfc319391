/*
 * Wraps one MAX native ad loader for one ad unit. The constructor builds the loader and installs a
 * revenue listener and a load/click listener; loadAd then requests an ad, and the outcome reaches
 * whatever NativeAdListener setListener stored. Each revenue callback logs both an impression
 * event and a revenue event, and each click logs a click event, all through AdEventTracker with
 * the native type. Only the most recently loaded ad is kept: the previous one is destroyed when a
 * new one arrives, and destroy() releases the current one.
 */
package ads.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import ads.max.AdEventTracker;

public class NativeAdHolder {

    private final String TAG = "AppsFlyerNativeAd";

    public NativeAdHolder(final Context context, String adUnitId, final MaxNativeAdViewBinder binder) {
        // A null binder leaves adViewBinder null, so loadAd falls back to the loader's view-less
        // overload.
        if (binder != null) {
            adViewBinder = binder;
        }
        // Read once from the application flags; changing the flags later has no effect on this
        // holder.
        debugEnabled = isDebuggable(context);
        adLoader = new MaxNativeAdLoader(adUnitId, context);
        adLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (debugEnabled) {
                    // debug message is built but not logged
                    String message = "onAdRevenuePaid:" + ad.getAdUnitId();
                }
                // Impression and revenue are both logged from the single revenue callback, in that
                // order, for the same ad.
                AdEventTracker.logAdEvent(AdLogTypes.eventImpression, AdLogTypes.typeNative, ad);
                AdEventTracker.logAdEvent(AdLogTypes.eventRevenue, AdLogTypes.typeNative, ad);
            }
        });
        adLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                if (debugEnabled) {
                    String message = "onNativeAdLoaded:" + ad.getAdUnitId();
                }
                // The previous ad is destroyed before the reference is replaced, so this holder
                // keeps at most one loaded ad alive.
                if (loadedAd != null) {
                    adLoader.destroy(loadedAd);
                }
                loadedAd = ad;
                // The listener is read when the callback fires, so setListener may run after
                // construction as long as it is before the load completes; if none is set, the
                // loaded view goes nowhere.
                if (listener != null) {
                    listener.onAdLoaded(nativeAdView);
                }
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
                if (debugEnabled) {
                    String message = "onNativeAdLoadFailed:" + adUnitId + " " + maxError.getMessage();
                }
                if (listener != null) {
                    // Only the error's message text is handed on, together with the ad unit id.
                    listener.onAdLoadFailed(adUnitId, maxError.getMessage());
                }
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                if (debugEnabled) {
                    String message = "onNativeAdClicked:" + ad.getAdUnitId();
                }
                AdEventTracker.logAdEvent(AdLogTypes.eventClick, AdLogTypes.typeNative, ad);
                if (listener != null) {
                    listener.onNativeAdClicked();
                }
            }
        });
    }

    public void destroy() {
        // Only the current ad is passed to destroy; adLoader and its listeners stay in place.
        if (adLoader != null && loadedAd != null) {
            adLoader.destroy(loadedAd);
        }
    }

    public void loadAd(Context context) {
        if (adLoader == null) {
            return;
        }
        if (adViewBinder != null) {
            // A new MaxNativeAdView is built from the binder for every load, using the context
            // given to this call rather than the constructor's.
            adLoader.loadAd(new MaxNativeAdView(adViewBinder, context));
        } else {
            adLoader.loadAd();
        }
    }

    private MaxNativeAdViewBinder adViewBinder;
    private MaxNativeAdLoader adLoader;
    private MaxAd loadedAd;
    private NativeAdListener listener = null;
    private MaxNativeAdView nativeAdView;
    private boolean debugEnabled = false;

    public static boolean isDebuggable(Context context) {
        // True when the FLAG_DEBUGGABLE bit is set in the app's ApplicationInfo flags, meaning the
        // build is marked debuggable.
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }
}
