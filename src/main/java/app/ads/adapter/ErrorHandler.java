package app.ads.adapter;

/**
 * Interface that symbolizes an object with a callable that can be called to handle a specific error
 */
public interface ErrorHandler<T extends ErrorInfo> {
    /**
     * Method to be called to handle errors.
     */
    void handleError(T error);
}
