// Stand-in for the SDK's events server: config GET and batch POST on 127.0.0.1, recording each request.
package standin;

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

import codec.StringDecoder;

public class EventsServer {
    public static class Received {
        public final String method;
        public final String uri;
        public final String body;

        Received(String method, String uri, String body) {
            this.method = method;
            this.uri = uri;
            this.body = body;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private long maxId = 0;

    public EventsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().toString(), body));
        String answer;
        try {
            answer = "POST".equals(exchange.getRequestMethod()) ? batchAnswer(body) : configAnswer();
        } catch (Exception e) {
            answer = "{}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String configAnswer() throws Exception {
        JSONObject data = new JSONObject();
        data.put(StringDecoder.decode(new byte[]{}, ""), maxId);
        return wrap(data);
    }

    // Every event of the batch is answered as received (code 0); the highest id becomes the new max id.
    private String batchAnswer(String body) throws Exception {
        JSONObject batch = new JSONObject(body);
        JSONArray msgs = new JSONArray(batch.optString(StringDecoder.decode(new byte[]{}, ""), "[]"));
        JSONArray results = new JSONArray();
        for (int i = 0; i < msgs.length(); i++) {
            long id = msgs.getJSONObject(i).optLong(StringDecoder.decode(new byte[]{}, ""));
            maxId = Math.max(maxId, id);
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode(new byte[]{}, ""), id);
            result.put(StringDecoder.decode(new byte[]{}, ""), 0);
            results.put(result);
        }
        JSONObject data = new JSONObject();
        data.put(StringDecoder.decode(new byte[]{}, ""), maxId);
        data.put(StringDecoder.decode(new byte[]{}, ""), "");
        data.put(StringDecoder.decode(new byte[]{}, ""), results);
        return wrap(data);
    }

    private static String wrap(JSONObject data) throws Exception {
        JSONObject root = new JSONObject();
        root.put(StringDecoder.decode(new byte[]{}, ""), 0);
        root.put(StringDecoder.decode(new byte[]{}, ""), data);
        return root.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toString(StandardCharsets.UTF_8.name());
    }
}
