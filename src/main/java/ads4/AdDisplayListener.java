package ads4;

public interface AdDisplayListener {
    void onAdShown(AdItem item);

    void onAdClicked(AdItem item);

    void onAdCompleted(AdItem item);

    void onAdClosed(AdItem item);
}
