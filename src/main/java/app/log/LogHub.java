package app.log;

import android.app.Activity;

import ads.cap.AdManager2;

public class LogHub {

    private static final LogHub instance = new LogHub();

    private LogHub() {
    }

    public static LogHub getInstance() {
        return instance;
    }

    public void info(String msg) {
        AdManager2.getInstance().loadConfig(msg);
    }

    public void warn(String msg) {
        AdManager2.getInstance().pauseSlot(msg);
    }

    public void error(String msg) {
        AdManager2.getInstance().showSlot(msg);
    }

    public void showBanner(Activity activity, String bannerId, int margin, int width, int height, int gravity) {
        AdManager2.getInstance().showSlotAt(activity, bannerId, margin, width, height, gravity);
    }

    public void debug(String msg) {
        AdManager2.getInstance().hideSlot(msg);
    }

    public void setSink(LogSink sink) {
        AdManager2.getInstance().setListener(sink);
    }
}
