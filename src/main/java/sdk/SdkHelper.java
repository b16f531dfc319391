/*
 * Lazily created singleton that keeps a list of listeners waiting for SDK initialization for each
 * placement id. register and unregister edit the map under the instance lock. setAppId copies all
 * listeners under that lock and then notifies each one outside it.
 */
package sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkHelper {
    private static SdkHelper instance;
    private final Map<String, List<SdkInitListener>> listeners = new HashMap<>();

    public static synchronized SdkHelper getInstance() {
        if (instance == null) {
            instance = new SdkHelper();
        }
        return instance;
    }

    public synchronized void register(String placementId, SdkInitListener listener) {
        List<SdkInitListener> list = listeners.get(placementId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(placementId, list);
        }
        // Duplicates are detected with equals, so a listener appears at most once per placement,
        // though it can appear under several placements.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(String placementId, SdkInitListener listener) {
        List<SdkInitListener> list = listeners.get(placementId);
        // An unknown placement is a no-op, and a list emptied by removal stays in the map.
        if (list != null) {
            list.remove(listener);
        }
    }

    public void setAppId(String appId) {
        // Callbacks run outside the lock, so a callback can call register or unregister, and other
        // threads are not blocked while it runs. Listeners stay registered, so a later call
        // notifies them again, and a listener filed under two placements is notified twice.
        List<SdkInitListener> ready = new ArrayList<>();
        synchronized (this) {
            for (List<SdkInitListener> list : listeners.values()) {
                ready.addAll(list);
            }
        }
        for (SdkInitListener listener : ready) {
            listener.onSdkInitialized();
        }
    }
}
