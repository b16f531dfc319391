/*
 * Contract for an attribution backend. It reads the install channel and reports init, key actions,
 * and purchases and registrations with a test flag.
 */
package com.velvabex.sdkmanager.adtracking;

import android.app.Application;

public interface AdTrackingAdapter {
    String readChannel(Application application);

    void reportInit();

    void reportKeyAction(String keyAction);

    void reportPurchase(String id, boolean isTest);

    void reportRegister(String id, boolean isTest);
}
