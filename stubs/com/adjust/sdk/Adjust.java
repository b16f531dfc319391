// Stand-in for the Adjust Android SDK (v4) entry class: records what it is given.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static AdjustConfig config;
    public static AdjustAttribution attribution;
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static final List<AdjustAdRevenue> trackedAdRevenues = new ArrayList<>();
    public static boolean resumed;
    public static String adid;

    /**
     * Only stores the config, and posts a preset attribution to the listener; the real SDK starts
     * tracking and learns attribution from its servers.
     */
    public static void onCreate(final AdjustConfig adjustConfig) {
        config = adjustConfig;
        if (attribution != null && adjustConfig.listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adjustConfig.listener.onAttributionChanged(attribution);
                }
            });
        }
    }

    public static String getAdid() {
        return adid;
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getSdkVersion() {
        return "android4.38.0";
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        trackedAdRevenues.add(adRevenue);
    }

    public static void onPause() {
        resumed = false;
    }

    public static void onResume() {
        resumed = true;
    }
}
