/*
 * Static facade that routes ad calls to one BaseAdAdapter, either found by reflection or set
 * through registPlatform. Age, consent and config are kept by the setters and handed to the
 * adapter only in init, so they must be set first. Show and hide calls do nothing without an
 * adapter, except reward video and splash, which report failure or closure to their listener so
 * the caller's flow continues. It also fans out ad impressions to registered listeners and derives
 * a first-day revenue target from the FirstLaunch timestamp in MMKV.
 */
package com.velvabex.sdkmanager.ad;

import android.app.Activity;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.ad.base.BaseAdAdapter;
import com.velvabex.sdkmanager.ad.base.BaseFullscreenVideoAd;
import com.velvabex.sdkmanager.ad.base.BaseOfferWallAd;
import com.velvabex.sdkmanager.ad.base.BaseRewardVideoAd;
import com.velvabex.sdkmanager.ad.base.BaseSplashAd;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

/**
 * 广告管理。
 * 本类内封装广告集成的SDK Api.
 */
public class AdManager {
    private static final String  tag ="AdManager";

    /**
     * Stays null until init or registPlatform; once set, init reuses it rather than reflecting
     * again.
     */
    private static BaseAdAdapter adapter =null;
    /**
     * -1 means unset; consent and age reach the adapter only when age is 0 or more.
     */
    private static int age=-1;
    private static boolean privacyPolicyConsent=false;
    private static AdModels.AdConfig config=null;

    /**
     * 0 or less means no target, so getTargetFirstDayRevenue returns its large default.
     */
    private static double firstDayRevenueTarget =0;
    public interface ImpressionListener{
        void onAdImpression(Object ad);
    }

    /**
     * Being a set, adding the same listener twice keeps one entry. It has no synchronization.
     */
    private static final Set<ImpressionListener> impressionListeners = new HashSet<>();

    // Instantiates the first ad adapter class found on the classpath
    private static BaseAdAdapter createAdapter(){
        // HashSet iteration order is unspecified, so when several adapters are present, which one
        // wins is not the order of these add calls. Each candidate needs a public no-arg
        // constructor; failures are logged and the next one is tried, and null is returned if none
        // loads.
        Set<String> classnames = new HashSet<>();
        BaseAdAdapter adapter=null;
        classnames.add("com.velvabex.openmediationad.OpenMediationAdAdapter");
        classnames.add("com.velvabex.ironsourceadapter.IronSourceAdapter");
        classnames.add("com.velvabex.tencentadwithdataplugin.TencentAdWithDataPlugin");
        classnames.add("com.velvabex.ad.oppoadadapter.OppoAdAdapter");
        classnames.add("com.velvabex.ad.m233adadapter.M233AdAdapter");
        classnames.add("com.velvabex.ad.huaweiadadapter.HuaweiAdAdapter");
        classnames.add("com.velvabex.ad.momoyuadadapter.MomoyuAdAdapter");
        classnames.add("com.velvabex.sdk.transsionadapter.TranssionAdapter");
        classnames.add("com.velvabex.ad.maxadadapter.MaxAdAdapter");
        classnames.add("com.velvabex.ad.admob.AdMobAdapter");
        classnames.add("com.velvabex.sdk.Ohayoo.OhayooAdAdapter");
        for (final String classname : classnames) {
            Class aClass = null;
            try {
                aClass = Class.forName(classname);
                Constructor constructor = aClass.getConstructor();
                // A class that loads but is not a BaseAdAdapter throws ClassCastException, which
                // is outside the catch list.
                adapter=(BaseAdAdapter) constructor.newInstance();
                break;
            } catch (ClassNotFoundException | InstantiationException | InvocationTargetException | NoSuchMethodException |
                     IllegalAccessException e) {
                KLog.i(tag,e.toString());
            }

        }
        return adapter;
    }
    public static double getTargetFirstDayRevenue(){
        // A missing FirstLaunch reads as 0, so the duration spans the whole epoch and the default
        // is returned.
        long duration = System.currentTimeMillis() - SDKManager.getMMKV().getLong("FirstLaunch", 0);
        double result = 99999999.9;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. E.g. first launch 5 h ago with a target of 0.3
        // returns 0.3; 30 h ago returns 99999999.9.
        if (duration < 24 * 60 * 60 * 1000) {
            if (AdManager.firstDayRevenueTarget > 0) {
                result = AdManager.firstDayRevenueTarget;
            }
        }
        return result;
    }

    public static void hideBannerAd() {
        if(adapter!=null){
            adapter.hideBannerAd();
        }
    }

    public static void hideNativeAd() {
        if(adapter!=null){
            adapter.hideNativeAd();
        }
    }

    public static void init(Activity activity){
        if(adapter ==null){
            adapter =createAdapter();
        }
        // setConfig must run before init; without a config, init only logs and returns.
        if(adapter ==null||config==null){
            KLog.w(tag,"未集成广告SDK或配置为空。");
            return;
        }
        if(age>=0){
            adapter.setPrivacyPolicyConsent(privacyPolicyConsent);
            adapter.setAge(age);
        }
        adapter.init(activity,config);
    }
    public static boolean isOfferwallAvailable(){
        if(adapter!=null){
            return adapter.isOfferwallAvailable();
        }
        return false;
    }
    public static void onAdImpression(Object data){
        // Listeners run synchronously on the caller's thread.
        for(ImpressionListener listener:impressionListeners){
            listener.onAdImpression(data);
        }
    }

    public static void showBannerAd(Activity activity,int place, int shape, int x, int y) {
        if(adapter!=null){
            adapter.showBannerAd(activity,place, shape, x, y);
        }
    }



    public static void showFullscreenVideoAd() {
        if(adapter!=null){
            adapter.showFullscreenVideoAd();
        }
    }
    public static void showInterstitialAd(){
        if(adapter!=null){
            adapter.showInterstitialAd();
        }
    }
    public static void showNativeAd(Activity activity,int place, int shape, int x, int y) {
        if(adapter!=null){
            adapter.showNativeAd(activity,place, shape, x, y);
        }
    }

    public static void showOfferWallAd(BaseOfferWallAd.Listener listener){
        if(adapter!=null){
            adapter.showOfferWallAd(listener);
        }
    }



    public static void showRewardVideoAd(BaseRewardVideoAd.AdListener listener) {
        if(adapter!=null){
            adapter.showRewardVideoAd(listener);
        }else{
            // Reports not shown with no reward; unlike the splash path, a null listener here is
            // not guarded.
            listener.onResult(false,false,0);
        }
    }

    public static void showSplashAd(Activity splashActivity,BaseSplashAd.AdListener listener){
        if(adapter!=null){
            adapter.showSplashAd(splashActivity,listener);
        }else{
            // With no adapter the splash closes immediately so the caller can move on.
            if(listener!=null){
                listener.onClosed();
            }
        }
    }

    public static void showFullscreenVideoAd(BaseFullscreenVideoAd.AdListener listener) {
        if(adapter!=null){
            adapter.showFullscreenVideoAd(listener);
        }
    }

    public static void showNativeAd(Activity activity,int x, int y, int width, int height, int position) {
        if(adapter!=null){
            adapter.showNativeAd(activity,x, y, width, height, position);
        }
    }


    public static void addAdImpressionListener(ImpressionListener listener){
        impressionListeners.add(listener);
    }



    public static BaseAdAdapter getAdAdapter(){
        return adapter;
    }

    public static boolean isRewardVideoAdReady() {
        return adapter != null && adapter.isRewardVideoAdReady();
    }

    public static void registPlatform(BaseAdAdapter sdk){
        // Replaces any current adapter, even an initialised one, and does not call init itself.
        adapter =sdk;
    }

    public static void removeAdImpressionListener(ImpressionListener listener) {
        impressionListeners.remove(listener);
    }

    public static void setAge(int age){
        AdManager.age=age;
    }
    public static void setConfig(AdModels.AdConfig config) {
        AdManager.config = config;
    }
    public static void setPrivacyPolicyConsent(boolean consent){
        AdManager.privacyPolicyConsent=consent;
    }

    public static void setTargetFirstDayRevenue(double money){
        AdManager.firstDayRevenueTarget=money;
    }
}
