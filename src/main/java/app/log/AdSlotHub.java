/*
 * A singleton with a private constructor that passes each slot call straight to the AdSlotManager
 * singleton and keeps no state of its own. showBanner maps to showSlotAt with the given size and
 * position. setSink installs a LogSink as the manager's listener.
 */
package app.log;

import android.app.Activity;

import ads.cap.AdSlotManager;

public class AdSlotHub {

    /**
     * Created eagerly when the class loads, and the private constructor makes this the only
     * instance.
     */
    private static final AdSlotHub instance = new AdSlotHub();

    private AdSlotHub() {
    }

    public static AdSlotHub getInstance() {
        return instance;
    }

    public void loadConfig(String config) {
        AdSlotManager.getInstance().loadConfig(config);
    }

    public void pauseSlot(String slotId) {
        AdSlotManager.getInstance().pauseSlot(slotId);
    }

    public void showSlot(String slotId) {
        AdSlotManager.getInstance().showSlot(slotId);
    }

    public void showBanner(Activity activity, String bannerId, int width, int height, int x, int y) {
        AdSlotManager.getInstance().showSlotAt(activity, bannerId, width, height, x, y);
    }

    public void hideSlot(String slotId) {
        AdSlotManager.getInstance().hideSlot(slotId);
    }

    public void setSink(LogSink sink) {
        AdSlotManager.getInstance().setListener(sink);
    }
}
