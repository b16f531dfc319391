/*
 * Writes a warning to Android Log under the given tag, with no debug gate.
 */
package app.util3;

import android.util.Log;

public class DebugLog {

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }
}
