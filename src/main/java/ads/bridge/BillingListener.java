/*
 * Receives billing payloads, the stuff-turn flag and invite codes; the hub buffers these values
 * and replays them when this listener is set late.
 */
package ads.bridge;

public interface BillingListener {
    void onBillingIapItemDetails(String itemDetails);
    void onBillingIapUnconsumedItemUpdated(String unconsumedItem);
    void onBillingSubscribeItemDetails(String itemDetails);
    void onBillingSubscribeUpdated(String unconsumedItem);
    void onStuffTurnChanged(boolean stuffTurnOn);
    void onInviteCode(String code);
}
