// Stand-in for Bigo Ads' Splash ad loader: a load answers on the main looper, failing (code 1001) for a slot
// in BigoAdSdk.failingSlots.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

import sg.bigo.ads.BigoAdSdk;

public class SplashAdLoader {
    private final AdLoadListener<SplashAd> listener;

    private SplashAdLoader(AdLoadListener<SplashAd> listener) {
        this.listener = listener;
    }

    public void loadAd(final SplashAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (BigoAdSdk.failingSlots.contains(request.slotId)) {
                    listener.onError(new AdError(1001, "no fill"));
                } else {
                    listener.onAdLoaded(new SplashAd());
                }
            }
        });
    }

    public static class Builder {
        private AdLoadListener<SplashAd> listener;

        public Builder withAdLoadListener(AdLoadListener<SplashAd> listener) {
            this.listener = listener;
            return this;
        }

        public SplashAdLoader build() {
            return new SplashAdLoader(listener);
        }
    }
}
