package ads5;

public interface AdShowCallback {
    void onShown(ExtendedAd ad);

    void onShowError(ExtendedAd ad, int code, String message);
}
