/*
 * Callback pair for SDK initialization: success, or failure with an error code and a message.
 */
package sdk;

public interface SdkInitListener {
    void onSdkInitialized();

    void onSdkInitFailed(int errorCode, String errorMessage);
}
