/*
 * Process-wide fan-out that forwards activity results and permission results to each listener in
 * its list, in list order. A single eagerly created instance holds the list. Each dispatch walks a
 * snapshot of the list, so the arguments reach every listener unchanged.
 */
package results;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ActivityResultRouter {
    public interface ResultListener {
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    private static final ActivityResultRouter instance = new ActivityResultRouter();
    private final List<ResultListener> listeners = new ArrayList<>();

    public static ActivityResultRouter getInstance() {
        return instance;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Iterating a copy means a callback that changes the list does not cause a
        // ConcurrentModificationException in this loop.
        for (ResultListener listener : new ArrayList<>(listeners)) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Same snapshot dispatch for permission results; both arrays are passed on as received.
        for (ResultListener listener : new ArrayList<>(listeners)) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
