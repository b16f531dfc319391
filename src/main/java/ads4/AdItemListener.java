/*
 * Callbacks for an AdItem's load result, showing and closing.
 */
package ads4;

public interface AdItemListener {
    void onAdLoaded(AdItem ad);

    void onAdFailed(AdItem ad);

    void onAdShown(AdItem ad);

    void onAdClosed(AdItem ad);
}
