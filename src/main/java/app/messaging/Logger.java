/*
 * Writes info and debug messages to Android Log only while FeatureFlags.enabled is true; otherwise
 * each call drops its message.
 */
package app.messaging;

import android.util.Log;

public class Logger {
    public static boolean isDebugEnabled() {
        return FeatureFlags.enabled;
    }

    public static void logInfo(String tag, String message) {
        if (isDebugEnabled()) {
            Log.i(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (isDebugEnabled()) {
            Log.d(tag, message);
        }
    }
}
