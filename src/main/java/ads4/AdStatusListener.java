/*
 * Callbacks for an AdItem loading, failing, showing and closing.
 */
package ads4;

public interface AdStatusListener {
    void onLoaded(AdItem ad);

    void onLoadFailed(AdItem ad);

    void onShown(AdItem ad);

    void onClosed(AdItem ad);
}
