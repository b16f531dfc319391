/*
 * Contract for a chainable editor of typed key-value preferences, plus TypedValue, which carries a
 * value together with a class token and can copy itself into a Bundle.
 */
package preferences;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Map;

public interface PreferenceEditor {

    PreferenceEditor clear();

    PreferenceEditor putBoolean(String key, boolean value);

    PreferenceEditor putFloat(String key, float value);

    PreferenceEditor putInt(String key, int value);

    PreferenceEditor putLong(String key, long value);

    PreferenceEditor putString(String key, @Nullable String value);

    PreferenceEditor remove(String key);

    Map<String, TypedValue> getAll();

    PreferenceEditor putValue(String key, TypedValue value);

    /**
     * Pairs an Object with the Class given at creation; the token, not the runtime type of value,
     * decides how the value is written.
     */
    class TypedValue {

        private Object value;
        private Class<?> type;

        public TypedValue(Object value, Class<?> type) {
            this.value = value;
            this.type = type;
        }

        /**
         * Dispatches on a primitive class or String.class; any other token, including boxed ones
         * such as Integer.class, writes nothing. The value must be a non-null box of the matching
         * type, or the cast or unboxing throws.
         */
        public void putInto(Bundle b, String key) {
            if (type == int.class) {
                b.putInt(key, (Integer) value);
            } else if (type == boolean.class) {
                b.putBoolean(key, (Boolean) value);
            } else if (type == long.class) {
                b.putLong(key, (Long) value);
            } else if (type == float.class) {
                b.putFloat(key, (Float) value);
            } else if (type == String.class) {
                b.putString(key, (String) value);
            }
        }

        public Class<?> getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }
    }


}
