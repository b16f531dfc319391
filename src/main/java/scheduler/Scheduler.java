/*
 * Singleton that, once started, calls Analytics.reportForeground on the main handler every 60
 * seconds for the rest of the process.
 */
package scheduler;

import android.app.Application;

import app.launch.Analytics;
import app.messaging.AppContextHolder;

/**
 * Reports the foreground time every minute once the config has loaded.
 */
public class Scheduler {
    private static final Scheduler instance = new Scheduler();
    private boolean started = false;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            Analytics.getInstance().reportForeground();
            // The task reposts itself after each report, so one post keeps it running at
            // one-minute intervals; the first report comes one minute after start.
            AppContextHolder.getMainHandler().postDelayed(this, 60_000L);
        }
    };

    public static Scheduler getInstance() {
        return instance;
    }

    public void start(Application application) {
        AppContextHolder.setAppContext(application);
        start();
    }

    public void start() {
        // The started flag stops a second start from posting the task again, which would double
        // the reporting rate; it is a plain field, so the guard holds only for calls made on one
        // thread.
        if (started) {
            return;
        }
        started = true;
        AppContextHolder.getMainHandler().postDelayed(task, 60_000L);
    }
}
