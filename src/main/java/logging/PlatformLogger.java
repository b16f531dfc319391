/*
 * Singleton that writes to logcat under a fixed tag at the given android.util.Log priority. When a
 * throwable is given, its stack trace is appended on a new line.
 */
package logging;

import android.util.Log;

public class PlatformLogger {
    private static final PlatformLogger PLATFORM = new PlatformLogger();

    public static PlatformLogger get() {
        return PLATFORM;
    }

    public void log(int level, String message, Throwable t) {
        Log.println(level, "PlatformLogger", t != null ? message + '\n' + Log.getStackTraceString(t) : message);
    }
}
