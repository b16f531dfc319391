/*
 * Error messages go to the Android log only while a static switch is on, and that switch starts
 * on; the info and debug methods discard their input whatever the switch says.
 */
package com.sdk.chartboost.Libraries.billing;

import android.util.Log;

class BillingLog {
    static private boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        BillingLog.enabled = enabled;
    }

    public static void logError(String tag, String message) {
        if (!enabled) return;
        Log.e(tag, message);
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }
}
