// Stand-in for Bigo Ads sg.bigo.ads.api.SplashAd: shows a view in the container and calls the interaction
// listener; closing takes the view away.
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

    public void showInAdContainer(final ViewGroup container) {
        final View view = new View(container.getContext());
        container.addView(view);
        BigoStandIn.show(listener, new Runnable() {
            @Override
            public void run() {
                container.removeView(view);
            }
        });
    }
}
