// Stand-in for Bigo Ads sg.bigo.ads.api.AdLoadListener.
package sg.bigo.ads.api;

public interface AdLoadListener<T> {
    void onAdLoaded(T ad);

    void onError(AdError error);
}
