/*
 * Eager singleton merging settings from config maps and load results into one map, with typed
 * getters that fall back to caller defaults, plus a stored JSON string parsed on demand into a
 * payload.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

import app.config.SdkInitializer;
import app.model.ResponseData;
import codec.StringDecoder;
import model.AdLoadResult;

public class AdSettings {
    private static final AdSettings instance = new AdSettings();
    private final Map<String, String> settings = new HashMap<>();
    private String json;

    public static AdSettings getInstance() {
        return instance;
    }

    public void setConfig(Map<String, String> config) {
        // Merges rather than replaces: keys already present are overwritten, others stay.
        settings.putAll(config);
    }

    public void storeJson(String json) {
        this.json = json;
    }

    public void saveLoadResult(AdLoadResult result) {
        if (result.data != null && result.data.config != null && result.data.config.settings != null) {
            // Each nested level is checked before merging, so a result without settings leaves the
            // map as it was.
            settings.putAll(result.data.config.settings);
        }
    }

    public ResponseData.Payload getPayload() {
        try {
            // Parsing runs on every call; null or bad JSON ends in the catch and returns null.
            return SdkInitializer.getRegistry().parseJson(json, ResponseData.Payload.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean hasSetting(String key) {
        return settings.containsKey(key);
    }

    public boolean getBooleanSetting(String key, boolean defaultValue) {
        // Once the key exists, any value other than "true", ignoring case, gives false rather than
        // the default.
        return settings.containsKey(key) ? Boolean.parseBoolean(settings.get(key)) : defaultValue;
    }

    public float getFloatSetting(String key, float defaultValue) {
        try {
            // A missing key passes null to parseFloat, which throws, so the default is returned;
            // the same happens for unparsable text.
            return Float.parseFloat(settings.get(key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public String getStringSetting(String key, String defaultValue) {
        // A key present with a null value returns null, not the default.
        return settings.containsKey(key) ? settings.get(key) : defaultValue;
    }

    public float getFloatValue() {
        return getFloatSetting(StringDecoder.decode(new byte[]{}, ""), 0f);
    }
}
