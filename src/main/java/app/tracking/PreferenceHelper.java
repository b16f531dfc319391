/*
 * Wraps one lazily opened shared-preferences file with null-tolerant getters and setters, and adds
 * JSON helpers that swallow exceptions. Setters write with commit(), which blocks until the value
 * is on disk, hence the ApplySharedPref suppression. With a null context, getters return the given
 * default and setters return without writing.
 */
package app.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import codec.StringDecoder;

@SuppressLint("ApplySharedPref")
public class PreferenceHelper {

    /**
     * Fichier de préférences partagées
     */
    private static SharedPreferences prefs;

    /**
     * @return fichier de préférences partagées
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        // The file is opened once from the first context passed in and reused for every later
        // context; synchronized keeps concurrent first calls from racing.
        if (prefs == null) {
            // The file name is the package name plus a decoded suffix, opened private to this app.
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Convert json string to map
     *
     * @param obj string json to be converted
     * @return map converted from json string
     */
    public static Map<String, String> jsonToMap(String obj) {
        // Convert string json to map
        if (TextUtils.isEmpty(obj)) {
            // Null or empty input yields null, the same result as malformed JSON below.
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(obj);
            Map<String, String> map = new HashMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!TextUtils.isEmpty(key)) {
                    // getString coerces non-string values to text, so numbers and nested objects
                    // arrive as their string forms; empty keys are dropped.
                    map.put(key, jsonObject.has(key) ? jsonObject.getString(key) : "");
                }
            }
            return map;
        } catch (Exception ex) {
            // Parse errors are printed to standard error and swallowed.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * JSONObject.put rejects NaN and infinite doubles with JSONException; the helper prints it and
     * leaves any existing mapping unchanged.
     */
    public static void putJsonDouble(JSONObject json, String key, double value) {
        try {
            json.put(key, value);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public static void putJsonInt(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public static void putJsonLong(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public static void putJsonObject(JSONObject json, String key, Object value) {
        try {
            // A NaN Double is skipped silently instead of letting put throw; a null value makes
            // put remove the key.
            if (value instanceof Double && ((Double) value).isNaN()) {
                //do nothing
            } else {
                json.put(key, value);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public static void putJsonString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public static void putJsonBoolean(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public static void putFloat(Context context, final String tag, final float value) {
        if (context == null) {
            return;
        }
        // Each call opens a fresh editor and commits one key, so several values written in a row
        // cost one disk write each.
        SharedPreferences.Editor prefsEditor = getPrefs(context).edit();
        // commit() writes synchronously on the calling thread before returning.
        prefsEditor.putFloat(tag, value).commit();
    }

    public static void putInt(Context context, final String tag, final int value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor prefsEditor = getPrefs(context).edit();
        prefsEditor.putInt(tag, value).commit();
    }

    public static void putLong(Context context, final String tag, final long value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor prefsEditor = getPrefs(context).edit();
        prefsEditor.putLong(tag, value).commit();
    }

    public static void putString(Context context, final String tag, final String value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor prefsEditor = getPrefs(context).edit();
        prefsEditor.putString(tag, value).commit();
    }

    public static boolean isDebuggable(Context context) {
        // Unlike the other methods there is no null check, so a null context throws
        // NullPointerException.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static float getFloat(Context context, final String tag, final float defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        // SharedPreferences getters throw ClassCastException if the key holds a value of another
        // type.
        return getPrefs(context).getFloat(tag, defaultValue);
    }

    public static int getInt(Context context, final String tag, final int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getInt(tag, defaultValue);
    }

    public static long getLong(Context context, final String tag, final long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getLong(tag, defaultValue);
    }

    /**
     * The Boolean default is unboxed for SharedPreferences.getBoolean, so a null default with a
     * non-null context throws NullPointerException.
     */
    public static Boolean getBoolean(Context context, final String tag, final Boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getBoolean(tag, defaultValue);
    }

    public static String getString(Context context, final String tag, final String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // Null is a valid default here and is returned when the key is absent.
        return getPrefs(context).getString(tag, defaultValue);
    }

    public static void putBoolean(Context context, final String tag, final boolean value) {
        if (context == null) {
            return;
        }
        final SharedPreferences.Editor prefsEditor = getPrefs(context).edit();
        prefsEditor.putBoolean(tag, value).commit();
    }
}
