// Stand-in for Bigo Ads sg.bigo.ads.api.InterstitialAdLoader: answers on the main looper.
package sg.bigo.ads.api;

public class InterstitialAdLoader {
    private final AdLoadListener<InterstitialAd> listener;

    private InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and always loads, never calling onError, unlike Bigo Ads, where loads
     * can fail.
     */
    public void loadAd(InterstitialAdRequest request) {
        BigoStandIn.load(listener, new InterstitialAd());
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
