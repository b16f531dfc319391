/*
 * Request body wrapping one payload: a JSON string with its signature, the package name, and a
 * price with its currency.
 */
package app.request;

public class EventRequest {
    public EventPayload payload;

    public static class EventPayload {
        public String json;
        public String signature;
        public String packageName;
        public double price;
        public String currency;
    }
}
