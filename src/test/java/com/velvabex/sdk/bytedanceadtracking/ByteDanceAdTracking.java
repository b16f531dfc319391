/*
 * Records each report call as a short string in a static list that tests read and clear, and
 * returns a fixed channel that AdTracking stores at startup.
 */
package com.velvabex.sdk.bytedanceadtracking;

import android.app.Application;

import com.velvabex.sdkmanager.adtracking.AdTrackingAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The attribution plugin that AdTracking.initSDK finds by reflection in a real build. */
public class ByteDanceAdTracking implements AdTrackingAdapter {
    /**
     * A thread-safe list, so appends and reads made from different threads do not conflict.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public String readChannel(Application application) {
        return "test-channel";
    }

    @Override
    public void reportInit() {
        calls.add("init");
    }

    @Override
    public void reportKeyAction(String keyAction) {
        calls.add("action " + keyAction);
    }

    @Override
    public void reportPurchase(String id, boolean isTest) {
        calls.add("purchase " + id);
    }

    @Override
    public void reportRegister(String id, boolean isTest) {
        calls.add("register " + id);
    }
}
