package app.session2;

import app.messaging.AppContextHolder;
import eventbus.BusListener;
import eventbus.EventBus;

/**
 * Keeps AppContextHolder's foreground flag from the app's resume (bus event 6) and pause (bus event 7).
 */
public class SessionHelper implements BusListener {
    private static final SessionHelper instance = new SessionHelper();

    public static SessionHelper getInstance() {
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, 6);
        EventBus.getInstance().register(this, 7);
    }

    @Override
    public void onEvent(int event, Object message) {
        AppContextHolder.foreground = event == 6;
    }
}
