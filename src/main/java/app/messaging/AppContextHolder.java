/*
 * Static store for process-wide Android state: the Application, the current Activity, a
 * main-thread Handler, an AppEventsLogger and a foreground flag that other code sets. The handler
 * and the logger are built lazily under the class lock. The logger is built only once an
 * Application has been set. Elapsed time counts from class load and restarts on the first
 * setAppContext call that finds no Application stored.
 */
package app.messaging;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.appevents.AppEventsLogger;

public class AppContextHolder {
    private static Application appContext;
    private static Handler mainHandler;
    private static Activity currentActivity;
    private static AppEventsLogger eventsLogger;
    public static boolean foreground;
    /**
     * Starts at class load so getElapsedMillis has a base even before setAppContext runs.
     */
    private static long startedAt = SystemClock.elapsedRealtime();

    public static void setAppContext(Application app) {
        // Only a call made while no Application is stored restarts the clock. Later calls swap the
        // Application but keep the start time, and passing null clears it so the next call
        // restarts the clock again.
        if (appContext == null) {
            startedAt = SystemClock.elapsedRealtime();
        }
        appContext = app;
    }

    public static long getElapsedMillis() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes. For
        // example, a start of 1000 and a current reading of 6500 give 5500 ms.
        return SystemClock.elapsedRealtime() - startedAt;
    }

    public static boolean isInForeground() {
        return foreground;
    }

    public static Application getAppContext() {
        return appContext;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static boolean shouldReset() {
        return false;
    }

    public static synchronized AppEventsLogger getEventsLogger() {
        // Before setAppContext this returns null without caching anything, so a later call after
        // setup still builds the logger.
        if (eventsLogger == null && appContext != null) {
            eventsLogger = AppEventsLogger.newLogger(appContext);
        }
        return eventsLogger;
    }
}
