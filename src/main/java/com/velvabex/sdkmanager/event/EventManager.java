/*
 * Forwards analytics calls to every registered BaseEventAdapter and separately posts batches of
 * EventModel records as JSON to a collection endpoint. The adapter list is static and filled by
 * addEventAdapter; each forwarding method loops over it in registration order, so an adapter added
 * later misses earlier calls. Batches are sent only when SDKManager reports mainland China and an
 * open id is stored in MMKV. Until an id is stored, events wait in pendingEvents and are merged
 * into the next batch that can be sent.
 */
package com.velvabex.sdkmanager.event;

import android.os.Bundle;

import com.velvabex.sdkmanager.HttpUtils;
import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.SDKManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventManager {
    private static final String TAG = "EventManager";
    /**
     * LinkedList keeps registration order and allows duplicates, so an adapter added twice
     * receives each call twice.
     */
    private final static LinkedList<BaseEventAdapter> adapters = new LinkedList<>();

    public static class EventModel{
        public String eventId;
        public int extraNum;
        public String detail;
    }

    public static void sendEvent(String event, Bundle params) {
        KLog.d(TAG, "send event : " + event);
        for (BaseEventAdapter adapter : adapters){
            adapter.sendEvent(event, params);
        }
    }

    /**
     * Wraps one event in a single-element list; sentVelvabexEvents decides whether it is sent,
     * queued or dropped.
     */
    public static void sentVelvabexEvent(String eventId, int extraNum, String detail){
        ArrayList<EventModel> events = new ArrayList<>();
        EventModel event = new EventModel();
        event.eventId = eventId;
        event.extraNum = extraNum;
        event.detail = detail;
        events.add(event);
        sentVelvabexEvents(events);
    }

    /**
     * Holds events queued while no open id is stored; outside mainland China events return early
     * and are dropped, not queued.
     */
    private static final ArrayList<EventModel> pendingEvents = new ArrayList<>();
    public static void sentVelvabexEvents(ArrayList<EventModel> events){
        if(!SDKManager.isInChianMainland()){
            return;
        }

        // Without an open id yet, keep the events until the next send
        if(Objects.requireNonNull(SDKManager.getMMKV().getString("OPEN_ID", "")).length() == 0){
            pendingEvents.addAll(events);
            return;
        }

        JSONObject params = new JSONObject();
        if (pendingEvents.size() > 0) {
            // Queued events are appended after the new ones, into the caller's own list, which
            // therefore grows; 2 new events after 3 queued sends 5.
            events.addAll(pendingEvents);
            pendingEvents.clear();
        }

        try {
            params.put("appid", SDKManager.getMMKV().getString("APPID", ""));
            params.put("uuid", SDKManager.getMMKV().getString("OPEN_ID", "DefaultOpenId"));
            params.put("channel", SDKManager.getMMKV().getString("CHANNEL_VALUE", ""));

            JSONArray array = new JSONArray();
            for (EventModel event : events){
                JSONObject object = new JSONObject();
                // A field that fails to serialize still leaves a partial object in the array
                // instead of dropping the event.
                try {
                    object.put("eventId", event.eventId);
                    object.put("extraNum", event.extraNum);
                    object.put("detail", event.detail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            params.put("list", array);
        } catch (JSONException e) {
            // If an outer put fails, params is still posted as far as it was built.
            e.printStackTrace();
        }
        // Sent asynchronously through HttpUtils; both outcomes are only logged, so a failed batch
        // is neither retried nor queued again.
        HttpUtils.httpPostWithAppid("https://log.events.example/collect/pushEvents", params, new HttpUtils.HttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                KLog.d(TAG, "Send events %s result %s", params.toString(), result.toString());
            }

            @Override
            public void onFail(JSONObject result) {
                KLog.d(TAG, "Send events %s error %s", params.toString(), result.toString());
            }
        });
    }

    public static void setDefaultEventParameters(Bundle params) {
        for (BaseEventAdapter adapter : adapters){
            adapter.setDefaultEventParameters(params);
        }
    }

    public static void setUserId(String userId) {
        for (BaseEventAdapter adapter : adapters){
            adapter.setUserId(userId);
        }
    }

    public static void setUserproperty(String name, String properties) {
        for (BaseEventAdapter adapter : adapters){
            adapter.setUserproperty(name, properties);
        }
    }

    public static void transaction(String orderId, String sku, int quantity, double unitPrice, String currency, String payload){
        for (BaseEventAdapter adapter : adapters){
            adapter.transaction(orderId, sku, quantity, unitPrice, currency, payload);
        }
    }

    /**
     * No duplicate check is made; see the note on the adapters list.
     */
    public static void addEventAdapter(BaseEventAdapter adapter){
        adapters.add(adapter);
    }
}
