// Stand-in for Bigo Ads sg.bigo.ads.api.SplashAdInteractionListener.
package sg.bigo.ads.api;

public interface SplashAdInteractionListener extends AdInteractionListener {
    void onAdSkipped();

    void onAdFinished();
}
