/*
 * Contract for an account backend, initialised with an activity and a callback.
 */
package com.velvabex.sdkmanager.gs;

import android.app.Activity;

public interface GameAccountAdapter {
    void init(Activity activity, GameServiceManager.InitCallback callback);
}
