/*
 * Receives currency balance strings and offer-wall ad scenes from the hub.
 */
package ads.bridge;

public interface CurrencyListener {
    void onCurrencyBalance(String currencyStr);
    void onOfferWallAd(String adscene);
}
