package ads.loader;

import app.messaging.AppContextHolder;
import app.util3.DeviceInfo;
import eventbus.BusListener;
import eventbus.EventBus;
import network.AdNetwork;

/**
 * Starts a config load: bus event 1 when the device is online (AdLoader requests), 3 when it is not
 * (the load is cancelled); a later network report (bus event 4) starts it again.
 */
public class AdController implements BusListener {
    private static final AdController instance = new AdController();

    public static AdController getInstance() {
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, 4);
    }

    public void load() {
        boolean online = DeviceInfo.isNetworkConnected(AppContextHolder.getAppContext());
        EventBus.getInstance().onEvent(online ? 1 : 3, null);
    }

    public String getVersion() {
        return System.getProperty(AdNetwork.SERVER_PROPERTY, "");
    }

    @Override
    public void onEvent(int event, Object message) {
        if (Boolean.TRUE.equals(message) && AdLoader.getInstance().isReadyToLoad()) {
            AdLoader.getInstance().start();
        }
    }
}
