// Stand-in for Bigo Ads' splash: showing in a container answers impression, then finished on the main looper.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    private SplashAdInteractionListener listener;

    public void setAdInteractionListener(SplashAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInAdContainer(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdImpression();
                    listener.onAdFinished();
                }
            }
        });
    }
}
