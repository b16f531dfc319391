package app.ads.adapter;

/**
 * Interface to implement ad listeners for the adapter. This can be used
 * to listen for shared events from all supported adapter listener types.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode, String message);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();

    void onAdSkipped();
}
