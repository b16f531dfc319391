/*
 * Caches attribution data as a static string map, persisted as JSON in shared preferences via
 * PreferenceHelper. setApplication must run first, since reads and writes use that Application as
 * their context; saving non-empty data also notifies SessionTracker.
 */
package app.tracking;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import codec.StringDecoder;

public class AttributionStore {

    private static Set<String> keys = new HashSet<>();
    private static Application application;
    //cache for attribution.
    private static Map<String, String> attribution = new HashMap<>();

    public static Map<String, String> getAttribution() {
        // Reloads only while the cache is empty, so a stored empty map is re-read from preferences
        // on every call.
        if (attribution.isEmpty()) {
            String attributionString = PreferenceHelper.getString(getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(attributionString)) {
                attribution = PreferenceHelper.jsonToMap(attributionString);
                // jsonToMap returns null on malformed JSON.
                if (attribution == null) {
                    attribution = new HashMap<>();
                }
            }
        }
        return attribution;
    }

    public static String stripPrefix(String key) {
        // String.replace removes every occurrence, not only a leading one.
        return key.replace(StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static void saveAttribution(Map<String, String> data) {

        if (data != null) {
            // Keeps the caller's map itself, so later changes the caller makes to it show in the
            // cache.
            attribution = data;

            if (!attribution.isEmpty()) {
                SessionTracker.getInstance()
                              .trackSessionStart();
            }

            PreferenceHelper.putString(getApplication(), StringDecoder.decode(new byte[]{}, ""), new JSONObject(attribution).toString());
        }
    }

    public static Set<String> getKeys() {
        return keys;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AttributionStore.application = application;
    }
}
