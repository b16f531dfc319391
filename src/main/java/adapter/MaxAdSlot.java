/*
 * Holds one MAX ad of one kind for one unit id and creates the MAX object on the current activity
 * at load time. MAX callbacks arrive through the listener methods below and become AdSource's
 * placement events, with the unit id as the placement. AdSource then updates its loaded flag and
 * forwards the event to the listener from setListener, so setListener must run before the first
 * load. A hidden ad loads again at once, and a banner shows by adding its loaded view to the
 * activity's content.
 */
package adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import ads.max.BannerAd;
import ads.max.InterstitialAdWrapper;
import ads.max.MaxRewardedAdManager;
import app.messaging.AppContextHolder;

/**
 * One MAX ad of one kind for one ad unit, built on the current activity; like the app.ads managers, it
 * loads again once its ad is hidden.
 */
class MaxAdSlot extends AdSource implements MaxRewardedAdListener, MaxAdViewAdListener {
    /**
     * Any kind other than INTERSTITIAL or REWARDED takes the banner path in load, isReady and
     * show.
     */
    static final int INTERSTITIAL = 0;
    static final int REWARDED = 1;
    static final int BANNER = 2;

    private final int kind;
    private final String adUnitId;
    private InterstitialAdWrapper interstitialAd;
    private MaxRewardedAdManager rewardedAd;
    private BannerAd bannerAd;
    private View adView;
    private MaxAd lastAd;

    MaxAdSlot(int kind, String adUnitId) {
        this.kind = kind;
        this.adUnitId = adUnitId;
    }

    @Override
    void load() {
        // Without a live activity the load is skipped, so the slot stays empty until load is
        // called again.
        Activity activity = AppContextHolder.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (kind == INTERSTITIAL) {
            // The interstitial wrapper is created once and reused, so later loads reload the same
            // object.
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAdWrapper(adUnitId, activity);
                interstitialAd.setAdListener(this);
            }
            interstitialAd.loadAd();
        } else if (kind == REWARDED) {
            // Unlike the other two kinds, the rewarded manager is fetched and given this listener
            // again on every load.
            rewardedAd = MaxRewardedAdManager.getInstance(adUnitId, activity);
            rewardedAd.setListener(this);
            rewardedAd.load();
        } else {
            if (bannerAd == null) {
                bannerAd = new BannerAd(adUnitId, activity);
                bannerAd.setAdListener(this);
            }
            bannerAd.loadAd();
        }
    }

    @Override
    boolean isReady() {
        if (kind == INTERSTITIAL) {
            return interstitialAd != null && interstitialAd.isReady();
        }
        if (kind == REWARDED) {
            return rewardedAd != null && rewardedAd.isAdReady();
        }
        // A banner counts as ready once onAdLoaded has taken a view from the loaded BannerAd.
        return adView != null;
    }

    @Override
    void show(Activity activity, String placement) {
        // Showing an unready slot reports a load failure under the unit id, which also clears
        // AdSource's loaded flag, so listeners hear a failure instead of nothing.
        if (!isReady()) {
            onAdLoadFailed(adUnitId);
        } else if (kind == INTERSTITIAL) {
            interstitialAd.showAdFromActivity(activity, placement);
        } else if (kind == REWARDED) {
            rewardedAd.showAdWithActivity(activity, placement);
        } else {
            // The placement is dropped and the banner goes to position 0, which is the bottom.
            showView(activity, 0);
        }
    }

    /** Banner views go into the activity's content, at the top for position 2, else at the bottom. */
    @Override
    void showView(Activity activity, int position) {
        // A missing view or activity is reported as a load failure, as in show.
        if (adView == null || activity == null) {
            onAdLoadFailed(adUnitId);
            return;
        }
        // A view can have only one parent and addView throws otherwise, so it is first detached
        // from any earlier container.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Full width at its own height: position 2 pins it to the top, and 0, 1 or any other value
        // to the bottom.
        content.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, position == 2 ? Gravity.TOP : Gravity.BOTTOM));
        // For banners the display is reported here; onAdDisplayed(MaxAd) skips banners so it is
        // not reported twice.
        onAdDisplayed(adUnitId);
    }

    @Override
    double getRevenue() {
        return lastAd != null ? lastAd.getRevenue() : 0;
    }

    @Override
    String getNetwork() {
        return lastAd != null ? lastAd.getNetworkName() : null;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        lastAd = ad;
        if (kind == BANNER) {
            // The banner view is taken at load time; isReady checks for it.
            adView = bannerAd.getView();
        }
        onAdLoaded(adUnitId);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (kind != BANNER) {
            onAdDisplayed(adUnitId);
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Reports the hide first, then loads the next ad; that load does nothing when there is no
        // current activity.
        onAdHidden(adUnitId);
        load();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        onAdClicked(adUnitId);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The parameter hides the field, so the failure is reported under the unit id that MAX
        // passes in.
        onAdLoadFailed(adUnitId);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A display failure is reported as a load failure, which also clears AdSource's loaded
        // flag.
        onAdLoadFailed(adUnitId);
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        onUserRewarded(adUnitId);
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }
}
