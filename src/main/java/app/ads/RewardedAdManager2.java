/*
 * Manages one rewarded ad unit as a singleton, loading it through MaxRewardedAdManager and
 * forwarding its lifecycle to an optional AdEventListener. Each event is tagged with the placement
 * last passed to showAd. requestAd checks the unit id and activity, attaches a listener and starts
 * a load. From then on the listener drives further loads itself: after the ad is hidden, and after
 * a load or display failure through an exponential-backoff retry on the main handler. showAd is
 * gated by canShowAd, which also restarts loading if a displayed ad never reported being hidden
 * within 45 seconds.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import ads.max.MaxRewardedAdManager;
import codec.StringDecoder;
import app.messaging.AppContextHolder;

public class RewardedAdManager2 {
    private static String TAG = "" ;
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }
    private final static RewardedAdManager2 INSTANCE = new RewardedAdManager2();
    /**
     * Revenue and network of the most recently loaded ad; both are cleared when a load fails.
     */
    private double revenue = 0;
    private String networkName = null;
    private String adUnitId = "";
    /**
     * Static and overwritten by showAd, so every callback reports the placement of the latest show
     * request.
     */
    public static String placement = "";
    /**
     * Exponent for the retry delay; it is reset to 0 whenever an ad loads, displays or is hidden.
     */
    private int retryCount = 0;
    /**
     * Time the current ad was displayed, or 0 when none is on screen; canShowAd reads it.
     */
    private long lastShownTime = 0;
    private AdEventListener listener = null;
    
    private RewardedAdManager2() {
    }
    
    private MaxRewardedAdManager rewardedAd;
    
    /**
     * Each call that gets past the checks fetches the manager for the current id and replaces its
     * listener before loading; any exception is caught and printed, so callers never see it.
     */
    private void requestAd(Activity activity) {
        try {
           if (TextUtils.isEmpty(adUnitId)) {
               Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
               return;
            }
           
            if(TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
           
           if (activity == null || activity.isFinishing()) {
               Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
               return;
            }
           
           rewardedAd = MaxRewardedAdManager.getInstance(adUnitId, activity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    revenue = ad.getRevenue();
                    networkName = ad.getNetworkName();
                    if (listener != null) {
                        listener.onAdLoaded(placement);
                    }
                    resetRetryCount();
                }
                
                @Override
                public void onAdDisplayed(MaxAd ad) {
                    lastShownTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onAdDisplayed(placement);
                    }
                    resetRetryCount();
                }
                
                @Override
                public void onAdHidden(MaxAd ad) {
                    // Clearing the timestamp turns off canShowAd's stuck-display check, and the
                    // next ad is loaded right away so that one is ready for the following show.
                    lastShownTime = 0;
                    if (listener != null) {
                        listener.onAdHidden(placement);
                    }
                    resetRetryCount();
                    
                    if(rewardedAd != null)
                    rewardedAd.load();
                }
                
                @Override
                public void onAdClicked(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdClicked(placement);
                    }
                }
                
                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                   Log.e(StringDecoder.decode(new byte[]{}, ""),
                         StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                    revenue = 0;
                    networkName = null;
                    if (listener != null) {
                        listener.onAdLoadFailed(placement);
                    }
                    // Failures back off through scheduleRetry instead of reloading at once.
                    scheduleRetry();
                }
                
                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""),
                          StringDecoder.decode(new byte[]{}, "") +
                                  error.getAdLoadFailureInfo());
                    scheduleRetry();
                }
            
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                    
                }
            
                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                
                }
            
                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    if (listener != null) {
                        listener.onUserRewarded(placement);
                    }
                }
            });
            rewardedAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void scheduleRetry() {
        // Clamping before computing caps the delay: 1 s, 2 s, 4 s and so on up to 2^9 = 512 s
        // (512000 ms), where it stays until a reset.
        if (retryCount > 9) {
            retryCount = 9;
        }
        int interval = (int) Math.pow(2, retryCount) * 1000;
        AppContextHolder.getMainHandler().postDelayed(retryTask, interval);
        retryCount++;
    }
    
    /**
     * A single shared Runnable, so every retry posts the same instance; it does nothing if no
     * manager has been created.
     */
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if(rewardedAd != null)
            rewardedAd.load();
        }
    };
    
    /// 刷新广告单元ID
    public RewardedAdManager2 loadAdUnit(String adUnitId) {
        // Empty or unchanged ids are ignored; a new id is stored and loaded at once, using the
        // activity currently held by AppContextHolder.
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
        requestAd(AppContextHolder.getCurrentActivity());
        return this;
    }
    
    public static RewardedAdManager2 getInstance() {
        return INSTANCE;
    }
    
    /**
     * Stores the id without loading; loadAd or a later request picks it up.
     */
    public RewardedAdManager2 setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }
    
    public RewardedAdManager2 loadAd(Activity activity) {
        requestAd(activity);
        return this;
    }
    
    public void showAd(Activity activity, String placement) {
        if (canShowAd(placement)) {
            // The placement is stored before showing so that the display, click, reward and hide
            // callbacks report it.
            RewardedAdManager2.placement = placement;
            rewardedAd.showAdWithActivity(activity, placement);
        }
    }
    
    
    public boolean canShowAd(String placement) {
        if(rewardedAd == null) {
            return false;
        }
        if (rewardedAd.isAdReady()) {
            return true;
        }
        // If an ad was displayed but no hide arrived within 45000 ms, the timestamp is cleared and
        // a fresh load starts. For example, a display at 10000 ms checked at 56000 ms gives 46000
        // > 45000, so it reloads; the call still returns false.
        if (lastShownTime > 0 && System.currentTimeMillis() - lastShownTime > 45000) {
            lastShownTime = 0;
            rewardedAd.load();
        }
        return false;
    }
    
    private void resetRetryCount() {
        retryCount = 0;
    }
    
    public String getNetworkName() {
        return networkName;
    }
    
    /// 已加载广告的收益乘以 1000
    public double getRevenue() {
        // Uses the revenue cached at the last load, so a failed load makes this 0; for example,
        // 0.0025 returns 2.5.
        return revenue * 1000;
    }
    
    public RewardedAdManager2 setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }
    
}
