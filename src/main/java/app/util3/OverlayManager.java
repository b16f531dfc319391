/*
 * A singleton that, once init has run, adds one blank full-size View to a given container. The
 * overlay reference is kept after the first add, so every later call returns early, even for
 * another activity or container.
 */
package app.util3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class OverlayManager {
    private static final OverlayManager instance = new OverlayManager();
    private boolean enabled = false;
    private View overlay;

    public static OverlayManager getInstance() {
        return instance;
    }

    public void init() {
        enabled = true;
    }

    public void showOverlay(Activity activity, ViewGroup container) {
        if (!enabled || overlay != null || container == null) {
            return;
        }
        overlay = new View(activity);
        container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
