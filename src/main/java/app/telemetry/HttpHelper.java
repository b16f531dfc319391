/*
 * Static OkHttp helpers for blocking and asynchronous GET and POST requests, each building a fresh
 * OkHttpClient per call. The blocking methods return the response body as a string, or null on
 * failure. Their failures are reported as events through TimingReporter.trackEvent, using the
 * context from AppContextHolder. The asynchronous methods hand the caller's Callback to OkHttp's
 * enqueue, so results arrive on OkHttp's background threads and not on the caller's thread.
 */
package app.telemetry;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.messaging.AppContextHolder;

import codec.StringDecoder;

import java.io.IOException;

public class HttpHelper {

    /**
     * Posts an empty form body to url. A malformed url makes Request.Builder throw; that is
     * printed and the callback is never invoked.
     */
    public static void postAsync(String url, Callback callback) {
        try {
            StringDecoder.decode(new byte[]{}, "");
            OkHttpClient client = new OkHttpClient();
            MediaType.parse(StringDecoder.decode(new byte[]{}, ""));
            FormBody body = new FormBody.Builder().build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            try {
                client.newCall(request).enqueue(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking GET, so it must not run on the Android main thread. A non-2xx response still
     * returns its body here, unlike postForm. try-with-resources closes the response after the
     * body is read.
     */
    public static String getString(String url) {
        String result = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            try (Response response = client.newCall(request).execute()) {
                result = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                // The failure event carries both the url and the exception message, so failures
                // can be told apart per endpoint.
                TimingReporter.trackEvent(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + e.getMessage());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return result;
    }

    /**
     * Non-blocking counterpart of getString: no result is returned and a build error means the
     * callback is never called.
     */
    public static void getAsync(String url, Callback callback) {
        try {
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking POST of the given string with a decoded media type; only a 2xx response returns its
     * body.
     */
    public static String postForm(String url, String body) {
        try {
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, "")), body);
            Request request = new Request.Builder().url(url).post(requestBody).build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    return response.body().string();
                }
                // A non-success response reports the url here and then throws, so the catch below
                // reports a second event with the message and returns null. Each failed status
                // therefore yields two events.
                TimingReporter.trackEvent(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, "") + url);
                throw new IOException(StringDecoder.decode(new byte[]{}, "") + response);
            } catch (Exception e) {
                e.printStackTrace();
                TimingReporter.trackEvent(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + e.getMessage());
                return null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }
}
