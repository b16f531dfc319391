/*
 * Listener interface with one method that receives an int status.
 */
package ads.bridge;

public interface SelteRaListener {
    void onSelteRaStatus(int status);
}
