/*
 * Records money events through the app-events logger from SdkContext and keeps running revenue
 * totals in preferences. logRevenueFromJson parses a payload and passes a positive amount to
 * addRevenue. addRevenue either sends a single test event, or logs the revenue and adds it to a
 * lifetime total and to cumulative windows measured from a stored first-use time. Once a window
 * has closed, its sum is sent once, guarded by a persisted flag. logInAppPurchase turns product
 * JSON into a price and currency for logPurchaseEvent, and logEventWithParams forwards arbitrary
 * string parameters.
 */
package app.analytics;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.sdk.chartboost.Libraries.billing.BillingSdk;

import java.util.Iterator;

import app.facade.SdkContext;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppConfig;
import app.messaging.AppContextHolder;

import app.tracking.PreferenceHelper;

import codec.StringDecoder;

public class RevenueLogger {
    private final String logTag = StringDecoder.decode(
            new byte[]{}, ""
    );

    // accumulated revenue key
    public static String totalRevenueKey  = StringDecoder.decode(new byte[]{}, "");

    // tier flags, install time and revenue bucket keys
    private static String tier1Flag   = StringDecoder.decode(new byte[]{}, "");
    private static String tier2Flag   = StringDecoder.decode(new byte[]{}, "");
    private static String tier3Flag   = StringDecoder.decode(new byte[]{}, "");
    /**
     * Preference key for the millisecond time stored by the first hoursSinceInstall call; a stored
     * 0 means no time has been saved yet.
     */
    private static String firstHourKey = StringDecoder.decode(new byte[]{}, "");
    /**
     * Revenue in the first 24 hours goes into all three buckets, 24–48 hours into the last two,
     * and 48–72 hours into the last only, so bucket0, bucket1 and bucket2 hold cumulative sums for
     * 24, 48 and 72 hours.
     */
    private static String bucket0Key  = StringDecoder.decode(new byte[]{}, "");
    private static String bucket1Key  = StringDecoder.decode(new byte[]{}, "");
    private static String bucket2Key  = StringDecoder.decode(new byte[]{}, "");

    /**
     * Set only by initDebugMode from the debuggable flag and read at the start of addRevenue.
     */
    private boolean debugEnabled = false;
    private static RevenueLogger instance;

    private RevenueLogger() {}

    // logs a revenue event with the standard purchase parameters
    private void logRevenueEvent(String eventName, float revenue) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");

        // All parameters except the optional extra one are fixed, so the caller controls only the
        // event name and the value.
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        bundle.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        // Only two event names receive the extra integer parameter; any other name is sent with
        // the four common ones.
        if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(eventName)) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
        } else if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(eventName)) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
        }

        // The logged value is revenue times 7.85, so 2.0 is sent as 15.7. Callers, including the
        // bucket reports, pass unscaled amounts, so the stored totals stay unscaled.
        SdkContext.getAppEventsLogger().logEvent(eventName, revenue * 7.85F, bundle);
    }

    // turning on verbose sdk logging in debug builds
    public void initDebugMode() {
        // FLAG_DEBUGGABLE reflects whether the running app is debuggable, so a non-debuggable
        // build leaves debugEnabled false and changes no SDK logging.
        boolean isDebuggable = (AppContextHolder.getAppContext().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        debugEnabled = isDebuggable;

        if (isDebuggable) {
            StringDecoder.decode(new byte[]{}, "");
            // Turns on SDK debug output and adds the APP_EVENTS logging behavior, so app-event
            // activity is written to the log.
            FacebookSdk.setIsDebugEnabled(true);

            FacebookSdk.addLoggingBehavior(
                    LoggingBehavior.APP_EVENTS
            );
        }
    }

    // singleton
    public static RevenueLogger getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new RevenueLogger();
        }
        return instance;
    }

    // maps a raw type value to the value sent with the event, or null
    private String normalizeKey(String raw) {
        // Uses case-sensitive equals against three decoded constants; a null or unmatched raw
        // value falls through to null, which addRevenue treats as no key.
        if (StringDecoder.decode(new byte[]{}, "").equals(raw)) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (StringDecoder.decode(new byte[]{}, "").equals(raw)) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (StringDecoder.decode(new byte[]{}, "").equals(raw)) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        return null;
    }

    // logs revenue and accumulates it into the install-time buckets
    private void addRevenue(float value, String key) {
        if (debugEnabled) {
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            AppConfig.isTestMode();
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
        }

        // In test mode a single event with the scaled value is sent and the method returns before
        // any preference write, so totals, buckets and tier flags stay untouched.
        if (AppConfig.isTestMode()) {
            Bundle testBundle = new Bundle();
            testBundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            testBundle.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
            // A null from normalizeKey leaves this parameter out instead of storing null.
            if (!TextUtils.isEmpty(key)) {
                testBundle.putString(StringDecoder.decode(new byte[]{}, ""), key);
            }

            SdkContext.getAppEventsLogger().logEvent(StringDecoder.decode(new byte[]{}, ""), value * 7.85F, testBundle);
            return;
        }

        // Outside test mode each amount is logged at once, before any accumulation.
        logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), value);

        // The lifetime total grows only while the stored integer is at most 8; a missing value
        // reads as 0, so it counts by default.
        int currentUser = PreferenceHelper.getInt(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""), 0);
        if (currentUser <= 8) {

            float total = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), totalRevenueKey, 0F);
            total += value;
            PreferenceHelper.putFloat(AppContextHolder.getAppContext(), totalRevenueKey, total);
        }

        // hoursSinceInstall is called again for each test and reads the clock each time. The very
        // first call stores the current time and returns 0. Example: with the stored time at hour
        // 0 and a payment at hour 30, the first test fails and the second passes, so the value
        // goes to bucket1 and bucket2 but not bucket0.
        if (hoursSinceInstall() < 24) {

            float bucketVal = 0;

            bucketVal = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), bucket0Key, 0F);
            bucketVal += value;
            PreferenceHelper.putFloat(AppContextHolder.getAppContext(), bucket0Key, bucketVal);

            bucketVal = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), bucket1Key, 0F);
            bucketVal += value;
            PreferenceHelper.putFloat(AppContextHolder.getAppContext(), bucket1Key, bucketVal);

            bucketVal = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), bucket2Key, 0F);
            bucketVal += value;
            PreferenceHelper.putFloat(AppContextHolder.getAppContext(), bucket2Key, bucketVal);

        } else if (hoursSinceInstall() < 48) {

            float bucketVal = 0;

            bucketVal = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), bucket1Key, 0F);
            bucketVal += value;
            PreferenceHelper.putFloat(AppContextHolder.getAppContext(), bucket1Key, bucketVal);

            bucketVal = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), bucket2Key, 0F);
            bucketVal += value;
            PreferenceHelper.putFloat(AppContextHolder.getAppContext(), bucket2Key, bucketVal);

            // bucket0 can no longer grow after 24 hours, so its sum is reported once. The flag is
            // written before the event, so a failure while logging does not cause a repeat.
            if (!PreferenceHelper.getBoolean(AppContextHolder.getAppContext(), tier1Flag, false)) {
                float sum = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), bucket0Key, 0F);
                PreferenceHelper.putBoolean(AppContextHolder.getAppContext(), tier1Flag, true);
                logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), sum);
            }

        } else if (hoursSinceInstall() < 72) {

            float bucketVal = 0;

            bucketVal = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), bucket2Key, 0F);
            bucketVal += value;
            PreferenceHelper.putFloat(AppContextHolder.getAppContext(), bucket2Key, bucketVal);

            // Between 48 and 72 hours both closed windows are reported, each only if its own flag
            // is still unset.
            if (!PreferenceHelper.getBoolean(AppContextHolder.getAppContext(), tier1Flag, false)) {
                float sum = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), bucket0Key, 0F);
                PreferenceHelper.putBoolean(AppContextHolder.getAppContext(), tier1Flag, true);
                logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), sum);
            }

            if (!PreferenceHelper.getBoolean(AppContextHolder.getAppContext(), tier2Flag, false)) {
                float sum = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), bucket1Key, 0F);
                PreferenceHelper.putBoolean(AppContextHolder.getAppContext(), tier2Flag, true);
                logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), sum);
            }

        } else {
            // after 72 hours
            if (!PreferenceHelper.getBoolean(AppContextHolder.getAppContext(), tier1Flag, false)) {
                // Past 72 hours the value is logged and totalled but goes into no bucket. Reports
                // happen only here, when a positive amount arrives after a window has closed, not
                // on a timer.
                float sum = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), bucket0Key, 0F);
                PreferenceHelper.putBoolean(AppContextHolder.getAppContext(), tier1Flag, true);
                logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), sum);
            }
            if (!PreferenceHelper.getBoolean(AppContextHolder.getAppContext(), tier2Flag, false)) {
                float sum = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), bucket1Key, 0F);
                PreferenceHelper.putBoolean(AppContextHolder.getAppContext(), tier2Flag, true);
                logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), sum);
            }
            if (!PreferenceHelper.getBoolean(AppContextHolder.getAppContext(), tier3Flag, false)) {
                float sum = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), bucket2Key, 0F);
                PreferenceHelper.putBoolean(AppContextHolder.getAppContext(), tier3Flag, true);
                logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), sum);
            }
        }
    }

    // parses a revenue payload and records a positive amount
    public void logRevenueFromJson(String payloadJson) {
        try {
            // Payloads that arrive before the logger exists are dropped rather than queued.
            if (SdkContext.getAppEventsLogger() == null) {
                StringDecoder.decode(new byte[]{}, "");
                return;
            }

            JSONObject obj = new JSONObject(payloadJson);
            // A missing or non-numeric field throws a JSONException, which the catch below prints,
            // so nothing is recorded.
            double amountUsd = obj.getDouble(StringDecoder.decode(new byte[]{}, ""));
            String typeStr = obj.getString(StringDecoder.decode(new byte[]{}, ""));

            String normalizedKey = normalizeKey(typeStr);
            StringDecoder.decode(new byte[]{}, "");

            // Zero and negative amounts are ignored. The cast to float keeps only about seven
            // significant digits.
            if (amountUsd > 0) {
                addRevenue((float) amountUsd, normalizedKey);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // logs a purchase event with the given price, currency and items
    public void logPurchaseEvent(double price, String currency, String productItems) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");

        // Unlike revenue events, the price here is logged unscaled, with the caller's currency and
        // items string.
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), currency);
        bundle.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
        bundle.putString(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), productItems);

        SdkContext.getAppEventsLogger()
                .logEvent(StringDecoder.decode(new byte[]{}, ""),
                        price, bundle);
    }

    // logs a purchase using the price details parsed from the product JSON
    public void logInAppPurchase(Purchase purchase, String email, String productInfoJson) {
        // Continues only when AppConfig reports test mode; every guard below also returns
        // silently.
        if (!AppConfig.isTestMode()) {
            return;
        }
        if (purchase == null) {
            return;
        }
        if (TextUtils.isEmpty(productInfoJson)) {
            return;
        }
        // Skips the purchase when the email matches the decoded constant and the purchase is
        // already acknowledged.
        if (StringDecoder.decode(new byte[]{}, "").equals(email) && purchase.isAcknowledged()) {
            return;
        }
        if (purchase.getSkus().isEmpty()) {
            return;
        }

        double amountMicros = BillingSdk.getPriceMicros(productInfoJson);
        // Converts micros to whole units with floating division, so 1990000 becomes 1.99.
        double amount = amountMicros / 1000000;
        String currencyCode = BillingSdk.getDetails(productInfoJson);
        // Holds the purchase's full original JSON, which becomes the item entry below.
        String orderId = purchase.getOriginalJson();

        // If building the array fails, the empty string is kept and the purchase is still logged.
        String itemsJson = "";
        try {
            JSONArray arr = new JSONArray();
            JSONObject o = new JSONObject();
            o.put(StringDecoder.decode(new byte[]{}, ""), orderId);
            o.put(StringDecoder.decode(new byte[]{}, ""), 1);
            arr.put(o);
            itemsJson = arr.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        logPurchaseEvent(amount, currencyCode, itemsJson);
    }

    // arbitrary custom events via json params
    public void logEventWithParams(String eventKey, String jsonParams) {
        try {
            JSONObject obj = new JSONObject(jsonParams);
            Bundle bundle = new Bundle();
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String k = it.next();
                if (!TextUtils.isEmpty(k)) {
                    String v = obj.has(k) ? obj.getString(k) : "";
                    bundle.putString(k, v);
                }
            }
            // Parameter JSON with no non-empty keys produces no event at all.
            if (!bundle.isEmpty()) {
                SdkContext.getAppEventsLogger().logEvent(eventKey, bundle);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // helper for hours-since-install calculation; stores the install time on first use
    private int hoursSinceInstall() {

        long savedInstallTime = PreferenceHelper.getLong(AppContextHolder.getAppContext(), firstHourKey, 0L);
        long now = System.currentTimeMillis();
        // Both times become whole hours since the epoch, so the result counts hour boundaries
        // crossed, not full elapsed hours: a time stored at 10:59 and a call at 11:01 give 1.
        int currentHr = (int) (now / 3600000L);
        int installHr = (int) (savedInstallTime / 3600000L);

        // The first call stores the current time, and later calls measure from that time.
        if (savedInstallTime == 0L) {
            StringDecoder.decode(new byte[]{}, "");
            PreferenceHelper.putLong(AppContextHolder.getAppContext(), firstHourKey, now);
            // count from the stored time, not from the epoch
            installHr = currentHr;
        }

        return currentHr - installHr;
    }
}
