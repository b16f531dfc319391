/*
 * Callback contract through which the ad managers report banner and rewarded ad lifecycle events,
 * each tagged with a placement string.
 */
package app.ads;

public interface AdEventListener {
    void onAdLoaded(String placement);
    
    void onAdDisplayed(String placement);
    
    void onAdClicked(String placement);
    
    void onAdHidden(String placement);
    
    void onAdLoadFailed(String placement);
    
    void onUserRewarded(String placement);
}
