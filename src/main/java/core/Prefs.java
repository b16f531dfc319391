/*
 * Small preference facade. The app key is the package name, and integer reads and writes are
 * passed to PreferenceHelper with the caller's context. init() only stores the Application in a
 * static field.
 */
package core;

import android.app.Application;
import android.content.Context;

import app.tracking.PreferenceHelper;

public class Prefs {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static String getAppKey(Context context) {
        return context.getPackageName();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceHelper.getInt(context, key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceHelper.putInt(context, key, value);
    }
}
