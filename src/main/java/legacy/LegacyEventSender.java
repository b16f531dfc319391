/*
 * Forwards events to EventLog. A purchase is sent as a map holding the order id, the value boxed
 * as a Double and the raw JSON under "purchase". Any other event goes as a single name-value pair.
 */
package legacy;

import com.sdk.chartboost.Libraries.events.EventLog;

import java.util.HashMap;
import java.util.Map;

public class LegacyEventSender {
    public void send(String orderId, double value, String json) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("value", value);
        params.put("purchase", json);
        EventLog.sendMap("purchase", params);
    }

    public void send(String eventName, String value) {
        EventLog.trackPair(eventName, value);
    }
}
