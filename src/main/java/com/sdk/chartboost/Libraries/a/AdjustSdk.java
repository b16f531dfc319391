/*
 * Wraps the Adjust SDK for an Android app. initialize stores the Application in AttributionStore,
 * starts Adjust with an attribution listener, and reports saved or current attribution through
 * EventLog. The listener persists the attributed network, logs the first network that is not
 * excluded, and reports attribution details with the time elapsed since initialize began. The
 * event helpers look up an Adjust event token by name in the map that setGlobalParams stores, then
 * send it with optional revenue and order ID. Several methods read the Application from
 * AttributionStore, so initialize must run before them.
 */
package com.sdk.chartboost.Libraries.a;

import app.tracking.AttributionStore;
import app.tracking.PreferenceHelper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.sdk.chartboost.Libraries.events.EventLog;

import codec.StringDecoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class AdjustSdk {
    /**
     * Callback that the installed Adjust listener forwards each attribution change to, after its
     * own handling. It is set through setAttributionListener, and null means nothing is forwarded.
     */
    private static OnAttributionChangedListener attributionListener = null;
    private static final String defaultKey = StringDecoder.decode(new byte[]{}, "");

    /**
     * Filled on the first call of isExcludedNetwork and compared against the lowercased network
     * name.
     */
    private static final Set<String> blockedNetworks = new HashSet<>();
    /**
     * Compared against the lowercased device locale code rather than a network name, and filled
     * lazily the first time a network passes the blockedNetworks check.
     */
    private static final Set<String> organicNetworks = new HashSet<>();

    /**
     * Serializes the current Adjust attribution into a JSON string of tracker, campaign, cost and
     * referrer fields. It returns an empty string when Adjust has no attribution yet or when any
     * step throws.
     */
    public static String getAttributionJson() {
        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            if (attribution != null) {
                JSONObject jsonObject = new JSONObject();
                PreferenceHelper.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
                PreferenceHelper.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
                PreferenceHelper.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, ""), attribution.network);
                PreferenceHelper.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
                PreferenceHelper.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
                PreferenceHelper.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
                PreferenceHelper.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);

                PreferenceHelper.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
                PreferenceHelper.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
                // costAmount is numeric, so it goes through putJsonObject instead of the string
                // helper.
                PreferenceHelper.putJsonObject(jsonObject, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
                PreferenceHelper.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
                PreferenceHelper.putJsonString(jsonObject, StringDecoder.decode(new byte[]{}, ""), attribution.fbInstallReferrer);

                return jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true for an empty network, for a network in blockedNetworks, or when the device
     * locale code is in organicNetworks. The locale rule ignores the network, so on a device with
     * a listed locale every network counts as excluded. The name is lowercased here, so callers
     * may pass raw or lowercased values.
     */
    private static boolean isExcludedNetwork(String network) {
        if (TextUtils.isEmpty(network)) {
            return true; // If network is empty, consider it as excluded
        }

        // Convert to lowercase for case-insensitive comparison
        final String lowerCaseNetwork = network.toLowerCase();

        // The isEmpty guard makes the fill run once; later calls reuse the filled set.
        if (blockedNetworks.isEmpty()) {
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            blockedNetworks.add(StringDecoder.decode(new byte[]{}, ""));
        }

        // Blocked networks return before the locale is read, so those calls never touch
        // AttributionStore's application.
        if (blockedNetworks.contains(lowerCaseNetwork)) {
            return true;
        }

        if (organicNetworks.isEmpty()) {
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
            organicNetworks.add(StringDecoder.decode(new byte[]{}, ""));
        }

        // Get current device locale
        String localeCode = getLocaleCode(AttributionStore.getApplication());

        // Check if locale is in organic network list
        if (!TextUtils.isEmpty(localeCode)) {
            // Lowercased so the lookup does not depend on the case of the locale code.
            String lowerCaseLocale = localeCode.toLowerCase();
            if (organicNetworks.contains(lowerCaseLocale)) {
                return true;
            }
        }

        // Reached only for a non-empty, unblocked network on a device whose locale code is empty
        // or not listed.
        return false;
    }
    /**
     * Only names that have a token in AttributionStore's map reach Adjust, and the result tells
     * whether the event was sent. For example, after setGlobalParams maps "purchase" to "abc123",
     * trackEvent("purchase") sends token abc123 and returns true. An unknown name returns false
     * without contacting Adjust.
     */
    public static boolean trackMappedEvent(String eventName, double revenue, String currency,
                                           String orderId) {
        if (AttributionStore.getAttribution().containsKey(eventName)) {
            String eventToken = AttributionStore.getAttribution().get(eventName);
            return trackAdjustEvent(eventName, eventToken, revenue, currency, orderId);
        } else {
            StringDecoder.decode(new byte[]{}, "");
            return false;
        }
    }

    /**
     * Takes the configuration locale's toString form, applies one replacement, and splits on a
     * separator. When there are more than two parts, only the first two are kept, joined by
     * another separator. context must be non-null, since its resources are read directly.
     */
    public static String getLocaleCode(Context context) {
        String languageCode = context.getResources().getConfiguration().locale.toString();
        if (!TextUtils.isEmpty(languageCode)) {
            languageCode = languageCode.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String[] langCode = languageCode.split(StringDecoder.decode(new byte[]{}, ""));
            // One or two parts are returned as they stand after the replacement; a third or later
            // part is dropped.
            if (langCode.length > 2) {
                languageCode = langCode[0] + StringDecoder.decode(new byte[]{}, "") + langCode[1];
            }
        }
        return languageCode;
    }

    /**
     * startTime is captured first so the attribution callback can measure how long after
     * initialize the attribution arrived. With a null appToken Adjust is not configured, but the
     * saved-attribution report, ad ID fetch and the two map events still run.
     */
    public static void initialize(Application application, String appToken) {
        long startTime = System.currentTimeMillis();
        // Must precede EventLog, preferences and the listener, all of which read the application
        // from AttributionStore.
        AttributionStore.setApplication(application);

        // Initialize event log
        EventLog.init(application);

        if (appToken != null) {
            // Read OAID
            AdjustOaid.readOaid(application);

            // Configure Adjust SDK
            boolean debuggable = PreferenceHelper.isDebuggable(application);
            // The debuggable flag chooses which of two environment strings Adjust receives.
            String environment = debuggable ?
                    StringDecoder.decode(new byte[]{}, "") :
                    StringDecoder.decode(new byte[]{}, "");

            AdjustConfig adjustConfig = new AdjustConfig(application, appToken, environment);

            // Verbose Adjust logging is enabled only for debuggable builds.
            if (debuggable) {
                adjustConfig.setLogLevel(LogLevel.VERBOSE); // Enable debugging logs
            }

            // Add Attribution Listener
            adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    StringDecoder.decode(new byte[]{}, "");
                    StringDecoder.decode(new byte[]{}, "");
                    // An empty network skips persistence, but the external listener and the detail
                    // event below still run.
                    String network = attribution.network;
                    try {
                        if (!TextUtils.isEmpty(network)) {
                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");
                            // Every non-empty network is written under this key, overwriting the
                            // previous value. The block below writes its key only once.
                            PreferenceHelper.putString(AttributionStore.getApplication(),
                                    StringDecoder.decode(new byte[]{}, ""), attribution.network);
                            String lowerCaseNetwork = attribution.network.toLowerCase();
                            // Store and log the first network that is not excluded
                            if (!TextUtils.isEmpty(lowerCaseNetwork) && !AdjustSdk.isExcludedNetwork(lowerCaseNetwork)
                                    && TextUtils.isEmpty(PreferenceHelper.getString(AttributionStore.getApplication(),
                                    StringDecoder.decode(new byte[]{}, ""), ""))) {
                                // Runs only while this key is still empty, so the first
                                // non-excluded network is kept and logged. Later attribution
                                // changes neither overwrite it nor log it again.
                                PreferenceHelper.putString(AttributionStore.getApplication(),
                                        StringDecoder.decode(new byte[]{}, ""),
                                        attribution.network);
                                // Paired with the write above, so this network report is also sent
                                // at most once per stored value.
                                EventLog.trackUrl(StringDecoder.decode(new byte[]{}, ""),
                                        attribution.network, true);
                            }
                        }

                        // honor local attribution callback listener
                        if (attributionListener != null) {
                            // Sits inside the same try as the persistence, so an exception while
                            // saving skips the external listener. The detail event below has its
                            // own try and still runs.
                            attributionListener.onAttributionChanged(attribution);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Attribution fields are gathered into a nested object, with costAmount
                        // added as a number.
                        JSONObject adjustData = new JSONObject();
                        PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
                        PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
                        PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
                        PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.network);
                        PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
                        PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
                        PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
                        PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
                        PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
                        PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
                        PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.fbInstallReferrer);
                        PreferenceHelper.putJsonObject(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);

                        // Milliseconds from the start of initialize to this callback. For example,
                        // a start at t=1000 and a callback at t=3500 gives 2500, which is saved
                        // and reported. The value is saved only when positive, and each later
                        // callback overwrites it.
                        long duration = System.currentTimeMillis() - startTime;
                        if (duration > 0) {
                            // save for later use
                            PreferenceHelper.putLong(AttributionStore.getApplication(),
                                    StringDecoder.decode(new byte[]{}, ""), duration);
                        }
                        // The reported event carries the duration alongside the nested attribution
                        // object.
                        JSONObject eventData = new JSONObject();
                        PreferenceHelper.putJsonLong(eventData, StringDecoder.decode(new byte[]{}, ""), duration);
                        PreferenceHelper.putJsonObject(eventData, StringDecoder.decode(new byte[]{}, ""), adjustData);

                        EventLog.trackJson(StringDecoder.decode(new byte[]{}, ""),
                                eventData, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The listener is attached before onCreate, so it is in place as soon as Adjust
            // starts.
            Adjust.onCreate(adjustConfig);
        }
        StringDecoder.decode(new byte[]{}, "");
        // A stored value is reported as it stands, and the live Adjust attribution is not
        // consulted for this report.
        String savedAttribution = getSavedAttribution();
        if (!TextUtils.isEmpty(savedAttribution)) {
            EventLog.trackUrl(StringDecoder.decode(new byte[]{}, ""), savedAttribution, true);
        } else {
            try {
                // Otherwise uses whatever attribution Adjust already holds. Without one, network
                // stays empty and nothing is reported.
                AdjustAttribution attribution = Adjust.getAttribution();
                String network = "";
                if (attribution != null) {
                    network = attribution.network;
                }
                StringDecoder.decode(new byte[]{}, "");
                if (!TextUtils.isEmpty(network)) {
                    // Excluded networks, including every network on a device with a listed locale,
                    // are not reported here.
                    if (!isExcludedNetwork(network)) {
                        EventLog.trackUrl(StringDecoder.decode(new byte[]{}, ""), network, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Replays the attribution details with the duration saved by an earlier callback. Because
        // the duration defaults to 0, nothing is sent until some callback has stored a positive
        // value.
        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            long duration = PreferenceHelper.getLong(AttributionStore.getApplication(),
                    StringDecoder.decode(new byte[]{}, ""), 0L);

            if (attribution != null && !TextUtils.isEmpty(attribution.network) && duration > 0) {
                JSONObject adjustData = new JSONObject();
                PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.network);
                PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
                PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
                PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
                PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
                PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
                PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
                PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
                PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
                PreferenceHelper.putJsonObject(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
                PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.fbInstallReferrer);
                PreferenceHelper.putJsonString(adjustData, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
                JSONObject eventData = new JSONObject();
                PreferenceHelper.putJsonObject(eventData, StringDecoder.decode(new byte[]{}, ""), adjustData);
                PreferenceHelper.putJsonLong(eventData, StringDecoder.decode(new byte[]{}, ""), duration);
                EventLog.trackJson(StringDecoder.decode(new byte[]{}, ""), eventData, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetch the Huawei advertising ID
        fetchAdvertisingId();

        // Double-brace initialization builds an anonymous HashMap subclass holding two fixed
        // entries for sendMap.
        HashMap<String, Object> eventData = new HashMap<String, Object>() {
            {
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        };
        EventLog.sendMap(StringDecoder.decode(new byte[]{}, ""), eventData);

        // Track Adjust SDK version
        HashMap<String, Object> versionData = new HashMap<String, Object>() {
            {
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // The installed Adjust SDK version is reported next to a fixed entry.
                put(StringDecoder.decode(new byte[]{}, ""), Adjust.getSdkVersion());
            }
        };
        EventLog.sendMap(StringDecoder.decode(new byte[]{}, ""), versionData);
    }

    /**
     * A null map is replaced with an empty one, so saveAttribution never receives null.
     */
    public static void setGlobalParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        AttributionStore.saveAttribution(params);
    }

    // Event tracking helpers
    public static boolean trackEvent(String eventName) {
        // -1.0 fails the amount >= 0 test in trackAdjustEvent, so no revenue is attached. The null
        // order ID is likewise skipped.
        return trackMappedEvent(eventName, -1.0, null, null);
    }

    /**
     * Revenue is attached only when amount >= 0 and currency is non-empty. For example, 0.99 with
     * "USD" adds revenue, while 0.99 with a null currency sends the event without it.
     */
    public static boolean trackRevenueEvent(String eventName, double amount, String currency) {
        return trackMappedEvent(eventName, amount, currency, null);
    }

    /**
     * Uses the same lookup as trackMappedEvent and returns false without contacting Adjust when
     * the name has no token.
     */
    public static boolean trackNamedEvent(String eventName, double revenue, String currency,
                                          String orderId) {
        if (AttributionStore.getAttribution().containsKey(eventName)) {
            String eventToken = AttributionStore.getAttribution().get(eventName);
            return trackAdjustEvent(eventName, eventToken, revenue, currency, orderId);
        } else {
            StringDecoder.decode(new byte[]{}, "");
            return false;
        }
    }

    /**
     * Sends the named event with no revenue and no order ID, because of the -1.0 and null
     * arguments.
     */
    public static boolean trackNamedEventNoRevenue(String eventName) {
        return trackNamedEvent(eventName, -1.0, null, null);
    }

    /**
     * Sends revenue only if amount >= 0 and currency is non-empty; no order ID is set.
     */
    public static boolean trackNamedRevenueEvent(String eventName, double amount, String currency) {
        return trackNamedEvent(eventName, amount, currency, null);
    }

    /**
     * Forwards the app's pause to Adjust.
     */
    public static void pause() {
        Adjust.onPause();
    }

    /**
     * Forwards the app's resume to Adjust.
     */
    public static void resume() {
        Adjust.onResume();
    }

    /**
     * Replaces any listener set earlier; passing null stops forwarding.
     */
    public static void setAttributionListener(OnAttributionChangedListener attributionListener) {
        AdjustSdk.attributionListener = attributionListener;
    }

    /**
     * Returns true once the event has been handed to Adjust. A false result only comes from
     * callers, when the name has no token.
     */
    private static boolean trackAdjustEvent(String eventName, String eventToken, double amount,
                                            String currency,
                                            String orderId) {
        // Create event instance
        AdjustEvent event = new AdjustEvent(eventToken);

        // Add revenue if valid
        if (amount >= 0 && !TextUtils.isEmpty(currency)) {
            // Zero counts as valid revenue; only negative amounts such as the -1.0 sentinel are
            // skipped.
            event.setRevenue(amount, currency);
        }

        // An empty or null order ID leaves the event without one.
        if (!TextUtils.isEmpty(orderId)) {
            event.setOrderId(orderId); // Set order ID
        }

        // Track event
        Adjust.trackEvent(event);

        if (PreferenceHelper.isDebuggable(AttributionStore.getApplication())) {
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
        }

        return true;
    }

    /**
     * Returns the ad ID cached in preferences when present. Otherwise it returns an empty string
     * at once and queries AdvertisingIdClient on a new thread, storing the result for later.
     * initialize ignores the return value.
     */
    private static String fetchAdvertisingId() {
        String advertisingId = "";
        try {
            advertisingId = PreferenceHelper.getString(AttributionStore.getApplication(),
                    StringDecoder.decode(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(advertisingId)) {
                StringDecoder.decode(new byte[]{}, "");
                return advertisingId;
            }
            // Run in background thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs off the calling thread, so initialize does not wait for this query.
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AttributionStore.getApplication());
                        // A null info object stores nothing, so the next call queries again.
                        if (adInfo != null) {
                            String adId = adInfo.getId();
                            StringDecoder.decode(new byte[]{0x6d, 0x0b, 0x50, 0x4d, 0x18, 0x55, 0x7c, 0x3a, 0x78, 0x5d, 0x0b, 0x13, 0x4b, 0x11, 0x6a, 0x5d, 0x0a}, "");
                            StringDecoder.decode(new byte[]{}, "");
                            PreferenceHelper.putString(AttributionStore.getApplication(),
                                    StringDecoder.decode(new byte[]{}, ""), adId);
                        }
                    } catch (Exception e) {
                        // Failures are swallowed and nothing is stored, so the next call retries
                        // the query.
                        StringDecoder.decode(new byte[]{}, "");
                        StringDecoder.decode(new byte[]{}, "");
                        e.toString();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the cached channel if one exists. Otherwise it scans the attribution creative for
     * the listed substrings, then falls back to classifying the network, then to fixed defaults.
     * Labels found from the creative or a non-empty network are cached; the defaults are not.
     */
    public static String resolveChannel() {
        String channel = PreferenceHelper.getString(AttributionStore.getApplication(),
                StringDecoder.decode(new byte[]{}, ""), "");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // Order matters: the first entry contained in the creative wins, so an earlier entry that
        // is a substring of a later one hides it.
        final String[] channels = new String[]{
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        };
        try {

            AdjustAttribution attribution = Adjust.getAttribution();
            if (attribution != null) {
                String creative = attribution.creative;
                if (!TextUtils.isEmpty(creative)) {
                    creative = creative.toLowerCase(); // Convert to lowercase for case-insensitive matching
                    // Scans in array order and stops at the first entry the lowercased creative
                    // contains.
                    for (int i = 0; i < channels.length; i++) {
                        if (creative.contains(channels[i])) {
                            channel = channels[i];
                            // A creative match is cached, so later calls return it without
                            // consulting Adjust.
                            PreferenceHelper.putString(AttributionStore.getApplication(),
                                    StringDecoder.decode(new byte[]{}, ""), channel);
                            return channel;
                        }
                    }
                }

                String network = attribution.network;
                if (!TextUtils.isEmpty(network)) {
                    network = network.toLowerCase();
                    // A network containing none of the three substrings gets one label, and a
                    // network containing any of them gets the other. Either label is cached.
                    if (!network.contains(StringDecoder.decode(new byte[]{}, ""))
                            && !network.contains(StringDecoder.decode(new byte[]{}, ""))
                            && !network.contains(StringDecoder.decode(new byte[]{}, ""))) {
                        channel = StringDecoder.decode(new byte[]{}, "");
                    } else {
                        channel = StringDecoder.decode(new byte[]{}, "");
                    }
                    // save for later use
                    PreferenceHelper.putString(AttributionStore.getApplication(),
                            StringDecoder.decode(new byte[]{}, ""), channel);
                } else {
                    // The fallback for an empty network is not cached, so a later call can still
                    // derive a channel once Adjust has a network.
                    channel = StringDecoder.decode(new byte[]{}, "");
                }
            } else {
                // Without attribution, a default label is returned and not cached, so later calls
                // try again.
                channel = StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception e) {
        }
        // If an exception interrupts the lookup, channel keeps whatever it held last, starting
        // from the empty cached read.
        return channel;
    }

    /**
     * Returns an empty string when nothing has been stored under this key.
     */
    public static String getSavedNetwork() {
        return PreferenceHelper.getString(AttributionStore.getApplication(),
                StringDecoder.decode(new byte[]{}, ""),
                "");
    }

    /**
     * Returns an empty string when nothing has been stored. initialize then falls back to the live
     * Adjust attribution for its report.
     */
    public static String getSavedAttribution() {
        return PreferenceHelper.getString(AttributionStore.getApplication(),
                StringDecoder.decode(new byte[]{}, ""), "");
    }
}
