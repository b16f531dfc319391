/*
 * In-memory PreferenceEditor that keeps each key's value in a HashMap as a TypedValue tagged with
 * its primitive or String class. Every method is synchronized on the instance, and every mutator
 * returns this so calls can be chained; getAll hands back a snapshot.
 */
package preferences;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class MemoryPreferenceEditor implements PreferenceEditor {

    private HashMap<String, TypedValue> values = new HashMap<>();

    @Override
    synchronized public PreferenceEditor clear() {
        values.clear();
        return this;
    }

    @Override
    synchronized public PreferenceEditor putBoolean(String key, boolean value) {
        // The value is boxed into the TypedValue while the tag stays boolean.class, the token
        // TypedValue.putInto checks; the other put methods follow the same pattern.
        values.put(key, new TypedValue(value, boolean.class));
        return this;
    }

    @Override
    synchronized public PreferenceEditor putFloat(String key, float value) {
        values.put(key, new TypedValue(value, float.class));
        return this;
    }

    @Override
    synchronized public PreferenceEditor putInt(String key, int value) {
        values.put(key, new TypedValue(value, int.class));
        return this;
    }

    @Override
    synchronized public PreferenceEditor putLong(String key, long value) {
        values.put(key, new TypedValue(value, long.class));
        return this;
    }

    @Override
    synchronized public PreferenceEditor putString(String key, @Nullable String value) {
        // A null string is stored as a TypedValue holding null; the key is not removed.
        values.put(key, new TypedValue(value, String.class));
        return this;
    }

    @Override
    synchronized public PreferenceEditor remove(String key) {
        values.remove(key);
        return this;
    }

    @Override
    synchronized public PreferenceEditor putValue(String key, TypedValue value) {
        values.put(key, value);
        return this;
    }

    @Override
    synchronized public Map<String, TypedValue> getAll() {
        // Returns a new map so callers can iterate or change it without holding the lock, though
        // the TypedValue objects themselves are shared.
        return new HashMap<>(values);
    }
}
