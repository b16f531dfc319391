package app.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContextHolder {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
