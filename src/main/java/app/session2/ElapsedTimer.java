/*
 * A clock that can be re-anchored to an external start timestamp. setStartTime records the
 * difference between device time and the given time, and elapsedTime returns device time minus
 * that difference. start anchors to the current time and registers for bus event 8, whose response
 * body may carry a new positive start timestamp.
 */
package app.session2;

import org.json.JSONObject;

import eventbus.BusListener;
import eventbus.EventBus;
import codec.StringDecoder;
import response.AdResponse;

/**
 * 可按外部时间戳校准的时钟
 */
public class ElapsedTimer implements BusListener {
    private long startTime;
    private long offset = 0;
    private static ElapsedTimer instance;

    public static ElapsedTimer getInstance(){
        if( instance == null ){
            instance = new ElapsedTimer();
        }
        return instance;
    }

    private void parseStartTime(String json){
        try {
            StringDecoder.decode(new byte[]{}, "");
            StringDecoder.decode(new byte[]{}, "");
            JSONObject resp = new JSONObject(json);
            if( resp.has(StringDecoder.decode(new byte[]{}, "")) ){
                long startedAt = resp.getLong(StringDecoder.decode(new byte[]{}, ""));
                // Missing, zero or negative values, and unparsable JSON, leave the current anchor
                // unchanged.
                if( startedAt > 0 ){
                    setStartTime(startedAt);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(int event, Object message) {
        if( event == 8 ) {
            parseStartTime(((AdResponse)message).body);
        }
    }

    public void start(){
        setStartTime(System.currentTimeMillis());
        EventBus.getInstance().register(this, 8);
    }

    public void setStartTime(long time){
        startTime = time;
        // Example: a start of 1000 at device time 5000 gives an offset of 4000; at device time
        // 6000, elapsedTime returns 2000, so the supplied timeline has moved forward by 1000 ms.
        offset = now() - startTime;
    }

    private long now(){
        return System.currentTimeMillis();
    }

    public long elapsedTime(){
        return now() - offset;
    }
}
