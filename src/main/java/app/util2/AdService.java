/*
 * Static holders for a billing listener and an app key, plus one main-looper Handler created
 * lazily under the class lock on first use.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

public class AdService {
    public static BillingListener purchaseListener;
    public static String appKey;
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
