/*
 * Drives EndpointManager against local WebSocketEndpointServer instances that open, refuse or stay
 * silent, and checks which URL the callback reports. The callback stores its result in the winner
 * and failed fields. await and settleFor idle the main looper between short sleeps so that
 * callbacks posted to it run. tearDown cancels the winning socket and closes every server the test
 * started.
 */
package app.connect;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.messaging.AppContextHolder;
import okhttp3.Response;
import server.WebSocketEndpointServer;
import server.WebSocketEndpointServer.Mode;

@RunWith(RobolectricTestRunner.class)
public class EndpointManagerTest {
    private final List<WebSocketEndpointServer> servers = new ArrayList<>();
    private FanOutSocket winner;
    private boolean failed;

    private final EndpointManager.Callback callback = new EndpointManager.Callback() {
        @Override
        public void onSuccess(FanOutSocket socket, Response response) {
            winner = socket;
        }

        @Override
        public void onFailure() {
            failed = true;
        }
    };

    @Before
    public void setUp() {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        if (winner != null) winner.cancel();
        for (WebSocketEndpointServer s : servers) s.close();
    }

    /**
     * Starts a server in the given mode, keeps it for tearDown and returns its URL.
     */
    private String server(Mode mode) throws Exception {
        WebSocketEndpointServer s = new WebSocketEndpointServer(mode);
        servers.add(s);
        return s.url();
    }

    /**
     * Polls for up to 5 seconds and returns quietly on timeout, so a timeout shows up as the
     * failure of the assertion that follows.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Unlike await, always runs the full period; it is used where the test checks that nothing
     * happened or lets background work finish.
     */
    private void settleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void startAndWin(EndpointManager manager, String[] urls, String expected) throws InterruptedException {
        // Cleared first so that await waits for this race's winner, not one left over from an
        // earlier race.
        winner = null;
        manager.start(urls, callback);
        await(() -> winner != null);
        assertEquals(expected, winner.getUrl());
        assertEquals(FanOutSocket.State.STATE_OPEN, winner.getState());
    }

    @Test
    public void parallelRacePicksTheEndpointThatOpens() throws Exception {
        String slow = server(Mode.SILENT);
        String refusing = server(Mode.REFUSE);
        String open = server(Mode.OPEN);

        // The silent and refusing servers come first in the list, yet the open one wins the race.
        startAndWin(new EndpointManager(), new String[]{slow, refusing, open}, open);
    }

    @Test
    public void staggeredRaceLaunchesTheNextEndpointAfterTwoSeconds() throws Exception {
        EndpointManager manager = new EndpointManager();
        // A first win on the same manager comes before the race under test; its socket is
        // cancelled so that it cannot count as a winner.
        startAndWin(manager, new String[]{server(Mode.OPEN)}, servers.get(0).url());
        winner.cancel();

        String slow = server(Mode.SILENT);
        String open = server(Mode.OPEN);
        winner = null;
        manager.start(new String[]{slow, open}, callback);
        // After 300 ms only the silent first endpoint has been tried, so there is no winner yet.
        settleFor(300);
        assertNull(winner);

        // Advancing the looper clock by two seconds runs the delayed launch of the open endpoint.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> winner != null);
        assertEquals(open, winner.getUrl());
    }

    @Test
    public void winHistoryIsSavedAndPutsTheWinnerFirstInTheStaggeredRace() throws Exception {
        String first = server(Mode.OPEN);
        String slow = server(Mode.SILENT);
        String fast = server(Mode.OPEN);
        EndpointManager manager = new EndpointManager();
        // slow is listed first, but fast wins.
        startAndWin(manager, new String[]{slow, fast}, fast);
        winner.cancel();
        // Gives the win time to be saved before new managers read it.
        settleFor(100);

        // New EndpointManager instances read the counts through sumFor, so the history is stored
        // outside any one instance: 1 win for fast, 0 for slow.
        assertEquals(1, new EndpointManager().sumFor(fast));
        assertEquals(0, new EndpointManager().sumFor(slow));

        // fast is listed after first, another open server with no wins, and still wins because its
        // history moves it to the front.
        startAndWin(manager, new String[]{first, fast}, fast);
    }

    @Test
    public void failureIsReportedWhenEveryEndpointRefuses() throws Exception {
        // Both servers refuse, so onFailure sets failed and winner stays null.
        new EndpointManager().start(new String[]{server(Mode.REFUSE), server(Mode.REFUSE)}, callback);
        await(() -> failed);
        assertTrue(failed);
        assertNull(winner);
    }
}
