/*
 * Serves rewarded video through the bridge under the scene name "game" and declines every other ad
 * request. When the bridge's i check for that scene passes, a fresh listener is handed to J before
 * Q is called with the game activity and the same scene; otherwise the caller is told at once that
 * nothing played. The listener records whether playback started and whether a reward fired, and
 * reports both only when the ad closes. Fullscreen video always reports failure, and config, user,
 * age and consent calls are ignored.
 */
package com.velvabex.wawayuaf;

import android.app.Activity;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.ad.AdModels;
import com.velvabex.sdkmanager.ad.base.BaseAdAdapter;
import com.velvabex.sdkmanager.ad.base.BaseFullscreenVideoAd;
import com.velvabex.sdkmanager.ad.base.BaseRewardVideoAd;

import ads.bridge.RewardedVideoListener;
import ads.bridge.ChartBoostPluginBridge;

public class WawayuAdManager extends BaseAdAdapter {
    private static final String TAG = WawayuAdManager.class.getSimpleName();

    @Override
    public void showRewardVideoAd(BaseRewardVideoAd.AdListener listener) {
        KLog.d(TAG, "try show reward video ad");
        if (ChartBoostPluginBridge.getInstance().i("game")) {
            // An array lets the anonymous listener change flags captured from this method; both
            // start false, so a close with no start or reward reports false, false.
            boolean[] params = {false, false};
            // {0}:播放 {1}:下发
            ChartBoostPluginBridge.getInstance().J(new RewardedVideoListener() {
                @Override
                public void onRewardedVideoAdPlayStart(String scene) {
                    KLog.d(TAG, "onRewardedVideoAdPlayStart " + scene);
                    params[0] = true;
                }

                @Override
                public void onRewardedVideoAdPlayClicked(String scene) {
                    KLog.d(TAG, "onRewardedVideoAdPlayClicked " + scene);
                }

                @Override
                public void onReward(String scene) {
                    KLog.d(TAG, "onReward " + scene);
                    params[1] = true;
                }

                @Override
                public void onRewardedVideoAdClosed(String scene) {
                    KLog.d(TAG, "onRewardedVideoAdClosed " + scene);
                    // The result is sent only on close: start, reward, close gives onResult(true,
                    // true, 0), while start then close gives onResult(true, false, 0).
                    listener.onResult(params[0], params[1], 0);
                }
            });
            ChartBoostPluginBridge.getInstance().Q(SDKManager.getGameActivity(), "game");
        } else {
            listener.onResult(false, false, 0);
        }
    }

    @Override
    public void showFullscreenVideoAd(BaseFullscreenVideoAd.AdListener listener) {
        // Fullscreen video is not served; a non-null listener is told at once that nothing played.
        if (listener != null) {
            listener.onResult(false, 0);
        }
    }

    @Override
    public void init(Activity activity, AdModels.AdConfig config) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void setAge(int age) {

    }

    @Override
    public void setPrivacyPolicyConsent(boolean consent) {

    }
}
