/*
 * Loads and shows a Google Mobile Ads RewardedAd through BaseAdLoader. The constructor builds the
 * ad for the request's default ad unit id and wraps it in a RewardedAdForwarder. doLoad stores the
 * caller's callback before starting the load with the forwarder's load callback. show uses the
 * forwarder's rewarded callback.
 */
package ads.bridge2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;

import lorveno.AdEventListener;
import lorveno.AdRequest2;
import app.ads.adapter.ErrorHandler;
import app.ads.adapter.RewardListener;

public class GoogleRewardedAdLoader extends BaseAdLoader {

    private RewardedAd rewardedAd;
    private RewardedAdForwarder forwarder;

    public GoogleRewardedAdLoader(
            Context context, QueryInfo queryInfo, AdRequest2 adRequest, ErrorHandler errorHandler, RewardListener eventHandler) {
        super(context, adRequest, queryInfo, errorHandler);

        rewardedAd = new RewardedAd(context, adRequest.getDefaultAdUnitId());
        forwarder = new RewardedAdForwarder(rewardedAd, eventHandler);
    }

    @Override
    public void doLoad(AdEventListener callback, AdRequest request) {
        // The callback is stored before loadAd, so the forwarder's load callback has a target when
        // the load finishes.
        forwarder.setCallback(callback);
        rewardedAd.loadAd(request, forwarder.getLoadCallback());
    }

    @Override
    public void show(Activity activity) {
        // No loaded check is made before showing, unlike the interstitial loader; the RewardedAd
        // receives the call directly.
        rewardedAd.show(activity, forwarder.getRewardedCallback());
    }
}
