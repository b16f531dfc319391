// Stand-in for Bigo Ads sg.bigo.ads.api.SplashAdRequest.
package sg.bigo.ads.api;

public class SplashAdRequest extends SlotRequest {
    private SplashAdRequest(String slotId) {
        super(slotId);
    }

    public static class Builder extends SlotBuilder<Builder> {
        public SplashAdRequest build() {
            return new SplashAdRequest(slotId);
        }
    }
}
