/*
 * Counts trackSessionStart calls in a single process-wide instance and sends one AdjustSdk event
 * only on the first; later calls just increment the count.
 */
package app.tracking;

import com.sdk.chartboost.Libraries.a.AdjustSdk;

import codec.StringDecoder;

public class SessionTracker {

    private static final SessionTracker INSTANCE = new SessionTracker();
    private long count = 0;

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public void trackSessionStart() {
        count++;

        if (count == 1) {
            AdjustSdk.trackEvent(StringDecoder.decode(new byte[]{}, ""));
        }

    }
}
