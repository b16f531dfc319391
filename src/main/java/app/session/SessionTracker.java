/*
 * Tracks app usage sessions from Android activity lifecycle callbacks and passes session,
 * per-activity and usage durations to an AnalyticsListener. init stores the listener and registers
 * the callbacks. start registers a broadcast receiver, opens the first session and sets the static
 * running flag; until then the callbacks do nothing. On resume, the code records each activity's
 * entry time and may start a new session id when the timestamp stored at the last pause is over 30
 * seconds old. On pause, it reports the activity's foreground time, and a repeating main-thread
 * flushTask reports usage every timeoutSeconds.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.messaging.AppContextHolder;
import app.messaging.AppUtils;
import codec.StringDecoder;
import app.telemetry.TimingReporter;

import com.sdk.chartboost.Libraries.events.EventLog;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SessionTracker {
    private final String tag = StringDecoder.decode(new byte[]{}, "");
    private boolean isDebuggable = false;
    /**
     * Gates flushTask, closeSession and recordActivityTime; beginSession sets it, while
     * closeSession and the receiver clear it.
     */
    private boolean sessionOpen = true;
    /**
     * Decides whether beginSession creates a new sessionId and sessionBase; onActivityResumed
     * clears it unless the stored pause time is over 30 seconds old, and checkTimeout sets it.
     */
    private boolean newSession = true;
    private boolean paused = false;
    private boolean hasPendingUpload = false;

    private long sessionStartTime = 0L;
    /**
     * Baseline pair read by now(); resetClock takes both readings together.
     */
    private long baseElapsed = SystemClock.elapsedRealtime();
    private long baseWallClock = System.currentTimeMillis();
    private List<Activity> activityStack = null;
    /**
     * Started minus stopped activities while running; reaching exactly zero closes the session.
     */
    private int startedCount = 0;

    /**
     * Static, so every instance shares it: the lifecycle callbacks and flushTask ignore events
     * until start sets it.
     */
    private static boolean running = false;
    private String sessionId = StringDecoder.decode(new byte[]{}, "");
    private static boolean sInitialized = false;
    /**
     * Start time of the session that owns sessionId; it survives restarts while newSession is
     * false.
     */
    private long sessionBase = 0L;
    private final Random random = new Random();

    /**
     * Start of the usage interval that reportUsage has not yet reported.
     */
    private long lastActiveTime = 0L;
    /**
     * Flush interval; checkTimeout adds 10 seconds of slack, so 30 gives a 40,000 ms limit.
     */
    private long timeoutSeconds = 30;
    /**
     * Activity class name mapped to its resume time; a second resume under the same name
     * overwrites the earlier time.
     */
    private final Map<String, Long> pendingSessions = new LinkedHashMap<String, Long>();
    private AnalyticsListener listener;
    private Activity foregroundActivity;

    private void resetState() {
    }

    /**
     * Returns false when the stack is null or empty.
     */
    private boolean removeActivity(Activity activity) {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.remove(activity);
        }
        return false;
    }

    // Set elapsed realtime and wall clock baseline
    private void resetClock() {
        baseElapsed = SystemClock.elapsedRealtime();
        baseWallClock = System.currentTimeMillis();
    }

    private long now() {
        // Wall-clock time advanced by elapsed realtime, so later wall-clock changes don't skew
        // durations; e.g. baseWallClock 1,000,000 plus 5,000 ms elapsed gives 1,005,000.
        return baseWallClock + (SystemClock.elapsedRealtime() - baseElapsed);
    }

    // Logging is disabled
    private void log(String message) {
    }

    /**
     * The listener hears the close before beginSession runs; whether the id changes depends on
     * newSession.
     */
    private void restartSession() {
        log(StringDecoder.decode(new byte[]{}, "") + sessionStartTime);
        if (listener != null) {
            listener.reportClose();
        }
        beginSession();
    }

    private void scheduleFlush() {
        // Removing first keeps at most one pending flushTask from this path; handler exceptions
        // are swallowed.
        try { AppContextHolder.getMainHandler().removeCallbacks(flushTask); } catch (Exception ignore) {}
        try { AppContextHolder.getMainHandler().postDelayed(flushTask, timeoutSeconds * 1000); } catch (Exception ignore) {}
    }

    private void checkTimeout() {
        // With timeoutSeconds 30, a gap over 40,000 ms since lastActiveTime forces a new session
        // id.
        if (now() - lastActiveTime > (timeoutSeconds + 10) * 1000) {
            newSession = true;
            beginSession();
        }
    }

    /**
     * Does nothing while closed or not running; because reportUsage reschedules it, the chain
     * stops once the session closes.
     */
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            if (!sessionOpen) {
                return;
            }
            if (!running) {
                return;
            }
            reportUsage();
        }
    };

    // Close the current session and report its duration
    private void closeSession(String event) {
        if (!sessionOpen) {
            return;
        }
        if (!running) {
            return;
        }

        // Duration runs from sessionStartTime, which every restart resets, not from sessionBase.
        long current = now();
        if (listener != null) {
            long duration = current - sessionStartTime;
            log(StringDecoder.decode(new byte[]{}, "") + event + StringDecoder.decode(new byte[]{}, "") + duration);
            listener.reportSessionEnd(sessionId, sessionBase, duration);
        }

        // Cleared even when there is no listener, so later flushes and activity times are dropped.
        sessionOpen = false;
    }

    private Activity topActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    private ScreenReceiver screenReceiver = null;

    // Begin new session marker
    private void beginSession() {
        sessionStartTime = now();
        // Seeded from both clocks; the id joins the start time with a draw from 0 to 999, e.g.
        // start 5000 and draw 42 give "500042".
        random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
        if (newSession) {
            sessionId = "" + sessionStartTime + random.nextInt(1000);
            sessionBase = sessionStartTime;
        }
        // Resetting here makes the first usage report start at the session start.
        lastActiveTime = sessionStartTime;
        sessionOpen = true;
        scheduleFlush();
    }

    // Report how long the activity was in the foreground
    private void recordActivityExit(String activity) {
        try {
            if (!TextUtils.isEmpty(activity)) {
                // If the activity was never resumed, remove returns null and unboxing throws; the
                // catch skips the activity time, but reportUsage still runs.
                long openTs = pendingSessions.remove(activity);
                long now = now();
                long duration = now - openTs;
                if (listener != null) {
                    // This null check matters because recordActivityTime calls the listener
                    // directly.
                    recordActivityTime(sessionId, sessionBase, activity, openTs, duration);
                }
            }
        } catch (Exception ignore) {}

        reportUsage();
    }

    // Flush accumulated durations
    private void reportUsage() {
         StringDecoder.decode(new byte[]{}, "");
        try {

            long now = now();
            if (listener != null) {
                // Reports the interval since lastActiveTime, then advances it so intervals never
                // overlap; e.g. 10,000 to 40,000 reports 30,000 ms and the next starts at 40,000.
                listener.reportUsage(sessionId, sessionBase, lastActiveTime, now - lastActiveTime);
                lastActiveTime = now;

                 StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception ex) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            ex.printStackTrace();
        }
        // Rescheduled even after a failure, keeping the flush chain alive.
        scheduleFlush();
    }

    // Send event via listener
    private void recordActivityTime(String sessionId, long sessionStart, String activity, long start, long duration) {
        if (!sessionOpen) {
            return;
        }
        listener.reportActivityTime(sessionId, sessionStart, activity, start, duration);
    }

    public void start(Context context) {

        // running is static, so a second start on any instance returns here.
        if (running) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }


        resetClock();
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, ""));
            filter.addAction(StringDecoder.decode(new byte[]{}, ""));
            filter.addAction(StringDecoder.decode(new byte[]{}, ""));
            // Registered on the application context, once per instance.
            context.getApplicationContext().registerReceiver(screenReceiver, filter);
        }
        // Runs before running is set; newSession starts true, so the first session gets a fresh
        // id.
        restartSession();

        AppContextHolder.getMainHandler().postDelayed(flushTask, timeoutSeconds * 1000);
        running = true;
    }

    public void init(Context context, AnalyticsListener listener) {

        // Static flag, so only the first init across all instances takes effect.
        if (sInitialized) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        resetClock();

        Application app = (Application) context.getApplicationContext();

        isDebuggable = checkDebuggable(context);
        if (activityStack != null) activityStack.clear();

        activityStack = new LinkedList<Activity>();
        this.listener = listener;


        // Callbacks are live from here but return early until start sets running.
        registerLifecycle(app);
        sInitialized = true;
    }

    private boolean checkDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
    private void registerLifecycle(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                log(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            @Override public void onActivityStarted(Activity activity) {
                if (!running) {
                    return;
                }
                log(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!running) {
                    return;
                }
                try {
                    if (listener != null) {
                        listener.onActivityResumed(activity);
                    }
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    // Reads the timestamp onActivityPaused saves; the default 0 makes the first
                    // resume count as away for more than 30 seconds.
                    long lastSaved = AppUtils.getLong(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), 0L);
                    long interval = System.currentTimeMillis() - lastSaved;
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    newSession = false;

                    // Away for more than 30 seconds: treat as a new session
                    if (interval > 30L * 1000) {
                        EventLog.trackMap(StringDecoder.decode(new byte[]{}, ""), null, true, false);
                        // Refreshes the stored timestamp so an immediate later resume is not
                        // treated as another new session.
                        AppUtils.saveLong(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                        try {
                            TimingReporter.reportEnd(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""));
                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");
                        } catch (Exception e) {e.printStackTrace();}
                        // Takes effect only when restartSession or checkTimeout below, or a later
                        // call, runs beginSession.
                        newSession = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String activityName = activity.getComponentName().getClassName();
                log(StringDecoder.decode(new byte[]{}, "") + activityName);
                // Entry time is keyed by class name and consumed by recordActivityExit on pause.
                pendingSessions.put(activityName, now());

                // Reopens a session closed by the stop count or the receiver, keeping the id
                // unless newSession is true.
                if (!sessionOpen) {
                    restartSession();
                }
                checkTimeout();
                // The count can go negative when activities stop more times than they started
                // while running, for example if start ran while an activity was already started.
                if (startedCount < 0) {
                    startedCount = 0;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (!running) {
                    return;
                }
                try {
                    if (listener != null) {
                        listener.onActivityPaused(activity);
                    }
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");

                    // This pause time is what the next onActivityResumed compares against.
                    AppUtils.saveLong(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());

                } catch (Exception e) {
                }
               String activityId = activity.getComponentName().getClassName();
                log(StringDecoder.decode(new byte[]{}, "") + activityId);
                // Activity time and usage are reported before the listener's finish notice.
                recordActivityExit(activityId);
                if (listener != null) {
                    listener.reportFinish();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (!running) {
                    return;
                }
                log(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                --startedCount;

                // Only exactly zero closes; a negative count skips this.
                if (startedCount == 0) {
                    closeSession(StringDecoder.decode(new byte[]{}, ""));
                }
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {
                log(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }
        });
    }

    private void unregisterLifecycle(Application app) {
    }

    private class ScreenReceiver extends BroadcastReceiver {
        private String lastAction = null;
        @Override public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (StringDecoder.decode(new byte[]{}, "").equals(lastAction)) {
                 StringDecoder.decode(new byte[]{}, "");
                 StringDecoder.decode(new byte[]{}, "");

            } else if (StringDecoder.decode(new byte[]{}, "").equals(lastAction)) {
                 StringDecoder.decode(new byte[]{}, "");
                 StringDecoder.decode(new byte[]{}, "");
                // Flushes pending usage before closing; the flush it schedules then finds
                // sessionOpen false and stops.
                if (sessionOpen) {
                    reportUsage();
                }
                sessionOpen = false;
            } else {
                StringDecoder.decode(new byte[]{}, "").equals(lastAction);
            }
        }
    }

}
