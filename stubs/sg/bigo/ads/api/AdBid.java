// Stand-in for Bigo Ads' bid of a loaded ad: the price set in bidPrice; win and loss notices are kept.
package sg.bigo.ads.api;

import java.util.ArrayList;
import java.util.List;

public class AdBid {
    public static double bidPrice = 0.0;
    public static final List<String> notices = new ArrayList<>();

    public double getPrice() {
        return bidPrice;
    }

    public void notifyWin(Double secPrice, String secBidder) {
        notices.add("win " + secPrice + " " + secBidder);
    }

    public void notifyLoss(Double firstPrice, String firstBidder, int lossReason) {
        notices.add("loss " + firstPrice + " " + firstBidder + " " + lossReason);
    }
}
