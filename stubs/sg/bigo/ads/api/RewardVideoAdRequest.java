// Stand-in for Bigo Ads sg.bigo.ads.api.RewardVideoAdRequest.
package sg.bigo.ads.api;

public class RewardVideoAdRequest extends SlotRequest {
    private RewardVideoAdRequest(String slotId) {
        super(slotId);
    }

    public static class Builder extends SlotBuilder<Builder> {
        public RewardVideoAdRequest build() {
            return new RewardVideoAdRequest(slotId);
        }
    }
}
