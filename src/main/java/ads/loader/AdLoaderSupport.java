package ads.loader;

import eventbus.BusListener;
import eventbus.EventBus;

/**
 * Starts a config load again when the app comes back (bus event 6) and no load has succeeded.
 */
public class AdLoaderSupport implements BusListener {
    private static final AdLoaderSupport instance = new AdLoaderSupport();

    public static AdLoaderSupport getInstance() {
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, 6);
    }

    @Override
    public void onEvent(int event, Object message) {
        if (AdLoader.getInstance().isReadyToLoad()) {
            AdLoader.getInstance().start();
        }
    }
}
