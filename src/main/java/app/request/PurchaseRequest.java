/*
 * Request body with a numeric item id and a developer payload string.
 */
package app.request;

public class PurchaseRequest {
    public long itemId;
    public String developerPayload;
}
