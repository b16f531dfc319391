package ads4;

public interface AdListener2 {
    void onAdLoaded(AdItem ad);

    void onAdFailed(AdItem ad);

    void onAdShown(AdItem ad);

    void onAdClosed(AdItem ad);
}
