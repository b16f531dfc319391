/*
 * Tracks how often and on which days the app is opened, keeping counters in preferences through
 * PreferenceHelper and reporting events to Firebase Analytics, Adjust and the events logger from
 * SdkContext when counts reach set values. onAppStart is the main entry: it records the first
 * launch time, resets the per-day session count when a new 24-hour period has begun, bumps the
 * counters, then runs sendMilestoneEvent and sendDayEvents. checkPendingEvents reruns the day-one
 * check without counting a launch. Counts are stored under the static keys, so they persist
 * between launches; only the Firebase handle and the milestone set live in memory.
 */
package lorveno;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sdk.chartboost.Libraries.a.AdjustSdk;
import com.sdk.chartboost.Libraries.events.EventLog;

import java.util.HashSet;
import java.util.Set;

import app.facade.SdkContext;
import app.tracking.PreferenceHelper;
import codec.StringDecoder;

public class EngagementTracker {

    /**
     * Preference keys, all set once in the static block below before any instance method can read
     * them.
     */
    private static String firstLaunchKey = "";
    private static String sessionCountKey = "";
    private static String lastCheckKey = "";
    public static String dayCountKey = "";
    private static String launchCountKey = "";
    private static String milestoneSentKey = "";

    static {
        firstLaunchKey = StringDecoder.decode(new byte[]{}, "");
        sessionCountKey = StringDecoder.decode(new byte[]{}, "");
        lastCheckKey = StringDecoder.decode(new byte[]{}, "");
        dayCountKey = StringDecoder.decode(new byte[]{}, "");
        launchCountKey = StringDecoder.decode(new byte[]{}, "");
        milestoneSentKey = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Single shared instance handed out by getInstance; it is created after the key fields above
     * because static initializers run in order.
     */
    private static final EngagementTracker instance = new EngagementTracker();

    private final String tag = StringDecoder.decode(new byte[]{}, "");


    private FirebaseAnalytics analytics = null;
    /**
     * Session counts that can trigger sendMilestoneEvent; built lazily by initialize, so it stays
     * null until onAppStart has run.
     */
    private Set<Integer> milestones;

    private EngagementTracker() {
    }

    /**
     * Returns 0 both on the first calendar-free day and when no first launch time is stored yet.
     */
    private long daysSinceFirstLaunch() {
        long firstLaunch = PreferenceHelper.getLong(SdkContext.getApplication(), firstLaunchKey, 0L);
        if (firstLaunch == 0) return 0;
        // Whole days by integer division, e.g. 47 hours after the first launch gives 1.
        return (System.currentTimeMillis() - firstLaunch) / (1000L * 60 * 60 * 24);
    }

    private void initialize() {
        // Only the very first run stores a timestamp; later runs keep the original, so day
        // counting is anchored to the first launch.
        if (PreferenceHelper.getLong(SdkContext.getApplication(), firstLaunchKey, 0L) == 0L) {
            PreferenceHelper.putLong(SdkContext.getApplication(), firstLaunchKey, System.currentTimeMillis());
        }
        if (milestones == null) {
            milestones = new HashSet<>();
            milestones.add(3);
            milestones.add(5);
            milestones.add(10);
            milestones.add(15);
        }
        initAnalytics();
    }

    /**
     * Receives the per-day session count from onAppStart, so it fires only when that count equals
     * 3, 5, 10 or 15 exactly, not when it passes them.
     */
    private void sendMilestoneEvent(int milestone) {
        if (analytics == null || milestones == null) return;
        if (milestones.contains(milestone) == false) return;
        long days = daysSinceFirstLaunch();
        // On day 0 all four milestones report; on day 2 only 3, 5 and 10 do, and any other day
        // sends nothing.
        if (days == 0) {
            if (milestone == 3) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                // adjust event
                AdjustSdk.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            } else if (milestone == 5) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                // adjust event
                AdjustSdk.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            } else if (milestone == 10) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                // adjust event
                AdjustSdk.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            } else if (milestone == 15) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                // adjust event
                AdjustSdk.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            }
        } else if (days == 2) {
            if (milestone == 3) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                // adjust event
                AdjustSdk.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            } else if (milestone == 5) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                // adjust event
                AdjustSdk.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            } else if (milestone == 10) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                // adjust event
                AdjustSdk.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    /**
     * Counts launches on day 0 and, on day 1, reports each launch threshold that day-0 count
     * reached, at most once overall.
     */
    private void sendDayEvents(boolean increaseLaunch) {
        long days = daysSinceFirstLaunch();
        // Beyond day 1 nothing is counted or sent.
        if (days > 1) return;
        if (analytics == null) return;

        int launchCount = PreferenceHelper.getInt(SdkContext.getApplication(), launchCountKey, 0);

        // A day-0 start only records the launch; the thresholds are never checked the same day.
        if (days == 0 && increaseLaunch) {
            PreferenceHelper.putInt(SdkContext.getApplication(), launchCountKey, launchCount + 1);
            return;
        }
        // Fewer than three day-0 launches means no threshold can be met, so the sent flag is left
        // unset as well.
        if (launchCount < 3) return;

        if (days == 1) {
            boolean sent = PreferenceHelper.getBoolean(SdkContext.getApplication(), milestoneSentKey, false);
            if (sent) return;

            int[] milestones = new int[] { 3, 5, 8, 12, 15, 20, 25 };
            for (int i = 0; i < 7; i++) {
                // Every threshold at or below the count is logged, e.g. 9 launches logs the events
                // for 3, 5 and 8.
                if (launchCount < milestones[i]) continue;
                String eventName = "";

                if (i == 0) {
                    eventName = StringDecoder.decode(new byte[]{}, "");
                } else if (i == 1) {
                    eventName = StringDecoder.decode(new byte[]{}, "");
                } else if (i == 2) {
                    eventName = StringDecoder.decode(new byte[]{}, "");
                } else if (i == 3) {
                    eventName = StringDecoder.decode(new byte[]{}, "");
                } else if (i == 4) {
                    eventName = StringDecoder.decode(new byte[]{}, "");
                } else if (i == 5) {
                    eventName = StringDecoder.decode(new byte[]{}, "");
                } else if (i == 6) {
                    eventName = StringDecoder.decode(new byte[]{}, "");
                }
                analytics.logEvent(eventName, null);
            }
            // Set after the loop so a later call on day 1 sends nothing again.
            PreferenceHelper.putBoolean(SdkContext.getApplication(), milestoneSentKey, true);
        }
    }

    // Moves the stored check time forward in whole 24-hour steps once a day has passed
    private boolean advanceDayIfDue() {
        long lastCheck = PreferenceHelper.getLong(SdkContext.getApplication(), lastCheckKey, 0L);
        long now = System.currentTimeMillis();
        // Compares whole-hour counts rather than exact milliseconds, so e.g. 10:59 to 10:00 the
        // next day counts as 24 hours.
        int hours = (int)(now / 1000 / 60 / 60) - (int)(lastCheck / 1000 / 60 / 60);
        if (hours >= 24) {
            int days = hours / 24;
            // Steps forward by whole days, keeping the same time of day: hours 50 gives days 2 and
            // moves lastCheck by 48 hours.
            long next = lastCheck + days * 24 * 60 * 60 * 1000L;
            // With no stored time the difference is always large, so the first run simply stores
            // now.
            if (lastCheck == 0) next = now;
            PreferenceHelper.putLong(SdkContext.getApplication(), lastCheckKey, next);
            return true;
        }
        return false;
    }

    public void onAppStart() {
        try {
            StringDecoder.decode(new byte[]{}, "");
            initialize();

            // A new 24-hour period restarts the session count used for milestones.
            if (advanceDayIfDue()) {
                PreferenceHelper.putInt(SdkContext.getApplication(), sessionCountKey, 0);
            }

            int sessionCount = PreferenceHelper.getInt(SdkContext.getApplication(), sessionCountKey, 0);
            sessionCount++;
            PreferenceHelper.putInt(SdkContext.getApplication(), sessionCountKey, sessionCount);

            // Incremented on every start and never reset here, so it grows with total launches.
            int dayCount = PreferenceHelper.getInt(SdkContext.getApplication(), dayCountKey, 0);
            dayCount++;
            PreferenceHelper.putInt(SdkContext.getApplication(), dayCountKey, dayCount);


            // Both checks use at least, so once a day's sessions reach 8 each further start sends
            // both events.
            if (sessionCount >= 5) {
                AdjustSdk.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            }
            if (sessionCount >= 8) {
                AdjustSdk.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            }

            try {
                // Runs on every start from the eighth onward; its own try keeps a logging failure
                // from skipping the milestone and day events below.
                if (dayCount >= 8) {
                    if (SdkContext.getAppEventsLogger() != null) {
                        float revenue = PreferenceHelper.getFloat(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""), 0f);
                        // Stored float is scaled before sending, e.g. 2.0 becomes 15.7.
                        revenue = revenue * 7.85f;
                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        bundle.putFloat(StringDecoder.decode(new byte[]{}, ""), revenue);
                        bundle.putString(StringDecoder.decode(new byte[]{}, ""), EventLog.getUniqueId());
                        bundle.putString(StringDecoder.decode(new byte[]{}, ""), EventLog.getStoredValue());
                        bundle.putLong(StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                        SdkContext.getAppEventsLogger().logEvent(StringDecoder.decode(new byte[]{}, ""), bundle);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Must follow initialize, which sets analytics and milestones; otherwise
            // sendMilestoneEvent returns without sending.
            sendMilestoneEvent(sessionCount);
            sendDayEvents(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the Firebase handle only once; later calls keep it.
     */
    public void initAnalytics() {
        if (analytics == null) analytics = FirebaseAnalytics.getInstance(SdkContext.getApplication());
    }

    public static EngagementTracker getInstance() {
        return instance;
    }

    /**
     * Passing false skips launch counting, so this can only send the day-one threshold events.
     */
    public void checkPendingEvents() {
        sendDayEvents(false);
    }
}
