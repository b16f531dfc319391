// Stand-in for Bigo Ads sg.bigo.ads.api.InterstitialAdRequest.
package sg.bigo.ads.api;

public class InterstitialAdRequest extends SlotRequest {
    private InterstitialAdRequest(String slotId) {
        super(slotId);
    }

    public static class Builder extends SlotBuilder<Builder> {
        public InterstitialAdRequest build() {
            return new InterstitialAdRequest(slotId);
        }
    }
}
