/*
 * Contract for a game-service backend, initialised with an activity and a callback.
 */
package com.velvabex.sdkmanager.gs;

import android.app.Activity;

public interface GameServiceAdapter {
    void init(Activity activity, GameServiceManager.InitCallback callback);
}
