/*
 * Static accessors that forward to AppContextHolder for the main handler, the current activity,
 * the events logger, the application and the initialization state. Callers get whatever the holder
 * currently stores.
 */
package app.facade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;

import com.facebook.appevents.AppEventsLogger;

import app.messaging.AppContextHolder;

public class SdkContext {
    public static Handler getHandler() {
        return AppContextHolder.getMainHandler();
    }
    public static Activity getActivity() {
        return AppContextHolder.getCurrentActivity();
    }
    public static AppEventsLogger getAppEventsLogger() {
        return AppContextHolder.getEventsLogger();
    }
    public static Application getApplication() {
        return AppContextHolder.getAppContext();
    }
    /**
     * Reads the debuggable bit from the given context's application info flags.
     */
    public static boolean isDebuggable(Context ctx) {
        return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
    public static boolean isInitialized() {
        return AppContextHolder.isInitialized();
    }
}
