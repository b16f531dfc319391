package nativeads;

import org.json.JSONArray;

public class NativeAdHost {
    private static JSONArray nativeAds;
    private static JSONArray fallbackAds;
    private static JSONArray secondaryAds;
    private static JSONArray placements;

    public static void loadNativeAds(JSONArray ads) {
        nativeAds = ads;
    }

    public static void loadNativeFallback(JSONArray ads) {
        fallbackAds = ads;
    }

    public static void loadNativeSecondary(JSONArray ads) {
        secondaryAds = ads;
    }

    public static void loadNativePlacements(JSONArray ads) {
        placements = ads;
    }
}
