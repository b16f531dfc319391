/*
 * Wraps an AppLovin MAX banner view so callers can load it, place it in a FrameLayout, pause or
 * resume its auto-refresh, and tear it down. The constructor installs one fixed ad listener and
 * one revenue listener on the view. Each callback forwards to the optional listener set later
 * through setAdListener or setRevenueListener, so those setters can be called at any time after
 * construction. Display, click and revenue callbacks also report to AdEventTracker. When a load
 * completes, auto-refresh is turned off if the view has no parent, and turned back on if it was
 * off and the view is attached.
 */
package ads.max;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import codec.StringDecoder;

public class BannerAd {

    /**
     * Created in the constructor and never reassigned here, so the null checks below never fire
     * after construction; getParentView and getView skip that check.
     */
    private MaxAdView adView = null;
    /**
     * Mirrors the last start or stop call made through this class. It starts true, so the first
     * load of an attached view does not call startAutoRefresh again.
     */
    private boolean autoRefreshEnabled = true;
    /**
     * Null until setAdListener is called; each forwarding callback checks it, so events before
     * then reach no caller listener.
     */
    private MaxAdViewAdListener adListener;
    private MaxAdRevenueListener revenueListener;

    public BannerAd(String adUnitId, Activity activity) {
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdExpanded(ad);
                }
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdCollapsed(ad);
                }
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                // A loaded banner with no parent is not on screen, so refresh is stopped. Example:
                // loadAd before attachTo stops refresh; after attachTo, the next completed load
                // sees isAttached true and autoRefreshEnabled false, so enableAutoRefresh runs.
                if (!isAttached()) {
                    disableAutoRefresh();
                } else if (!autoRefreshEnabled) {
                    enableAutoRefresh();
                }

                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdDisplayed(ad);
                }
                // Tracking runs after the caller's listener, so an exception thrown by that
                // listener skips it.
                AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }
                AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                if (adListener != null) {
                    adListener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                if (adListener != null) {
                    adListener.onAdDisplayFailed(ad, error);
                }
            }
        });

        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Revenue is tracked before the caller's listener runs, and the event is logged
                // after it.
                AdEventTracker.trackAdRevenue(ad);

                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }

                AdEventTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    /**
     * Any exception from getParent counts as not attached, which makes onAdLoaded stop refresh.
     */
    private boolean isAttached() {
        if (adView != null) {
            try {
                return adView.getParent() != null;
            } catch (Exception e) {
                // ignore
            }
        }
        return false;
    }

    public void enableAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    public void disableAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
            autoRefreshEnabled = false;
        }
    }

    public void loadAd() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    /**
     * Refresh stops first, then the view is removed from its parent and destroyed. Exceptions are
     * swallowed, and adView stays non-null, so later calls reach the destroyed view.
     */
    public void destroy() {
        disableAutoRefresh();
        if (adView != null) {
            try {
                // The cast holds for views placed by attachTo, which always adds the view to a
                // FrameLayout.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView.destroy();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public ViewParent getParentView() {
        return adView.getParent();
    }

    public View getView() {
        return adView;
    }

    /**
     * Resuming only restarts auto-refresh; it does not request a new ad.
     */
    public void resume() {
        enableAutoRefresh();
    }

    /**
     * Android's addView throws IllegalStateException if the view already has a parent, so a second
     * attachTo needs the view removed first.
     */
    public void attachTo(FrameLayout appLovinLayout, int width, int height) {
        appLovinLayout.addView(adView, new FrameLayout.LayoutParams(width, height));
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdListener(MaxAdViewAdListener listener) {
        this.adListener = listener;
    }
}
