/*
 * Singleton with one OkHttpClient and one single-thread executor, so asynchronous requests run one
 * at a time in submission order. Bodies are serialized with the shared ModuleRegistry from
 * SdkInitializer. Each answer carries the raw body text, and the request path as its type.
 */
package network;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.SdkInitializer;
import app.messaging.AppContextHolder;
import callback.ResponseCallback;
import eventbus.EventBus;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import response.AdResponse;

/**
 * Posts the plugin's requests as JSON to its server, whose base address is the system property
 * {@link #SERVER_PROPERTY}; each answer goes to the callback on the main looper and, for the server-time
 * clock and the billing entries, on bus event 8.
 */
public class AdNetwork {
    public static final String SERVER_PROPERTY = "velvabex.plugin.server";
    private static final AdNetwork instance = new AdNetwork();
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AdNetwork getInstance() {
        return instance;
    }

    public boolean request(String path, Object body, ResponseCallback callback) {
        return request(path, body, callback, false);
    }

    /**
     * Returns false without sending when the property is unset or empty. Otherwise it returns true
     * once the call is queued or run, which says nothing about whether the request succeeded.
     */
    public boolean request(final String path, Object body, final ResponseCallback callback, boolean sync) {
        final String server = System.getProperty(SERVER_PROPERTY, "");
        if (TextUtils.isEmpty(server)) {
            return false;
        }
        // Serialized on the caller's thread, so the body's state at call time is sent; a null body
        // becomes the text "null".
        final String json = SdkInitializer.getRegistry().toJson(body);
        Runnable call = new Runnable() {
            @Override
            public void run() {
                // The address is plain concatenation: server S and path /load give S/load, so
                // exactly one side should supply the slash.
                Request request = new Request.Builder().url(server + path)
                        .post(RequestBody.create(json, MediaType.get("application/json"))).build();
                try (Response response = client.newCall(request).execute()) {
                    final AdResponse answer = new AdResponse();
                    // The body is read whatever the HTTP status, so error replies also reach the
                    // bus and the callback; a missing body becomes "".
                    answer.body = response.body() == null ? "" : response.body().string();
                    answer.type = path;
                    AppContextHolder.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Bus listeners for event 8 see every answer, before the caller's
                            // callback runs.
                            EventBus.getInstance().onEvent(8, answer);
                            callback.onResponse(answer);
                        }
                    });
                } catch (Exception e) {
                    // On network or I/O failure only the stack trace is printed; neither the bus
                    // nor the callback hears anything.
                    e.printStackTrace();
                }
            }
        };
        // sync runs the blocking call on the caller's thread, which must not be the main thread.
        // Even then the answer is posted and arrives after request returns.
        if (sync) {
            call.run();
        } else {
            executor.execute(call);
        }
        return true;
    }
}
