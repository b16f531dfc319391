// Test side of the Bigo Ads stand-in (no class of the real SDK): marks slots whose loads fail, counts
// loads, and plays the user closing or clicking the ad on screen.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BigoStandIn {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> failing = new HashSet<>();
    private static final Map<String, Integer> loads = new HashMap<>();
    private static final Map<String, Double> bidPrices = new HashMap<>();
    private static final List<String> notices = new ArrayList<>();
    private static int errorCode = 1001;
    private static AdInteractionListener shown;
    private static Runnable onClose;

    private BigoStandIn() {
    }

    public static void failSlot(String slotId, int code) {
        failing.add(slotId);
        errorCode = code;
    }

    public static void reset() {
        failing.clear();
        loads.clear();
        bidPrices.clear();
        notices.clear();
        shown = null;
        onClose = null;
    }

    public static int loads(String slotId) {
        Integer n = loads.get(slotId);
        return n == null ? 0 : n;
    }

    public static void setBidPrice(String slotId, double price) {
        bidPrices.put(slotId, price);
    }

    /** Win and loss notices the bids got, as "slot win|loss price bidder [reason]". */
    public static List<String> notices() {
        return notices;
    }

    static double bidPrice(String slotId) {
        Double price = bidPrices.get(slotId);
        return price == null ? 0 : price;
    }

    static void notice(String text) {
        notices.add(text);
    }

    /** The user closes the ad on screen. */
    public static void closeShown() {
        final AdInteractionListener listener = shown;
        final Runnable close = onClose;
        shown = null;
        onClose = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (close != null) {
                    close.run();
                }
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    /** The user clicks the ad on screen. */
    public static void clickShown() {
        final AdInteractionListener listener = shown;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    static <T> void load(final String slotId, final AdLoadListener<T> listener, final T ad) {
        Integer n = loads.get(slotId);
        loads.put(slotId, n == null ? 1 : n + 1);
        final boolean fail = failing.contains(slotId);
        final int code = errorCode;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (fail) {
                    listener.onError(new AdError(code, "no fill"));
                } else {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    static void show(final AdInteractionListener listener, Runnable close) {
        shown = listener;
        onClose = close;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdOpened();
                listener.onAdImpression();
                if (listener instanceof RewardAdInteractionListener) {
                    ((RewardAdInteractionListener) listener).onAdRewarded();
                }
            }
        });
    }

    private static void post(Runnable r) {
        main.post(r);
    }
}
