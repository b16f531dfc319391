package com.sdk.chartboost.Libraries.events;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.messaging.AppContextHolder;
import app.messaging.AppUtils;
import app.messaging.ConnectionListener;
import app.messaging.Logger;
import app.messaging.UserStore;

import app.telemetry.HttpHelper;
import app.telemetry.TimingReporter;

import okhttp3.Callback;

import okhttp3.Call;
import okhttp3.Response;

import codec.StringDecoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import json.JsonBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventQueue implements ConnectionListener {


    private final List<QueuedEvent> pending = new LinkedList<QueuedEvent>();

    private boolean enabled = true;

    private final Map<String, List<QueuedEvent>> batches = new HashMap<>();
    private int eventCount = 0;
    private static String logTag = "";

    static {
        logTag = StringDecoder.decode(new byte[]{}, "");
    }

    private final Object lock = new Object();
    private boolean configured = false;
    private boolean requesting = false;

    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            requestFlush();
            scheduleFlush();
        }
    };

    private boolean debuggable = false;
    private HandlerThread thread;
    private Handler handler;

    long sentCount = 0;

    int attempts = 0;

    private long sequence = System.currentTimeMillis();
    private long maxId = 0;

    private final Context context;

    EventQueue() {
        this.context = AppContextHolder.getAppContext();
        debuggable = PackageUtils.isDebuggable(context);
        startThread();
        scheduleFlush();
        long uid = UserStore.getUid();
        String prefix = UserStore.getUidToken();
        if ((uid >= 0) && (!TextUtils.isEmpty(prefix))) {
            requestConfig();
        }
    }

    private String endpointFor(String params) {
        return buildUrl(StringDecoder.decode(new byte[]{}, ""), params);
    }

    private void startThread() {
        thread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        thread.start();
        handler = new Handler(thread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    flush();
                }
            }

        };
    }

    private String endpointUrl(String params) {
        return buildUrl(StringDecoder.decode(new byte[]{}, ""), params);
    }

    // Builds the URL from the configured base address, appending the API path and extra query parameters
    private String buildUrl(String apiPath, String params) {
        String url = "";
        try {
            String baseUrl = AppUtils.getSettingString(AppContextHolder.getAppContext(),
                    StringDecoder.decode(new byte[]{}, ""), "");
            if (Logger.isDebugEnabled()) {
                StringDecoder.decode(new byte[]{}, "");
            }
            Uri uri = Uri.parse(baseUrl);
            String uriSchemeStr = uri.getScheme();
            String host = uri.getHost();
            String urlPath = uri.getPath();
            String query = uri.getQuery();
            if (!TextUtils.isEmpty(params)) {
                if (!TextUtils.isEmpty(query)
                        && !TextUtils.equals(query, StringDecoder.decode(new byte[]{}, ""))) {
                    query += StringDecoder.decode(new byte[]{}, "") + params;
                } else {
                    query = params;
                }
            }
            if (Logger.isDebugEnabled()) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
            if (!TextUtils.isEmpty(urlPath) && urlPath.length() > 0) {
                char lastChar = urlPath.charAt(urlPath.length() - 1);
                if (lastChar == '/') {
                    urlPath = urlPath.substring(0, urlPath.length() - 1);
                }
            }

            url = uriSchemeStr
                    + StringDecoder.decode(new byte[]{}, "") + host + urlPath + apiPath
                    + (TextUtils.isEmpty(query) ? ""
                    : StringDecoder.decode(new byte[]{}, "") + query);
            if (Logger.isDebugEnabled()) {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception e) {

        }
        return url;
    }

    private void advanceMaxId(long maxId) {
        if (this.maxId < maxId) {
            this.maxId = maxId;
        } else {
            StringDecoder.decode(new byte[]{}, "");
        }
    }

    private void removeExpired(List<QueuedEvent> events,
                               int expireSeconds) {
        Iterator<QueuedEvent> iterator = events.iterator();

        while (iterator.hasNext()) {
            QueuedEvent job = iterator.next();
            if ((job.getId() != 0) && (expireSeconds >= job.getId())) {
                StringDecoder.decode(new byte[]{}, "");
                job.getId();
                iterator.remove();
            }
        }
    }

    private void removeExpiredBatches(
            Map<Long, List<QueuedEvent>> batches,
            int expireSeconds) {
        if (batches == null) {
            return;
        }

        Iterator<Map.Entry<Long, List<QueuedEvent>>> iterator = batches.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Long, List<QueuedEvent>> entry = iterator.next();
            List<QueuedEvent> value = entry.getValue();
            removeExpired(value, expireSeconds);
            if (value.isEmpty()) {
                iterator.remove();
            }
        }
    }

    private void handleResponse(JSONObject options, List<QueuedEvent> batch) {

        try {
            long maxId = options.getLong(StringDecoder.decode(new byte[]{}, ""));
            options.getString(StringDecoder.decode(new byte[]{}, ""));
            JSONArray eventResults = options.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
            List<QueuedEvent> retryEvents = new LinkedList<QueuedEvent>();
            if (eventResults != null) {
                if ((eventResults.length() > 0) && (batch != null)
                        && (batch.size() > 0)) {
                    for (int i = 0; i < eventResults.length(); i++) {
                        JSONObject eventResult = eventResults.getJSONObject(i);
                        long id = eventResult.getLong(StringDecoder.decode(new byte[]{}, ""));
                        int resultCode = eventResult.getInt(StringDecoder.decode(new byte[]{}, ""));
                        if (resultCode == -1) {
                            StringDecoder.decode(new byte[]{}, "");
                            for (QueuedEvent job : batch) {
                                if (job.getId() == id) {
                                    StringDecoder.decode(new byte[]{}, "");
                                    StringDecoder.decode(new byte[]{}, "");
                                    job.getSendCount();
                                    if (job.getSendCount() == 1) {
                                        job.setId(0);
                                        job.setSendCount(0);
                                        retryEvents.add(job);
                                    }
                                }
                            }
                        }
                    }

                }
            }
            advanceMaxId(maxId);
            if (!retryEvents.isEmpty()) {
                synchronized (pending) {
                    pending.addAll(0, retryEvents);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private boolean sendBatch(List<QueuedEvent> events) {
        long uid = UserStore.getUid();
        String versionName = PackageUtils.getVersionName(AppContextHolder.getAppContext());
        int versionCode = PackageUtils.getVersionCode(AppContextHolder
                .getAppContext());
        int cts = AppUtils.currentTimeSeconds();

        JSONArray msgArray = new JSONArray();
        JSONObject data = new JSONObject();
        JSONObject msg;

        try {
            Iterator<QueuedEvent> iterator = events.iterator();
            long maxId = getMaxId();
            long lastId = maxId;
            while (iterator.hasNext()) {
                QueuedEvent event = iterator.next();
                event.setSendCount(event.getSendCount() + 1);
                if (event.getId() == 0) {
                    maxId += 1;
                    advanceMaxId(maxId);
                    event.setId(maxId);
                }
                lastId = event.getId();

                msg = new JSONObject();
                msg.put(StringDecoder.decode(new byte[]{}, ""), event.getId());
                msg.put(StringDecoder.decode(new byte[]{}, ""), event.getCreatedAt());
                msg.put(StringDecoder.decode(new byte[]{}, ""), event.getEventType());
                msg.put(StringDecoder.decode(new byte[]{}, ""), event.getRecord().toJson());
                msgArray.put(msg);
            }

            data.put(StringDecoder.decode(new byte[]{}, ""), uid);
            data.put(StringDecoder.decode(new byte[]{}, ""), UserStore.getUidToken());
            data.put(StringDecoder.decode(new byte[]{}, ""), lastId);
            data.put(StringDecoder.decode(new byte[]{}, ""), cts);
            data.put(StringDecoder.decode(new byte[]{}, ""), versionName);
            data.put(StringDecoder.decode(new byte[]{}, ""), versionCode);
            data.put(StringDecoder.decode(new byte[]{}, ""), msgArray.toString());
            sequence += 1;

            long now = System.currentTimeMillis();
            if (sequence < now) {
                sequence = now;
            }
            data.put(StringDecoder.decode(new byte[]{}, ""), sequence);

            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            String dataStr = data.toString();
            if (Logger.isDebugEnabled()) {
                Logger.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + dataStr);
            }
            String url = endpointFor("");
            String result = HttpHelper.postForm(url, dataStr);

            if (Logger.isDebugEnabled()) {
                Logger.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + result);
            }

            if (result != null) {
                try {
                    JSONObject options = new JSONObject(result);
                    long status = options.getLong(StringDecoder.decode(new byte[]{}, ""));
                    if (status != 0) {
                        return false;
                    } else {
                        JSONObject res = options.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                        handleResponse(res, events);
                        return true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            } else {
                try {
                    TimingReporter
                            .trackEvent(
                                    AppContextHolder.getAppContext(),
                                    StringDecoder.decode(new byte[]{}, "")
                                            + url);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private void requestConfig() {
        if (!configured) {
            if (!requesting) {
                if (NetworkUtils.isConnected(this.context)) {
                    try {
                        String query = StringDecoder.decode(new byte[]{}, "") + UserStore.getUid()
                                + StringDecoder.decode(new byte[]{}, "") + UserStore.getUidToken()
                                + StringDecoder.decode(new byte[]{}, "")
                                + System.currentTimeMillis();
                        final String url = endpointUrl(query);
                        requesting = true;
                        HttpHelper.getAsync(url, new Callback() {

                            @Override
                            public void onResponse(Call request,
                                                  Response response) throws IOException {
                                requesting = false;
                                try {
                                    String result = response.body().string();

                                    if (result != null) {
                                        JSONObject options = new JSONObject(result);
                                        long status = options.getLong(StringDecoder.decode(new byte[]{}, ""));
                                        if (status == 0) {
                                            JSONObject res = options.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                                            long maxId = res.getLong(StringDecoder.decode(new byte[]{}, ""));
                                            advanceMaxId(maxId);
                                            configured = true;
                                            requestFlush();
                                            StringDecoder.decode(new byte[]{}, "");
                                            StringDecoder.decode(new byte[]{}, "");
                                        } else {
                                            try {
                                                TimingReporter
                                                        .trackEvent(
                                                                AppContextHolder
                                                                        .getAppContext(),
                                                                StringDecoder.decode(new byte[]{}, "")
                                                                        + status);
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {
                                            TimingReporter
                                                    .trackEvent(
                                                            AppContextHolder.getAppContext(),
                                                            StringDecoder.decode(new byte[]{}, "")
                                                                    + url);
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    requesting = false;
                                }
                            }

                            @Override
                            public void onFailure(Call request, IOException e) {
                                requesting = false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        requesting = false;
                    }
                }
            }
        }
    }


    private void flush() {
        if ((NetworkUtils.isConnected(context)
                && !TextUtils.isEmpty(UserStore.getUidToken()) && UserStore
                .getUid() > 0)) {
            if (configured) {
                synchronized (lock) {
                    if (enabled) {
                        List<QueuedEvent> batch;

                        synchronized (pending) {
                            if (pending.size() == 0) {
                                return;
                            }
                            batch = new LinkedList<QueuedEvent>();
                            Iterator<QueuedEvent> iterator = pending
                                    .iterator();
                            while (iterator.hasNext()) {
                                QueuedEvent job = iterator.next();
                                batch.add(job);
                                iterator.remove();
                            }
                        }

                        if (!batch.isEmpty()) {
                            List<QueuedEvent> retryEvents = new LinkedList<QueuedEvent>(
                                    batch);
                            if (!sendBatch(batch)) {
                                for (QueuedEvent event : retryEvents) {
                                    event.setId(0);
                                    event.setSendCount(0);
                                }
                                synchronized (pending) {
                                    pending.addAll(0, retryEvents);
                                }
                                batch.clear();
                            }
                        }

                    } else {
                        StringDecoder.decode(new byte[]{}, "");
                    }
                }
            } else {
                requestConfig();
            }
        } else {
            Logger.logInfo(logTag, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    private void scheduleFlush() {
        try {
            AppContextHolder.getMainHandler().removeCallbacks(flushTask);
        } catch (Exception ex) {

        }
        try {
            AppContextHolder.getMainHandler().postDelayed(flushTask, 60000L);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onStateChanged(boolean newState) {
        this.enabled = newState;
        if (newState) {
            requestFlush();
        }
    }

    @Override
    public void onPause() {
        attempts = 0;
        requestFlush();
    }

    @Override
    public void onOpen() {
        requestFlush();
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onMessage(final String eventType, final JsonBody record,
                          boolean immediate) {
        eventCount += 1;
        synchronized (pending) {
            pending.add(new QueuedEvent(eventType, record));
        }
        Logger.logInfo(logTag, StringDecoder.decode(new byte[]{}, "") + eventType);
        if (eventCount >= 10 || immediate) {
            eventCount = 0;
            requestFlush();
        }
    }

    public void postMessage(int type) {
        handler.removeMessages(type);
        handler.sendEmptyMessage(type);
    }

    @Override
    public void onError() {
        requestFlush();
    }

    @Override
    public void onResume() {
        scheduleFlush();

    }

    private long getMaxId() {
        return maxId;
    }

    public void requestFlush() {
        postMessage(1);
    }

    private void cancelFlush() {
        try {
            AppContextHolder.getMainHandler().removeCallbacks(flushTask);
        } catch (Exception ex) {

        }
    }
}
