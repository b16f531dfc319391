/*
 * Receives the result of a TimeoutAdBase load; its timeout task reports failure here with code -1.
 */
package ads5;

public interface AdLoaderCallback {
    void onLoadFailed(int code, String message);

    void onAdReady(TimeoutAdBase ad);
}
