/*
 * Wires the ChartBoostPluginBridge into the game activity's lifecycle and, once the bridge's init
 * callback reports success, registers this package's IAP, event and ad adapters with the SDK
 * manager. init forwards create and start itself, then registers an activity listener that
 * forwards only result, pause and resume, so stop and destroy never reach the bridge from this
 * class. Two further bridge callbacks only write their values to the log.
 */
package com.velvabex.wawayuaf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.event.EventManager;
import com.velvabex.sdkmanager.iap.IAPManager;

import ads.bridge.ChartBoostPluginBridge;
import ads.bridge.InitError;
import ads.bridge.PluginInitCallback;

public class Core {
    private static final String TAG = "WawayuAF";
    /**
     * Pass the game activity and its saved-state bundle; the bundle is forwarded unchanged to
     * onActivityCreate below.
     */
    public static void init(Activity context, Bundle bundle) {
        // 初始化SDK
        ChartBoostPluginBridge.getInstance().a(context.getApplication());
        // The failure callback does nothing, so if the bridge reports failure none of the three
        // adapters is registered and IAP, events and ads stay unhooked.
        ChartBoostPluginBridge.getInstance().j(context, new PluginInitCallback() {
            @Override
            public void success() {
                // 注册Adapter
                IAPManager.setAdapter(new IAPAdapter());
                EventManager.addEventAdapter(new WawayuEventAdapter());
                AdManager.registPlatform(new WawayuAdManager());
            }

            @Override
            public void failure(InitError initError) {

            }
        });
        // Both callbacks only log the value they receive; nothing else reads it.
        ChartBoostPluginBridge.getInstance().I(selteRaStatus -> KLog.d(TAG, "selteRaStatus:" + selteRaStatus));
        ChartBoostPluginBridge.getInstance().G(clientOrder -> KLog.d(TAG, "onGetGSpaceOrder:" + clientOrder));
        ChartBoostPluginBridge.getInstance().onActivityCreate(context, bundle);
        ChartBoostPluginBridge.getInstance().onActivityStart(context);
        // Touch, back and permission callbacks defer to the interface defaults and never involve
        // the bridge.
        SDKManager.registActivityListener(new SDKManager.ActivityListener() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                return SDKManager.ActivityListener.super.dispatchTouchEvent(event);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                ChartBoostPluginBridge.getInstance().onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public boolean onBackPressed(Activity activity) {
                return SDKManager.ActivityListener.super.onBackPressed(activity);
            }

            @Override
            public void onPause(Activity activity) {
                ChartBoostPluginBridge.getInstance().onActivityPause(activity);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                SDKManager.ActivityListener.super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onResume(Activity activity) {
                ChartBoostPluginBridge.getInstance().onActivityResume(activity);
            }
        });
    }
}
