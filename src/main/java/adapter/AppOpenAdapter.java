package adapter;

import android.app.Activity;
import android.app.Application;

import ads4.AdItem;
import ads4.AdStatusListener;
import app.ads.AdEventListener;
import app.ads.AppOpenAdManager;

public class AppOpenAdapter extends AdItem {
    private AdStatusListener statusListener;

    public AppOpenAdapter(Application application, String adUnitId) {
        super(application, adUnitId);
        AppOpenAdManager.getInstance().init(application).preload();
    }

    public void setListener(AdStatusListener listener) {
        this.statusListener = listener;
        AppOpenAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String placement) {
            }

            @Override
            public void onAdDisplayed(String placement) {
                onShown();
                if (statusListener != null) statusListener.onShown(AppOpenAdapter.this);
            }

            @Override
            public void onAdClicked(String placement) {
            }

            @Override
            public void onAdHidden(String placement) {
                if (statusListener != null) statusListener.onClosed(AppOpenAdapter.this);
            }

            @Override
            public void onAdLoadFailed(String placement) {
            }

            @Override
            public void onUserRewarded(String placement) {
            }
        });
    }

    @Override
    public boolean isReady() {
        return AppOpenAdManager.getInstance().isReady();
    }

    @Override
    public void refresh() {
        AppOpenAdManager.getInstance().preload();
    }

    @Override
    public void show(Activity activity, String desc) {
        AppOpenAdManager.getInstance().show();
    }
}
