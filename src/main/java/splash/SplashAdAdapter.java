/*
 * Adapts a splash ad controller to the banner-style ad base so that callers can load, check and
 * show it like other ads. The constructor creates the controller and attaches the listeners.
 * requestAd then starts the load and arms a timeout on the main handler. A load result cancels
 * that timeout and goes to the load listener. showAd attaches the inherited placeholder view to
 * the container and renders the ad into it. Close, finish and skip detach the placeholder before
 * forwarding to the display callback.
 */
package splash;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ads2.SplashAdController;
import app.messaging.AppContextHolder;

import ads5.BannerAdBase;

import codec.StringDecoder;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;

public class SplashAdAdapter extends BannerAdBase {

  private SplashAdController splashAd;

  public SplashAdAdapter(Context context, String sourceId, String placementId, String adUnitId, double aspectRatio, ViewGroup container) {
    super(context, sourceId, aspectRatio, container);

    setName(StringDecoder.decode(new byte[] {}, ""));
    splashAd = new SplashAdController(placementId, adUnitId);
    // This call only registers listeners; no network load starts until requestAd.
    loadAd();
  }

  /**
   * Wires the load listener, which reports to getListener(), and the interaction listener, which
   * reports to the display callback.
   */
  private void loadAd() {
    if (splashAd != null) {
      splashAd.setLoadListener(new AdLoadListener<SplashAd>() {
        @Override
        public void onAdLoaded(@NonNull SplashAd splashAd) {
          // The pending timeout is cancelled first, so a timeout cannot be reported after a
          // successful load.
          AppContextHolder.getMainHandler().removeCallbacks(timeoutTask);
          if (getListener() != null) {
            getListener().onLoaded(SplashAdAdapter.this);
          }
        }

        @Override
        public void onError(@NonNull AdError error) {
          // The timeout is cancelled here too, so each request reports at most one of error or
          // timeout from this path.
          AppContextHolder.getMainHandler().removeCallbacks(timeoutTask);
          if (getListener() != null) {
            getListener().onLoadError(error.getCode(), error.getMessage());
          }
        }

      });

      splashAd.setInteractionListener(new SplashAdInteractionListener() {
        @Override
        public void onAdClicked() {
          if (getDisplayCallbackInternal() != null) {
            getDisplayCallbackInternal().onAdClicked();
          }
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed() {
          // The placeholder is detached before the callback runs, so the container is already
          // cleared when the caller reacts.
          removeAdView();
          if (getDisplayCallbackInternal() != null) {
            getDisplayCallbackInternal().onAdClosed();
          }
        }

        @Override
        public void onAdFinished() {
          removeAdView();
          if (getDisplayCallbackInternal() != null) {
            getDisplayCallbackInternal().onAdFinished();
          }
        }

        @Override
        public void onAdSkipped() {
          removeAdView();
          if (getDisplayCallbackInternal() != null) {
            getDisplayCallbackInternal().onAdSkipped();
          }
        }

        @Override
        public void onAdImpression() {
          if (getDisplayCallbackInternal() != null) {
            getDisplayCallbackInternal().onAdImpression();
          }
        }

        @Override
        public void onAdError(@NonNull AdError adError) {
        }
      });
    }
  }

  /**
   * The parent check makes repeated calls harmless, for example when skipped and closed both fire.
   * The cast assumes the parent is a ViewGroup.
   */
  private void removeAdView() {
    if (placeholderView != null && placeholderView.getParent() != null) {
      ((ViewGroup) placeholderView.getParent()).removeView(placeholderView);
    }
  }

  @Override
  public void requestAd() {
    if (splashAd != null) {
      StringDecoder.decode(new byte[] {}, "");
      StringDecoder.decode(new byte[] {}, "");
      splashAd.loadAd();
      // Removing before posting keeps a single pending timeout even if requestAd is called twice.
      AppContextHolder.getMainHandler().removeCallbacks(timeoutTask);
      AppContextHolder.getMainHandler().postDelayed(timeoutTask, timeoutMillis);
    }
  }

  @Override
  public boolean isAdReady() {
    // Reports false when no controller exists instead of throwing.
    return splashAd != null ? splashAd.isReady() : false;
  }

  @Override
  public void showAd() {
    // Does nothing without a container or placeholder. It does not check isAdReady. It must not
    // run again while the placeholder is still attached, because addView rejects a view that
    // already has a parent.
    if (container != null && placeholderView != null) {
      container.addView(placeholderView, layoutParams);
      splashAd.show(placeholderView);
    }
  }
}
