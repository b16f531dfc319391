/*
 * Keeps one shared list of splash ads built from a JSON array and sorted by price, requests them
 * in batches of three, and holds the loaded ones in a ready list of at most three, highest price
 * first. loadAds builds and sorts the list, then fillQueue requests the first batch. Each load
 * result comes back through loadCallback, which adds a loaded ad to readyAds and calls checkState.
 * Once every requested ad has answered, checkState either resets the counters or asks fillQueue
 * for the next batch. showNext shows and drops the head of readyAds, and display events pass
 * through eventForwarder to the outside listener; close, finish and skip reset the counters and
 * request again.
 */
package ads2;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ads4.SplashAdListener;
import ads5.AdLoadCallback;
import ads5.BannerAdBase;
import app.messaging.AppContextHolder;
import splash.SplashAdAdapter;
import codec.StringDecoder;

/**
 * Common ad queue
 * Loads in parallel and shows with priority
 */
public class SplashAdQueue {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static SplashAdQueue instance = null;

    private SplashAdListener listener;

    private String unitId = null;

    private final AdLoadCallback loadCallback;

    /**
     * Every adapter built by loadAds, sorted by price; requestedCount is an index into this list,
     * so its order decides which ads are requested first.
     */
    private List<BannerAdBase> ads = null;
    /**
     * Loaded ads, sorted by price after each load and trimmed to batchSize, so the head is always
     * the ad showNext picks.
     */
    private List<BannerAdBase> readyAds = null;

    /**
     * How many entries of ads, counted from the front, have been requested since the last reset;
     * the next batch starts at this index.
     */
    private int requestedCount = 0;
    private final int maxQueueSize = 3;
    private final int batchSize = 3;
    /**
     * Load results plus ads found already ready when requested; when this equals requestedCount
     * the current round is over.
     */
    private int answeredCount = 0;
    private ViewGroup container = null;
    private final Object lock = new Object();
    private SplashAdListener eventForwarder;


    private SplashAdQueue() {
        ads = new ArrayList<>();
        readyAds = new ArrayList<>();

        // Both outcomes call checkState, so a failed load counts as an answer just like a success;
        // without that a round with a failure would never end.
        loadCallback = new AdLoadCallback() {
            @Override
            public void onLoadError(int errorCode, String errorStr) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                checkState();
            }

            @Override
            public void onLoaded(BannerAdBase ad) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                ad.getAdUnitId();
                StringDecoder.decode(new byte[]{}, "");
                ad.getPrice();
                // Add, sort, then trim: with ready prices 5, 4, 3 and a 6 arriving, the list
                // becomes 6, 5, 4, 3 and the sublist keeps 6, 5, 4.
                readyAds.add(ad);
                sortAds(readyAds);
                if (readyAds.size() > batchSize) {
                    readyAds = readyAds.subList(0, batchSize);
                }

                checkState();
            }
        };

        // Passes each display event on to listener when one is set; close, finish and skip also
        // reset the counters and call fillQueue, so requests start again from the top of ads once
        // the splash goes away.
        eventForwarder = new SplashAdListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
                reset();
                fillQueue();
            }

            @Override
            public void onAdFinished() {
                if (listener != null) {
                    listener.onAdFinished();
                }
                reset();
                fillQueue();
            }

            @Override
            public void onAdImpression() {
                if (listener != null) {
                    listener.onAdImpression();
                }
            }

            @Override
            public void onAdSkipped() {
                if (listener != null) {
                    listener.onAdSkipped();
                }
                reset();
                fillQueue();
            }
        };

    }

    /**
     * Creates the one queue lazily, checking again inside the class lock before constructing.
     */
    public static SplashAdQueue getInstance() {
        if (instance == null) {
            synchronized (SplashAdQueue.class) {
                if (instance == null) {
                    instance = new SplashAdQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Called after each load result; once all requested ads have answered,
     * resets the counters or requests more.
     */
    private void checkState() {
        // Worked example with 5 ads: after the first batch requestedCount is 3, and the third
        // answer makes answeredCount 3. Since 5 differs from 3 and fewer than three ads are ready,
        // fillQueue requests indices 3 and 4 and requestedCount becomes 5. Two more answers bring
        // answeredCount to 5, which matches both requestedCount and ads.size(), so the counters
        // reset.
        answeredCount++;
        if (answeredCount == requestedCount) {
            if (ads.size() == requestedCount) {
                reset();
            } else {
                if (readyAds.size() < batchSize) {
                    fillQueue();
                }
            }
        }
    }

    /**
     * Sorts by price, highest first.
     */
    private void sortAds(List<BannerAdBase> list) {
        // A null or empty list is left untouched.
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<BannerAdBase>() {
                @Override
                public int compare(BannerAdBase left, BannerAdBase right) {
                    // Returns -1 when left has the higher price, so it is placed first, and 0
                    // otherwise; with left 5 and right 3, 3 - 5 is -2, which gives -1.
                    return (right.getPrice() - left.getPrice()) < 0 ? -1 : 0;
                }
            });
        }
    }

    /**
     * Zeroing requestedCount makes the next fillQueue start again at index 0 of ads.
     */
    private void reset() {
        requestedCount = 0;
        answeredCount = 0;
    }

    /**
     * Shows the highest-priced ready ad and then removes it; does nothing when none is ready.
     */
    public void showNext() {
        if (readyAds.size() > 0) {
            BannerAdBase ad = readyAds.get(0);
            ad.showAd();
            readyAds.remove(ad);
        }
    }

    /**
     * When the round is over, requests the next batch if ads remain past requestedCount and fewer
     * than three are ready, and otherwise resets so the next fill starts from the top. The result
     * reflects only loads reported so far.
     */
    public boolean refreshReady() {
        synchronized (lock) {
            if (answeredCount == requestedCount) {
                if (ads.size() > requestedCount && readyAds.size() < batchSize) {
                    fillQueue();
                } else {
                    reset();
                }
            }
        }
        return readyAds.size() > 0;
    }

    /**
     * Gives the content view of the current activity to every ad already built, and keeps it for
     * adapters built later by loadAds. Nothing changes when there is no activity or it has been
     * destroyed.
     */
    public void attachContainer() {
        Activity activity = AppContextHolder.getCurrentActivity();
        if (activity != null && !activity.isDestroyed()) {
            container = (ViewGroup) activity.findViewById(android.R.id.content);
            if (ads != null && ads.size() > 0) {
                for (BannerAdBase ad : ads) {
                    ad.setContainer(container);
                }
            }
        }
    }

    /**
     * Only the view is kept; ads built before this call keep the container they were given.
     */
    public void setContainer(Activity activity, ViewGroup container) {
        this.container = container;
    }

    /**
     * A null map keeps the previous unit id. loadAds passes unitId to each adapter, so this must
     * run first for the id to reach them.
     */
    @SuppressWarnings("WeakerAccess")
    public void setConfig(Map<String, String> config) {
        if (config != null) {
            unitId = config.get(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Clears ads and the counters but not readyAds, so ads loaded in an earlier round can still be
     * shown. Each entry yields an id, a price and an owner, and only entries whose owner matches
     * one fixed value become a SplashAdAdapter; other entries are skipped. Any exception, such as
     * a null entry, a non-string id or an unparsable price, is caught and printed. In that case
     * ads keeps only the entries added before it, and fillQueue is not called.
     */
    @SuppressWarnings("unchecked")
    public void loadAds(JSONArray array) {
        StringDecoder.decode(new byte[]{}, "");

        try {
            ads.clear();
            reset();
            int length = array.length();

            for (int i = 0; i < length; i++) {
                JSONObject ad = array.optJSONObject(i);

                String id = (String) ad.opt(StringDecoder.decode(new byte[]{}, ""));
                Object ecpmRaw = ad.opt(StringDecoder.decode(new byte[]{}, ""));

                double ecpm = 0.0;
                // An entry with no price gets 0.0.
                if (ecpmRaw != null) {
                    ecpm = Double.parseDouble(ecpmRaw.toString());
                }
                String owner = (String) ad.opt(StringDecoder.decode(new byte[]{}, ""));

                BannerAdBase item = null;
                if (StringDecoder.decode(new byte[]{}, "").equals(owner)) {
                    item = new SplashAdAdapter(AppContextHolder.getAppContext(), owner, unitId, id, ecpm, container);
                }

                if (item != null) {
                    item.setListener(loadCallback);
                    item.setDisplayCallbackInternal(eventForwarder);
                    ads.add(item);
                }
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
            // Sorting before the first fill makes the first batch the highest-priced ads.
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
        // Worked example with 7 ads: from 0, 7 > 3, so indices 0–2 are requested and
        // requestedCount becomes 3. From 3, 7 > 6, so indices 3–5 are requested and it becomes 6.
        // From 6, 7 > 9 is false, so the tail loop requests index 6 alone and it ends at 7.
        if (ads != null && ads.size() > 0) {
            int size = ads.size();

            if (size > requestedCount + batchSize) {
                for (int i = requestedCount; i < requestedCount + batchSize; i++) {
                    BannerAdBase ad = ads.get(i);
                    // An ad that is already ready will send no load callback, so it is counted as
                    // answered here to keep the round able to finish.
                    if (!ad.isAdReady()) {
                        ad.requestAd();
                    } else {
                        answeredCount++;
                    }
                }
                requestedCount += batchSize;
            } else {
                for (int i = requestedCount; i < size; i++) {
                    BannerAdBase ad = ads.get(i);
                    if (!ad.isAdReady()) {
                        ad.requestAd();
                    } else {
                        answeredCount++;
                    }
                    requestedCount++;
                }
            }
        }
    }

    /**
     * Receives the events eventForwarder passes on; while it is null those events are dropped.
     */
    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }


    public boolean hasAds() {
        return ads != null && ads.size() > 0;
    }
}
