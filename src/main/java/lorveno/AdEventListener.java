/*
 * Callback told when an ad has finished loading.
 */
package lorveno;

public interface AdEventListener {
    void onAdLoaded();
}
