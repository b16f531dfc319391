/*
 * Plain result holding a numeric code and a message.
 */
package api;

public class AdReportResult {
    public int code;
    public String message;
}
