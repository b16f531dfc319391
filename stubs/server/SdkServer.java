// Stands in for the SDK's own server (the addresses that com.velvabex.sdkmanager.HttpUtils and
// ApkInstaller call): a small HTTP server on 127.0.0.1 that keeps what it receives and answers from it and
// from what its caller set.
// The SDK finds it through HttpUtils' setting (system property velvabex.server).
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer extends LocalHttpServer {
    /** Verified players: user id to age. */
    public final Map<String, Integer> ages = new ConcurrentHashMap<>();
    /** Whether a minor may play now; adults always may. */
    public volatile boolean minorsMayPlay = false;
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public SdkServer() throws IOException {
        server.createContext("/default/user/getUserAuth", this::userAuth);
        server.createContext("/default/user/auth", this::auth);
        server.createContext("/collect/pushEvents", this::pushEvents);
        server.createContext("/default/put/reportAndroid", this::report);
        server.createContext("/files/", this::file);
        server.start();
    }

    private static JSONObject result(int code, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("data", data);
    }

    private JSONObject authData(int age) throws JSONException {
        return new JSONObject().put("age", age).put("timestamp", System.currentTimeMillis()).put("canPlay", age >= 18 || minorsMayPlay);
    }

    private void userAuth(HttpExchange exchange) throws IOException {
        try {
            Integer age = ages.get(body(exchange).optString("userId"));
            answer(exchange, age != null ? result(0, authData(age)) : result(1, new JSONObject().put("canTapTap", false)));
        } catch (JSONException e) {
            answer(exchange, 400, new byte[0]);
        }
    }

    /** Takes a name and an 18-character id number whose characters 7 to 14 are the birth date. */
    private void auth(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = body(exchange);
            String idcard = request.optString("idcard");
            if (request.optString("name").isEmpty() || idcard.length() != 18) {
                answer(exchange, result(1, new JSONObject()));
                return;
            }
            LocalDate birth = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            int age = Period.between(birth, LocalDate.now()).getYears();
            ages.put(request.optString("userId"), age);
            answer(exchange, result(0, authData(age)));
        } catch (Exception e) {
            answer(exchange, 400, new byte[0]);
        }
    }

    private void pushEvents(HttpExchange exchange) throws IOException {
        try {
            JSONArray list = body(exchange).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                events.add(list.getJSONObject(i));
            }
            answer(exchange, result(0, list.length()));
        } catch (JSONException e) {
            answer(exchange, 400, new byte[0]);
        }
    }

    /** Answers the number of reports of this event type so far, or code 1 without a user id. */
    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> query = new ConcurrentHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        try {
            if (query.getOrDefault("uid", "").isEmpty()) {
                answer(exchange, result(1, 0));
                return;
            }
            reports.add(query);
            long count = reports.stream().filter(r -> r.get("event_type").equals(query.get("event_type"))).count();
            answer(exchange, result(0, count));
        } catch (JSONException e) {
            answer(exchange, 400, new byte[0]);
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] bytes = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        answer(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes);
    }
}
