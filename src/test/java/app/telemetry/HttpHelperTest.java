/*
 * Checks HttpHelper's blocking POST, asynchronous GET and string GET against a local EventsServer
 * that records the method and body of each request. postForm and getString return null, not an
 * exception, when the host refuses or the URL cannot be parsed. TimingReporter is checked as a
 * start/stop pair.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.messaging.AppContextHolder;
import standin.EventsServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private EventsServer server;
    private String url;

    @Before
    public void setUp() throws IOException {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        server = new EventsServer();
        url = "http://127.0.0.1:" + server.getPort() + "/batch";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // postForm sends the body and returns the answer; getAsync answers through the callback.
    @Test
    public void postFormAndGetAsyncTalkToTheServer() throws Exception {
        String answer = HttpHelper.postForm(url, "{}");
        assertTrue(answer.startsWith("{"));
        assertEquals("POST", server.received.get(0).method);
        assertEquals("{}", server.received.get(0).body);

        // The callback may run on another thread, so a latch of one and an AtomicReference carry
        // its result back; onFailure also counts down so that the wait ends, with body left null.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> body = new AtomicReference<>();
        HttpHelper.getAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                body.set(response.body().string());
                done.countDown();
            }
        });
        // Waits at most 5 seconds; false means neither callback ran.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(body.get().startsWith("{"));
        // Index 1 is the GET, after the POST at index 0.
        assertEquals("GET", server.received.get(1).method);
    }

    @Test
    public void postFormReturnsNullWhenTheServerIsUnreachableOrTheUrlIsBad() throws Exception {
        int port;
        // Port 0 takes a free port, and closing the socket leaves nothing listening there.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        assertNull(HttpHelper.postForm("http://127.0.0.1:" + port + "/batch", "{}"));
        assertNull(HttpHelper.postForm("not a url", "{}"));
        assertNull(HttpHelper.getString("not a url"));
    }

    @Test
    public void stopTimingReturnsElapsedOnceAndZeroWithoutStart() throws Exception {
        // A null first argument is accepted; after 5 ms the elapsed time is positive.
        TimingReporter.startTiming(null, "load");
        Thread.sleep(5);
        assertTrue(TimingReporter.stopTiming(null, "load") > 0);
        // A second stop for the same name returns 0 because its start was used up.
        assertEquals(0L, TimingReporter.stopTiming(null, "load"));
    }
}
