// Test side of the Bigo Ads stand-in (no class of the real SDK): loads answer on the main looper, a shown ad
// calls its interaction listener, and a test sets the bid price that a slot's ads carry.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class BigoStandIn {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, Double> bidPrices = new HashMap<>();

    private BigoStandIn() {
    }

    public static void reset() {
        bidPrices.clear();
    }

    public static void setBidPrice(String slotId, double price) {
        bidPrices.put(slotId, price);
    }

    static double bidPrice(String slotId) {
        Double price = bidPrices.get(slotId);
        return price == null ? 0 : price;
    }

    static <T> void load(final AdLoadListener<T> listener, final T ad) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    static void show(final AdInteractionListener listener) {
        main.post(new Runnable() {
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
}
