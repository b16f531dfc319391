package app.ads.adapter;

/**
 * Define the contract of objects containing detailed error information
 */
public interface ErrorInfo {
    /**
     * Get the name of a well-defined domain for the error
     *
     * @return the Error domain
     */
    String getDomain();

    /**
     * Get the error code as an int value
     *
     * @return The error code
     */
    int getCode();

    /**
     * Get the user-friendly error description.
     *
     * @return The @{code String} containing the user-friendly error description
     */
    String getDescription();
}
