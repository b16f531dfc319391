/*
 * Keeps a single shared list of capped rewarded ads built from a JSON array and, on show, plays
 * the first item in list order that reports itself available. Each item gets per-session and total
 * caps parsed from its entry, left at -1 when missing or not numeric. show also decides whether
 * all items need their session counts reset and records that in pendingRefresh; the close event,
 * relayed through internalListener, then resets them again through refreshAds. After loading,
 * items are refreshed only if AppContextHolder reports it is initialized.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ads4.CappedRewardedAd;
import ads4.RewardedAdListener;
import app.messaging.AppContextHolder;
import rewarded.RewardedAdImpl;
import codec.StringDecoder;

/**
 * Manager for Rewarded videos
 * Shows the first available one in order
 */
public class FallbackAdManager {
    private final String key = StringDecoder.decode(new byte[]{}, "");
    private static FallbackAdManager instance = null;
    private RewardedAdListener listener = null;
    /**
     * Attached to every item; relays events to the outside listener and runs refreshAds on close.
     */
    private RewardedAdListener internalListener = null;

    private List<CappedRewardedAd> ads = null;

    /**
     * Set by show when a reset was needed and read on the next close; the next show clears it.
     */
    private boolean pendingRefresh = false;

    private FallbackAdManager() {
        ads = new ArrayList<>();
        internalListener = new RewardedAdListener() {
            @Override
            public void onAdOpened(CappedRewardedAd item) {
                if (getListener() != null) {
                    getListener().onAdOpened(item);
                }
            }

            @Override
            public void onAdClicked(CappedRewardedAd item) {
                if (getListener() != null) {
                    getListener().onAdClicked(item);
                }
            }

            @Override
            public void onAdClosed(CappedRewardedAd item) {
                if (getListener() != null) {
                    getListener().onAdClosed(item);
                }
                refreshAds();
            }
        };
    }

    /**
     * Builds the instance lazily on the first call.
     */
    public static FallbackAdManager getInstance() {
        if (instance == null) {
            instance = new FallbackAdManager();
        }
        return instance;
    }


    /**
     * Resets each ad's session count when the last show asked for it
     */
    private void refreshAds() {
        // Acts only when the last show asked for a reset; the flag stays set until show runs
        // again.
        if (pendingRefresh && ads != null && ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                ads.get(i).resetSession();
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void show(Activity activity, String placement) {
        if (ads != null && ads.size() > 0) {
            boolean found = false;
            boolean needRefresh = false;
            int size = ads.size();

            // Example with three items: item 0 is unavailable at its limit and not last, so
            // nothing is flagged; item 1 is available, so it is shown and the loop stops. An
            // unavailable item flags a reset unless it reached its limit and is not last, and an
            // available last item near its limit flags one too.
            for (int i = 0; i < size; i++) {
                CappedRewardedAd ad = ads.get(i);

                if (ad.isAvailable()) {
                    found = true;
                    if (ad.isNearLimit() && i == size - 1) {
                        needRefresh = true;
                    }
                    ad.show(activity, placement);
                    break;
                } else {
                    if (ad.isLimitReached() && i != size - 1) {
                    } else {
                        needRefresh = true;
                    }
                }
            }

            if (!found) {
                StringDecoder.decode(new byte[]{}, "");
            }
            // Cleared before the new decision so pendingRefresh reflects only this show.
            pendingRefresh = false;

            if (needRefresh) {
                pendingRefresh = true;
                // Each item gets its session reset and is marked pending reset.
                for (int i = 0; i < ads.size(); i++) {
                    ads.get(i).resetSession();
                    ads.get(i).setPendingReset(true);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void loadAds(JSONArray array) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            // A null or empty array leaves the manager with no items.
            if (array != null && array.length() > 0) {
                ads.clear();
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject ad = array.optJSONObject(i);
                    // Both caps stay -1 when the key is absent or its value does not parse.
                    int maxPerSession = -1;
                    int maxTotal = -1;
                    String owner = StringDecoder.decode(new byte[]{}, "");
                    try {
                        Object ownerRaw = ad.opt(StringDecoder.decode(new byte[]{}, ""));

                        if (ownerRaw != null) {
                            owner = ownerRaw.toString();
                        }

                        Object maxPerSessionRaw = ad.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (maxPerSessionRaw != null) {
                            String text = maxPerSessionRaw.toString();
                            try {
                                // Parsed as a double and truncated, so 2.9 becomes a cap of 2.
                                maxPerSession = (int) Double.parseDouble(text);
                            } catch (Exception e) {
                                //no per-session cap set
                            }

                        }
                        try {
                            Object maxTotalRaw = ad.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (maxTotalRaw != null) {
                                String text = maxTotalRaw.toString();
                                try {
                                    maxTotal = (int) Double.parseDouble(text);
                                } catch (Exception e) {
                                    //no total cap set
                                }

                            }
                            try {
                                StringDecoder.decode(new byte[]{}, "");
                                StringDecoder.decode(new byte[]{}, "");
                                StringDecoder.decode(new byte[]{}, "");
                            } catch (Exception e) {
                                // ignored
                            }
                        } catch (Exception e) {
                            maxTotal = -1;
                        }
                    } catch (Exception e) {
                        // Any failure reading this entry drops both caps back to -1.
                        maxPerSession = -1;
                        maxTotal = -1;
                    }
                    // Only entries whose owner matches become items; the rest are skipped.
                    if (TextUtils.equals(owner, StringDecoder.decode(new byte[]{}, ""))) {
                        RewardedAdImpl adImpl = new RewardedAdImpl(AppContextHolder.getAppContext(), owner);
                        adImpl.setMaxPerSession(maxPerSession);
                        adImpl.setMaxTotal(maxTotal);
                        adImpl.setListener(internalListener);
                        ads.add(adImpl);
                    }


                }
            } else {
                ads.clear();
            }
        } catch (Exception e) {
            // A failure outside the per-entry guards empties the list instead of keeping part of
            // it.
            ads.clear();
        }
        if (isEnabled() && ads != null && ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                ads.get(i).refresh();
            }
        }

    }

    /**
     * True as soon as any one item reports it is loaded; the placement does not change the result.
     */
    public boolean hasAd(String placement) {
        boolean has = false;
        if (ads != null && ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                has = ads.get(i).isLoaded();
                if (has) {
                    break;
                }
            }
        }
        return has;
    }

    private boolean isEnabled() {
        return AppContextHolder.isInitialized();
    }


    /**
     * Drops all items; the listener is kept.
     */
    public void clear() {
        ads.clear();
    }

    public RewardedAdListener getListener() {
        return listener;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }
}
