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

public class RewardedAdLoader2 extends BaseAdLoader {

    private RewardedAd rewardedAd;
    private RewardedAdForwarder listenerWrapper;

    public RewardedAdLoader2(
            Context context, QueryInfo queryInfo, AdRequest2 listener, ErrorHandler errorHandler, RewardListener eventHandler) {
        super(context, listener, queryInfo, errorHandler);

        rewardedAd = new RewardedAd(context, listener.getDefaultAdUnitId());
        listenerWrapper = new RewardedAdForwarder(rewardedAd, eventHandler);
    }

    @Override
    public void doLoad(AdEventListener callback, AdRequest request) {
        listenerWrapper.setCallback(callback);
        rewardedAd.loadAd(request, listenerWrapper.getLoadCallback());
    }

    @Override
    public void show(Activity activity) {
        rewardedAd.show(activity, listenerWrapper.getRewardedCallback());
    }
}
