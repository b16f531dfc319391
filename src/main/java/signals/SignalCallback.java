/*
 * Result callback for signal collection: a key, a signal string and typed info on success, or an
 * error message.
 */
package signals;

public interface SignalCallback<T> {
    void onSuccess(String signalKey, String signal, T info);

    void onFailure(String error);
}
