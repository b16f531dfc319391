/*
 * Singleton that attaches an overlay view to an activity's content frame.
 */
package views;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

public class ViewInjector {
    private static final ViewInjector instance = new ViewInjector();

    public static ViewInjector getInstance() {
        return instance;
    }

    public void inject(Application app) {
    }

    public void inject(Activity activity, ViewGroup overlay) {
        // A null overlay is skipped, and so is one that already has a parent, because adding a
        // view that is attached elsewhere throws IllegalStateException.
        if (overlay == null || overlay.getParent() != null) {
            return;
        }
        // If the activity has no content frame, the overlay is left unattached.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(overlay);
        }
    }
}
