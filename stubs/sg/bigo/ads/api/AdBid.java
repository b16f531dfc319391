// Stand-in for Bigo Ads sg.bigo.ads.api.AdBid: the price BigoStandIn set for the slot; win and loss notices
// go nowhere.
package sg.bigo.ads.api;

public class AdBid {
    private final String slotId;

    AdBid(String slotId) {
        this.slotId = slotId;
    }

    public double getPrice() {
        return BigoStandIn.bidPrice(slotId);
    }

    public void notifyWin(Double secPrice, String secBidder) {
    }

    public void notifyLoss(Double firstPrice, String firstBidder, int lossReason) {
    }
}
