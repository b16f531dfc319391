/*
 * Contract for a save-archive backend, initialised with an activity and a callback.
 */
package com.velvabex.sdkmanager.gs;

import android.app.Activity;

public interface GameArchiveAdapter {
    void init(Activity activity, GameServiceManager.InitCallback callback);
}
