// Stand-in for Bigo Ads sg.bigo.ads.api.RewardVideoAdLoader: answers on the main looper.
package sg.bigo.ads.api;

public class RewardVideoAdLoader {
    private final AdLoadListener<RewardVideoAd> listener;

    private RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        this.listener = listener;
    }

    /**
     * Always loads, never calling onError, unlike Bigo Ads, where loads can fail.
     */
    public void loadAd(RewardVideoAdRequest request) {
        BigoStandIn.load(listener, new RewardVideoAd(request.slotId));
    }

    public static class Builder {
        private AdLoadListener<RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            this.listener = listener;
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
