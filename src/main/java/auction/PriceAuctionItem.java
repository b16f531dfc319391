/*
 * Wraps a rewarded video controller in the ExtendedAd contract and routes each controller callback
 * to the show or display callback the base class holds. A load stores the returned ad and its bid
 * price before reporting success. The two report methods pass auction results to that stored bid.
 * refresh starts a load, show and onDisplay both call the controller's show, and release clears
 * the stored bid and price.
 */
package auction;

import android.app.Activity;
import android.content.Context;

import ads5.ExtendedAd;
import app.ads2.RewardVideoAdController;
import app.ads2.RewardVideoCallback;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

/** A Bigo rewarded ad that bids: it requests its own bid and hears the auction's outcome. */
public class PriceAuctionItem extends ExtendedAd {
    private final RewardVideoAdController controller;
    private RewardVideoAd bidAd;

    public PriceAuctionItem(Context context, String uid, String pubId, String placementId) {
        super(context, uid, placementId);
        // The controller is built once per item, and the listener set on it stays for every later
        // load.
        controller = new RewardVideoAdController(pubId, placementId, true);
        controller.setListener(new RewardVideoCallback() {
            @Override
            public void onAdLoaded(RewardVideoAd ad) {
                // The ad is kept so the report methods can reach its bid. The double price is
                // narrowed to float, for example 1.2345678901 becomes about 1.2345679.
                bidAd = ad;
                price = (float) ad.getBid().getPrice();
                // Load success goes to the show callback. It is null-checked because none may be
                // set when the load finishes.
                if (getShowCallback() != null) getShowCallback().onSuccess(PriceAuctionItem.this);
            }

            @Override
            public void onError(AdError error) {
                if (getShowCallback() != null) {
                    getShowCallback().onFailure(PriceAuctionItem.this, error.getCode(), error.getMessage());
                }
            }

            @Override
            public void onAdImpression() {
                // The base class's onShown runs before the display callback hears of the
                // impression.
                onShown();
                if (getDisplayCallback() != null) getDisplayCallback().onAdShown(PriceAuctionItem.this);
            }

            @Override
            public void onAdClicked() {
                if (getDisplayCallback() != null) getDisplayCallback().onAdClicked(PriceAuctionItem.this);
            }

            @Override
            public void onAdRewarded() {
                // The reward is reported to the display callback as completion.
                if (getDisplayCallback() != null) getDisplayCallback().onAdCompleted(PriceAuctionItem.this);
            }

            @Override
            public void onAdClosed() {
                if (getDisplayCallback() != null) getDisplayCallback().onAdClosed(PriceAuctionItem.this);
            }

            // Errors reported here are dropped, so no callback fires for them.
            @Override
            public void onAdError(AdError error) {
            }
        });
    }

    public void reportPrice(double winPrice, String winType) {
        // Before any load, or after release, there is no stored ad, so the report is dropped.
        if (bidAd != null) {
            bidAd.getBid().notifyWin(winPrice, winType);
        }
    }

    public void reportPriceWithRank(double winPrice, String winType, int rank) {
        if (bidAd != null) {
            // Reports a loss to the stored bid, passing the winning price, its type and rank.
            bidAd.getBid().notifyLoss(winPrice, winType, rank);
        }
    }

    @Override
    public boolean isReady() {
        return controller.isReady();
    }

    @Override
    public void refresh() {
        controller.loadAd();
    }

    @Override
    public void show(Activity activity, String desc) {
        controller.show();
    }

    @Override
    public void onDisplay() {
        controller.show();
    }

    @Override
    public void release() {
        // Only local state is cleared; the controller is left untouched.
        bidAd = null;
        price = 0;
    }
}
