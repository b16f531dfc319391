// Stand-in for Bigo Ads sg.bigo.ads.api.RewardVideoAd: show() calls the interaction listener.
package sg.bigo.ads.api;

public class RewardVideoAd {
    private RewardAdInteractionListener listener;

    RewardVideoAd() {
    }

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        BigoStandIn.show(listener, null);
    }
}
