/*
 * Reads the debuggable bit from the app's ApplicationInfo flags. convertUnit returns the value as
 * given, whatever the currency.
 */
package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DeviceUtils {
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static double convertUnit(String currency, double value) {
        return value;
    }
}
