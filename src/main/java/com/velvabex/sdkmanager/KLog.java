/*
 * Static logging front end. Every public overload funnels into the private log method, which
 * returns at once while the shared enabled flag is off. Otherwise it formats the message with
 * String.format and passes only the error level to android.util.Log, under a prefixed tag. The
 * Object overloads take their tag from the caller object's class. The flag is process-wide static
 * state, written by enableLog and read by enaleLog.
 */
package com.velvabex.sdkmanager;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Locale;

public class KLog {
    /**
     * Joined in front of every tag given to logcat, so the tag "SDKManager" appears as
     * "_[K]_SDKManager".
     */
    private static final String LOG_PREFIX = "_[K]_";

    /**
     * Starts true, so logging runs from the first call until enableLog(false) is called.
     */
    private static boolean enabled = true;

    private enum LogLevel {
        DEBUG, VERBOSE, WARN, ERROR, INFO
    }

    // Only errors reach logcat; the other levels just format the message.
    private static void log(@NonNull LogLevel level, @NonNull String tag, @NonNull String fmt, Object ...args) {
        if (!enabled) {
            return;
        }
        // Formatting happens before the level is checked, so the non-error levels also pay for
        // String.format. A malformed format string throws an IllegalFormatException, which the
        // catch below turns into a printed stack trace, so a bad log call never reaches the
        // caller.
        try {
            fmt = String.format(Locale.CHINA, fmt, args);
            switch (level) {
                case DEBUG:
                    break;
                case INFO:
                    break;
                case VERBOSE:
                    break;
                case WARN:
                    break;
                case ERROR:
                    Log.e(LOG_PREFIX + tag, fmt);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void d(@NonNull String tag, @NonNull String fmt, Object ...args) {
        log(LogLevel.DEBUG, tag, fmt, args);
    }

    public static void e(@NonNull String tag, @NonNull String fmt, Object ...args) {
        log(LogLevel.ERROR, tag, fmt, args);
    }

    public static void i(@NonNull String tag, @NonNull String fmt, Object ...args) {
        log(LogLevel.INFO, tag, fmt, args);
    }

    public static void v(@NonNull String tag, @NonNull String fmt, Object ...args) {
        log(LogLevel.VERBOSE, tag, fmt, args);
    }

    public static void w(@NonNull String tag, @NonNull String fmt, Object ...args) {
        log(LogLevel.WARN, tag, fmt, args);
    }

    /**
     * The tag is the runtime class's simple name, so an anonymous class instance produces an empty
     * tag.
     */
    public static void d(@NonNull Object obj, @NonNull String fmt, Object ...args) {
        log(LogLevel.DEBUG, obj.getClass().getSimpleName(), fmt, args);
    }

    public static void e(@NonNull Object obj, @NonNull String fmt, Object ...args) {
        log(LogLevel.ERROR, obj.getClass().getSimpleName(), fmt, args);
    }

    public static void i(@NonNull Object obj, @NonNull String fmt, Object ...args) {
        log(LogLevel.INFO, obj.getClass().getSimpleName(), fmt, args);
    }

    public static void v(@NonNull Object obj, @NonNull String fmt, Object ...args) {
        log(LogLevel.VERBOSE, obj.getClass().getSimpleName(), fmt, args);
    }

    public static void w(@NonNull Object obj, @NonNull String fmt, Object ...args) {
        log(LogLevel.WARN, obj.getClass().getSimpleName(), fmt, args);
    }

    public static void enableLog(boolean enabled) {
        KLog.enabled = enabled;
    }

    public static boolean enaleLog() {
        return KLog.enabled;
    }
}
