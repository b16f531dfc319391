/*
 * Keeps a list of ad items, always an interstitial and sometimes an app-open ad, and when asked to
 * show, picks the available item with the highest price. One shared internal listener passes each
 * item's load, fail, shown and closed events to a single outside listener. That same listener is
 * also handed to AdQueue, CappedAdQueue and BidManager, and bid reports go straight to BidManager.
 * load must run before hasReadyAd, getMaxPrice or show find anything, because the list starts
 * empty.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;

import adapter.AppOpenAdapter;
import adapter.InterstitialAdapter;

import app.config.AppConfig;
import app.facade.SdkContext;
import app.messaging.AppContextHolder;
import app.tracking.PreferenceHelper;

import codec.StringDecoder;

import ads4.AdItem;
import ads4.AdItemListener;
import ads4.AdSelectorListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 优选广告
public class AdSelector {
    private final String tag = StringDecoder.decode(new byte[] {}, "");

    private static AdSelector instance = null;
    /**
     * The single shared instance is created on the first call, and every later call returns that
     * same object.
     */
    public static AdSelector getInstance() {
        if (instance == null) {
            instance = new AdSelector();
        }
        return instance;
    }

    /**
     * Stays null until setListener is called, and while it is null, item events are dropped.
     */
    private AdSelectorListener listener = null;
    private AdItemListener internalListener = null;
    private List<AdItem> ads = null;
    private AdSelector() {
        ads = new ArrayList<>();
        // Every item added in load gets this one adapter, and each callback looks up the listener
        // at event time, so a listener set after load still receives events.
        internalListener = new AdItemListener() {
            @Override
            public void onAdLoaded(AdItem ad) {
                if (getListener() != null) {
                    getListener().onLoaded(ad);
                }
            }

            @Override
            public void onAdFailed(AdItem ad) {
                if (getListener() != null) {
                    getListener().onLoadFailed(ad);
                }
            }

            @Override
            public void onAdShown(AdItem ad) {
                if (getListener() != null) {
                    getListener().onShown(ad);
                }
            }

            @Override
            public void onAdClosed(AdItem ad) {
                if (getListener() != null) {
                    getListener().onClosed(ad);
                }
            }
        };
    }

    /**
     * Returns true as soon as any item reports available, and false for an empty list, as before
     * the first load.
     */
    public boolean hasReadyAd() {
        if (ads != null && ads.size() > 0) {
            for (AdItem ad : ads) {
                if (ad.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 when no item is available, so 0 also means nothing is ready; for example, items
     * priced 1.5 (available) and 3.0 (not available) give 1.5.
     */
    public double getMaxPrice() {
        double max = 0;
        if (ads != null && ads.size() > 0) {
            int count = ads.size();
            if (count == 1) {
                AdItem ad = ads.get(0);
                if (ad.isAvailable()) {
                    max = ad.getPrice();
                }
            } else {
                List<AdItem> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    AdItem ad = ads.get(i);
                    if (ad.isAvailable()) {
                        list.add(ad);
                    }
                }
                if (list.size() > 1) {
                    AdItem target = list.get(0);
                    for (int i = 1; i < list.size(); i++) {
                        AdItem ad = list.get(i);
                        // The strict less-than keeps the earlier item on a tie, so in a tie the
                        // interstitial, added first in load, beats the app-open item.
                        if (target.getPrice() < ad.getPrice()) {
                            target = ad;
                        }
                    }
                    max = target.getPrice();
                } else if (list.size() == 1) {
                    max = list.get(0).getPrice();
                }
            }
        }
        return max;
    }

    /**
     * Makes the same choice as getMaxPrice and then shows that item; if nothing is available it
     * does nothing and sends no callback itself.
     */
    private void showBest(Activity activity, String placeId) {
        if (ads != null && ads.size() > 0) {
            int count = ads.size();
            if (count == 1) {
                AdItem ad = ads.get(0);
                if (ad.isAvailable()) {
                    ad.show(activity, placeId);
                }
            } else {
                List<AdItem> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    AdItem ad = ads.get(i);
                    if (ad.isAvailable()) {
                        list.add(ad);
                    }
                }
                boolean isDebuggable = PreferenceHelper.isDebuggable(AppContextHolder.getAppContext());
                if (isDebuggable) {
                    for (AdItem ad : list) {
                        StringDecoder.decode(new byte[] {}, "");
                        ad.getLabel();
                        StringDecoder.decode(new byte[] {}, "");
                        ad.getPrice();
                    }
                }
                if (list.size() > 1) {
                    // 选出最优的
                    AdItem target = list.get(0);
                    for (int i = 1; i < list.size(); i++) {
                        AdItem ad = list.get(i);
                        // A tie keeps the earlier item, matching getMaxPrice, so the price
                        // reported there belongs to the item shown here.
                        if (target.getPrice() < ad.getPrice()) {
                            target = ad;
                        }
                    }
                    target.show(activity, placeId);
                } else if (list.size() == 1) {
                    list.get(0).show(activity, placeId);
                }
            }
        }
    }

    // 传入广告列表
    public void load(Map<String, String> params) {
        // The capped queue's default ad is set up first, then the old items are dropped so that
        // repeated loads do not pile up duplicates.
        CappedAdQueue.getInstance().initDefaultAd();
        ads.clear();
        // 添加默认广告
        AdItem item = new InterstitialAdapter(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""));
        item.setListener(internalListener);
        ads.add(item);
        // The app-open item is only considered when AppConfig reports no secondary mediation.
        boolean needAppOpen = !AppConfig.isSecondaryMediation();
        if (needAppOpen) {
            // 是否需要开屏广告
            String intervalS = params.get(StringDecoder.decode(new byte[] {}, ""));
            String limitS = params.get(StringDecoder.decode(new byte[] {}, ""));
            boolean enabled = false;
            // Both values only need to be non-empty, since their contents are not parsed here;
            // params must be non-null whenever this branch runs.
            if (!TextUtils.isEmpty(intervalS) && !TextUtils.isEmpty(limitS)) {
                enabled = true;
            }
            if (enabled) {
                // 添加开屏广告
                item = new AppOpenAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[] {}, ""));
                item.setListener(internalListener);
                ads.add(item);
            }
        }
    }

    /**
     * Passes the winning price and type unchanged to BidManager.
     */
    public void reportBid(double winPrice, String winType) {
        BidManager.getInstance().reportPrice(winPrice, winType);
    }

    /**
     * Like reportBid, but also forwards the rank through BidManager's detailed report.
     */
    public void reportBidResult(double winPrice, String winType, int rank) {
        BidManager.getInstance().reportPriceDetail(winPrice, winType, rank);
    }

    /**
     * The same listener object is pushed to three other singletons, so one listener hears events
     * from all of them, and passing null clears it everywhere.
     */
    public void setListener(AdSelectorListener listener) {
        this.listener = listener;
        AdQueue.getInstance().setListener(listener);
        CappedAdQueue.getInstance().setListener(listener);
        BidManager.getInstance().setListener(listener);
    }

    public AdSelectorListener getListener() {
        return listener;
    }

    // 显示广告
    public void show(Activity activity, String placeId) {
        // Nothing is returned, so callers should check hasReadyAd first to know whether an ad will
        // actually appear.
        showBest(activity, placeId);
    }
}
