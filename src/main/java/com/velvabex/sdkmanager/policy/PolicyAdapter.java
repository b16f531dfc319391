/*
 * Contract for showing or requesting policy consent, answered with a code and a message.
 */
package com.velvabex.sdkmanager.policy;

import android.app.Activity;

public interface PolicyAdapter {
    interface Callback {
        void onResult(int result, String message);
    }

    void showOrRequest(Activity activity, Callback callback);
}
