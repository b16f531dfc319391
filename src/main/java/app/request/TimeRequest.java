/*
 * Request body carrying a single long value.
 */
package app.request;

public class TimeRequest {
    public long value;
}
