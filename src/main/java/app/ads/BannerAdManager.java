/*
 * Keeps a single banner ad alive across activities and floats it in a non-focusable PopupWindow
 * over the current screen. attach records the host activity, starts the first load and measures
 * the screen so that the popup size and bottom offset are known. showBanner then builds or
 * rebuilds the popup around the banner view and shows it at the top or the bottom. The banner
 * instance is static and is reused until refresh destroys it, which happens when the unit id
 * changes or when a load has failed. SDK callbacks are forwarded to an optional AdEventListener,
 * and a failed load makes the next showBanner refresh instead of showing.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import ads.max.BannerAd;
import codec.StringDecoder;
import app.messaging.AppContextHolder;

public class BannerAdManager {
    private final static BannerAdManager INSTANCE = new BannerAdManager();
    private static String TAG = "";
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }
    private ViewGroup container = null;
    /**
     * Activity passed to attach, which loadBanner builds the banner against; currentActivity
     * instead tracks whichever activity last showed the popup.
     */
    private Activity activity = null;
    private AdEventListener listener = null;
    private Activity currentActivity = null;
    private PopupWindow popup = null;
    private String adUnitId = "";
    /**
     * Static, so the loaded banner is shared by the singleton; null means none has been created
     * yet or refresh destroyed it.
     */
    private static BannerAd bannerAd;
    /**
     * Set by the load-failure callback and cleared when loadBanner starts; while it is true,
     * showBanner refreshes rather than showing.
     */
    private boolean loadFailed = false;
    /**
     * Measured in attach; until then these stay zero, so a popup created earlier would be sized 0
     * by 0.
     */
    private int screenWidth;
    private int bannerHeight;
    private int bottomMargin;
    
    private PopupWindow bannerPopup = null;
    
    private BannerAdManager() {
    
    }
    
    /**
     * Ignores empty or unchanged ids; otherwise it stores the id and posts refresh to the main
     * handler, so the old banner is torn down and a new one is loaded on the UI thread.
     */
    public BannerAdManager updateAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
    
        if(TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
    
        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{}, "");
    
        Handler mainHandler = AppContextHolder.getMainHandler();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        return this;
    }
    
    //删除当前广告并加载
    public void refresh() {
        // The view is detached before the banner is destroyed and nulled, so that loadBanner below
        // passes its existing-banner check and creates a new one.
        removeBanner();
        if(bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (hasActivity()) {
            loadBanner();
        }
        // Dismissing and nulling the popup forces the next showBanner to build a new one that
        // holds the new banner view.
        if (bannerPopup != null) {
            bannerPopup.dismiss();
            bannerPopup = null;
        }
    }
    
    /**
     * Looks up a dimension resource by name, type and package; getIdentifier returns 0 when the
     * resource is missing, so the extra offset falls back to 0 pixels.
     */
    private int getDimensionOffset(Context context) {
        int identifier = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        int margin = 0;
        if (identifier > 0) {
            margin = context.getResources().getDimensionPixelOffset(identifier);
        }
        return margin;
    }
    
    public void showBanner(Activity activity, int position) {
        // 刷新
        if (loadFailed) {
            // A failed load is retried by refreshing, and the banner is not shown on this call.
            refresh();
        } else {
            if (activity != null &&
                    !activity.isFinishing() &&
                    bannerAd != null &&
                    hasActivity() &&
                    bannerAd.getView() != null) {
                
                // A different activity means the existing popup belongs to the old window, so it
                // is dismissed and rebuilt for the new activity.
                if (activity.hashCode() != currentActivity.hashCode()) {
                    if (bannerPopup != null) {
                        bannerPopup.dismiss();
                        currentActivity = activity;
                        createPopup();
                    }
                }
                if (bannerPopup == null) {
                    currentActivity = activity;
                    createPopup();
                }
                // The banner view is detached from any previous parent before showing, because
                // Android lets a view have only one parent.
                if (!bannerPopup.isShowing()) {
                    removeBanner();
                    ViewGroup decorView = currentActivity.findViewById(android.R.id.content);
                    // Position 2 puts the popup at y 0; any other value uses bottomMargin plus the
                    // resource offset, e.g. 2172 + 0 places the banner's top edge one banner
                    // height above a 2340-pixel screen bottom.
                    bannerPopup.showAtLocation(decorView, Gravity.TOP, 0,
                            position == 2 ? 0 : bottomMargin + getDimensionOffset(activity));
                }
                currentActivity = activity;
                
                // Auto refresh is re-enabled every time the banner is shown.
                bannerAd.enableAutoRefresh();
            }
            
        }
    }
    
    
    /**
     * Must run before showBanner, because it sets both activity fields and the sizes; the load
     * starts before measuring, but the popup is only built later in showBanner.
     */
    public void attach(Activity activity, ViewGroup container) {
        this.activity = activity;
        currentActivity = activity;
        this.container = container;
        loadBanner();
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    
        // Height follows a 6.4:1 width-to-height ratio, e.g. width 1080 gives 168 after truncating
        // 168.75, and a screen height of 2340 then gives a bottomMargin of 2172.
        bannerHeight = (int) (screenWidth / 6.4f);
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    
        bottomMargin = screenHeight - bannerHeight;
    }
    
    private void createPopup() {
        // Nothing is created for a missing or finishing activity, and bannerPopup stays null.
        if(currentActivity != null && !currentActivity.isFinishing()) {
            bannerPopup = new PopupWindow(currentActivity);
            bannerPopup.setWidth(screenWidth);
            bannerPopup.setHeight(bannerHeight);
            // Not focusable, so the activity beneath keeps key input; the transparent background
            // replaces the default popup frame.
            bannerPopup.setFocusable(false);
            bannerPopup.setOutsideTouchable(false);
            bannerPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            bannerPopup.setContentView(bannerAd.getView());
        }
    }
    
    public BannerAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }
    
    
    private boolean hasActivity() {
        return currentActivity != null;
    }
    
    /**
     * Refuses to load without a usable unit id or a live activity, and logs instead.
     */
    private void loadBanner() {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
    
        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        loadFailed = false;
        // An existing banner is kept, so repeated calls start at most one load until refresh nulls
        // the static instance.
        if (bannerAd != null) {
            return;
        }
       
        bannerAd = new BannerAd(adUnitId, activity);
        bannerAd.setAdListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
            
            }
        
            @Override
            public void onAdCollapsed(MaxAd maxAd) {
            
            }
        
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Banner callbacks always report an empty placement string.
                if (listener != null) {
                    listener.onAdLoaded("");
                }
            }
        
            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                if (listener != null) {
                    listener.onAdDisplayed("");
                }
            }
        
            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdHidden("");
                }
            }
        
            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdClicked("");
                }
            }
        
            @Override
            public void onAdLoadFailed(final String adId, final MaxError error) {
                loadFailed = true;
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                if (listener != null) {
                    listener.onAdLoadFailed("");
                }
            }
        
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            
            }
        });
        bannerAd.loadAd();
        
    }
    
    /**
     * Removes the view only when it currently has a parent, and uses that parent whatever
     * container it is.
     */
    private void removeBanner() {
        if (bannerAd != null && hasActivity()) {
            if(bannerAd.getView().getParent() != null) {
                View bannerView = bannerAd.getView();
                ViewGroup container = ((ViewGroup)bannerAd.getView().getParent());
                container.removeView(bannerView);
            }
        }
    }
    
    public static BannerAdManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * Unlike updateAdUnitId, this only stores the id without reloading; the id takes effect on the
     * next loadBanner.
     */
    public BannerAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }
    
}
