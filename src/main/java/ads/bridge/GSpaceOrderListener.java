/*
 * Receives order ids; the hub reports true to the plugin only when this listener is set.
 */
package ads.bridge;

public interface GSpaceOrderListener {
    void onGetGSpaceOrder(String orderId);
}
