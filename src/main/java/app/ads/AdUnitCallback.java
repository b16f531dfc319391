/*
 * Declares the callback that receives a selected ad unit ID.
 */
package app.ads;

public interface AdUnitCallback {
    void onAdUnitSelected(String adUnitId);
}
