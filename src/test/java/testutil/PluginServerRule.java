package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ads.loader.AdLoader;
import network.AdNetwork;
import server.PluginServer;

/**
 * A plugin server for one test, found through AdNetwork's setting. The plugin core lives on between tests as
 * it would in one process: its config loader is set back to done, so the next start loads from this server.
 */
public class PluginServerRule extends ExternalResource {
    public PluginServer server;

    @Override
    protected void before() throws Throwable {
        server = new PluginServer();
        System.setProperty(AdNetwork.SERVER_PROPERTY, server.address());
        AdLoader.getInstance().onEvent(2, null);
    }

    @Override
    protected void after() {
        System.clearProperty(AdNetwork.SERVER_PROPERTY);
        server.close();
    }

    /** Runs the main looper until the condition holds: the server's answers are posted there. */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(AdLoader.getInstance().getState() + " " + server.requests, condition.getAsBoolean());
    }

    /** How many requests carried this key. */
    public int requests(String key) {
        int n = 0;
        for (JSONObject request : server.requests) {
            if (request.has(key)) n++;
        }
        return n;
    }

    /** The data of the server's answer to the last request that carried this key. */
    public JSONObject answerTo(String key) throws Exception {
        for (int i = server.requests.size() - 1; i >= 0; i--) {
            if (server.requests.get(i).has(key)) {
                return server.answers.get(i).getJSONObject("data");
            }
        }
        throw new AssertionError("no request with " + key + ": " + server.requests);
    }
}
