// Stands in for the plugin's config and purchase server (the requests of network.AdNetwork): a small HTTP
// server on 127.0.0.1 that keeps every request and answers from what it is sent. The SDK finds it through
// AdNetwork's setting (system property velvabex.plugin.server).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class PluginServer implements AutoCloseable {
    private final HttpServer server;
    private final AtomicLong orders = new AtomicLong(1000);
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    /** Product ids of the in-app products and of the subscriptions the store sells. */
    public final List<String> products = new CopyOnWriteArrayList<>();
    public final List<String> subscriptions = new CopyOnWriteArrayList<>();
    /** Server clock sent with every answer. */
    public volatile long serverTime = 0L;

    public PluginServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(buffer);
            }
            JSONObject request = new JSONObject(buffer.toString(StandardCharsets.UTF_8));
            requests.add(request);
            reply.put("code", 0).put("message", "");
            if (request.has("device")) {
                long uid = request.optLong("uid") > 0 ? request.optLong("uid") : 7;
                reply.put("data", new JSONObject().put("uid", uid).put("token", "token-" + uid)
                        .put("config", new JSONObject().put("extra", new JSONObject().put("value", "ref-" + uid))
                                .put("settings", new JSONObject().put("", "0.5"))));
            } else if (request.has("itemId")) {
                reply.put("data", new JSONObject().put("id", orders.incrementAndGet()));
            } else if (request.has("ids") && !request.has("adId")) {
                reply.put("data", new JSONObject().put("products", entries(products)).put("subscriptions", entries(subscriptions)));
            }
            if (serverTime > 0) {
                reply.put("", serverTime);
            }
        } catch (Exception e) {
            reply = new JSONObject();
            try {
                reply.put("code", 400).put("message", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONArray entries(List<String> skus) throws Exception {
        JSONArray array = new JSONArray();
        for (int i = 0; i < skus.size(); i++) {
            array.put(new JSONObject().put("id", i + 1).put("ref", new JSONObject().put("sku", skus.get(i))));
        }
        return array;
    }
}
