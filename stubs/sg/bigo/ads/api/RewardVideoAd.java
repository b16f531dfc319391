// Stand-in for Bigo Ads' rewarded video: a show answers impression, reward, then closed on the main looper.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    private RewardAdInteractionListener listener;
    private final AdBid bid = new AdBid();

    public AdBid getBid() {
        return bid;
    }

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdImpression();
                    listener.onAdRewarded();
                    listener.onAdClosed();
                }
            }
        });
    }
}
