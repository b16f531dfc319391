/*
 * String constants passed in pairs to AdEventTracker.logAdEvent: the type* values name the ad
 * format and the event* values name the kind of event being logged.
 */
package ads.bridge;

public class AdLogTypes {

    public static final String typeBanner = "banner";
    public static final String typeNative = "native";
    public static final String typeInterstitial = "interstitial";
    public static final String typeVideo = "video";
    public static final String eventRequest = "request";
    public static final String eventClick = "click";
    public static final String eventImpression = "impression";
    public static final String eventRevenue = "revenue";
}
