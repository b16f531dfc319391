package com.velvabex.sdkmanager;

import android.app.Application;

/**
 * The SDK's Application class: opens the SDK before any activity starts.
 */
public class SDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SDKManager.initApplication(this);
    }
}
