/*
 * Singleton that loads and shows AppLovin MAX app-open ads. Callers must supply an Application
 * through withApplication and an ad unit ID, and must register an Activity; every entry point
 * returns early while the Application is null or the SDK is not initialized. loadAd builds one
 * MaxAppOpenAd per unit ID, and that ad's listener reloads it after it is hidden or fails to
 * display. The static isShowing flag is set when an ad is displayed and cleared when it is hidden,
 * and it blocks preloading and showing in between. Displayed, hidden and clicked events reach the
 * optional AdEventListener with an empty placement string.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

import ads.max.AdEventTracker;
import codec.StringDecoder;

public class AppOpenManager {

    private static String logTag = StringDecoder.decode(new byte[]{},
            "");

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AppOpenManager instance = new AppOpenManager();
    private Application application;
    private MaxAppOpenAd appOpenAd;
    /**
     * Used only as a readiness gate: isReady reports false while this is null, even if the ad
     * itself has loaded.
     */
    private Activity activity = null;
    private String adUnitId = "";
    private AdEventListener listener = null;
    private static boolean isShowing = false;


    private AppOpenManager() {

    }

    /**
     * The guards run in order: no Application, SDK not initialized, an ad currently on screen. A
     * load starts only when there is no ad object or the current one is not ready.
     */
    private void preloadIfNeeded() {
        if (application == null) {
            return;
        }
        if (!AppLovinSdk.getInstance(application).isInitialized()) {
            return;
        }
        if (isShowing) {
            return;
        }
        if (appOpenAd == null || !appOpenAd.isReady()) {
            loadAd();
        }
    }


    /**
     * An empty ID or an unchanged ID is ignored. A new ID discards the current ad object so that
     * the next loadAd builds one for that ID. This method does not start a load itself.
     */
    public AppOpenManager setAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decode(new byte[]{},
                    "");
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{}, "");
        appOpenAd = null;
        return this;
    }

    public void loadAd() {
        if (application == null) {
            return;
        }
        // IDs that are empty or equal to the decoded value are rejected before any SDK call.
        if (TextUtils.isEmpty(adUnitId)
                || TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }
        // isReady also requires a registered Activity, so without one this check passes and
        // loading continues.
        if (isReady()) {
            return;
        }
        if (!AppLovinSdk.getInstance(application).isInitialized()) {
            return;
        }
        // An ad object that exists and is ready is kept, and only a missing or unready one is
        // replaced. The listener is attached once for each new instance.
        if (appOpenAd == null || !appOpenAd.isReady()) {
            appOpenAd = new MaxAppOpenAd(adUnitId, application);
            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    // Setting this flag makes show() and preloadIfNeeded() skip until onAdHidden
                    // clears it.
                    isShowing = true;

                    AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""), ad);
                    if (listener != null) listener.onAdDisplayed("");
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    isShowing = false; // ✅ رجوع فلاغ العرض
                    loadAd();          // ✅ تحميل إعلان جديد بعد الإغلاق
                    if (listener != null) {
                        listener.onAdHidden("");
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                                                StringDecoder.decode(new byte[]{}, ""), ad);
                    if (listener != null) listener.onAdClicked("");
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    error.getCode();
                    StringDecoder.decode(new byte[]{}, "");
                    error.getMessage();
                }


                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    error.getCode();
                    StringDecoder.decode(new byte[]{}, "");
                    error.getMessage();

                    // A failed display triggers a fresh load, but isShowing is left as it was.
                    loadAd();
                }
            });
        }
        StringDecoder.decode(new byte[]{}, "");
        appOpenAd.loadAd();
    }

    public void preload() {
        StringDecoder.decode(new byte[]{}, "");
        preloadIfNeeded();
    }

    /**
     * When an ad is on screen or none is ready, this falls back to loadAd. loadAd itself returns
     * early if an ad is already ready.
     */
    public void show() {
        if (application == null) return;

        if (!AppLovinSdk.getInstance(application).isInitialized()) {
            return;
        }
        if (!isShowing && isReady()) {
            appOpenAd.showAd();
        } else {
            loadAd();
        }
    }

    public static AppOpenManager getInstance() {
        return instance;
    }

    public void setActivity(@NonNull Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the same field as setActivity.
     */
    public void setForegroundActivity(@NonNull Activity activity) {
        this.activity = activity;
    }

    /**
     * The argument is not compared with the stored Activity; any call clears it.
     */
    public void clearActivity(@NonNull Activity activity) {
        this.activity = null;
    }

    public boolean isReady() {
        if (appOpenAd == null || activity == null || (!appOpenAd.isReady())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Must be called before any load or show, since all of them return early while the Application
     * is null.
     */
    public AppOpenManager withApplication(Application application) {
        this.application = application;
        return this;
    }

    /**
     * Unlike setAdUnitId, this keeps the existing ad object, which stays bound to its earlier unit
     * ID until it is replaced.
     */
    public AppOpenManager withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }
}
