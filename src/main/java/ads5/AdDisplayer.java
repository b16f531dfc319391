/*
 * Callback contract for showing an ad in an activity, with delay and retry counters.
 */
package ads5;

import android.app.Activity;

public interface AdDisplayer {
    void display(Activity activity, String adUnitId, boolean isResumed, int delay, int rawDelay, int attempt, int maxRetries);
}
