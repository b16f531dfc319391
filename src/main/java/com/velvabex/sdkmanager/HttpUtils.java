/*
 * Sends GET or JSON POST requests, each on a new thread, and parses the reply as a JSON object.
 * Both entry points add the appid read from SDKManager's MMKV store. request() does the blocking
 * I/O. fail() turns an HTTP status or an exception into a {code, msg} object. Both outcomes are
 * posted through one main-looper Handler, so listeners may touch the UI.
 */
package com.velvabex.sdkmanager;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the SDK server with the stored APPID. Answers arrive on the UI thread. The system
 * property velvabex.server, when set, replaces the scheme and host of every address.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * The property is read on every call, so setting or clearing it affects the next request
     * without restarting.
     */
    public static final String SERVER_PROPERTY = "velvabex.server";
    private static Application application;
    /**
     * Built when the class loads; every onSuccess and onFail is posted here, never run on the
     * worker thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface HttpListener {
        void onSuccess(JSONObject result);

        void onFail(JSONObject result);
    }

    public static void init(Application app) {
        application = app;
    }

    /**
     * A missing key yields the empty default, so the request still carries an appid parameter or
     * field, just empty.
     */
    private static String appid() {
        return SDKManager.getMMKV().getString("APPID", "");
    }

    private static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY, "");
        if (server.length() == 0) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String rest = url.substring(url.indexOf(uri.getAuthority()) + uri.getAuthority().length());
        return server + rest;
    }

    public static void httpGetWithAppid(String url, HttpListener listener) {
        // The server override is applied first, then appid is appended by the Uri builder, which
        // encodes the value.
        Uri uri = Uri.parse(serverUrl(url)).buildUpon().appendQueryParameter("appid", appid()).build();
        new Thread(() -> request(uri.toString(), null, listener)).start();
    }

    public static void httpPostWithAppid(String url, JSONObject data, HttpListener listener) {
        try {
            // Mutates the caller's object: any existing appid key is overwritten and stays in the
            // object after the call.
            data.put("appid", appid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The address and body text are taken on the caller's thread, so later edits to data do
        // not change what is sent.
        String target = serverUrl(url);
        String body = data.toString();
        new Thread(() -> request(target, body, listener)).start();
    }

    /**
     * A null body means a GET, since HttpURLConnection defaults to that method; any non-null body,
     * even an empty string, makes a POST.
     */
    private static void request(String url, String body, HttpListener listener) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A connect or read timeout throws, and it reaches the catch below as code -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Only 200 counts as success. 201 or 204 also go to onFail, with the status as code
            // and, for example, "HTTP 204" as msg.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                fail(listener, status, "HTTP " + status);
                return;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                int n;
                // read returns -1 at end of stream; the loop stops there and keeps the bytes
                // gathered so far.
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
            }
            // The reply must be a JSON object. An array, plain text or an empty body throws
            // JSONException, which is reported as code -1.
            JSONObject result = new JSONObject(buffer.toString("UTF-8"));
            mainHandler.post(() -> listener.onSuccess(result));
        } catch (Exception e) {
            // Logs the address with the error before the listener hears of it.
            KLog.e(TAG, "%s %s", url, e.toString());
            fail(listener, -1, e.toString());
        }
    }

    /**
     * The listener is always called on the main thread, whether the failure was an HTTP status or
     * an exception.
     */
    private static void fail(HttpListener listener, int code, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mainHandler.post(() -> listener.onFail(result));
    }
}
