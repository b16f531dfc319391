// Stand-in for Firebase Crashlytics: records log lines and recorded exceptions.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    public final List<String> logs = new ArrayList<>();
    public final List<Throwable> recorded = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        logs.add(message);
    }

    /**
     * The exception is only kept here; Crashlytics sends it as a non-fatal report.
     */
    public void recordException(Throwable throwable) {
        recorded.add(throwable);
    }
}
