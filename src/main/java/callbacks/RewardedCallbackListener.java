package callbacks;

import ads4.InterstitialAd;

public interface RewardedCallbackListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdDisplayed(InterstitialAd ad);

    void onAdClicked(InterstitialAd ad);

    void onAdHidden(InterstitialAd ad);
}
