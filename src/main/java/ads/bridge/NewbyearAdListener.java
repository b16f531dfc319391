/*
 * Receives the newbyear ad scene; while it is unset, the hub answers false.
 */
package ads.bridge;

public interface NewbyearAdListener {
    void onNewbyearAd(String adscene);
}
