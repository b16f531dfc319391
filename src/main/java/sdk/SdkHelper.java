package sdk;

import java.util.HashMap;
import java.util.Map;

public class SdkHelper {
    private static final SdkHelper instance = new SdkHelper();
    private final Map<String, SdkInitListener> listeners = new HashMap<>();

    public static SdkHelper getInstance() {
        return instance;
    }

    public void register(String placementId, SdkInitListener listener) {
        listeners.put(placementId, listener);
    }

    public void unregister(String placementId, SdkInitListener listener) {
        listeners.remove(placementId);
    }
}
