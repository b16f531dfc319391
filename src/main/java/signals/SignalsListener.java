/*
 * Receives each collected signal with its key and typed info, or a failure message.
 */
package signals;

public interface SignalsListener<T> {
    void onSignalCollected(String signalKey, String signal, T info);

    void onSignalFailed(String error);
}
