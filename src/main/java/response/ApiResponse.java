/*
 * Generic response envelope that pairs a numeric code and a message with a typed data payload.
 */
package response;

public class ApiResponse<T> {
    public int code;
    public String message;
    public T data;
}
