/*
 * Keeps a single shared queue of reward video ads built from a JSON array: loadAds turns matching
 * entries into items, sorts them by price and has fillQueue request them in batches of three. Each
 * load answer, ready or failed, comes back through loadCallback into checkRefill, which counts
 * answers; once every request of the batch is answered, the next batch is requested if fewer than
 * three ads are ready. Ready items are kept price-sorted in readyAds and trimmed to three, and
 * show plays the first of them. Show events are relayed to the outside listener by eventForwarder,
 * and a close restarts the counters and refills the queue.
 */
package ads2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.BigoRewardVideoAd;
import ads4.AdItem;
import ads4.AdShowListener;
import ads5.AdLoaderCallback;
import ads5.TimeoutAdBase;
import app.messaging.AppContextHolder;
import codec.StringDecoder;

/**
 * Common queue for Rewarded videos
 * Loads in parallel and shows with priority
 */
public class AdQueue {
    private final String key = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created lazily by getInstance.
     */
    private static AdQueue instance;
    /**
     * Outside listener set by setListener; while it is null, eventForwarder drops every event.
     */
    private AdShowListener listener;
    private String unitId = null;
    private AdShowListener eventForwarder = null;

    /**
     * Every configured item, highest price first; fillQueue walks it from index requestedCount.
     */
    private List<TimeoutAdBase> ads = null;
    /**
     * Loaded items, highest price first, cut to batchSize after each onAdReady.
     */
    private List<TimeoutAdBase> readyAds = null;

    /**
     * Index in ads up to which requests have been issued; answeredCount counts load answers plus
     * already-loaded items skipped by fillQueue.
     */
    private int requestedCount = 0;
    private final int maxQueueSize = 3;
    private final int batchSize = 3;
    private int answeredCount = 0;
    private AdLoaderCallback loadCallback;

    private AdQueue() {
        ads = new ArrayList<>();
        readyAds = new ArrayList<>();
        eventForwarder = new AdShowListener() {
            @Override
            public void onAdOpened(AdItem ad) {
                if (listener != null) {
                    listener.onAdOpened(ad);
                }
            }

            @Override
            public void onAdClicked(AdItem ad) {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }

            @Override
            public void onRewarded(AdItem ad) {
                if (listener != null) {
                    listener.onRewarded(ad);
                }
            }

            @Override
            public void onAdClosed(AdItem ad) {
                if (listener != null) {
                    listener.onAdClosed(ad);
                }
                // Resetting before fillQueue makes it start again from the front of ads,
                // requesting each item that is no longer loaded.
                resetCounters();
                fillQueue();
            }
        };
        loadCallback = new AdLoaderCallback() {
            @Override
            public void onLoadFailed(int errorCode, String errorStr) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                checkRefill();
            }

            @Override
            public void onAdReady(TimeoutAdBase item) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                item.getAdUnitId();
                StringDecoder.decode(new byte[]{}, "");
                item.getPrice();
                // Example: ready prices 5, 3, 2 and a new 4 arrives; after sorting the list is 5,
                // 4, 3, 2 and the trim keeps 5, 4, 3.
                readyAds.add(item);
                sortAds(readyAds);
                if (readyAds.size() > batchSize) {
                    readyAds = readyAds.subList(0, batchSize);
                }

                checkRefill();
            }
        };
    }

    /**
     * Builds the one instance on the first call, under a lock on the class.
     */
    public static AdQueue getInstance() {
        if (instance == null) {
            synchronized (AdQueue.class) {
                if (instance == null) {
                    instance = new AdQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Example with 7 items: batches cover items 0 to 2, 3 to 5, then 6; counters are kept until 7
     * answers arrive, then reset, so a later fillQueue begins again at item 0.
     */
    private void checkRefill() {
        answeredCount++;
        if (answeredCount == requestedCount) {
            if (requestedCount == ads.size()) {
                resetCounters();
            }
            if (readyAds.size() < batchSize) {
                fillQueue();
            }

        }
    }

    /**
     * Sorts by price, highest first.
     */
    private void sortAds(List<TimeoutAdBase> list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<TimeoutAdBase>() {
                @Override
                public int compare(TimeoutAdBase left, TimeoutAdBase right) {
                    return (right.getPrice() - left.getPrice()) < 0 ? -1 : 0;
                }
            });
        }
    }

    private void resetCounters() {
        requestedCount = 0;
        answeredCount = 0;
    }

    /**
     * Price of the head of readyAds, or 0 when nothing is ready.
     */
    public double getTopPrice() {
        if (readyAds != null && readyAds.size() > 0) {
            return readyAds.get(0).getPrice();
        }
        return 0;
    }

    /**
     * Plays the highest-priced ready ad and drops it from readyAds; nothing happens when none is
     * ready, and the refill waits for the close event.
     */
    public void show(Activity activity, String placement) {
        if (readyAds.size() > 0) {
            TimeoutAdBase ad = readyAds.get(0);
            ad.show(activity, placement);
            readyAds.remove(ad);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void setConfig(Map<String, String> config) {
        if (config != null) {
            // Every item built by a later loadAds takes this unitId, so setConfig has to come
            // before loadAds.
            unitId = config.get(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @SuppressWarnings("unchecked")
    public void loadAds(JSONArray array) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            // Only the item list and counters are cleared here; readyAds keeps items loaded
            // earlier.
            ads.clear();
            resetCounters();

            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject ad = array.optJSONObject(i);

                String id = (String) ad.opt(StringDecoder.decode(new byte[]{}, ""));
                Object ecpmRaw = ad.opt(StringDecoder.decode(new byte[]{}, ""));

                double ecpm = 0.0;
                if (ecpmRaw != null) {
                    // A value whose text is not a number, or a null entry in the array, throws and
                    // jumps to the catch, keeping items added so far but skipping the sort and any
                    // request.
                    ecpm = Double.parseDouble(ecpmRaw.toString());
                }
                String owner = (String) ad.opt(StringDecoder.decode(new byte[]{}, ""));

                TimeoutAdBase item = null;
                // Entries whose owner does not match are skipped and never become items.
                if (StringDecoder.decode(new byte[]{}, "").equals(owner)) {
                    item = new BigoRewardVideoAd(AppContextHolder.getAppContext(), owner, unitId, id, ecpm);
                }

                if (item != null) {
                    item.setListener(eventForwarder);
                    item.setLoader(loadCallback);
                    ads.add(item);
                }
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
            // Sorting first makes each batch request the highest-priced items before cheaper ones.
            sortAds(ads);
            fillQueue();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the next batch of up to three ads.
     */
    private void fillQueue() {
        if (ads != null && ads.size() > 0) {
            int size = ads.size();

            // Example with 5 items: the first call requests items 0 to 2 and sets requestedCount
            // to 3; the next takes the else branch for items 3 and 4 and sets it to 5. With
            // exactly 3 items the else branch requests all three at once. Items already loaded are
            // counted as answered here without a request.
            if (size > requestedCount + batchSize) {
                for (int i = requestedCount; i < requestedCount + batchSize; i++) {
                    TimeoutAdBase ad = ads.get(i);
                    if (!ad.isLoaded()) {
                        ad.requestAd();
                    } else {
                        answeredCount++;
                    }
                }
                requestedCount += batchSize;
            } else {
                for (int i = requestedCount; i < size; i++) {
                    TimeoutAdBase ad = ads.get(i);
                    if (!ad.isLoaded()) {
                        ad.requestAd();
                    } else {
                        answeredCount++;
                    }
                }
                requestedCount = size;
            }
        }
    }

    public boolean hasReadyAd() {
        return readyAds != null && readyAds.size() > 0;
    }

    public void setListener(AdShowListener listener) {
        this.listener = listener;
    }

    /**
     * True when any item is configured, whether or not one is loaded.
     */
    public boolean hasAds() {
        return ads != null && ads.size() > 0;
    }
}
