/*
 * Holds ad settings and detail JSON in one eager singleton, reads a ratio from the settings and a
 * cached string from stored preferences.
 */
package app.ads;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.messaging.AppContextHolder;
import app.util3.AppHelper;
import codec.StringDecoder;
import model.AdLoadResult;

public class AdConfigStore {
    private static final AdConfigStore instance = new AdConfigStore();
    private Map<String, String> settings;
    private JSONObject details;

    public static AdConfigStore getInstance() {
        return instance;
    }

    public void storeConfig(Map<String, String> settings) {
        // A null map becomes an empty one, so isReady turns true even when no settings arrived.
        this.settings = settings == null ? new HashMap<String, String>() : settings;
    }

    public void storeDetails(AdLoadResult.LoadConfig config, JSONObject details) {
        // Only the JSON is kept; the config argument is not stored.
        this.details = details;
    }

    public boolean isReady() {
        return settings != null;
    }

    public void clear() {
        settings = null;
        details = null;
    }

    public float getRatio() {
        try {
            // A missing key, unset settings or an unparsable value all land in the catch and give
            // 0f.
            return Float.parseFloat(settings.get(StringDecoder.decode(new byte[]{}, "")));
        } catch (Exception e) {
            return 0f;
        }
    }

    public String getCachedValue() {
        String value = AppHelper.getStoredString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
        // A missing stored value comes back as "".
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
