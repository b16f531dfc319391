package app.log;

import android.app.Activity;

import ads.cap.AdSlotManager;

public class LogHub {

    private static final LogHub instance = new LogHub();

    private LogHub() {
    }

    public static LogHub getInstance() {
        return instance;
    }

    public void info(String msg) {
        AdSlotManager.getInstance().loadConfig(msg);
    }

    public void warn(String msg) {
        AdSlotManager.getInstance().pauseSlot(msg);
    }

    public void error(String msg) {
        AdSlotManager.getInstance().showSlot(msg);
    }

    public void showBanner(Activity activity, String bannerId, int margin, int width, int height, int gravity) {
        AdSlotManager.getInstance().showSlotAt(activity, bannerId, margin, width, height, gravity);
    }

    public void debug(String msg) {
        AdSlotManager.getInstance().hideSlot(msg);
    }

    public void setSink(LogSink sink) {
        AdSlotManager.getInstance().setListener(sink);
    }
}
