/*
 * Keeps a short list of counts per host, used to rank hosts for later connections, stores it as
 * JSON through AppHelper, and runs one connect strategy at a time. start picks a strategy and
 * calls prepare. The strategy reads sumFor, takes entries from addEntry, writes scores into them
 * and calls save. It then reports through onStrategySucceeded or onStrategyFailed, which pass the
 * result to the Callback given to start.
 */
package app.connect;

import androidx.collection.ArrayMap;

import okhttp3.Response;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.messaging.AppContextHolder;

import app.util3.AppHelper;
import app.util3.DebugLog;

import codec.StringDecoder;

public class EndpointManager {
    private final Map<String, List<CountEntry>> entries = new ArrayMap<>();
    private long startTime = 0;
    private ConnectStrategy strategy;
    private Callback callback;
    String[] hosts;
    private boolean firstRun = true;
    private static String tag = "";

    static {
        tag = StringDecoder.decode(new byte[]{}, "");
    }

    private static EndpointManager instance;

    /**
     * The instance is created on the first call and reused after that. Its constructor loads the
     * stored history and starts the age clock that start checks.
     */
    public static EndpointManager getInstance() {
        if (instance == null) {
            instance = new EndpointManager();
        }

        return instance;
    }

    protected EndpointManager() {
        startTime = System.currentTimeMillis();
        load();
    }

    /**
     * Rebuilds the map from a JSON object whose keys are hosts and whose values are arrays of
     * ints. A host whose value is not an array gets an empty list, and non-numeric elements become
     * 0. If the text can't be parsed, the exception is printed and the map keeps what was read so
     * far.
     */
    private void load() {
        String stored = AppHelper.getStoredString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
        try {
            JSONObject jo = new JSONObject(stored);

            Iterator<String> it = jo.keys();
            while (it.hasNext()) {
                String host = it.next();

                List<CountEntry> list = new LinkedList<>();
                entries.put(host, list);

                JSONArray array = jo.optJSONArray(host);
                if (array == null) continue;
                for (int i = 0; i < array.length(); i++) {
                    CountEntry entry = new CountEntry();
                    entry.count = array.optInt(i, 0);
                    list.add(entry);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final int MAX_HISTORY = 10;
    private static final long MAX_AGE_MS = 5L * 60 * 1000; // 5min

    /**
     * Writes the map back in the same host-to-array form that load reads. Counts set through
     * CountEntry references after addEntry are therefore stored too.
     */
    public void save() {
        JSONObject jo = new JSONObject();
        try {
            for (Map.Entry<String, List<CountEntry>> next : entries.entrySet()) {
                String host = next.getKey();

                JSONArray array = new JSONArray();
                for (CountEntry entry : next.getValue()) {
                    array.put(entry.count);
                }

                jo.put(host, array);
            }

            AppHelper.saveEncodedString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int sumFor(String host) {
        if (!entries.containsKey(host)) {
            return 0;
        }

        List<CountEntry> list = entries.get(host);
        if (list == null) {
            return 0;
        }

        int sum = 0;
        for (CountEntry entry : list) {
            if (entry == null) continue;
            sum += entry.count;
        }

        return sum;
    }

    /**
     * 添加并返回条目的引用
     */
    CountEntry addEntry(String host) {
        CountEntry entry = new CountEntry();
        List<CountEntry> list = null;
        if (!entries.containsKey(host)) {
            list = new LinkedList<>();
            entries.put(host, list);
        } else {
            list = entries.get(host);
        }

        list.add(entry);

        // Keeps at most MAX_HISTORY (10) entries per host by dropping the oldest. The new entry is
        // at the end of the list, so it is never the one removed.
        if (list.size() > MAX_HISTORY) {
            list.remove(0);
        }

        return entry;
    }

    public void onStrategyFailed(ConnectStrategy connectStrategy) {
        // Reports from a strategy that a later start has replaced are ignored.
        if (this.strategy != connectStrategy) {
            return;
        }

        if (callback != null) {
            callback.onFailure();
        }
    }

    public void onStrategySucceeded(ConnectStrategy connectStrategy, FanOutSocket socket, Response response) {
        if (this.strategy != connectStrategy) {
            return;
        }

        //这里显示一下connectStrategy的名字
        DebugLog.logWarning(tag, connectStrategy.getName() + StringDecoder.decode(new byte[]{}, "") + connectStrategy.current.host);

        if (callback != null) {
            callback.onSuccess(socket, response);
        }
    }

    public void start(String[] hosts, Callback cb) {
        this.callback = cb;
        this.hosts = hosts;

        //创建策略
        if (firstRun) {
            firstRun = false;
            strategy = new ParallelStrategy(this);
        } else {
            if (System.currentTimeMillis() - startTime > MAX_AGE_MS) {
                strategy = new ParallelStrategy(this);
                startTime = System.currentTimeMillis();
            } else {
                strategy = new StaggeredStrategy(this);
            }
        }

        // prepare ranks the hosts, and each subclass's prepare also opens the first sockets. For
        // that reason callback and hosts must be set before it runs.
        strategy.prepare();
    }

    public void onFinished() {
    }

    public interface Callback {
        void onSuccess(FanOutSocket socket, Response response);

        void onFailure();
    }

    /**
     * A mutable holder, so a strategy can change a count after the entry is already in the history
     * list.
     */
    public static class CountEntry {
        public int count;

        public void setCount(int count) {
            this.count = count;
        }
    }
}
