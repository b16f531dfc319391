/*
 * Checks that ElapsedTimer starts at the wall clock and is reset to a server time carried in
 * responses posted to the EventBus under event 8.
 */
package app.session2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import codec.StringDecoder;
import eventbus.EventBus;
import response.AdResponse;

public class ElapsedTimerTest {
    private static AdResponse response(String body) {
        AdResponse response = new AdResponse();
        response.body = body;
        return response;
    }

    @Test
    public void serverTimeOnTheBusCalibratesTheClock() {
        ElapsedTimer timer = ElapsedTimer.getInstance();
        timer.start();
        long now = System.currentTimeMillis();
        assertTrue(Math.abs(timer.elapsedTime() - now) < 1000);

        String key = StringDecoder.decode(new byte[]{}, "");
        // A body that maps the key to 1000000 moves the timer's clock to that value, within a
        // second.
        EventBus.getInstance().onEvent(8, response("{\"" + key + "\": 1000000}"));
        assertTrue(Math.abs(timer.elapsedTime() - 1000000L) < 1000);

        // A zero value, a body that is not JSON and a different event id each leave the set time
        // unchanged.
        EventBus.getInstance().onEvent(8, response("{\"" + key + "\": 0}"));
        EventBus.getInstance().onEvent(8, response("not json"));
        EventBus.getInstance().onEvent(9, response("{\"" + key + "\": 5}"));
        assertEquals(1000000L, timer.elapsedTime(), 1000);
    }
}
