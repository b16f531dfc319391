/*
 * Reports AppLovin MAX ad events and ad revenue to several tracking back ends. trackAdRevenue
 * sends a revenue record to Adjust, gated on MediationSdk.isVersionMatched(). logAdEvent first
 * logs through EventLog using a normalized network name from normalizeNetwork. It then sends a
 * joined event name through sendEvent, and for one event type it also forwards a JSON summary
 * through MediationSdk.forwardMessage. Every method is static and the class keeps no state besides
 * the log tag, so callers need no setup order.
 */
package ads.max;

import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.sdk.chartboost.Libraries.Networking.MediationSdk;
import com.sdk.chartboost.Libraries.a.AdjustSdk;
import com.sdk.chartboost.Libraries.events.EventLog;
import com.sdk.chartboost.Libraries.p.PublishSdk;

import codec.StringDecoder;
import app.messaging.AppContextHolder;

import org.json.JSONObject;

public class AdEventTracker {

    /**
     * Tag used for the Log.e call that reports a network name with no mapping in normalizeNetwork.
     */
    private static String logTag = StringDecoder.decode(new byte[]{}, "");

    //融合给归因的不同媒介匹配命名
    public static String normalizeNetwork(String networkName) {
        // Matching is case-insensitive because the input is lowercased before each comparison; a
        // null networkName throws NullPointerException here, before any check runs.
        String lowerName = networkName.toLowerCase();
        // Checks run top to bottom and the first equal constant decides the result, so if two
        // branches test the same value, moving a branch changes which name is returned.
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))
                || lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        // No branch matched, so the unknown name is logged as an error and returned exactly as
        // given, not lowercased, letting callers still pass something through.
        Log.e(logTag, StringDecoder.decode(new byte[]{}, "") + networkName);
        return networkName;
    }

    public static void trackAdRevenue(MaxAd ad) {
        // Nothing is sent to Adjust unless this check passes; the ad is not read at all in that
        // case.
        if (MediationSdk.isVersionMatched()){
            try {
                String source = StringDecoder.decode(new byte[]{}, "");
                // The revenue object carries the ad's revenue, network, unit id and placement as
                // MAX reports them; the network name here is not passed through normalizeNetwork.
                AdjustAdRevenue adRevenue = new AdjustAdRevenue(source);
                adRevenue.setRevenue(ad.getRevenue(), StringDecoder.decode(new byte[]{}, ""));
                adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                adRevenue.setAdRevenuePlacement(ad.getPlacement());

                Adjust.trackAdRevenue(adRevenue);
            } catch (Exception e) {
                // Any exception while building or sending the record is printed and swallowed, so
                // a revenue reporting failure never escapes into the ad SDK's revenue callback.
                e.printStackTrace();
            }
        }
    }

    public static void logAdEvent(String eventType, String formatStr, MaxAd ad) {
        // The ad must be non-null; every later step reads from it and this method has no null
        // check.
        String adUnitId = ad.getAdUnitId();
        String networkName = ad.getNetworkName();

        // The normalized name goes to EventLog and sendEvent, while the JSON payload below uses
        // the raw ad.getNetworkName().
        String netName = normalizeNetwork(networkName);
        // Runs outside any try block, so an exception from EventLog stops the sendEvent call and
        // the JSON forwarding that follow.
        EventLog.trackEvent(
                StringDecoder.decode(new byte[]{}, ""),
                formatStr,
                adUnitId,
                StringDecoder.decode(new byte[]{}, ""),
                eventType,
                ad.getRevenue(),
                StringDecoder.decode(new byte[]{}, ""),
                ad.getAdUnitId(),
                netName,
                ad.getNetworkPlacement()
        );
        // Argument order differs from this method's own parameters: sendEvent takes the format
        // first and the event type second.
        sendEvent(formatStr, eventType, netName);

        try {
            // Only this one event type builds and forwards the JSON summary; other types stop
            // after sendEvent.
            if (TextUtils.equals(eventType, StringDecoder.decode(new byte[]{}, ""))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""),formatStr);
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""),ad.getRevenue());
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""),ad.getNetworkName());
                // getFormat() is dereferenced directly; a failure here, or in any put or
                // forwardMessage call, lands in the empty catch and the message is silently not
                // sent.
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""),ad.getFormat().getDisplayName());
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""),ad.getAdUnitId());
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""),ad.getRevenue());
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));
                MediationSdk.forwardMessage(jsonObject.toString());
            }
        } catch (Exception ignored) {

        }
    }

    private static void sendEvent(String format, String eventName, String netName) {
        doNothing(eventName, format);
        // Builds the uploaded event name as the format, a fixed separator, then the event name, so
        // the same event type under two formats gives two distinct names.
        String eventUploadName = format + StringDecoder.decode(new byte[]{}, "") + eventName;
        try {
            // Each back end call has its own try block, so an exception from the first does not
            // skip the second.
            AdjustSdk.trackEvent(eventUploadName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Uses the application context from AppContextHolder and attaches the normalized
            // network name as the event value.
            PublishSdk.trackEventWithValue(AppContextHolder.getAppContext(), eventUploadName, netName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void doNothing(String eventName, String format) {

    }

    /**
     * Casts the untyped ad to MaxAd, so passing any other object throws ClassCastException before
     * logging starts.
     */
    public static void logAdEventObject(String eventType, String formatStr, Object ad) {
        logAdEvent(eventType, formatStr, (MaxAd) ad);
    }
}
