// Stand-in for Firebase Analytics: records logged events by name.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public static final List<String> loggedEvents = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only the name is stored; Firebase uploads both the name and the params.
     */
    public void logEvent(String name, Bundle params) {
        loggedEvents.add(name);
    }
}
