/*
 * Receives the result of a banner ad load: either the loaded ad or an error code and message.
 */
package ads5;

public interface AdLoadCallback {
    void onLoaded(BannerAdBase ad);

    void onLoadError(int code, String message);
}
