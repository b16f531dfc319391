package testutil;

import java.lang.reflect.Field;

import app.tracking.PreferenceHelper;

public final class Prefs {
    private Prefs() {
    }

    /** PreferenceHelper caches the first test's SharedPreferences in a static; each test starts from a fresh one. */
    public static void reset() throws Exception {
        Field f = PreferenceHelper.class.getDeclaredField("prefs");
        f.setAccessible(true);
        f.set(null, null);
    }
}
