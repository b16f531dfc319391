/*
 * Callback contract for session analytics: it receives session end, usage and per-activity timing
 * reports tagged with a session id and start time, plus finish, close, resume and pause events.
 */
package app.session;

import android.app.Activity;

public interface AnalyticsListener {
    void reportSessionEnd(String sessionId, long sessionStart, long duration);

    void reportUsage(String sessionId, long sessionStart, long since, long duration);

    void reportActivityTime(String sessionId, long sessionStart, String activity, long start, long duration);

    void reportFinish();

    void reportClose();

    /**
     * Activity恢復
     */
    void onActivityResumed(Activity activity);

    /**
     * Activity暫停
     */
    void onActivityPaused(Activity activity);
}
