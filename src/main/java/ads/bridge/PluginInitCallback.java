/*
 * Callback for an initialization, which reports either success() or failure with an InitError.
 */
package ads.bridge;

public interface PluginInitCallback {
    void success();

    void failure(InitError initError);
}
