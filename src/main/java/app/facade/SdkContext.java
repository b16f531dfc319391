package app.facade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;

import com.facebook.appevents.AppEventsLogger;

import app.config.AppContext;

public class SdkContext {
    public static Handler getHandler() {
        return AppContext.getMainHandler();
    }
    public static Activity getActivity() {
        return AppContext.getCurrentActivity();
    }
    public static AppEventsLogger getAppEventsLogger() {
        return AppContext.getEventsLogger();
    }
    public static Application getApplication() {
        return AppContext.getApplication();
    }
    public static boolean isDebuggable(Context ctx) {
        return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
    public static boolean isInitialized() {
        return AppContext.isInitialized();
    }
}
