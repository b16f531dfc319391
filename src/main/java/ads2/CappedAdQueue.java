/*
 * Keeps an ordered list of capped ads and sends each show request to the first available one; when
 * the list is empty it uses BigoAdManager's rewarded ad instead. The list is rebuilt from maps or
 * a JSON array: each entry's two limits are parsed, only entries with one expected name are kept,
 * and empty or failing input leaves a single default CachedAd. All ads share one internal
 * listener, which forwards events to the public listener and, after a close, resets sessions if
 * the last show left a refresh pending.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads4.AdItem;
import ads4.AdStatusListener;
import app.ads2.BigoAdManager;
import app.messaging.AppContextHolder;
import codec.StringDecoder;
import cache.CachedAd;

// 广告排队服务
public class CappedAdQueue {
    private final String tag = StringDecoder.decode(new byte[] {}, "");

    /**
     * Created on the first getInstance call.
     */
    private static CappedAdQueue instance = null;
    public static CappedAdQueue getInstance() {
        if (instance == null) {
            instance = new CappedAdQueue();
        }
        return instance;
    }

    /**
     * May be null; every forwarding handler checks it before calling.
     */
    private AdStatusListener listener = null;
    /**
     * One listener is shared by every ad the queue creates. It reads listener at event time, so a
     * listener set later still receives events from ads that already exist.
     */
    private AdStatusListener internalListener = null;
    private List<AdItem> ads = null;
    private CappedAdQueue() {
        ads = new ArrayList<>();
        internalListener = new AdStatusListener() {
            @Override
            public void onLoaded(AdItem ad) {
                if (getListener() != null) {
                    getListener().onLoaded(ad);
                }
            }

            @Override
            public void onLoadFailed(AdItem ad) {
                if (getListener() != null) {
                    getListener().onLoadFailed(ad);
                }
            }

            @Override
            public void onShown(AdItem ad) {
                if (getListener() != null) {
                    getListener().onShown(ad);
                }
            }

            @Override
            public void onClosed(AdItem ad) {
                if (getListener() != null) {
                    getListener().onClosed(ad);
                }
                // Runs after the close has been forwarded, and resets sessions only if the last
                // show left pendingRefresh set.
                refreshAds();
            }
        };
    }

    /**
     * Cleared at the start of each non-empty show's bookkeeping, and set when that show decides a
     * refresh is needed.
     */
    private boolean pendingRefresh = false;
    /**
     * pendingRefresh is not cleared here, so every close until the next show resets all sessions
     * again.
     */
    private void refreshAds() {
        if (!pendingRefresh) {
            return;
        }
        if (ads != null && ads.size() > 0) {
            int count = ads.size();
            for (int i = 0; i < count; i++) {
                ads.get(i).resetSession();
            }
        }
    }

    /**
     * Replaces the whole list with one CachedAd built from a fixed name; unlike the load methods,
     * it does not call refresh.
     */
    public void initDefaultAd() {
        // 默认广告
        ads.clear();
        CachedAd ad = new CachedAd(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""));
        ad.setListener(internalListener);
        ads.add(ad);
    }

    // 显示广告
    public void show(Activity activity, String placeId) {
        if (ads != null && ads.size() > 0) {
            boolean started = false;
            boolean needRefresh = false;
            int count = ads.size();
            // Walks the ads in order and shows the first available one. Example with three ads: an
            // unavailable ad 0 under its limit sets needRefresh and the loop continues. An ad 1 at
            // its limit is skipped without setting it. If ad 2 is available but near its limit,
            // being last, it sets needRefresh too.
            for (int i = 0; i < count; i++) {
                AdItem ad = ads.get(i);
                if (ad.isAvailable()) {
                    if (ad.isNearLimit() && i == count - 1) {
                        needRefresh = true;
                    }
                    started = true;
                    ad.show(activity, placeId);
                    break;
                } else {
                    if (ad.isLimitReached() && i != count - 1) {
                        continue;
                    }
                    needRefresh = true;
                }
            }
            if (!started) {
                StringDecoder.decode(new byte[] {}, "");
            }
            // The pending flag is cleared first, so only this call's outcome decides it.
            pendingRefresh = false;
            if (needRefresh) {
                pendingRefresh = true;
                // Every session is reset now and each ad is flagged for a pending reset; the close
                // handler will then reset sessions again.
                for (int i = 0; i < count; i++) {
                    ads.get(i).resetSession();
                    ads.get(i).setPendingReset(true);
                }
            }
        } else {
            // 没有广告列表
            BigoAdManager.getInstance().showRewarded();
        }
    }

    // 传入广告列表
    public void loadFromMaps(List<Map<String, Object>> list) {
        StringDecoder.decode(new byte[] {}, "");
        try {
            // A null or empty list, or any exception while building, leaves only the default
            // CachedAd.
            if (list != null && list.size() > 0) {
                ads.clear();
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> map = list.get(i);
                    String adName = StringDecoder.decode(new byte[] {}, "");
                    // The value -1 remains when a limit key is absent or its text is not a number.
                    int maxPerSession = -1;
                    int maxTotal = -1;
                    try {
                        // A non-String value throws ClassCastException here; the inner catch
                        // leaves adName at its initial value.
                        adName = (String) map.get(StringDecoder.decode(new byte[] {}, ""));
                        Object maxPerSessionObj = map.get(StringDecoder.decode(new byte[] {}, ""));
                        if (maxPerSessionObj != null) {
                            String maxPerSessionStr = maxPerSessionObj.toString();
                            try {
                                // Parsed as a double and then truncated, so 3, "3.0" and 3.7 all
                                // give 3.
                                maxPerSession = (int) Double.parseDouble(maxPerSessionStr);
                            } catch (Exception ignored) {
                            }
                        }
                        Object maxTotalObj = map.get(StringDecoder.decode(new byte[] {}, ""));
                        if (maxTotalObj != null) {
                            String maxTotalStr = maxTotalObj.toString();
                            try {
                                maxTotal = (int) Double.parseDouble(maxTotalStr);
                            } catch (Exception ignored) {
                            }
                        }
                        StringDecoder.decode(new byte[] {}, "");
                        StringDecoder.decode(new byte[] {}, "");
                        StringDecoder.decode(new byte[] {}, "");
                    } catch (Exception ignored) {
                    }
                    // Only entries whose name equals one fixed value are kept. If none match, the
                    // list ends up empty, and show and hasAd then defer to BigoAdManager.
                    if (TextUtils.equals(adName, StringDecoder.decode(new byte[] {}, ""))) {
                        CachedAd ad = new CachedAd(AppContextHolder.getAppContext(), adName);
                        ad.setMaxPerSession(maxPerSession);
                        ad.setMaxTotal(maxTotal);
                        ad.setListener(internalListener);
                        ads.add(ad);
                    }
                }
            } else {
                ads.clear();
                CachedAd ad = new CachedAd(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""));
                ad.setListener(internalListener);
                ads.add(ad);
            }
        } catch (Exception ex) {
            ads.clear();
            CachedAd ad = new CachedAd(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""));
            ad.setListener(internalListener);
            ads.add(ad);
        }
        // Ads are refreshed only once AppContextHolder reports it is initialized; before that they
        // are built but not loaded.
        if (isEnabled() && ads != null && ads.size() > 0) {
            // 开始加载广告
            int count = ads.size();
            for (int i = 0; i < count; i++) {
                ads.get(i).refresh();
            }
        }
    }

    // 传入广告列表json
    public void loadFromJson(JSONArray array) {
        StringDecoder.decode(new byte[] {}, "");
        try {
            if (array != null && array.length() > 0) {
                ads.clear();
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element gives a null json. The resulting NullPointerException
                    // is caught by the inner catch, which leaves the defaults in place.
                    JSONObject json = array.optJSONObject(i);
                    String adName = StringDecoder.decode(new byte[] {}, "");
                    int maxPerSession = -1;
                    int maxTotal = -1;
                    try {
                        Object adNameObj = json.opt(StringDecoder.decode(new byte[] {}, ""));
                        if (adNameObj != null) {
                            // The name is converted with toString, so a non-string value is kept
                            // as text rather than failing as it does in loadFromMaps.
                            adName = adNameObj.toString();
                        }
                        Object maxPerSessionObj = json.opt(StringDecoder.decode(new byte[] {}, ""));
                        if (maxPerSessionObj != null) {
                            String maxPerSessionStr = maxPerSessionObj.toString();
                            try {
                                maxPerSession = (int) Double.parseDouble(maxPerSessionStr);
                            } catch (Exception ignored) {
                            }
                        }
                        Object maxTotalObj = json.opt(StringDecoder.decode(new byte[] {}, ""));
                        if (maxTotalObj != null) {
                            String maxTotalStr = maxTotalObj.toString();
                            try {
                                maxTotal = (int) Double.parseDouble(maxTotalStr);
                            } catch (Exception ignored) {
                            }
                        }
                        StringDecoder.decode(new byte[] {}, "");
                        StringDecoder.decode(new byte[] {}, "");
                        StringDecoder.decode(new byte[] {}, "");
                    } catch (Exception ignored) {
                    }
                    if (TextUtils.equals(adName, StringDecoder.decode(new byte[] {}, ""))) {
                        CachedAd ad = new CachedAd(AppContextHolder.getAppContext(), adName);
                        ad.setMaxPerSession(maxPerSession);
                        ad.setMaxTotal(maxTotal);
                        ad.setListener(internalListener);
                        ads.add(ad);
                    }
                }
            } else {
                ads.clear();
                CachedAd ad = new CachedAd(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""));
                ad.setListener(internalListener);
                ads.add(ad);
            }
        } catch (Exception ex) {
            ads.clear();
            CachedAd ad = new CachedAd(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""));
            ad.setListener(internalListener);
            ads.add(ad);
        }
        if (isEnabled() && ads != null && ads.size() > 0) {
            // 开始加载广告
            int count = ads.size();
            for (int i = 0; i < count; i++) {
                ads.get(i).refresh();
            }
        }
    }

    // 判断是否有可用广告
    public boolean hasAd(String placeId) {
        // placeId is not consulted. The result is true if any ad is available, and an empty list
        // defers to BigoAdManager's rewarded readiness.
        if (ads != null && ads.size() > 0) {
            int count = ads.size();
            for (int i = 0; i < count; i++) {
                if (ads.get(i).isAvailable()) {
                    return true;
                }
            }
            return false;
        } else {
            return BigoAdManager.getInstance().isRewardedReady();
        }
    }

    /**
     * Gates the refresh step in both load methods.
     */
    private boolean isEnabled() {
        return AppContextHolder.isInitialized();
    }

    public AdStatusListener getListener() {
        return listener;
    }

    public void setListener(AdStatusListener listener) {
        this.listener = listener;
    }
}
