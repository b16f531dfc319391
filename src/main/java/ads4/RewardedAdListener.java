package ads4;

public interface RewardedAdListener {
    void onAdOpened(RewardedAd2 ad);

    void onAdClicked(RewardedAd2 ad);

    void onAdClosed(RewardedAd2 ad);
}
