package app.session;

import android.app.Activity;

public interface AnalyticsListener {
    void reportProgress(String key, long position, long duration);

    void reportPlayback(String key, long position, long duration, long playedTime);

    void reportError(String key, long position, String errorCode, long duration, long playedTime);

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
