// Stand-in for Bigo Ads sg.bigo.ads.api.RewardVideoAd: show() calls the interaction listener.
package sg.bigo.ads.api;

public class RewardVideoAd {
    private RewardAdInteractionListener listener;

    private final AdBid bid;

    RewardVideoAd(String slotId) {
        bid = new AdBid(slotId);
    }

    public AdBid getBid() {
        return bid;
    }

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        BigoStandIn.show(listener);
    }
}
