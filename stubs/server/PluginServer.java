// Stands in for the plugin's config and purchase server (the requests of network.AdNetwork): a small HTTP
// server on 127.0.0.1 that keeps every request and its answer, and answers from what it is sent, what it
// issued and what its caller set. The SDK finds it through AdNetwork's setting (system property
// velvabex.plugin.server).
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class PluginServer extends LocalHttpServer {
    private final AtomicLong uids = new AtomicLong();
    private final AtomicLong orderIds = new AtomicLong();
    private final Set<Long> orders = ConcurrentHashMap.newKeySet();
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    /** The answers, one a request, in the same order. */
    public final List<JSONObject> answers = new CopyOnWriteArrayList<>();
    /** Product ids of the in-app products and of the subscriptions the store sells. */
    public final List<String> products = new CopyOnWriteArrayList<>();
    public final List<String> subscriptions = new CopyOnWriteArrayList<>();
    /** The settings and the extra value that the config answer carries. */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    public volatile String extra = "";
    /** Whether the config answer carries its config object. */
    public volatile boolean withConfig = true;

    public PluginServer() throws IOException {
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            JSONObject request = body(exchange);
            requests.add(request);
            reply.put("code", 0).put("message", "");
            if (request.has("device")) {
                long uid = request.optLong("uid") > 0 ? request.optLong("uid") : uids.incrementAndGet();
                JSONObject data = new JSONObject().put("uid", uid).put("token", "token-" + uid);
                if (withConfig)
                    data.put("config", new JSONObject().put("extra", new JSONObject().put("value", extra))
                            .put("settings", new JSONObject(settings)));
                reply.put("data", data);
            } else if (request.has("itemId")) {
                long id = orderIds.incrementAndGet();
                orders.add(id);
                reply.put("data", new JSONObject().put("id", id));
            } else if (request.has("payload") && !orders.contains(orderOf(request.getJSONObject("payload")))) {
                reply.put("code", 1).put("message", "no such order");
            } else if (request.has("ids") && !request.has("adId")) {
                reply.put("data", new JSONObject().put("products", entries(products)).put("subscriptions", entries(subscriptions)));
            }
        } catch (Exception e) {
            reply = new JSONObject();
            try {
                reply.put("code", 400).put("message", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        }
        answers.add(reply);
        answer(exchange, reply);
    }

    /** The order a purchase was made for: the store's purchase JSON carries it as the profile id. */
    private static long orderOf(JSONObject payload) throws Exception {
        return new JSONObject(payload.getString("json")).optLong("obfuscatedProfileId", -1);
    }

    private JSONArray entries(List<String> skus) throws Exception {
        JSONArray array = new JSONArray();
        for (int i = 0; i < skus.size(); i++) {
            array.put(new JSONObject().put("id", i + 1).put("ref", new JSONObject().put("sku", skus.get(i))));
        }
        return array;
    }
}
