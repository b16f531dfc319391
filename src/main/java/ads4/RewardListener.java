package ads4;

public interface RewardListener {
    void onAdLoaded(RewardedAd2 ad);

    void onAdShown(RewardedAd2 ad);

    void onAdClosed(RewardedAd2 ad);
}
