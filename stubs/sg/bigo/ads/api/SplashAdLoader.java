// Stand-in for Bigo Ads sg.bigo.ads.api.SplashAdLoader: answers on the main looper.
package sg.bigo.ads.api;

public class SplashAdLoader {
    private final AdLoadListener<SplashAd> listener;

    private SplashAdLoader(AdLoadListener<SplashAd> listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and always loads, unlike Bigo Ads, where loads can fail.
     */
    public void loadAd(SplashAdRequest request) {
        BigoStandIn.load(listener, new SplashAd());
    }

    public static class Builder {
        private AdLoadListener<SplashAd> listener;

        public Builder withAdLoadListener(AdLoadListener<SplashAd> listener) {
            this.listener = listener;
            return this;
        }

        public SplashAdLoader build() {
            return new SplashAdLoader(listener);
        }
    }
}
