/*
 * Singleton that maps integer event ids to listener lists, guarded by the instance lock. Calling
 * init() empties the map, which drops every registration made before it.
 */
package eventbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's event bus: listeners register for an event id, and each event is handed to them on the poster's thread.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private final Map<Integer, List<BusListener>> listeners = new HashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void init() {
        listeners.clear();
    }

    public synchronized void register(BusListener listener, int event) {
        List<BusListener> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(event, list);
        }
        // Registering the same listener twice for one id is ignored, so each post reaches it once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void onEvent(int event, Object message) {
        List<BusListener> list;
        // The list is copied under the lock, and listeners run outside it. A listener can
        // therefore register during delivery without a ConcurrentModificationException or
        // deadlock, but it joins only from the next post.
        synchronized (this) {
            // An id with no registrations delivers to nobody and raises no error.
            list = listeners.containsKey(event) ? new ArrayList<>(listeners.get(event)) : new ArrayList<BusListener>();
        }
        for (BusListener listener : list) {
            listener.onEvent(event, message);
        }
    }
}
