/*
 * Static holder for native ad state that one host process shares. It keeps the extras map, the
 * current activity, a listener and four JSON arrays of ads. Each setter replaces its reference
 * outright, so a later call wins, nothing is merged or checked, and passing null clears that slot.
 */
package nativeads;

import android.app.Activity;
import android.app.Application;

import org.json.JSONArray;

import java.util.Map;

import app.listener.NativeHostListener;

public class NativeAdHost {
    private static JSONArray nativeAds;
    private static JSONArray fallbackAds;
    private static JSONArray secondaryAds;
    private static JSONArray placements;
    private static Map<String, String> config;
    private static Activity activity;
    private static NativeHostListener listener;

    /**
     * Only the extras map is stored here; it is kept by reference, so later changes to that map
     * are visible.
     */
    public static void init(Application application, Map<String, String> extras, boolean initialized) {
        config = extras;
    }

    /**
     * The activity is held in a static field until another attach replaces it.
     */
    public static void attach(Activity host) {
        activity = host;
    }

    public static void setListener(NativeHostListener hostListener) {
        listener = hostListener;
    }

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
