/*
 * Singleton that loads one AppLovin MAX banner and displays it inside a PopupWindow over the
 * current Activity. The order of calls matters: attach records the Activity, loads the banner and
 * computes the popup size, and show then builds or rebuilds the popup for whichever Activity is
 * passed. reload tears down the banner view and the popup, and it runs on the main handler
 * whenever a new unit ID arrives through setAdUnitId. A load failure sets a flag, and the next
 * show call turns that into a reload instead of a display. Banner events are forwarded to the
 * optional AdEventListener with an empty placement string.
 */
package app.ads;

import ads.max.BannerAd;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import codec.StringDecoder;
import app.messaging.AppContextHolder;

public class BannerManager {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final BannerManager instance = new BannerManager();
    private static String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Static and shared, and only one banner exists at a time. loadBanner returns without
     * reloading while it is non-null.
     */
    private static BannerAd bannerView;
    private PopupWindow popup = null;
    /**
     * This field, bannerHeight and bottomOffset are zero until attach computes them from the
     * display metrics.
     */
    private int screenWidth;
    private int bannerHeight;
    private int bottomOffset;
    /**
     * loadBanner uses this Activity, while the popup uses currentActivity, which show updates on
     * every call.
     */
    private Activity attachedActivity = null;
    private AdEventListener listener = null;
    private Activity currentActivity = null;
    private String adUnitId = "";
    /**
     * Set by onAdLoadFailed and cleared when loadBanner starts. While it is true, show reloads
     * instead of displaying.
     */
    private boolean loadFailed = false;

    private BannerManager() {

    }

    /**
     * Looks up a dimension resource by decoded name, type and package. getIdentifier returns 0
     * when the resource is missing, so the offset falls back to 0.
     */
    private int getDimensionOffset(Context context) {
        int resourceId = context.getResources()
                .getIdentifier(StringDecoder.decode(new byte[]{},
                        ""), StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
        return resourceId > 0
                ? context.getResources().getDimensionPixelOffset(resourceId) : 0;
    }


    /**
     * Dereferences bannerView, so callers must ensure it is non-null; show checks this first. It
     * needs the size from attach to have been computed already.
     */
    private void createPopup() {

        if (currentActivity == null
                || currentActivity.isFinishing()) {
            return;
        }
        popup = new PopupWindow(currentActivity);
        popup.setWidth(screenWidth);
        popup.setHeight(bannerHeight);
        popup.setFocusable(false);
        popup.setOutsideTouchable(false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A View can have only one parent, so show calls removeBanner before the popup is shown.
        popup.setContentView(bannerView.getView());

    }

    private void loadBanner() {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (attachedActivity == null
                || attachedActivity.isFinishing()) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The flag is cleared before the existing-banner check, so a retry on an existing banner
        // keeps the same view object.
        loadFailed = false;
        if (bannerView != null) {
            return;
        }
        bannerView = new BannerAd(adUnitId, attachedActivity);

        bannerView.setAdListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded("");
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed("");
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) {
                    listener.onAdHidden("");
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked("");
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError error) {
                // Recorded so that the next show call rebuilds the banner instead of displaying
                // it.
                loadFailed = true;
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (listener != null) {
                    listener.onAdLoadFailed("");
                }
            }
        });
        bannerView.loadAd();
    }

    /**
     * Detaches the banner view from whichever container holds it, which lets it be placed in a
     * popup again. It does nothing when there is no banner, no current Activity or no parent.
     */
    private void removeBanner() {
        if (bannerView == null || !hasActivity() || bannerView.getView().getParent() == null) {
            return;
        }
        View adView = bannerView.getView();
        ViewGroup adViewContainer = ((ViewGroup) bannerView.getView().getParent());
        adViewContainer.removeView(adView);
    }

    public BannerManager setAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{}, "");
        // The reload is posted to the main handler so that view teardown and creation run on the
        // main thread.
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
        return this;
    }

    /**
     * The order is: detach the view, destroy it, load a fresh one if an Activity is known, then
     * dismiss the old popup. The next show then builds a popup around the new view.
     */
    public void reload() {
        removeBanner();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (hasActivity()) {
            loadBanner();
        }
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public void show(Activity activity, int positionType) {
        // After a failure, this call only starts a reload and displays nothing, so the banner
        // appears on a later show call.
        if (loadFailed) {
            reload();
            return;
        }

        if (activity == null
                || activity.isFinishing()) {
            return;
        }
        if (bannerView == null
                || !hasActivity()
                || bannerView.getView() == null) {
            return;
        }
        // hasActivity has already guaranteed that currentActivity is non-null here. A different
        // Activity gets a new popup built on its own window.
        if (activity.hashCode() != currentActivity.hashCode() && popup != null) {
            popup.dismiss();
            currentActivity = activity;
            createPopup();
        }
        // This is the first show, or the first after a reload. The popup cannot stay null after
        // this, because the Activity was checked as not finishing.
        if (popup == null) {
            currentActivity = activity;
            createPopup();
        }
        if (!popup.isShowing()) {
            removeBanner();
            ViewGroup parent = currentActivity.findViewById(android.R.id.content);
            // position type 2 keeps the banner at the top, any other at the bottom
            popup.showAtLocation(parent, Gravity.TOP, 0,
                    (positionType == 2) ? 0 : bottomOffset + getDimensionOffset(activity));
        }
        currentActivity = activity;
        // currentActivity is updated even when the popup was already showing, so later comparisons
        // use the latest Activity.
        bannerView.resume();
    }

    /**
     * Must be called before show, since it sets both Activity fields and the size values that
     * createPopup and show depend on.
     */
    public void attach(Activity activity, ViewGroup parent) {
        attachedActivity = activity;
        currentActivity = activity;
        loadBanner();
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // 320x50 banner aspect ratio
        bannerHeight = (int) (screenWidth / 6.4f);
        // For example, a 1080x2340 screen gives bannerHeight 168 (1080 / 6.4 = 168.75, truncated)
        // and bottomOffset 2340 - 168 = 2172, which places the popup's top edge at the bottom edge
        // minus one banner.
        bottomOffset = activity.getResources().getDisplayMetrics().heightPixels - bannerHeight;
    }


    private boolean hasActivity() {
        return currentActivity == null ? false : true;
    }


    public static BannerManager getInstance() {
        return instance;
    }

    /**
     * Sets the ID without reloading, unlike setAdUnitId. Takes effect on the next loadBanner.
     */
    public BannerManager withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public BannerManager withListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }
}
