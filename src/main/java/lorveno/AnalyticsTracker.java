/*
 * Sends two one-time retention events, one to Firebase Analytics and one through AdjustSdk, when
 * trackRetention runs between 25 and 48 hours after the first recorded start. Each is guarded by
 * its own persisted flag, and the Firebase event is skipped until initFirebase has created the
 * client.
 */
package lorveno;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sdk.chartboost.Libraries.a.AdjustSdk;

import app.config.AppConfig;
import app.messaging.AppContextHolder;
import app.facade.SdkContext;
import app.tracking.PreferenceHelper;

import codec.StringDecoder;

public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    private static String dayOneSentKey = StringDecoder.decode(new byte[]{}, "");
    private static String dayTwoSentKey = StringDecoder.decode(new byte[]{}, "");
    private static String installTimeKey = StringDecoder.decode(new byte[]{}, "");
    private final String eventName = StringDecoder.decode(new byte[]{}, "");
    public boolean enabled = false;
    private FirebaseAnalytics firebaseAnalytics = null;

    private AnalyticsTracker() {
    }

    private void logDayOneEvent() {
        if (firebaseAnalytics == null) {
            return;
        }

        // Outside the window nothing is sent and the flag stays false, so a later call inside it
        // still sends.
        if (hoursSinceInstall() > 24 && hoursSinceInstall() <= 48) {
            if (!PreferenceHelper.getBoolean(AppContextHolder.getAppContext(), dayOneSentKey, false)) {
                firebaseAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                PreferenceHelper.putBoolean(AppContextHolder.getAppContext(), dayOneSentKey, true);
            }
        }
    }

    private int hoursSinceInstall() {
        long installTime = PreferenceHelper.getLong(AppContextHolder.getAppContext(), installTimeKey, 0);
        long current = System.currentTimeMillis();

        // Hours are counted in clock-hour buckets since the epoch, not elapsed time: stored at
        // 10:59 and read at 11:00 a day later gives 25, though only 24 h 1 min passed.
        int currentHours = (int) (current / (60 * 60 * 1000));
        int startHours = (int) (installTime / (60 * 60 * 1000));

        // A zero stored time means none is recorded yet: now is saved and 0 returned; with a null
        // app context nothing is saved, so every call returns 0.
        if (installTime == 0) {
            StringDecoder.decode(new byte[]{}, "");
            PreferenceHelper.putLong(AppContextHolder.getAppContext(), installTimeKey, current);
            startHours = currentHours;
        }

        return currentHours - startHours;
    }

    public void trackDayTwoAdjust() {
        if (hoursSinceInstall() > 24 && hoursSinceInstall() <= 48) {
            if (!PreferenceHelper.getBoolean(AppContextHolder.getAppContext(), dayTwoSentKey, false)) {
                AdjustSdk.trackNamedEventNoRevenue(StringDecoder.decode(new byte[]{}, ""));
                PreferenceHelper.putBoolean(AppContextHolder.getAppContext(), dayTwoSentKey, true);
            }
        }
    }

    public void trackRetention() {
        logDayOneEvent();
        trackDayTwoAdjust();
    }

    public void initFirebase() {
        if (AppConfig.isEnabled() && firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(SdkContext.getApplication());
        }
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }
}
