package ads.bridge;

/**
 * Latest value per event kind, plus a flag telling whether it still waits for a listener.
 * selteRaStatus stays -1 until a status parses.
 */
public class PendingEventState {

    public boolean stuffTurnOn = false;
    public String inviteCode = "";
    public String iapItemDetails;
    public String iapUnconsumedItem;
    public String subscribeItemDetails;
    public String subscribeUpdated;
    public int selteRaStatus = -1;

    public boolean hasStuffTurnPending = false;
    public boolean hasInviteCodePending = false;
    public boolean hasIapDetailsPending;
    public boolean hasIapUnconsumedPending;
    public boolean hasSubscribeDetailsPending;
    public boolean hasSubscribeUpdatedPending;
    public boolean hasSelteRaPending;
}
