/*
 * Marker interface with no methods; AdItem implements it.
 */
package ads4;

public interface InterstitialAd {
}
