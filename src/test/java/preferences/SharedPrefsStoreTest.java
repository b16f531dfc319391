/*
 * Checks SharedPrefsStore round trips under Robolectric. Values of the five supported types,
 * written with commitValues or saveValues, load back through loadAll as TypedValue entries keyed
 * by bare name, next to the number passed with them. The same loaded values fill intent extras,
 * clearAll drops both the values and the number, and an unsupported type code makes commitValues
 * throw.
 */
package preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import preferences.PreferenceEditor.TypedValue;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsStoreTest {
    private final SharedPrefsStore store = new SharedPrefsStore(RuntimeEnvironment.getApplication());

    // The store's layout: four characters, the type code at index 4, then the name.
    private static String typed(char code, String name) {
        // For example, typed('i', "count") gives "preficount": the code 'i' sits at index 4 and
        // the name starts at index 5.
        return "pref" + code + name;
    }

    private static PreferenceEditor valuesOfEachType() {
        return new MemoryPreferenceEditor()
                .putInt(typed('i', "count"), 5)
                .putLong(typed('l', "stamp"), 1234567890123L)
                .putFloat(typed('f', "ratio"), 0.5f)
                .putBoolean(typed('b', "muted"), true)
                .putString(typed('s', "name"), "v")
                .putString("ab", "short");
    }

    private static void assertTyped(Map<String, TypedValue> values, String key, Object value, Class<?> type) {
        assertEquals(value, values.get(key).getValue());
        assertEquals(type, values.get(key).getType());
    }

    @Test
    public void committedValuesOfEachTypeLoadBackTypedNextToTheRunCount() {
        store.commitValues(3, valuesOfEachType().getAll());

        Map<String, TypedValue> loaded = store.loadAll();
        // Six values were written but only five load, because "ab" is not returned.
        assertEquals(5, loaded.size());
        assertTyped(loaded, "count", 5, int.class);
        assertTyped(loaded, "stamp", 1234567890123L, long.class);
        assertTyped(loaded, "ratio", 0.5f, float.class);
        assertTyped(loaded, "muted", true, boolean.class);
        assertTyped(loaded, "name", "v", String.class);
        // The 3 passed to commitValues reads back through getVersion.
        assertEquals(3, store.getVersion());
    }

    @Test
    public void savedValuesFillIntentExtrasAsTypedValuesFillABundle() {
        store.saveValues(7, valuesOfEachType().getAll());
        Intent intent = new Intent();
        store.putIntentExtras(intent);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, TypedValue> e : store.loadAll().entrySet()) {
            e.getValue().putInto(bundle, e.getKey());
        }

        Bundle extras = intent.getExtras();
        // Equal key sets show that the intent carries exactly the loaded bare names, with the
        // prefix and type code stripped.
        assertEquals(bundle.keySet(), extras.keySet());
        assertEquals(5, extras.getInt("count"));
        assertEquals(1234567890123L, extras.getLong("stamp"));
        assertEquals(0.5f, extras.getFloat("ratio"), 0f);
        assertTrue(extras.getBoolean("muted"));
        assertEquals("v", extras.getString("name"));
        // The 7 passed to saveValues reads back through getLevel.
        assertEquals(7, store.getLevel());
    }

    @Test
    public void clearAllDropsValuesAndRunCount() {
        store.commitValues(3, valuesOfEachType().getAll());
        store.clearAll();

        assertTrue(store.loadAll().isEmpty());
        // After clearAll the version reads NO_VERSION instead of the 3 written before.
        assertEquals(PreferenceStore.NO_VERSION, store.getVersion());
    }

    @Test
    public void unsupportedTypeIsRejected() {
        // The code 'd' with double.class is outside the five handled types; the test only asserts
        // that commitValues throws some RuntimeException.
        Map<String, TypedValue> values = Collections.singletonMap(typed('d', "rate"), new TypedValue(1.5, double.class));
        assertThrows(RuntimeException.class, () -> store.commitValues(1, values));
    }
}
