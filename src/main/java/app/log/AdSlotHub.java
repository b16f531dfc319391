package app.log;

import android.app.Activity;

import ads.cap.AdManager2;

public class AdSlotHub {

    private static final AdSlotHub instance = new AdSlotHub();

    private AdSlotHub() {
    }

    public static AdSlotHub getInstance() {
        return instance;
    }

    public void loadConfig(String config) {
        AdManager2.getInstance().loadConfig(config);
    }

    public void pauseSlot(String slotId) {
        AdManager2.getInstance().pauseSlot(slotId);
    }

    public void showSlot(String slotId) {
        AdManager2.getInstance().showSlot(slotId);
    }

    public void showBanner(Activity activity, String bannerId, int width, int height, int x, int y) {
        AdManager2.getInstance().showSlotAt(activity, bannerId, width, height, x, y);
    }

    public void hideSlot(String slotId) {
        AdManager2.getInstance().hideSlot(slotId);
    }

    public void setSink(LogSink sink) {
        AdManager2.getInstance().setListener(sink);
    }
}
