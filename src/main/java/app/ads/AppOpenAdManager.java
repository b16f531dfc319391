/*
 * Keeps one app-wide MaxAppOpenAd from the AppLovin SDK. It loads the ad only once an Application,
 * a usable ad unit id and an initialized SDK are all present, and shows it on request. Callers
 * configure the singleton through init and setAdUnitId, keep an Activity attached so isReady can
 * pass, then call preload or show. show falls back to loading when nothing is ready. The SDK
 * listener created in loadAd keeps the static isShowing flag in step with display and hide,
 * reloads after a hide or a display failure, and forwards events to an optional AdEventListener.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ads.max.AdEventTracker;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import codec.StringDecoder;

public class AppOpenAdManager {

    private static final String logTag = StringDecoder.decode(new byte[]{
    }, "");
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same state.
     */
    private static AppOpenAdManager instance = new AppOpenAdManager();
    private MaxAppOpenAd appOpenAd;
    private String adUnitId = "";

    private Application application;

    /**
     * Static and changed only by the SDK callbacks: true from onAdDisplayed until onAdHidden.
     * While it is true, preloadIfNeeded skips loading and show does not call showAd.
     */
    private static boolean isShowing = false;
    /**
     * Read only by isReady, so with no Activity attached the manager reports not ready even when
     * the SDK ad has loaded.
     */
    private Activity activity = null;

    private AdEventListener listener = null;

    private AppOpenAdManager() {
    }

    public static AppOpenAdManager getInstance() {
        return instance;
    }

    public AppOpenAdManager init(Application application) {
        this.application = application;
        return this;
    }

    public AppOpenAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Ignores an empty id or one equal to the current id. Otherwise it stores the id and drops the
     * current ad, so the next loadAd builds a new MaxAppOpenAd for it. Unlike
     * setAdUnitId-then-load flows elsewhere, nothing is requested here.
     */
    public AppOpenAdManager setAdUnitIdQuiet(String adUnitId) {

        if (TextUtils.isEmpty(adUnitId)) {

            StringDecoder.decode(new byte[]{
            }, "");
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{
            }, "");
            return this;
        }
        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{
        }, "");
        appOpenAd = null;
        return this;
    }

    public void preload() {
        StringDecoder.decode(new byte[]{
        }, "");
        preloadIfNeeded();
    }

    /**
     * Each guard returns quietly, so a preload before init or before the SDK finishes initializing
     * does nothing and has to be repeated later.
     */
    private void preloadIfNeeded() {
        if (application == null) return;
        if (!AppLovinSdk.getInstance(application).isInitialized()) return;
        if (isShowing) return;

        if (appOpenAd == null || !appOpenAd.isReady()) {
            loadAd();
        }
    }

    public void loadAd() {

        // Guards reject a missing Application, an empty id or one matching the second rejected
        // value, an ad that is already ready, and an uninitialized SDK.
        if (application == null) return;
        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{
        }, ""))) {
            return;
        }

        // isReady also needs an attached Activity, so a loaded ad with no Activity passes this
        // check and is asked to load again.
        if (isReady()) return;

        if (!AppLovinSdk.getInstance(application).isInitialized()) {
            return;
        }
        // A missing or not-ready ad is replaced by a new MaxAppOpenAd with a fresh listener; a
        // ready one is reused as is.
        if (this.appOpenAd == null || !this.appOpenAd.isReady()) {
            this.appOpenAd = new MaxAppOpenAd(this.adUnitId, this.application);
            this.appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    StringDecoder.decode(new byte[]{
                            },
                            "");
                    StringDecoder.decode(new byte[]{
                    }, "");
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    isShowing = true;
                    AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{
                            }, ""),
                            StringDecoder.decode(new byte[]{
                            }, ""), maxAd);
                    if (listener != null) {
                        listener.onAdDisplayed("");
                    }
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    // Clearing the flag before loadAd lets the reload pass its guards, so the next
                    // ad is requested as soon as the current one closes.
                    isShowing = false;
                    loadAd();
                    if (listener != null) {
                        listener.onAdHidden("");
                    }
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{
                            }, ""),
                            StringDecoder.decode(new byte[]{
                            }, ""), maxAd);
                    if (listener != null) {
                        listener.onAdClicked("");
                    }
                }

                // A load failure only reads the error and schedules no further attempt. Loading
                // resumes only when preload, loadAd or show is called again.
                @Override
                public void onAdLoadFailed(String adUnit, MaxError maxError) {
                    StringDecoder.decode(new byte[]{
                            }, "");
                    StringDecoder.decode(new byte[]{
                            }, "");
                    maxError.getCode();
                    StringDecoder.decode(new byte[]{
                    }, "");
                    maxError.getMessage();
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    StringDecoder.decode(new byte[]{
                    }, "");
                    StringDecoder.decode(new byte[]{
                    }, "");
                    maxError.getCode();
                    StringDecoder.decode(new byte[]{
                    }, "");
                    maxError.getMessage();
                    // A failed display calls loadAd so that another ad can be requested.
                    loadAd();
                }
            });
        }
        this.appOpenAd.loadAd();
    }

    public void show() {
        if (this.application == null) return;
        if (!AppLovinSdk.getInstance(application).isInitialized()) {
            return;
        }

        // When an ad is already on screen or none is ready, the call turns into a load request.
        // The caller must then call show again after the ad has loaded.
        if (!isShowing && isReady()) {
            appOpenAd.showAd();
        } else {
            loadAd();
        }
    }

    public void attachActivity(@NonNull Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears the stored Activity whichever Activity is passed in.
     */
    public void detachActivity(@NonNull Activity activity) {
        this.activity = null;
    }

    public void setActivity(@NonNull Activity activity) {
        this.activity = activity;
    }


    public boolean isReady() {
        return appOpenAd != null && appOpenAd.isReady() && activity != null;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }
}
