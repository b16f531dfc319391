/*
 * Ad unit contract: loaded with a listener, then shown on an activity.
 */
package lorveno;

import android.app.Activity;

public interface Ad {
    void load(AdEventListener callback);

    void show(Activity activity);
}
