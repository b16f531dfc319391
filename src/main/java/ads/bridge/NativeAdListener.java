/*
 * Receives NativeAdHolder's loaded view, load-failure details and click notices.
 */
package ads.bridge;

import android.view.View;

public interface NativeAdListener {
    void onAdLoaded(View v);
    void onAdLoadFailed(String adUnitId, String message);
    void onNativeAdClicked();
}
