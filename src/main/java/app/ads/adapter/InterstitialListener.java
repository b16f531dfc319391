package app.ads.adapter;

public interface InterstitialListener extends AdListener2 {
    void onAdImpression();

    void onAdFailedToShow(int errorCode, String message);

    void onAdLeftApplication();
}
