// Stand-in for Bigo Ads sg.bigo.ads.api.SplashAd: shows a view in the container and calls the interaction
// listener.
package sg.bigo.ads.api;

import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private SplashAdInteractionListener listener;

    SplashAd() {
    }

    public void setAdInteractionListener(SplashAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInAdContainer(ViewGroup container) {
        container.addView(new View(container.getContext()));
        BigoStandIn.show(listener);
    }
}
