/*
 * Singleton that reads host settings through the application context held by AppContextHolder.
 * Three getters each ask AppUtils.getSettingString for one setting, with an empty string as the
 * default. getExtras instead copies the String entries of the private preferences file named after
 * the package plus ".settings".
 */
package config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.messaging.AppContextHolder;
import app.messaging.AppUtils;
import codec.StringDecoder;

/**
 * The host's plugin settings: the string entries of the host settings file ({@code <package>.settings}).
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public String getVersion() {
        return AppUtils.getSettingString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public String getRegion() {
        return AppUtils.getSettingString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public String getAttributionToken() {
        return AppUtils.getSettingString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public Map<String, String> getExtras() {
        Context context = AppContextHolder.getAppContext();
        // Before the application context is available there is nothing to read, so the result is
        // null rather than an empty map.
        if (context == null) {
            return null;
        }
        Map<String, String> extras = new HashMap<>();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(context.getPackageName() + ".settings",
                Context.MODE_PRIVATE).getAll().entrySet()) {
            // Integers, booleans, longs, floats and string sets in the file are skipped; only
            // String values are copied.
            if (entry.getValue() instanceof String) {
                extras.put(entry.getKey(), (String) entry.getValue());
            }
        }
        // An empty result is also returned as null, so callers see null both before start-up and
        // when the file has no strings.
        return extras.isEmpty() ? null : extras;
    }
}
