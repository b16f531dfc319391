package app.ads.adapter;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to a handler on the main thread.
 */
public class MainThreadExecutor {
    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, millis);
    }
}
