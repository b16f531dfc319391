/*
 * Coordinates in-app purchase reporting between a billing SDK, a remote server reached through
 * AdNetwork, and local files. Product and subscription SKUs come from a server config
 * (fetchProductDetails, then applySkuDetails) and are registered with BillingSdk; purchase later
 * uses findItemId to map a SKU to the server item id it sends before launching the store flow.
 * Completed purchases arrive through the BillingListener callbacks, and reportPurchase posts each
 * one to the server. Each posted purchase is kept in pendingPurchases by order id until the server
 * confirms it, and savePending and restorePending carry that map across onPause and onResume.
 * EventBus events, once registerListeners has run, trigger the config fetch, expiry sweeps of
 * trackedEntries and parsing of server sync messages, while consumed order ids live in a
 * file-backed set so repeated consumes can be skipped.
 */
package app.session2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.messaging.AppContextHolder;
import app.config.ConfigRecord;
import app.config.RecordHolder;
import app.config.SdkInitializer;
import app.config.SettingsRecord;
import callback.ResponseCallback;
import codec.StringDecoder;
import eventbus.BusListener;
import eventbus.EventBus;
import com.google.gson.reflect.TypeToken;
import app.launch.Analytics;
import legacy.LegacyEventSender;
import app.messaging.Logger;
import app.model.ConfigResponse;
import app.model.CountStatus;
import app.model.EntryStatus;
import app.model.ItemStatus;
import app.model.PurchaseStatus;
import network.AdNetwork;
import app.ads.AdRepository;
import app.request.EventRequest;
import app.request.ItemRequest;
import app.request.ListRequest;
import app.request.PurchaseRequest;
import app.request.TimeRequest;
import app.util2.BillingListener;
import app.util2.DeviceUtils;
import app.util2.EventType;
import app.util3.AppHelper;
import app.analytics.RevenueLogger;
import analytics.tracking.AnalyticsTracker;
import ads.control.DeferredEventManager;
import ads3.AdBatch;
import ads3.AdResponse;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.sdk.chartboost.Libraries.billing.BillingSdk;
import com.sdk.chartboost.Libraries.events.EventLog;
import com.sdk.chartboost.Libraries.p.PublishSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * One instance, obtained through getInstance, receives both store callbacks and bus events; the
 * maps below are instance state shared by those callbacks and by the network response callbacks
 * created inside its methods.
 */
public class BillingManager implements BillingListener, BusListener {
    private final boolean enabled = false;
    /**
     * Tag passed to Log and Logger calls; filled once by the static initializer below.
     */
    private static String logTag = "";
    private static BillingManager instance;
    /**
     * Stays null until applySkuDetails receives a config with code 0 and non-null data; while
     * null, findItemId returns -1 and onSkuDetailsUpdated does nothing.
     */
    private ConfigResponse.ConfigData skuData;
    /**
     * Order id to payload for purchases sent but not yet confirmed; entries leave when the server
     * answers code 0 in reportPurchase, or when a sync message with entry status 3 or batch code 3
     * names the order id.
     */
    private final Map<String, EventRequest.EventPayload> pendingPurchases = new HashMap<>();
    /**
     * Items whose fileSize is still at or above ElapsedTimer's elapsed time; trackEntry adds them
     * under a lock on this list and removeExpired drops the ones that have fallen behind.
     */
    private final List<AdResponse.AdItem> trackedEntries = new LinkedList<AdResponse.AdItem>();
    /**
     * Keyed by item md5, so processPurchase can find an item by the id read from a subscription
     * message and skip the server call while it is still current.
     */
    private final Map<String, AdResponse.AdItem> entriesById = new HashMap<String, AdResponse.AdItem>();
    /**
     * SKU (md5 or icon) to item id as a decimal string; removeLocalOrder searches it by value to
     * find the SKU of a consumed order.
     */
    private final Map<String, String> purchaseIds = new HashMap<>();
    /**
     * Url or title to item id as a decimal string, searched by value in removeLocalOrder only to
     * get the asset name for the removal event.
     */
    private final Map<String, String> itemPurchaseIds = new HashMap<>();

    static {
        logTag = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Turns a server AdResponse into SettingsRecords, one per extra item, and records each item in
     * entriesById, trackedEntries (if current) and both id maps while logging PRODUCT_ADDED; the
     * full list goes to DeferredEventManager only after every item is handled.
     */
    private void handleSubscriptions(String message) {
        StringDecoder.decode(new byte[]{}, "");
        AdResponse response = SdkInitializer.getRegistry().parseJson(message, AdResponse.class);
        if (response != null && response.extraItems != null) {
            StringDecoder.decode(new byte[]{}, "");
            List<SettingsRecord> reports = new LinkedList<>();
            for (AdResponse.AdItem item : response.extraItems) {
                SettingsRecord report = new SettingsRecord();
                report.title = item.md5;
                report.token = item.size + "";
                report.url = item.url;
                report.createdAt = item.fileSize;
                report.region = item.name;
                try {
                    // If item.path is not valid JSON the exception is printed and the report is
                    // still added without a note; re-serializing through JSONObject normalizes the
                    // text before Base64 encoding, and NO_WRAP keeps the result on one line.
                    JSONObject details = new JSONObject(item.path);
                    report.note = Base64.encodeToString(details.toString().getBytes(), Base64.NO_WRAP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reports.add(report);
                entriesById.put(item.md5, item);
                // trackEntry keeps the item only if it has not expired, but entriesById above
                // holds it either way.
                trackEntry(item);
                // Price is micros divided by one million, so 990000 micros becomes 0.99.
                BillingSdk.logPurchaseEvent(EventType.PRODUCT_ADDED, null, item.md5, StringDecoder.decode(new byte[]{}, ""), item.size, item.url, BillingSdk.getPriceMicros(item.md5) / 1000000.0, BillingSdk.getDetails(item.md5));
                purchaseIds.put(item.md5, item.size + "");
                itemPurchaseIds.put(item.url, item.size + "");
            }
            StringDecoder.decode(new byte[]{}, "");
            DeferredEventManager.getInstance().setReports(reports);
        }
    }

    // resends every purchase that has not been confirmed yet
    private void flushPending() {
        // Resending needs nothing more than the stored json and signature, since reportPurchase
        // rebuilds the rest of the payload.
        if (pendingPurchases != null && !pendingPurchases.isEmpty()) {
            // Iterates over a copy because reportPurchase puts the payload back into
            // pendingPurchases under its order id, which would disturb iteration over the live
            // map.
            HashMap copy = new HashMap(pendingPurchases);
            Iterator iterator = copy.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                // Removed before the resend; if the JSON still yields an order id, reportPurchase
                // re-adds it, so it stays pending until the server confirms.
                pendingPurchases.remove(key);
                EventRequest.EventPayload payload = (EventRequest.EventPayload) entry.getValue();
                StringDecoder.decode(new byte[]{}, "");
                reportPurchase(payload.json, payload.signature);
                // Removes from the copy only; the live map was already updated above.
                iterator.remove();
            }
        }
    }

    // persists the unconfirmed purchases so they can be resent later
    private void savePending() {
        // Writes the map as JSON to a file and clears memory only after writeFile returns, so an
        // empty serialization or any exception leaves the entries in memory.
        try {
            if (pendingPurchases != null) {
                String json = SdkInitializer.getRegistry().toJson(pendingPurchases);
                if (!TextUtils.isEmpty(json)) {
                    String filename = StringDecoder.decode(new byte[]{}, "");
                    AppHelper.writeFile(AppContextHolder.getAppContext(), filename, json, true);
                    pendingPurchases.clear();
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks the server for the SKU config with a ListRequest holding two ids; a non-empty response
     * body is handed to applySkuDetails. Runs when bus event 5 carries command 37.
     */
    private void fetchProductDetails() {
        final ListRequest payload = new ListRequest();
        List<String> ids = new LinkedList<String>();
        ids.add(StringDecoder.decode(new byte[]{}, ""));
        ids.add(StringDecoder.decode(new byte[]{}, ""));
        payload.ids = ids;
        AdNetwork.getInstance().request(StringDecoder.decode(new byte[]{}, ""), payload, new ResponseCallback() {
            @Override
            public void onResponse(response.AdResponse response) {
                if (!TextUtils.isEmpty(response.body)) {
                    applySkuDetails(response.body);
                }
            }
        });
    }

    /**
     * Handles a subscription message. If the id read from the JSON matches an entry in entriesById
     * that is still current, the entry is tracked again and nothing is sent. Otherwise an
     * ItemRequest carrying the raw JSON, plus price and currency when an id was found, is posted
     * to the server.
     */
    private void processPurchase(final String json) {
        String tag = logTag;
        StringDecoder.decode(new byte[]{}, "");
        String key = StringDecoder.decode(new byte[]{}, "") + json;
        Logger.logInfo(tag, key);
        String itemId = null;
        try {
            JSONObject obj = new JSONObject(json);
            String field = StringDecoder.decode(new byte[]{}, "");
            // getString throws when the field is missing; the catch below leaves itemId null, and
            // the request then goes out without price or currency.
            itemId = obj.getString(field);
            if (entriesById != null && !entriesById.isEmpty()) {
                AdResponse.AdItem entry = entriesById.get(itemId);
                // An entry counts as current while its fileSize is at or above the elapsed time,
                // the same test trackEntry and removeExpired use.
                if (entry != null && entry.fileSize >= ElapsedTimer.getInstance().elapsedTime()) {
                    StringDecoder.decode(new byte[]{}, "");
                    trackEntry(entry);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventLog.trackCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
        final ItemRequest request = new ItemRequest();
        ItemRequest.ItemPayload content = new ItemRequest.ItemPayload();
        if (!TextUtils.isEmpty(itemId)) {
            double price = BillingSdk.getPriceMicros(itemId) / 1000000.0;
            content.price = price;
            String details = BillingSdk.getDetails(itemId);
            content.currency = details;
        }
        request.payload = content;
        content.json = json;
        // The boolean returned by request decides whether the extra count below is recorded; the
        // response callback runs separately.
        if (AdNetwork.getInstance().request(StringDecoder.decode(new byte[]{}, ""), request, new ResponseCallback() {
            @Override
            public void onResponse(response.AdResponse response) {
                if (!TextUtils.isEmpty(response.body)) {
                    String content = response.body;
                    ItemStatus status = SdkInitializer.getRegistry().parseJson(content, ItemStatus.class);
                    // A non-zero code is logged with the server message and the success count is
                    // skipped.
                    if (status.code != 0) {
                        String tag = StringDecoder.decode(new byte[]{}, "");
                        Log.e(tag, status.message);
                        return;
                    }
                    String event = StringDecoder.decode(new byte[]{}, "");
                    EventLog.trackCount(event, 1, true);
                }
            }
        })) {
            EventLog.trackCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * Parses a sync batch. When items are present, every entry is handled and the resulting
     * RecordHolder list is handed to DeferredEventManager before returning. Only a batch without
     * items reaches the code 3 branch further down.
     */
    private void processSyncResponse(String message) {
        AdBatch batch = SdkInitializer.getRegistry().parseJson(message, AdBatch.class);
        if (batch.items != null) {
            StringDecoder.decode(new byte[]{}, "");
            // The consumed set is read from file once per message, not once per entry.
            Set<String> finishedIds = loadConsumedIds();
            List<RecordHolder> suites = new LinkedList<>();
            for (AdBatch.AdEntry entry : batch.items) {
                if (entry.status == 1) {
                    // itemId is turned into a string to match the order id strings consumeOrder
                    // stores, so item 42 matches "42".
                    if (finishedIds.contains(entry.itemId + "")) {
                        StringDecoder.decode(new byte[]{}, "");
                        String scope = StringDecoder.decode(new byte[]{}, "") + entry.itemId;
                        // Already-consumed items are reported through PublishSdk.verifyHash and
                        // get no record, event or id map entry.
                        PublishSdk.verifyHash(scope);
                    } else {
                        RecordHolder suite = new RecordHolder();
                        suite.productId = entry.icon;
                        suite.itemId = entry.itemId + "";
                        suite.title = entry.itemTitle;
                        suite.description = entry.desc;
                        try {
                            JSONObject details = new JSONObject(entry.link);
                            // Same normalization as in handleSubscriptions; a link that is not
                            // JSON leaves extras unset while the record is still added.
                            suite.extras = Base64.encodeToString(details.toString().getBytes(), Base64.NO_WRAP);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        suites.add(suite);
                        String event = StringDecoder.decode(new byte[]{}, "");
                        BillingSdk.logPurchaseEvent(EventType.PRODUCT_ADDED, null, entry.icon, event, entry.itemId, entry.itemTitle, BillingSdk.getPriceMicros(entry.icon) / 1000000.0, BillingSdk.getDetails(entry.icon));
                        // Keys match the ones handleSubscriptions writes, so removeLocalOrder can
                        // resolve either source.
                        purchaseIds.put(entry.icon, entry.itemId + "");
                        itemPurchaseIds.put(entry.itemTitle, entry.itemId + "");
                    }
                } else if (entry.status == 3) {
                    StringDecoder.decode(new byte[]{}, "");
                    try {
                        JSONObject outer = new JSONObject(entry.link);
                        String container = StringDecoder.decode(new byte[]{}, "");
                        // getJSONObject throws if the container is missing; the per-entry catch
                        // lets later entries still be processed.
                        JSONObject obj = outer.getJSONObject(container);
                        String field = StringDecoder.decode(new byte[]{}, "");
                        // optString yields an empty string when the field is absent, so nothing is
                        // removed unless an order id key matches.
                        String orderId = obj.optString(field);
                        if (pendingPurchases != null) {
                            pendingPurchases.remove(orderId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            StringDecoder.decode(new byte[]{}, "");
            DeferredEventManager.getInstance().setPlacements(suites);
            return;
        }
        // Reached only when the batch has no items; code 3 means a single confirmation whose order
        // id comes from detail.adInfo.content.
        if (batch.code == 3) {
            StringDecoder.decode(new byte[]{}, "");
            try {
                // The content object is serialized back to JSON so the order id can be read with
                // JSONObject.
                String contentJson = SdkInitializer.getRegistry().toJson(batch.detail.adInfo.content);
                JSONObject data = new JSONObject(contentJson);
                String field = StringDecoder.decode(new byte[]{}, "");
                String orderId = data.optString(field);
                if (pendingPurchases != null) {
                    pendingPurchases.remove(orderId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Runs on bus event 8. It drops every tracked entry whose fileSize is now below the elapsed
     * time and asks BillingSdk to re-query purchases only if at least one was dropped. Any
     * exception is printed and the sweep ends.
     */
    private void removeExpired() {
        try {
            if (trackedEntries.size() <= 0) {
                return;
            }
            Iterator<AdResponse.AdItem> iterator = trackedEntries.iterator();
            boolean needsRefresh = false;
            while (iterator.hasNext()) {
                AdResponse.AdItem entry = iterator.next();
                if (entry.fileSize < ElapsedTimer.getInstance().elapsedTime()) {
                    iterator.remove();
                    needsRefresh = true;
                }
            }
            if (needsRefresh) {
                BillingSdk.queryAllPurchases();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the subscription or product list from skuData and returns the id of the first entry
     * whose ref SKU equals the given SKU. The result is -1 when no config is loaded, the list is
     * empty or nothing matches. For example, subscriptions [{id 7, sku "a"}] with sku "a" and
     * isSubscription true give 7.
     */
    private long findItemId(String sku, boolean isSubscription) {
        if (skuData == null) {
            return -1L;
        }
        List<ConfigResponse.ConfigEntry> group = skuData.products;
        if (isSubscription) {
            group = skuData.subscriptions;
        }
        if (group != null && group.size() > 0) {
            for (int i = 0; i < group.size(); i++) {
                ConfigResponse.ConfigEntry entry = group.get(i);
                if (entry.ref != null && TextUtils.equals(entry.ref.sku, sku)) {
                    return entry.id;
                }
            }
        }
        return -1L;
    }

    /**
     * Created lazily on first call and reused afterwards.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Builds an EventPayload from the purchase JSON, signature, package name and, when a SKU field
     * is present, price and currency. The payload is stored in pendingPurchases under its order id
     * before it is posted, so an unanswered or failed request leaves it for flushPending or
     * savePending. A response with code 0 removes it.
     */
    private void reportPurchase(String json, String signature) {
        StringDecoder.decode(new byte[]{}, "");
        EventLog.trackCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
        try {
            final EventRequest.EventPayload payload = new EventRequest.EventPayload();
            payload.json = json;
            payload.signature = signature;
            String pkg = AppContextHolder.getAppContext().getPackageName();
            payload.packageName = pkg;
            String orderId = null;
            try {
                JSONObject obj = new JSONObject(json);
                String field = StringDecoder.decode(new byte[]{}, "");
                // optString with an empty default means a missing order id skips the pending map,
                // and a missing SKU skips price and currency.
                orderId = obj.optString(field, "");
                String skuField = StringDecoder.decode(new byte[]{}, "");
                String sku = obj.optString(skuField, "");
                if (!TextUtils.isEmpty(sku)) {
                    double price = BillingSdk.getPriceMicros(sku) / 1000000.0;
                    payload.price = price;
                    String details = BillingSdk.getDetails(sku);
                    payload.currency = details;
                }
                if (!TextUtils.isEmpty(orderId)) {
                    pendingPurchases.put(orderId, payload);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final EventRequest request = new EventRequest();
            request.payload = payload;
            // Final copy for the callback; it stays null if the JSON could not be parsed, and then
            // nothing is removed on success.
            final String key = orderId;
            if (AdNetwork.getInstance().request(StringDecoder.decode(new byte[]{}, ""), request, new ResponseCallback() {
                @Override
                public void onResponse(response.AdResponse response) {
                    if (!TextUtils.isEmpty(response.body)) {
                        String content = response.body;
                        EntryStatus status = SdkInitializer.getRegistry().parseJson(content, EntryStatus.class);
                        if (status.code != 0) {
                            String tag = StringDecoder.decode(new byte[]{}, "");
                            Log.e(tag, status.message);
                            return;
                        }
                        String event = StringDecoder.decode(new byte[]{}, "");
                        EventLog.trackCount(event, 1, true);
                        if (!TextUtils.isEmpty(key)) {
                            pendingPurchases.remove(key);
                        }
                    }
                }
            })) {
                EventLog.trackCount(StringDecoder.decode(new byte[]{}, ""), 1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a SKU config from the server. A non-zero code is logged and ends the call; otherwise
     * the data becomes skuData and its product and subscription SKUs are registered with
     * BillingSdk. Purchases are then re-queried and pending reports resent, even when neither list
     * has SKUs.
     */
    private void applySkuDetails(String content) {
        ConfigResponse result = SdkInitializer.getRegistry().parseJson(content, ConfigResponse.class);
        if (result.code != 0) {
            Log.e(logTag, result.message);
            return;
        }
        if (result.data == null) {
            return;
        }
        skuData = (ConfigResponse.ConfigData) result.data;
        List<ConfigResponse.ConfigEntry> products = skuData.products;
        List<ConfigResponse.ConfigEntry> subscriptions = skuData.subscriptions;
        String[] iaps = null;
        String[] subs = null;
        if (products != null && products.size() > 0) {
            iaps = new String[products.size()];
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).ref != null) {
                    // An entry without ref leaves a null slot at its index, so products [s0, no
                    // ref, s2] give [s0, null, s2].
                    iaps[i] = products.get(i).ref.sku;
                }
            }
        }
        if (subscriptions != null && subscriptions.size() > 0) {
            subs = new String[subscriptions.size()];
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).ref != null) {
                    subs[i] = subscriptions.get(i).ref.sku;
                }
            }
        }
        if (iaps != null || subs != null) {
            // The AdRepository count as a decimal string is set as the app key before the SKUs are
            // added.
            String value = "" + AdRepository.getInstance().getCount();
            BillingSdk.setAppKey(value);
            BillingSdk.addSkus(iaps, subs);
        }
        BillingSdk.queryAllPurchases();
        flushPending();
    }

    /**
     * Reads the consumed order ids from file. A missing file, null parse result or any exception
     * gives a new empty set, so callers never receive null.
     */
    private HashSet<String> loadConsumedIds() {
        try {
            String filename = StringDecoder.decode(new byte[]{}, "");
            String content = AppHelper.readFile(AppContextHolder.getAppContext(), filename, true);
            HashSet result = (HashSet) SdkInitializer.getRegistry().parseJsonType(content, new TypeToken<Set<String>>() {
            }.getType());
            if (result == null) {
                return new HashSet<String>();
            }
            return result;
        } catch (Exception e) {
            return new HashSet<String>();
        }
    }

    /**
     * Merges the saved pending purchases from file into memory; keys already in memory are
     * overwritten by the file's payloads, and read or parse errors are ignored. Called from
     * onResume.
     */
    private void restorePending() {
        try {
            String filename = StringDecoder.decode(new byte[]{}, "");
            String content = AppHelper.readFile(AppContextHolder.getAppContext(), filename, true);
            if (!TextUtils.isEmpty(content)) {
                HashMap data = (HashMap) SdkInitializer.getRegistry().parseJsonType(content, new TypeToken<HashMap<String, EventRequest.EventPayload>>() {
                }.getType());
                if (data != null && !data.isEmpty()) {
                    pendingPurchases.putAll(data);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reverse lookups by value: the first itemPurchaseIds key whose value equals the order id
     * gives the asset name, and the first purchaseIds key gives the SKU used for the
     * PRODUCT_REMOVED event. Only the purchaseIds entry is removed. With no match, no event is
     * logged.
     */
    private void removeLocalOrder(String orderId, long itemId) {
        String assetId = "";
        // HashMap order is unspecified, so if two keys share a value either one may be picked.
        for (Map.Entry<String, String> entry : itemPurchaseIds.entrySet()) {
            if (orderId.equals(entry.getValue())) {
                assetId = entry.getKey();
                break;
            }
        }
        String md5Key = "";
        for (Map.Entry<String, String> entry : purchaseIds.entrySet()) {
            if (orderId.equals(entry.getValue())) {
                md5Key = entry.getKey();
                String group = StringDecoder.decode(new byte[]{}, "");
                BillingSdk.logPurchaseEvent(EventType.PRODUCT_REMOVED, null, md5Key, group, itemId, assetId, BillingSdk.getPriceMicros(md5Key) / 1000000.0, BillingSdk.getDetails(md5Key));
                break;
            }
        }
        if (!TextUtils.isEmpty(md5Key)) {
            purchaseIds.remove(md5Key);
        }
    }

    /**
     * Consumes an order once. With dedupe on, an id already in the file-backed set returns at
     * once; the id must parse to a non-negative long, otherwise an error is logged and nothing
     * else happens. "123" gives 123, while "abc" keeps -1 and returns.
     */
    private void consumeOrder(final String orderId, boolean dedupe) {
        HashSet<String> finished = loadConsumedIds();
        if (dedupe && finished.contains(orderId)) {
            return;
        }
        long value = -1L;
        try {
            value = Long.parseLong(orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value < 0L) {
            String tag = logTag;
            String detail = StringDecoder.decode(new byte[]{}, "");
            Log.e(tag, detail);
            return;
        }
        removeLocalOrder(orderId, value);
        // The id is recorded and saved before the server request, so it counts as consumed even if
        // the request fails.
        finished.add(orderId);
        saveConsumedIds(finished);
        TimeRequest payload = new TimeRequest();
        payload.value = value;
        AdNetwork.getInstance().request(StringDecoder.decode(new byte[]{}, ""), payload, new ResponseCallback() {
            @Override
            public void onResponse(response.AdResponse response) {
                if (!TextUtils.isEmpty(response.body)) {
                    String content = response.body;
                    CountStatus status = SdkInitializer.getRegistry().parseJson(content, CountStatus.class);
                    // A failed consume is only logged; the id stays in the consumed set.
                    if (status.code != 0) {
                        String tag = StringDecoder.decode(new byte[]{}, "");
                        Log.e(tag, status.message);
                    }
                }
            }
        });
    }

    /**
     * Null entries are ignored. The expiry test and the add run under the list's lock, and both
     * branches only log with the entry's md5 appended, so an expired entry is not stored.
     */
    private void trackEntry(AdResponse.AdItem entry) {
        if (entry != null) {
            synchronized (trackedEntries) {
                if (entry.fileSize >= ElapsedTimer.getInstance().elapsedTime()) {
                    trackedEntries.add(entry);
                    String group = StringDecoder.decode(new byte[]{}, "") + entry.md5;
                    Logger.logDebug(logTag, group);
                } else {
                    String group = StringDecoder.decode(new byte[]{}, "") + entry.md5;
                    Logger.logDebug(logTag, group);
                }
            }
        }
    }

    /**
     * Store callback for a ready order; it goes straight to the server report path, which also
     * keeps it pending until confirmed.
     */
    @Override
    public void onOrderReady(String json, String signature) {
        StringDecoder.decode(new byte[]{}, "");
        reportPurchase(json, signature);
    }

    /**
     * Forwards a successful store purchase to several revenue trackers. A non-zero response code
     * (Play Billing's OK is 0), a null purchase, empty original JSON, JSON without the expected
     * prefix or an empty first SKU each end the call. The value sent is the price converted by
     * DeviceUtils.convertUnit with the SKU details.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, Purchase purchase, String orderId) {
        if (result.getResponseCode() != 0) {
            return;
        }
        if (purchase == null) {
            return;
        }
        try {
            String json = purchase.getOriginalJson();
            if (TextUtils.isEmpty(json)) {
                return;
            }
            String prefix = StringDecoder.decode(new byte[]{}, "");
            if (!json.startsWith(prefix)) {
                return;
            }
            String sku = "";
            ArrayList<String> skus = purchase.getSkus();
            // Only the first SKU of a multi-SKU purchase is used.
            if (skus.size() > 0) {
                sku = skus.get(0);
            }
            if (TextUtils.isEmpty(sku)) {
                return;
            }
            double price = BillingSdk.getPriceMicros(sku) / 1000000.0;
            String details = BillingSdk.getDetails(sku);
            double value = DeviceUtils.convertUnit(details, price);
            if (!TextUtils.isEmpty(purchase.getOriginalJson())) {
                new LegacyEventSender().send(orderId, value, json);
            }
            RevenueLogger.getInstance().logInAppPurchase(purchase, orderId, sku);
            if (!TextUtils.isEmpty(purchase.getOriginalJson())) {
                AnalyticsTracker.getInstance().logEvent(orderId, value);
            }
            String source = StringDecoder.decode(new byte[]{}, "");
            // The PublishSdk event name depends on whether the order id equals one fixed string;
            // otherwise source is used.
            String eventName = TextUtils.equals(orderId, StringDecoder.decode(new byte[]{}, ""))
                    ? StringDecoder.decode(new byte[]{}, "")
                    : source;
            // Own try so a failure while building or sending this last event is printed separately
            // from the earlier reporting steps.
            try {
                String price2 = BillingSdk.getPrice(sku);
                String separator = StringDecoder.decode(new byte[]{}, "");
                String connector = StringDecoder.decode(new byte[]{}, "");
                // Joins the formatted price, details and micros with two separator strings into
                // one value string.
                String value2 = price2 + separator + details + connector + BillingSdk.getPriceMicros(sku);
                PublishSdk.trackEventWithValue(AppContextHolder.getAppContext(), eventName, value2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bus dispatch: event 5 carries an Integer command, 8 triggers the expiry sweep and 16 carries
     * a server response routed by its type. Other ids, including 9, which registerListeners also
     * subscribes, do nothing.
     */
    @Override
    public void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 5:
                Integer command = (Integer) data;
                handleRequest(command);
                break;
            case 8:
                removeExpired();
                break;
            case 16:
                response.AdResponse response = (response.AdResponse) data;
                try {
                    // dispatch on the response type
                    String type = response.type;
                    // The hash is checked first and equals then confirms, since different strings
                    // can share a hash code.
                    int hash = type.hashCode();
                    if (hash == -1747266172) {
                        if (type.equals(StringDecoder.decode(new byte[]{}, ""))) {
                            processSyncResponse(response.body);
                        }
                    } else if (hash == 931331958 && type.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        handleSubscriptions(response.body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String tag2 = StringDecoder.decode(new byte[]{}, "");
                    String msg = e.getMessage();
                    String log = tag2 + msg;
                    // A failure while handling a response is reported through
                    // PublishSdk.verifyHash with a prefix plus the exception message.
                    PublishSdk.verifyHash(log);
                }
                break;
        }
    }

    /**
     * Store callback for a subscription message; errors from processPurchase are printed and not
     * passed on.
     */
    @Override
    public void onSubscriptionMessage(final String json) {
        StringDecoder.decode(new byte[]{}, "");
        try {
            processPurchase(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the store refreshes SKU details, builds one ConfigRecord per product and per
     * subscription that has a non-empty price, with micros in timestamp and the SKU token in
     * source. The two lists go to DeferredEventManager separately, and entries without ref are
     * skipped.
     */
    @Override
    public void onSkuDetailsUpdated() {
        if (skuData == null) {
            return;
        }
        if (skuData.products != null) {
            List<ConfigRecord> resources = new LinkedList<>();
            for (ConfigResponse.ConfigEntry entry : skuData.products) {
                String price = null;
                if (entry.ref != null) {
                    price = BillingSdk.getPrice(entry.ref.sku);
                }
                if (!TextUtils.isEmpty(price)) {
                    ConfigRecord resource = new ConfigRecord();
                    resource.name = entry.ref.sku;
                    resource.type = price;
                    resource.timestamp = BillingSdk.getPriceMicros(entry.ref.sku);
                    resource.source = BillingSdk.getToken(entry.ref.sku);
                    String key = StringDecoder.decode(new byte[]{}, "");
                    resource.payload = key;
                    resources.add(resource);
                }
            }
            DeferredEventManager.getInstance().setEvents(resources);
        }
        if (skuData.subscriptions != null) {
            List<ConfigRecord> details = new LinkedList<>();
            for (ConfigResponse.ConfigEntry entry : skuData.subscriptions) {
                String price = null;
                if (entry.ref != null) {
                    price = BillingSdk.getPrice(entry.ref.sku);
                }
                if (!TextUtils.isEmpty(price)) {
                    ConfigRecord detail = new ConfigRecord();
                    detail.name = entry.ref.sku;
                    detail.type = price;
                    detail.timestamp = BillingSdk.getPriceMicros(entry.ref.sku);
                    detail.source = BillingSdk.getToken(entry.ref.sku);
                    String key = StringDecoder.decode(new byte[]{}, "");
                    detail.payload = key;
                    details.add(detail);
                }
            }
            DeferredEventManager.getInstance().setEventList(details);
        }
    }

    /**
     * Subscribes to bus events 9, 16, 5 and 8; without this call onEvent never runs.
     */
    public void registerListeners() {
        EventBus.getInstance().register(this, 9);
        EventBus.getInstance().register(this, 16);
        EventBus.getInstance().register(this, 5);
        EventBus.getInstance().register(this, 8);
    }

    /**
     * Starts a purchase. BillingSdk.isPurchased picks the subscription or product list and the
     * request tag; an unknown SKU or unloaded config, which gives item id -1, logs and stops.
     * Otherwise the server is asked for an order, and on code 0 with data the store flow is
     * launched.
     */
    public void purchase(final Activity activity, final String sku, String target) {
        final boolean isSubscription = BillingSdk.isPurchased(sku);
        String group = StringDecoder.decode(new byte[]{}, "");
        final String tag = isSubscription
                ? StringDecoder.decode(new byte[]{}, "")
                : group;
        long itemId = findItemId(sku, isSubscription);
        if (itemId < 0L) {
            String group2 = logTag;
            String detail = StringDecoder.decode(new byte[]{}, "");
            Log.e(group2, detail);
            return;
        }
        final PurchaseRequest request = new PurchaseRequest();
        request.itemId = itemId;
        if (!TextUtils.isEmpty(target)) {
            // A developer payload is set only when a target is given.
            request.developerPayload = target;
        }
        BillingSdk.logPurchaseEvent(EventType.PURCHASE_STARTED, null, sku, isSubscription
                        ? StringDecoder.decode(new byte[]{}, "")
                        : StringDecoder.decode(new byte[]{}, ""),
                -1L, null, -1.0, null);
        AdNetwork.getInstance().request(tag, request, new ResponseCallback() {
            @Override
            public void onResponse(response.AdResponse response) {
                if (!TextUtils.isEmpty(response.body)) {
                    String group = response.body;
                    PurchaseStatus result = SdkInitializer.getRegistry().parseJson(group, PurchaseStatus.class);
                    if (result.code != 0) {
                        String tag2 = StringDecoder.decode(new byte[]{}, "");
                        Log.e(tag2, result.message);
                        return;
                    }
                    if (result.data == null) {
                        return;
                    }
                    BillingSdk.logPurchaseEvent(EventType.PURCHASE_COMPLETED, null, sku, isSubscription
                                    ? StringDecoder.decode(new byte[]{}, "")
                                    : StringDecoder.decode(new byte[]{}, ""),
                            ((PurchaseStatus.PurchaseInfo) result.data).id,
                            null, -1.0, null);
                    long targetId = ((PurchaseStatus.PurchaseInfo) result.data).id;
                    // An id of 0 is passed as an empty string, so 55 becomes "55" and 0 becomes
                    // "".
                    String cache = targetId != 0L ? String.valueOf(targetId) : "";
                    BillingSdk.launchPurchaseFlow(activity, sku, Analytics.getInstance().getCacheValue(), cache);
                }
            }
        });
    }

    /**
     * Only command 37, which fetches the SKU config, is handled; other commands are ignored.
     */
    private void handleRequest(int eventId) {
        switch (eventId) {
            case 37:
                fetchProductDetails();
                return;
        }
    }

    /**
     * Overwrites the file with the whole set each time; write errors are ignored, so the set may
     * only hold in memory until the next load.
     */
    private void saveConsumedIds(HashSet<String> ids) {
        try {
            String filename = StringDecoder.decode(new byte[]{}, "");
            String json = SdkInitializer.getRegistry().toJson(ids);
            AppHelper.writeFile(AppContextHolder.getAppContext(), filename, json, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports whether BillingSdk is ready to take purchases.
     */
    public boolean isAvailable() {
        return BillingSdk.isReady();
    }

    /**
     * Must run before store callbacks such as onPurchasesUpdated can reach this instance.
     */
    public void addListener() {
        BillingSdk.setPurchaseListener(this);
    }

    @Override
    public void onStatusChanged(int id) {
    }

    /**
     * Paired with onPause: pending purchases saved on pause are merged back here.
     */
    public void onResume(Activity activity) {
        restorePending();
    }

    /**
     * Public consume always dedupes, so repeating an order id already in the consumed set does
     * nothing.
     */
    public void consume(final String orderId) {
        consumeOrder(orderId, true);
    }

    /**
     * Saves and clears the in-memory pending purchases; they come back on the next onResume.
     */
    public void onPause(Activity activity) {
        savePending();
    }
}
