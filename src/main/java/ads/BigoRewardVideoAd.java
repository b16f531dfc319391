/*
 * Wraps a reward-video ad controller in the TimeoutAdBase lifecycle, passing the SDK's callbacks
 * on to the base class's loader and show listener. requestAd starts a load and posts timeoutTask
 * on the main handler to run after timeoutMillis. A loaded or error callback removes that pending
 * task before it reports the outcome to the loader. show and isReady act only when the controller
 * exists, and closed, clicked and rewarded events go to the show listener when one is set.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import app.ads2.RewardVideoAdController;
import app.ads2.RewardVideoCallback;

import app.messaging.AppContextHolder;

import ads5.TimeoutAdBase;

import codec.StringDecoder;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

public class BigoRewardVideoAd extends TimeoutAdBase {
  private RewardVideoAdController rewardVideo;

  public BigoRewardVideoAd(Context ctx, String role, String appid,String posid,double budget) {
    super(ctx,role,budget);
    setTag(StringDecoder.decode(new byte[]{},""));
    rewardVideo = new RewardVideoAdController(appid,posid);
    // The listener is bound in the constructor, so callbacks are in place before any requestAd
    // call.
    bindListener();
  }

  private void bindListener() {
    if (rewardVideo == null) return;
    rewardVideo.setListener(new RewardVideoCallback() {

      @Override
      public void onAdLoaded(RewardVideoAd ad) {
        AppContextHolder.getMainHandler().removeCallbacks(timeoutTask);
        if (getLoader() != null) {
          getLoader().onAdReady(BigoRewardVideoAd.this);
        }
      }

      @Override
      public void onAdClosed() {
        if (getShowListener() != null) {
          getShowListener().onAdClosed(BigoRewardVideoAd.this);
        }
      }

      @Override
      public void onAdClicked() {
        if (getShowListener() != null) {
          getShowListener().onAdClicked(BigoRewardVideoAd.this);
        }
      }

      @Override
      public void onAdImpression() {
        // onShown runs at impression time, before the show listener hears onAdOpened, and not when
        // show is called.
        onShown();
        if (getShowListener() != null) {
          getShowListener().onAdOpened(BigoRewardVideoAd.this);
        }
      }

      @Override
      public void onAdRewarded() {
        if (getShowListener() != null) {
          getShowListener().onRewarded(BigoRewardVideoAd.this);
        }
      }

      @Override
      public void onAdError(AdError adError) {

      }

      @Override
      public void onError(AdError adError) {
        AppContextHolder.getMainHandler().removeCallbacks(timeoutTask);
        if (getLoader() != null) {
            // The failure carries the SDK error code and a message that joins the label, the ad
            // unit id and the SDK's own message.
            getLoader().onLoadFailed(adError.getCode(), StringDecoder.decode(new byte[]{},"") + getLabel() + StringDecoder.decode(new byte[]{},"") + getAdUnitId()  + "  " + adError.getMessage());
        }
      }


    });
  }

  @Override
  public void requestAd() {
    if (rewardVideo != null) {
      StringDecoder.decode(new byte[]{},"");
      StringDecoder.decode(new byte[]{},"");
      getAdUnitId();
      rewardVideo.loadAd();
      AppContextHolder.getMainHandler().postDelayed(timeoutTask,timeoutMillis);
    }
  }

  @Override
  public void show(Activity act, String scene) {
    if (rewardVideo != null) {
      rewardVideo.show();
    }
  }

  @Override
  public boolean isReady() {
    // Ready only when the controller exists and itself reports ready.
    return rewardVideo != null && rewardVideo.isReady();
  }
}
