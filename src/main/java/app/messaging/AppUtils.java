/*
 * Static helpers over app-private SharedPreferences, plus a VPN interface check. SDK values live
 * in the file named by the package name plus ".app", and longs are stored there as decimal strings
 * and parsed back. Host settings are read from the package name plus ".settings". With a null
 * Context, each preference getter returns its default and saveString writes nothing.
 */
package app.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.NetworkInterface;
import java.util.Collections;

public class AppUtils {
    private static SharedPreferences prefs(Context context, String suffix) {
        // MODE_PRIVATE keeps the file to this app. The suffix picks which of the two files is
        // opened.
        return context.getSharedPreferences(context.getPackageName() + suffix, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value.
        prefs(context, ".app").edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return prefs(context, ".app").getString(key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        saveString(context, key, String.valueOf(value));
    }

    public static long getLong(Context context, String key, long defaultValue) {
        try {
            // The default goes in as a string so a missing key parses back to it. A stored
            // non-number such as "abc" also yields the default through the catch.
            return Long.parseLong(getString(context, key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // Host settings (the events server address among them) are kept apart from the SDK's own values.
    public static String getSettingString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return prefs(context, ".settings").getString(key, defaultValue);
    }

    public static int currentTimeSeconds() {
        // Seconds since the Unix epoch, cast to int, which wraps negative once the count passes
        // Integer.MAX_VALUE (2147483647).
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public static boolean isVpnInterfacePresent() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                // Only interfaces that are up and whose names start with tun, ppp or ipsec count;
                // for example, a down tun0 is ignored.
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("ipsec"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
