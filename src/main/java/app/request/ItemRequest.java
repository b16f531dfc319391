/*
 * Request body whose payload carries a price, its currency and a JSON string.
 */
package app.request;

public class ItemRequest {
    public ItemPayload payload;

    public static class ItemPayload {
        public double price;
        public String currency;
        public String json;
    }
}
