// Stand-in for the Maticoo ads SDK's lifecycle hooks: records the last call.
package com.maticoo.sdk.core;

import android.app.Activity;

public class MaticooAds {
    public static boolean resumed;

    public static void onPause(Activity activity) {
        resumed = false;
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }
}
