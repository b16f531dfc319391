// Stand-in for Bigo Ads sg.bigo.ads.api.InterstitialAd: show() calls the interaction listener.
package sg.bigo.ads.api;

public class InterstitialAd {
    private AdInteractionListener listener;

    InterstitialAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        BigoStandIn.show(listener);
    }
}
