/*
 * Keeps three ordered lists of ad units (primary, reward and interstitial), builds them from map
 * or JSON configs, and shows one unit from a list on request. Where the code provides one, it
 * falls back to another manager when nothing can show. Each load method clears its list and builds
 * adapters from the config entries, each with its per-session and total caps and the matching
 * inner listener. Units are refreshed only once SdkContext is initialized. Show methods either
 * pick the highest-priced loaded unit or walk the list in order; the ordered walks then decide
 * whether to preload every unit and record that in the list's preload flag. The inner listeners
 * forward events to listeners set from outside, and on close (and, for interstitials, on failure)
 * they preload again only while that flag is set.
 */
package lorveno;

import android.app.Activity;
import android.text.TextUtils;

import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager2;
import app.config.AppConfig;
import app.facade.SdkContext;
import app.messaging.AppContextHolder;
import app.tracking.PreferenceHelper;

import callbacks.AdCallbackListener;
import callbacks.NativeCallbackListener;

import adapter.NativeAdapter;
import adapter.NativeBannerAdapter;
import adapter.RevenueInterstitialAdapter;
import adapter.RewardedAdapter;
import adapter.RewardedInterstitialAdapter;
import adapter.VideoAdapter;

import ads4.AdItem;
import ads4.AdItemListener;
import ads4.InterstitialAdListener;
import ads4.InterstitialItem;
import ads4.InterstitialListener;
import ads4.RewardListener;
import ads4.CappedRewardedAd;

import codec.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A process-wide singleton: the constructor is private and getInstance hands out one lazily built
 * instance, so every caller reads and changes the same lists, flags and listeners.
 */
public class AdManager2 {
    private final String label = StringDecoder.decode(new byte[]{}, "");
    private static AdManager2 instance;
    /**
     * Interstitial units in config order; showInterstitial treats an earlier index as higher
     * priority, and only the last index can trigger a reload when capped.
     */
    private List<InterstitialItem> interstitialAds;
    /**
     * External receiver for interstitial loaded, displayed and hidden events; it may stay null,
     * and each forward checks for that.
     */
    private AdCallbackListener interstitialListener;
    /**
     * Attached to every interstitial unit built here, so all units report through one object that
     * both forwards events and drives preloading.
     */
    private InterstitialListener innerInterstitialListener;
    /**
     * Primary units in config order; the sequential show path uses this order as priority, while
     * the mediation path ignores it and picks by price.
     */
    private List<AdItem> primaryAds;
    private boolean primaryPreload; // Preload enabled for next cycle of primary ads
    private boolean interstitialPreload; // Preload enabled for next cycle of interstitial ads
    /**
     * Set from outside; the inner primary listener reads it through getPrimaryListener at each
     * event, so replacing it takes effect for units already built.
     */
    private InterstitialAdListener primaryListener;
    /**
     * Shared by every primary unit; on close it preloads the list again only when primaryPreload
     * is set.
     */
    private AdItemListener innerPrimaryListener;
    /**
     * Reward units in config order, walked in that order by showRewardAd.
     */
    private List<CappedRewardedAd> rewardAds;
    /**
     * Preload enabled for next cycle of reward ads; showRewardAd resets it on each call and the
     * inner reward listener reads it on close.
     */
    private boolean rewardPreload;
    /**
     * Shared by every reward unit; it ignores load events and forwards only shown and closed.
     */
    private RewardListener innerRewardListener;
    /**
     * External reward receiver, read through getRewardListener at each event; while it is null,
     * reward events are dropped.
     */
    private NativeCallbackListener rewardListener;

    /**
     * Builds the three empty lists and the three inner listeners. The lists are not reassigned
     * after this point in this class, and they hold no unit until initAds or a load method fills
     * them.
     */
    private AdManager2() {
        interstitialAds = null;
        interstitialListener = null;
        innerInterstitialListener = null;
        primaryAds = null;
        primaryPreload=false;
        interstitialPreload=false;
        rewardPreload=false;
        primaryAds = new ArrayList<>();
        innerPrimaryListener = new AdItemListener() {
            @Override
            public void onAdLoaded(AdItem ad) {
                // Load events are only forwarded; loading does not touch the preload flag.
                if (getPrimaryListener() != null) getPrimaryListener().onAdLoaded(ad);
            }

            // A failed primary load is neither forwarded nor retried here; unlike the interstitial
            // listener, it does not call preloadPrimary.
            @Override
            public void onAdFailed(AdItem ad) {
            }

            @Override
            public void onAdShown(AdItem ad) {
                if (getPrimaryListener() != null) getPrimaryListener().onAdDisplayed(ad);
            }

            @Override
            public void onAdClosed(AdItem ad) {
                if (getPrimaryListener() != null) getPrimaryListener().onAdHidden(ad);
                // Runs after the outside listener hears onAdHidden; preloadPrimary does nothing
                // unless primaryPreload is still set from the last sequential show.
                preloadPrimary();
            }
        };
        rewardAds = new ArrayList<>();
        innerRewardListener = new RewardListener() {
            // Reward load events are ignored, so the outside reward listener never hears
            // onAdLoaded.
            @Override
            public void onAdLoaded(CappedRewardedAd ad) {
            }

            @Override
            public void onAdShown(CappedRewardedAd ad) {
                if (getRewardListener() != null) getRewardListener().onAdDisplayed(ad);
            }

            @Override
            public void onAdClosed(CappedRewardedAd ad) {
                if (getRewardListener() != null) getRewardListener().onAdHidden(ad);
                // Preloads every reward unit only while rewardPreload is set by the last
                // showRewardAd call.
                preloadRewards();
            }
        };
        interstitialAds = new ArrayList<>();
        innerInterstitialListener = new InterstitialListener() {
            @Override
            public void onAdLoaded(InterstitialItem ad) {
                // Forwards to the outside interstitial listener as it stands at event time, so
                // setInterstitialListener also affects units already built.
                if (interstitialListener != null) interstitialListener.onAdLoaded(ad);
            }

            @Override
            public void onAdClosed(InterstitialItem ad) {
                if (interstitialListener != null) interstitialListener.onAdHidden(ad);
                preloadInterstitials();
            }

            // A failed interstitial load retries the whole list, but only while
            // interstitialPreload is set; with the flag false, a failure triggers no preload here.
            @Override
            public void onAdFailed(InterstitialItem ad) {
                preloadInterstitials();
            }

            @Override
            public void onAdShown(InterstitialItem ad) {
                if (interstitialListener != null) interstitialListener.onAdDisplayed(ad);
            }
        };
    }

    /**
     * Lazily creates the instance on the first call; later calls return the same object, so config
     * loaded through one caller is seen by all.
     */
    public static AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }


    /**
     * Preloads every interstitial unit in list order, but only when the last showInterstitial call
     * set interstitialPreload; it is called from the close and failure callbacks. An empty list
     * makes it a no-op.
     */
    private void preloadInterstitials(){
        if (interstitialPreload && interstitialAds!=null && interstitialAds.size()>0){
            for (int i=0;i<interstitialAds.size();i++){
                interstitialAds.get(i).preload();
            }
        }
    }

    /**
     * Same gate as preloadInterstitials, applied to reward units and rewardPreload; it is called
     * from the reward close callback.
     */
    private void preloadRewards(){
        if (rewardPreload && rewardAds!=null && rewardAds.size()>0){
            for (int i=0;i<rewardAds.size();i++){
                rewardAds.get(i).preload();
            }
        }
    }

    /**
     * Same gate, applied to primary units and primaryPreload. showSortedPrimary never sets
     * primaryPreload, so on the mediation path this follows whatever the last sequential show
     * left.
     */
    private void preloadPrimary(){
        if (primaryPreload && primaryAds !=null && primaryAds.size()>0){
            for (int i=0;i< primaryAds.size();i++){
                primaryAds.get(i).preload();
            }
        }
    }


    /**
     * Shows one interstitial unit, falling back to AppOpenAdManager when the list is empty or
     * nothing could show. It then decides whether the list must be preloaded and sets
     * interstitialPreload to match.
     */
    public void showInterstitial(){
        if (interstitialAds==null || interstitialAds.size()<=0) {
            AppOpenAdManager.getInstance().show();
            return;
        }
        boolean adShown=false;
        boolean reloadNeeded=false;

        // With one unit, it is shown only if loaded, and a reload is always requested, so the unit
        // is refilled after showing or after failing to load.
        if (interstitialAds.size()==1) {
            InterstitialItem interstitialAd = interstitialAds.get(0);
            if (interstitialAd.isLoaded()){
                interstitialAd.show();
                adShown=true;
            }
            reloadNeeded=true;
        }
        else {
            // Walks units in order and shows the first available one. Example with three units:
            // unit 0 has reached its limit and unit 1 is available and not near its limit. Unit 0
            // sets nothing because it is not last, unit 1 shows, and reloadNeeded stays false. If
            // unit 0 were instead unloaded but under its limit, reloadNeeded would become true.
            for (int i = 0; i < interstitialAds.size(); i++) {
                InterstitialItem interstitialAd = interstitialAds.get(i);
                if (interstitialAd.isAvailable()) {
                    // A shown unit near its limit asks for a reload only when it is the last unit;
                    // an earlier unit near its limit leaves the flag unchanged.
                    if (interstitialAd.isNearLimit()) {
                        if (i == interstitialAds.size() - 1) {
                            reloadNeeded=true;
                        }
                    }
                    interstitialAd.show();
                    adShown=true;
                    break;
                }
                else {
                    // An unavailable unit that has hit its limit asks for a reload only when it is
                    // last; an unavailable unit under its limit always asks.
                    if (interstitialAd.isLimitReached()) {
                        if (i == interstitialAds.size() - 1) {
                            reloadNeeded=true;
                        }
                    }
                    else {
                        reloadNeeded=true;
                    }
                }
            }
        }
        // Falls back to the app-open manager when the single unit was not loaded or the walk found
        // nothing available.
        if (!adShown) {
            AppOpenAdManager.getInstance().show();
        }
        // The flag is cleared on every call and set again only when a reload is wanted, so the
        // callbacks of this cycle follow this call's decision.
        interstitialPreload=false;
        if (reloadNeeded){
            interstitialPreload=true;
            for (int i=0;i<interstitialAds.size();i++){
                interstitialAds.get(i).preload();
            }
        }
    }

    /**
     * Mediation path: gathers every loaded primary unit and shows the one with the highest price.
     * With nothing loaded, it hands off to RewardedAdManager2 and preloads every unit. It never
     * changes primaryPreload.
     */
    private void showSortedPrimary(Activity activity, String tag){
        if (primaryAds ==null || primaryAds.size()<=0) {
            RewardedAdManager2.getInstance().showAd(activity, tag);
            return;
        }
        int adCount =primaryAds.size();
        // A single unit is shown only if loaded; otherwise this call shows nothing, requests no
        // preload and has no fallback.
        if (adCount==1) {
            AdItem ad= primaryAds.get(0);
            if (ad.isLoaded()){
                ad.show(activity,tag);
            }
        }
        else {
            List<AdItem> availableAds=new ArrayList<>();
            for (int i = 0; i< adCount; i++){
                AdItem item= primaryAds.get(i);
                if (item.isLoaded()){
                    availableAds.add(item);
                }
            }

            // Sorts highest price first, but only in auto mode, and may pass price data between
            // two adapters; the pick below does not depend on this order.
            sortByPrice(availableAds);

            if (PreferenceHelper.isDebuggable(AppContextHolder.getAppContext())){
                for (AdItem item: availableAds){
                    StringDecoder.decode(new byte[]{}, "");
                    item.debugLog();
                    StringDecoder.decode(new byte[]{}, "");
                    item.getPrice();
                }
            }
            // A linear scan for the maximum price; the strict comparison keeps the earlier item on
            // a tie. Example: prices 2.0, 3.5 and 3.5 pick the item at index 1.
            if (availableAds.size()>1){
                AdItem maxPriceItem= availableAds.get(0);
                for (int i = 1; i< availableAds.size(); i++){
                    AdItem item= availableAds.get(i);
                    if (maxPriceItem.getPrice()<item.getPrice()){
                        maxPriceItem=item;
                    }
                }
                maxPriceItem.show(activity,tag);
            }
            else if (availableAds.size()==1){
                availableAds.get(0).show(activity,tag);
            }
            else {
                // With no loaded unit, the request goes to RewardedAdManager2 and every primary
                // unit is asked to preload so a later call can use them.
                RewardedAdManager2.getInstance().showAd(activity, tag);
                for (int i = 0; i< adCount; i++){
                    primaryAds.get(i).preload();
                }
            }
        }
    }

    /**
     * Non-mediation path with the same ordered walk, reload rules and flag handling as
     * showInterstitial. It falls back first to showFirstAvailablePrimary and only then to
     * RewardedAdManager2.
     */
    private void showPrimaryInSequence(Activity activity, String tag){
        if (primaryAds ==null || primaryAds.size()<=0) {
            RewardedAdManager2.getInstance().showAd(activity, tag);
            return;
        }
        boolean adShown=false;
        boolean reloadNeeded=false;
        int adCount = primaryAds.size();
        if (adCount==1) {
            AdItem ad= primaryAds.get(0);
            if (ad.isLoaded()){
                ad.show(activity,tag);
                adShown=true;
            }
            reloadNeeded=true;
        }
        else {
            // The first available unit shows. A unit near or at its limit asks for a reload only
            // at the last index, and any other unavailable unit always asks.
            for (int i = 0; i<adCount; i++){
                AdItem item= primaryAds.get(i);
                if (item.isAvailable()){
                    if (item.isNearLimit()) {
                        if (i == adCount - 1) {
                            reloadNeeded=true;
                        }
                    }
                    item.show(activity,tag);
                    adShown=true;
                    break;
                }
                else {
                    if (item.isLimitReached()) {
                        if (i == adCount - 1) {
                            reloadNeeded=true;
                        }
                    }
                    else {
                        reloadNeeded=true;
                    }
                }
            }
        }
        if (!adShown) {
            // Second chance: shows the first unit that reports isLoaded, a check that differs from
            // the isAvailable check used in the walk.
            showFirstAvailablePrimary(activity, tag);
        }
        // Cleared on each call and set only with a reload, so the primary close callback preloads
        // again only after a call that asked for it.
        primaryPreload=false;
        if (reloadNeeded){
            primaryPreload=true;
            for (int i = 0; i< primaryAds.size(); i++){
                AdItem item= primaryAds.get(i);
                item.preload();
            }
        }
    }

    /**
     * Shows the first loaded primary unit in list order, or hands the request to
     * RewardedAdManager2 when the list is empty or nothing is loaded.
     */
    private void showFirstAvailablePrimary(Activity activity, String tag){
        boolean adShown=false;
        if (primaryAds!=null && primaryAds.size()>0) {
            for (int i = 0; i< primaryAds.size(); i++){
                AdItem item= primaryAds.get(i);
                if (item.isLoaded()){
                    item.show(activity,tag);
                    adShown=true;
                    break;
                }
            }
        }
        if (!adShown) {
            RewardedAdManager2.getInstance().showAd(activity, tag);
        }
    }

    /**
     * Reward counterpart of showFirstAvailablePrimary: the first loaded reward unit shows;
     * otherwise InterstitialAdManager takes the request.
     */
    private void showFirstAvailableReward(Activity activity, String tag){
        boolean adShown=false;
        if (rewardAds!=null && rewardAds.size()>0) {
            for (int i = 0; i< rewardAds.size(); i++){
                CappedRewardedAd item= rewardAds.get(i);
                if (item.isLoaded()){
                    item.show(activity,tag);
                    adShown=true;
                    break;
                }
            }
        }
        if (!adShown) {
            InterstitialAdManager.getInstance().showAd(activity, tag);
        }
    }

    /**
     * Entry point for primary ads; AppConfig.isAnyMediation is checked on every call to choose
     * between price-based and ordered choice, so the mode can change between calls.
     */
    public void showPrimaryAd(Activity activity, String tag){
        if (AppConfig.isAnyMediation()) {
            showSortedPrimary(activity, tag);
        }
        else{
            showPrimaryInSequence(activity,tag);
        }
    }

    /**
     * In auto mode, sorts the list in place by descending price and, when there are exactly two
     * items, reports one adapter's price and placement to the other. Outside auto mode the list is
     * left as it is.
     */
    private void sortByPrice(List<AdItem> adItems){
        if (!AppConfig.isAutoMode()) return;

        try {
            if(adItems!=null && adItems.size()>0){
                Collections.sort(adItems, new Comparator<AdItem>() {
                    @Override
                    public int compare(AdItem o1, AdItem o2) {
                        float price1;
                        float price2;

                        price1 = o2.getPrice();
                        price2 = o1.getPrice();
                        return price1 - price2 < 0 ? -1 : price1-price2 > 0 ? 1 : 0;
                    }
                });
                // With exactly two items, the second is cast to the other adapter type. If it has
                // a different type, a ClassCastException is thrown and caught below, and the
                // sorted order stays.
                if (adItems.size()==2) {
                    // pass the other adapter's price and placement to the revenue adapter
                    AdItem firstAdItem=adItems.get(0);
                    // When the revenue adapter leads, it receives the video adapter's price and
                    // placement through reportRevenue.
                    if (firstAdItem instanceof RevenueInterstitialAdapter){
                        RevenueInterstitialAdapter adMob=(RevenueInterstitialAdapter) firstAdItem;
                        VideoAdapter applovin=(VideoAdapter) adItems.get(1);
                        adMob.reportRevenue(applovin.getPrice(),applovin.getPlacementId());
                    }
                    else if (firstAdItem instanceof VideoAdapter) {
                            // When the video adapter leads, its price and placement go to the
                            // revenue adapter through reportRevenueAtLevel, along with a fixed
                            // level value.
                            VideoAdapter applovin = (VideoAdapter) firstAdItem;
                            RevenueInterstitialAdapter adMob = (RevenueInterstitialAdapter) adItems.get(1);
                            adMob.reportRevenueAtLevel(applovin.getPrice(), applovin.getPlacementId(), 102);
                    }
                }
            }
        }
        catch (Exception x){
            // Any failure in sorting or reporting is printed and swallowed, so showSortedPrimary
            // goes on with the list in whatever order it reached.
            x.printStackTrace();
        }
    }


    /**
     * Resets the primary and reward lists to one default unit each, wired to the inner listeners.
     * The interstitial list is replaced only under max mediation; otherwise it keeps its current
     * units. This method calls no refresh or preload.
     */
    public void initAds() {
        primaryAds.clear();
        AdItem defaultAd = new VideoAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
        defaultAd.setListener(innerPrimaryListener);
        primaryAds.add(defaultAd);

        rewardAds.clear();
        CappedRewardedAd defaultRewardAd = new NativeAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
        defaultRewardAd.setListener(innerRewardListener);
        rewardAds.add(defaultRewardAd);

        if (AppConfig.isMaxMediation()){
            interstitialAds.clear();
            InterstitialItem defaultInterstitialAd = new RewardedInterstitialAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            defaultInterstitialAd.setListener(innerInterstitialListener);
            interstitialAds.add(defaultInterstitialAd);
        }
    }


    /**
     * Rebuilds the primary list from a list of maps. Each entry yields one unit, with its class
     * chosen by the entry's type value, its caps set and the inner primary listener attached. Null
     * or empty input, or a failure outside the per-entry reads, leaves a single default unit.
     */
    public void loadPrimaryAdsFromMaps(List<Map<String,Object>> adConfigs) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            if (adConfigs != null && adConfigs.size() > 0) {
                // Because the list is cleared before the loop, an exception thrown later in this
                // block drops any units already built, and the outer catch installs the default.
                primaryAds.clear();
                for (int i = 0; i < adConfigs.size(); i++) {
                    Map<String,Object> config = adConfigs.get(i);
                    String type = StringDecoder.decode(new byte[]{}, "");
                    // -1 is kept when a cap is missing or unreadable, and it is passed to the unit
                    // as is.
                    int maxPerSession = -1;
                    int maxTotal = -1;
                    try {
                        // A non-string type value throws ClassCastException, which is caught
                        // below; type keeps its initial value, and the caps are not read for this
                        // entry.
                        type = (String) config.get(StringDecoder.decode(new byte[]{}, ""));
                        Object maxPerSessionValue = config.get(StringDecoder.decode(new byte[]{}, ""));
                        if(maxPerSessionValue!=null) {
                            String maxPerSessionText = maxPerSessionValue.toString();
                            try {
                                // Parsing through double accepts both whole and fractional text,
                                // and the cast truncates toward zero: "3.0" gives 3 and "2.9"
                                // gives 2. Values beyond the int range clamp to Integer.MAX_VALUE
                                // or MIN_VALUE.
                                maxPerSession = (int) Double.parseDouble(maxPerSessionText);
                            } catch (Exception ignored) {
                                // an unparsable value keeps the default
                            }
                        }
                        Object maxTotalValue = config.get(StringDecoder.decode(new byte[]{13, 92, 91, 20, 59, 6, 14, 70, 90, 16}, ""));
                        if(maxTotalValue!=null) {
                            String maxTotalText = maxTotalValue.toString();
                            try {
                                maxTotal = (int) Double.parseDouble(maxTotalText);
                            } catch (Exception ignored) {
                                // an unparsable value keeps the default
                            }
                        }
                        StringDecoder.decode(new byte[]{}, "");
                        StringDecoder.decode(new byte[]{}, "");
                        StringDecoder.decode(new byte[]{}, "");
                    } catch (Exception x) {
                        x.printStackTrace();
                    }

                    // The type picks the adapter class and is also passed to the adapter
                    // constructor; an unmatched type still yields a VideoAdapter, so each entry
                    // adds one unit.
                    if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        AdItem ad = new VideoAdapter(SdkContext.getApplication(), type);
                        ad.setMaxPerSession(maxPerSession);
                        ad.setMaxTotal(maxTotal);
                        ad.setListener(innerPrimaryListener);
                        primaryAds.add(ad);
                    } else if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        AdItem ad = new RevenueInterstitialAdapter(SdkContext.getApplication(), type);
                        ad.setMaxPerSession(maxPerSession);
                        ad.setMaxTotal(maxTotal);
                        ad.setListener(innerPrimaryListener);
                        primaryAds.add(ad);
                    } else {
                        AdItem ad = new VideoAdapter(SdkContext.getApplication(), type);
                        ad.setMaxPerSession(maxPerSession);
                        ad.setMaxTotal(maxTotal);
                        ad.setListener(innerPrimaryListener);
                        primaryAds.add(ad);
                    }
                }
            } else {
                // Null or empty input replaces the list with the single default unit, as initAds
                // does.
                primaryAds.clear();
                AdItem defaultAd = new VideoAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                defaultAd.setListener(innerPrimaryListener);
                primaryAds.add(defaultAd);
            }
        } catch (Exception x) {
            // The default built here also replaces any partial list.
            primaryAds.clear();
            AdItem defaultAd = new VideoAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            defaultAd.setListener(innerPrimaryListener);
            primaryAds.add(defaultAd);
        }

        // Refresh runs only when SdkContext reports initialization; otherwise the units are built
        // but not refreshed here.
        if (isAdsEnabled()){
            if (primaryAds!=null && primaryAds.size()>0){
                for (int i=0;i<primaryAds.size();i++){
                    primaryAds.get(i).refresh();
                }
            }
        }
    }


    /**
     * JSON counterpart of loadPrimaryAdsFromMaps, with two differences. The second adapter type is
     * accepted only in auto mode, and an entry whose type matches the third check is skipped, so
     * the list can end shorter than the input or empty. An empty list makes the show methods fall
     * back to RewardedAdManager2.
     */
    public void loadPrimaryAdsFromJson(JSONArray adConfigs) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            if (adConfigs != null && adConfigs.length() > 0) {
                primaryAds.clear();
                for (int i = 0; i < adConfigs.length(); i++) {
                    // optJSONObject returns null for a non-object entry; the opt call below then
                    // throws NullPointerException, which the inner catch absorbs, and the entry is
                    // handled with the initial type and -1 caps.
                    JSONObject config = adConfigs.optJSONObject(i);
                    String type = StringDecoder.decode(new byte[]{}, "");
                    int maxPerSession = -1;
                    int maxTotal = -1;
                    try {
                        type = (String) config.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object maxPerSessionValue = config.opt(StringDecoder.decode(new byte[]{}, ""));
                        if(maxPerSessionValue!=null) {
                            String maxPerSessionText = maxPerSessionValue.toString();
                            try {
                                maxPerSession = (int) Double.parseDouble(maxPerSessionText);
                            } catch (Exception ignored) {
                                // an unparsable value keeps the default
                            }
                        }
                        Object maxTotalValue = config.opt(StringDecoder.decode(new byte[]{}, ""));
                        if(maxTotalValue!=null) {
                            String maxTotalText = maxTotalValue.toString();
                            try {
                                maxTotal = (int) Double.parseDouble(maxTotalText);
                            } catch (Exception ignored) {
                                // an unparsable value keeps the default
                            }
                        }
                        StringDecoder.decode(new byte[]{}, "");
                        StringDecoder.decode(new byte[]{}, "");
                        StringDecoder.decode(new byte[]{}, "");
                    } catch (Exception x) {
                        x.printStackTrace();
                    }

                    if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        AdItem ad = new VideoAdapter(SdkContext.getApplication(), type);
                        ad.setMaxPerSession(maxPerSession);
                        ad.setMaxTotal(maxTotal);
                        ad.setListener(innerPrimaryListener);
                        primaryAds.add(ad);
                    } else if (AppConfig.isAutoMode() && TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        AdItem ad = new RevenueInterstitialAdapter(SdkContext.getApplication(), type);
                        ad.setMaxPerSession(maxPerSession);
                        ad.setMaxTotal(maxTotal);
                        ad.setListener(innerPrimaryListener);
                        primaryAds.add(ad);
                    } else if (!TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        AdItem ad = new VideoAdapter(SdkContext.getApplication(), type);
                        ad.setMaxPerSession(maxPerSession);
                        ad.setMaxTotal(maxTotal);
                        ad.setListener(innerPrimaryListener);
                        primaryAds.add(ad);
                    }
                }
            } else {
                primaryAds.clear();
                AdItem defaultAd = new VideoAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                defaultAd.setListener(innerPrimaryListener);
                // The list was just cleared, so inserting at index 0 gives the same one-item list
                // as add.
                primaryAds.add(0, defaultAd);
            }
        } catch (Exception x) {
            primaryAds.clear();
            AdItem defaultAd = new VideoAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            defaultAd.setListener(innerPrimaryListener);
            primaryAds.add(0, defaultAd);
        }

        if (isAdsEnabled()){
            if (primaryAds!=null && primaryAds.size()>0){
                for (int i=0;i<primaryAds.size();i++){
                    primaryAds.get(i).refresh();
                }
            }
        }
    }


    /**
     * Rebuilds the interstitial list. Only two types produce units, the second only in auto mode,
     * and unknown types are dropped. Null or empty input, or an outer failure, leaves one default
     * unit. Refresh requires both max mediation and SdkContext initialization.
     */
    public void loadInterstitialAdsFromJson(JSONArray adConfigs) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            if (adConfigs != null && adConfigs.length() > 0) {

                interstitialAds.clear();
                for (int i = 0; i < adConfigs.length(); i++) {
                    // Null entries are handled as in the primary JSON loader: the inner catch
                    // absorbs the failure and the entry keeps its initial type.
                    JSONObject config = adConfigs.optJSONObject(i);
                    String type = StringDecoder.decode(new byte[]{}, "");
                    int maxPerSession = -1;
                    int maxTotal = -1;
                    try {
                        type = (String) config.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object maxPerSessionValue = config.opt(StringDecoder.decode(new byte[]{}, ""));
                        if(maxPerSessionValue!=null) {
                            String maxPerSessionText = maxPerSessionValue.toString();
                            try {
                                maxPerSession = (int) Double.parseDouble(maxPerSessionText);
                            } catch (Exception ignored) {
                                // an unparsable value keeps the default
                            }
                        }
                        Object maxTotalValue = config.opt(StringDecoder.decode(new byte[]{}, ""));
                        if(maxTotalValue!=null) {
                            String maxTotalText = maxTotalValue.toString();
                            try {
                                maxTotal = (int) Double.parseDouble(maxTotalText);
                            } catch (Exception ignored) {
                                // an unparsable value keeps the default
                            }
                        }
                        StringDecoder.decode(new byte[]{}, "");
                        StringDecoder.decode(new byte[]{}, "");
                        StringDecoder.decode(new byte[]{}, "");
                    } catch (Exception x) {
                        x.printStackTrace();
                    }

                    // Unlike the primary loaders, there is no final else, so an entry with an
                    // unmatched type adds nothing; if no entry matches, the list ends empty and
                    // showInterstitial falls back to AppOpenAdManager.
                    if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        InterstitialItem ad = new RewardedInterstitialAdapter(SdkContext.getApplication(), type);
                        ad.setMaxPerSession(maxPerSession);
                        ad.setMaxTotal(maxTotal);
                        ad.setListener(innerInterstitialListener);
                        interstitialAds.add(ad);
                    }
                    else if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        // continue skips the rest of this entry, so outside auto mode this type is
                        // dropped.
                        if (!AppConfig.isAutoMode()) continue;
                        InterstitialItem ad = new RewardedAdapter(SdkContext.getApplication(), type);
                        ad.setMaxPerSession(maxPerSession);
                        ad.setMaxTotal(maxTotal);
                        ad.setListener(innerInterstitialListener);
                        interstitialAds.add(ad);
                    }

                }
            } else {
                interstitialAds.clear();
                InterstitialItem defaultAd = new RewardedInterstitialAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                defaultAd.setListener(innerInterstitialListener);
                interstitialAds.add(defaultAd);
            }
        } catch (Exception x) {
            interstitialAds.clear();
            InterstitialItem defaultAd = new RewardedInterstitialAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            defaultAd.setListener(innerInterstitialListener);
            interstitialAds.add(defaultAd);
        }

        // Without max mediation the units are built but not refreshed, in line with initAds, which
        // creates the default interstitial only under max mediation.
        if (AppConfig.isMaxMediation() && isAdsEnabled()){
            if (interstitialAds!=null && interstitialAds.size()>0){
                for (int i=0;i<interstitialAds.size();i++){
                    interstitialAds.get(i).refresh();
                }
            }
        }
    }

    /**
     * Ads count as enabled once SdkContext reports initialization; all three JSON loaders and the
     * map loader gate their refresh on this.
     */
    private boolean isAdsEnabled(){
        return SdkContext.isInitialized();
    }

    /**
     * Returns true as soon as any interstitial unit reports isLoaded, and the loop stops at that
     * unit; an empty list gives false. It uses isLoaded, not the isAvailable check that
     * showInterstitial walks with.
     */
    public boolean hasInterstitialAvailable() {
        boolean isAvailable=false;
        if (interstitialAds!=null && interstitialAds.size()>0) {
            for (int i = 0; i < interstitialAds.size(); i++) {
                InterstitialItem interstitialAd = interstitialAds.get(i);
                // Once isAvailable is true, the OR keeps it true, so the else branch runs only
                // while nothing has been found.
                if (interstitialAd.isLoaded() || isAvailable){
                    isAvailable=true;
                }
                else isAvailable=false;

                if (isAvailable){
                    break;
                }
            }
        }
        return isAvailable;
    }


    /**
     * Returns true when any primary unit reports isLoaded; the loop has no break, but the OR keeps
     * a found true. With an empty list, the answer comes from RewardedAdManager2.canShowAd, the
     * same manager the show methods fall back to, and source is used only there.
     */
    public boolean isPrimaryAvailable(String source){
        boolean isAvailable = false;
        if (primaryAds !=null && primaryAds.size()>0) {
            for (int i = 0; i< primaryAds.size(); i++) {
                AdItem item= primaryAds.get(i);
                if (item.isLoaded() || isAvailable) {
                    isAvailable=true;
                }
                else isAvailable=false;
            }
        }
        else {
            isAvailable= RewardedAdManager2.getInstance().canShowAd(source);
        }
        return isAvailable;
    }

    /**
     * Same rule for reward units; when the list is empty, InterstitialAdManager.isReady answers,
     * matching the fallback used by showRewardAd.
     */
    public boolean isRewardAvailable(String source){
        boolean isAvailable = false;
        if (rewardAds !=null && rewardAds.size()>0) {
                for (int i = 0; i< rewardAds.size(); i++) {
                    CappedRewardedAd item= rewardAds.get(i);
                    if (item.isLoaded() || isAvailable) {
                        isAvailable=true;
                    }
                    else isAvailable=false;
                }
            }
        else {
            isAvailable= InterstitialAdManager.getInstance().isReady(source);
        }

        return isAvailable;
    }

    /**
     * Rebuilds the reward list from JSON. The second matched type becomes a NativeBannerAdapter
     * and every other type a NativeAdapter, so each entry adds one unit, including null entries,
     * whose read failure the inner catch absorbs. Null or empty input, or an outer failure, leaves
     * the single default unit.
     */
    public void loadRewardAdsFromJson(JSONArray adConfigs) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            if (adConfigs != null && adConfigs.length() > 0) {
                rewardAds.clear();
                for (int i = 0; i < adConfigs.length(); i++) {
                    JSONObject config = adConfigs.optJSONObject(i);
                    String type = StringDecoder.decode(new byte[]{}, "");
                    int maxPerSession = -1;
                    int maxTotal = -1;
                    try {
                       type = (String) config.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object maxPerSessionValue = config.opt(StringDecoder.decode(new byte[]{}, ""));
                        if(maxPerSessionValue!=null) {
                            String maxPerSessionText = maxPerSessionValue.toString();
                            try {
                                maxPerSession = (int) Double.parseDouble(maxPerSessionText);
                            } catch (Exception ignored) {
                                // an unparsable value keeps the default
                            }
                        }
                        Object maxTotalValue = config.opt(StringDecoder.decode(new byte[]{}, ""));
                        if(maxTotalValue!=null) {
                            String maxTotalText = maxTotalValue.toString();
                            try {
                                maxTotal = (int) Double.parseDouble(maxTotalText);
                            } catch (Exception ignored) {
                                // an unparsable value keeps the default
                            }
                        }
                        StringDecoder.decode(new byte[]{}, "");
                        StringDecoder.decode(new byte[]{}, "");
                        StringDecoder.decode(new byte[]{}, "");
                    } catch (Exception x) {
                        x.printStackTrace();
                    }

                    if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        CappedRewardedAd ad = new NativeAdapter(SdkContext.getApplication(), type);
                        ad.setMaxPerSession(maxPerSession);
                        ad.setMaxTotal(maxTotal);
                        ad.setListener(innerRewardListener);
                        rewardAds.add(ad);
                    } else if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        CappedRewardedAd ad = new NativeBannerAdapter(SdkContext.getApplication(), type);
                        ad.setMaxPerSession(maxPerSession);
                        ad.setMaxTotal(maxTotal);
                        ad.setListener(innerRewardListener);
                        rewardAds.add(ad);
                    } else {
                        CappedRewardedAd ad = new NativeAdapter(SdkContext.getApplication(), type);
                        ad.setMaxPerSession(maxPerSession);
                        ad.setMaxTotal(maxTotal);
                        ad.setListener(innerRewardListener);
                        rewardAds.add(ad);
                    }
                }
            } else {
                rewardAds.clear();
                CappedRewardedAd defaultAd = new NativeAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                defaultAd.setListener(innerRewardListener);
                rewardAds.add(defaultAd);
            }
        } catch (Exception x) {
            rewardAds.clear();
            CappedRewardedAd defaultAd = new NativeAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            defaultAd.setListener(innerRewardListener);
            rewardAds.add(defaultAd);
        }

        if (isAdsEnabled()) {
            if (rewardAds != null && rewardAds.size()>0){
                for (int i=0;i<rewardAds.size();i++){
                    rewardAds.get(i).refresh();
                }
            }
        }
    }

    /**
     * Uses the same ordered walk and reload rules as showInterstitial, over reward units; the
     * fallback goes to showFirstAvailableReward and from there to InterstitialAdManager.
     */
    public void showRewardAd(Activity activity, String tag){

        if (rewardAds==null || rewardAds.size()<=0) {
            InterstitialAdManager.getInstance().showAd(activity, tag);
            return;
        }

        boolean adShown=false;
        boolean reloadNeeded=false;
        int rewardAdsSize=rewardAds.size();
        if (rewardAdsSize==1) {
            CappedRewardedAd ad=rewardAds.get(0);
            if (ad.isLoaded()){
                ad.show(activity,tag);
                adShown=true;
            }
            reloadNeeded=true;
        }
        else {
            for (int i = 0; i<rewardAdsSize; i++){
                CappedRewardedAd item = rewardAds.get(i);
                if (item.isAvailable()){
                    if (item.isNearLimit()) {
                        if (i == rewardAdsSize - 1) {
                            reloadNeeded=true;
                        }
                    }
                    item.show(activity, tag);
                    adShown = true;
                    break;
                }
                else {
                    if (item.isLimitReached()) {
                        if (i == rewardAdsSize - 1) {
                            reloadNeeded=true;
                        }
                    }
                    else {
                        reloadNeeded=true;
                    }
                }
            }
        }
        // Falls back when the single unit was not loaded or no unit in the walk was available.
        if (!adShown) {
            showFirstAvailableReward(activity, tag);
        }
        // Cleared on each call and set only when a reload was wanted; the reward close callback
        // reads it to decide whether to preload again.
        rewardPreload=false;
        if (reloadNeeded){
            rewardPreload=true;
            for (int i = 0; i< rewardAds.size(); i++){
                CappedRewardedAd item = rewardAds.get(i);
                item.preload();
            }
        }
    }

    /**
     * Read by the inner listener at every primary event, so a null result here means that event is
     * dropped.
     */
    public InterstitialAdListener getPrimaryListener(){
        return primaryListener;
    }

    /**
     * Takes effect for units already built, because the inner reward listener reads this field
     * through getRewardListener at each event.
     */
    public void setRewardListener(NativeCallbackListener rewardListener){
        this.rewardListener=rewardListener;
    }

    /**
     * Replaces the interstitial receiver for all units at once; passing null stops forwarding but
     * not the preloading done by the inner listener.
     */
    public void setInterstitialListener(AdCallbackListener interstitialListener){
        this.interstitialListener=interstitialListener;
    }

    /**
     * Works like setRewardListener for primary events: units already built see the new listener at
     * their next event.
     */
    public void setPrimaryListener(InterstitialAdListener adListener){
        primaryListener=adListener;
    }

    public NativeCallbackListener getRewardListener(){
        return rewardListener;
    }
}
