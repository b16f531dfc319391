/*
 * Persists preference values in a private SharedPreferences file, where groups of entries sit
 * under key prefixes next to a single int marker. commitValues and saveValues each put the marker
 * and then replace one prefixed group through writeEntries, all in one editor that is applied at
 * the end. loadAll and putIntentExtras read back only keys that start with INT_KEY and decode a
 * type code from them. clearMarked and clearExtras each remove one key together with every key
 * that starts with it; clearAll empties the file.
 */
package preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefsStore implements PreferenceStore {

    private static final String MARKER_KEY = "";
    private static final String EXTRA_KEY = "";

    private static final String VERSION_KEY = "";
    private static final String INT_KEY = "";
    private static final String ROOT_KEY = "";

    /**
     * Matched against the character at index 4 of a stored key; an entry whose code is none of
     * these five is skipped.
     */
    private static final char INT_CODE = 'i';
    private static final char LONG_CODE = 'l';
    private static final char FLOAT_CODE = 'f';
    private static final char BOOL_CODE = 'b';
    private static final char STRING_CODE = 's';

    private SharedPreferences prefs;

    public SharedPrefsStore(Context context) {
        // All methods share this one SharedPreferences instance.
        prefs = context.getSharedPreferences(ROOT_KEY, Context.MODE_PRIVATE);
    }

    private void removeWithPrefix(SharedPreferences.Editor e, String prefix) {
        // Scans the stored, already applied contents, not the editor's pending changes, so keys
        // put earlier in the same editor are not visited here.
        Map<String, ?> vals = prefs.getAll();
        for (String key : vals.keySet()) {
            if (key.startsWith(prefix))
                e.remove(key);
        }
    }

    private void writeEntries(SharedPreferences.Editor e, String prefix, Map<String, PreferenceEditor.TypedValue> values) {
        // Removes every stored key under the prefix first, so the given map replaces the group
        // rather than merging with it; a null or empty map just empties the group.
        removeWithPrefix(e, prefix);
        if (values != null && values.size() > 0) {
            for (String key : values.keySet()) {
                PreferenceEditor.TypedValue val = values.get(key);
                // Null TypedValues are skipped and leave no entry.
                if (val != null) {
                    Class<?> type = val.getType();
                    Object data = val.getValue();
                    // Both primitive and boxed class tokens are accepted here, unlike
                    // TypedValue.putInto.
                    if (type == int.class || type == Integer.class) {
                        e.putInt(prefix + "" + key, (Integer) data);
                    } else if (type == boolean.class || type == Boolean.class) {
                        e.putBoolean(prefix + "" + key, (Boolean) data);
                    } else if (type == float.class || type == Float.class) {
                        e.putFloat(prefix + "" + key, (Float) data);
                    } else if (type == long.class || type == Long.class) {
                        e.putLong(prefix + "" + key, (Long) data);
                    } else if (type == String.class) {
                        e.putString(prefix + "" + key, (String) data);
                    } else
                        throw new RuntimeException(String.format("", type.getSimpleName()));
                }
            }
        }
    }

    @Override
    @Nullable
    public Map<String, PreferenceEditor.TypedValue> loadAll() {
        // This map is returned even when empty; no path returns null.
        HashMap<String, PreferenceEditor.TypedValue> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // The length check makes charAt(4) valid; a stored key of length exactly 5 passes, and
            // substring(5) then yields an empty name.
            if (key.startsWith(INT_KEY) && key.length() > 4) {
                // the character at index 4 marks the value type, the name follows it
                char code = key.charAt(4);
                String actualKey = key.substring(5);
                if (code == INT_CODE) {
                    // The stored object is kept as is; only the class token is set from the code.
                    values.put(actualKey, new PreferenceEditor.TypedValue(value, int.class));
                } else if (code == BOOL_CODE) {
                    values.put(actualKey, new PreferenceEditor.TypedValue(value, boolean.class));
                } else if (code == LONG_CODE) {
                    values.put(actualKey, new PreferenceEditor.TypedValue(value, long.class));
                } else if (code == FLOAT_CODE) {
                    values.put(actualKey, new PreferenceEditor.TypedValue(value, float.class));
                } else if (code == STRING_CODE) {
                    values.put(actualKey, new PreferenceEditor.TypedValue(value, String.class));
                }
            }
        }
        return values;
    }

    @Override
    public void clearMarked() {
        SharedPreferences.Editor e = prefs.edit();
        e.remove(MARKER_KEY);
        removeWithPrefix(e, MARKER_KEY);
        e.apply();
    }

    @Override
    public void clearExtras() {
        SharedPreferences.Editor e = prefs.edit();
        e.remove(EXTRA_KEY);
        removeWithPrefix(e, EXTRA_KEY);
        e.apply();
    }

    @Override
    public void clearAll() {
        SharedPreferences.Editor e = prefs.edit();
        // clear() removes every key in the file, not just the prefixed groups.
        e.clear();
        e.apply();
    }

    @Override
    public void putIntentExtras(@NonNull Intent intent) {
        // Decodes keys the same way as loadAll but writes each value straight into the Intent as
        // an extra; entries with unknown codes are skipped.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key.startsWith(INT_KEY) && key.length() > 4) {
                // the character at index 4 marks the value type, the name follows it
                char code = key.charAt(4);
                String actualKey = key.substring(5);
                if (code == INT_CODE) {
                    // Each cast must match the type of the stored object; a mismatch throws
                    // ClassCastException.
                    intent.putExtra(actualKey, (Integer) value);
                } else if (code == BOOL_CODE) {
                    intent.putExtra(actualKey, (Boolean) value);
                } else if (code == LONG_CODE) {
                    intent.putExtra(actualKey, (Long) value);
                } else if (code == FLOAT_CODE) {
                    intent.putExtra(actualKey, (Float) value);
                } else if (code == STRING_CODE) {
                    intent.putExtra(actualKey, (String) value);
                }
            }
        }
    }

    @Override
    public void commitValues(int runCount, Map<String, PreferenceEditor.TypedValue> values) {
        SharedPreferences.Editor e = prefs.edit();
        // The marker is put before writeEntries runs; both changes sit in the same editor and are
        // applied together.
        e.putInt(MARKER_KEY, runCount);
        writeEntries(e, MARKER_KEY, values);
        e.apply();
    }

    @Override
    public void saveValues(int mostRecentVal, @Nullable Map<String, PreferenceEditor.TypedValue> values) {
        SharedPreferences.Editor e = prefs.edit();
        // Records the marker as commitValues does, but the entries go under the EXTRA_KEY prefix
        // instead of MARKER_KEY.
        e.putInt(MARKER_KEY, mostRecentVal);
        writeEntries(e, EXTRA_KEY, values);
        e.apply();
    }

    @Override
    public int getVersion() {
        // Returns NO_VERSION (-1) when no int has been written under MARKER_KEY.
        return prefs.getInt(MARKER_KEY, NO_VERSION);
    }

    @Override
    public int getLevel() {
        // Reads the same key and default as getVersion.
        return prefs.getInt(MARKER_KEY, NO_VERSION);
    }
}
