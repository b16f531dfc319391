/*
 * Callback that receives the active flag whenever SelteRaManager relays a state change.
 */
package app.seltera;

public interface SelteRaStateListener {
    /**
     * 网络优化状态变化回调
     */
    void onSelteRaChanged(boolean isSelteRaActive);
}
