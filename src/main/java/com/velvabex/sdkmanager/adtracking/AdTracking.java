/*
 * Static facade over ad attribution. initSDK loads optional tracking modules by reflection, each
 * in its own try block so a missing module is only logged. It then stores the channel read by the
 * attribution adapter, asks for the OAID and reports success. The report methods forward to the
 * adapter when it loaded and do nothing otherwise. reportToServer builds a GET URL from the OAID
 * and user id kept in MMKV and turns the server reply into one integer for the listener.
 */
package com.velvabex.sdkmanager.adtracking;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.velvabex.sdkmanager.HttpUtils;
import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.common.OpenIdHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTracking {
    static private final String LOG_TAG = "AdTracking";

    /**
     * Stays null until initSDK finds the ByteDance class; every delegating method checks it first.
     */
    static private AdTrackingAdapter adapter;

    static public void initSDK(Application application, InitCallback callback) {
        try {
            // Looked up by name so the SDK works without this module; if the class is absent, the
            // catch logs it and adapter stays null.
            Class<?> clz = Class.forName("com.velvabex.sdk.bytedanceadtracking.ByteDanceAdTracking");
            adapter = (AdTrackingAdapter) clz.newInstance();
            KLog.d(LOG_TAG, "ReadChannel:%s", adapter.readChannel(application));
            // The channel is saved under CHANNEL_VALUE, and sync flushes it to storage at once;
            // readChannel runs twice, once for the log line and once for the save.
            SDKManager.getMMKV().putString("CHANNEL_VALUE", adapter.readChannel(application));
            KLog.d(LOG_TAG, "Save Channel %s to local", SDKManager.getMMKV().getString("CHANNEL_VALUE", ""));
            SDKManager.getMMKV().sync();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            KLog.i(LOG_TAG, e.toString());
        }
        try {
            Class<?> clz = Class.forName("com.velvabex.sdk.adjusthelper.AdjustHelper");
            //noinspection JavaReflectionMemberAccess
            Method method = clz.getMethod("init");
            // The invoke target is null because init is static; exceptions that init throws arrive
            // wrapped in InvocationTargetException and are only logged.
            method.invoke(null);
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            KLog.i(LOG_TAG, e.toString());
        }
        try {
            Class<?> clz = Class.forName("com.velvabex.sdk.Tenjin.Tenjin");
            //noinspection JavaReflectionMemberAccess
            Method method = clz.getMethod("init", Context.class);
            // Tenjin's static init takes a Context, so the Application is passed as that Context.
            method.invoke(null, application);
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            KLog.i(LOG_TAG, e.toString());
        }
        // The OAID found here is only written to the debug log.
        OpenIdHelper.getOpenIdWithOAID(application, (oaid, source) -> logOaid(oaid, source));
        // Success is reported even when none of the modules loaded, because those failures are
        // caught and logged above.
        callback.onSuccess();
    }

    private static void logOaid(String oaid, String source) {
        KLog.d(LOG_TAG, "获取OAID：%s", oaid);
    }

    static public String readChannel(Application application) {
        if (adapter != null) {
            return adapter.readChannel(application);
        } else {
            // Without an adapter, the channel is an empty string.
            return "";
        }
    }


    static public void reportInit() {
        if (adapter != null) {
            adapter.reportInit();
        }
    }

    static public void reportKeyAction(String keyAction) {
        if (adapter != null) {
            adapter.reportKeyAction(keyAction);
        }
    }

    static public void reportPurchase(String id, boolean isTest) {
        if (adapter != null) {
            adapter.reportPurchase(id, isTest);
        }
    }

    static public void reportRegister(String id, boolean isTest) {
        if (adapter != null) {
            adapter.reportRegister(id, isTest);
        }
    }

    static public void reportToServer(int eventType, ReportListener listener) {
        // An empty action means the URL gets no key_action parameter.
        reportToServer(eventType, "", listener);
    }

    @SuppressLint("DefaultLocale")
    static public void reportToServer(int eventType, String action, ReportListener listener) {
        StringBuilder builder = new StringBuilder();
        // oaid and uid come from the MMKV keys OAID and USER_ID and default to empty. For example,
        // OAID a, user u and event 1 give ?oaid=a&uid=u&event_type=1.
        builder.append(String.format("https://game.example/default/put/reportAndroid?oaid=%s&uid=%s&event_type=%d",
                SDKManager.getMMKV().getString("OAID", ""),
                SDKManager.getMMKV().getString("USER_ID", ""),
                eventType));
        // A null or empty action adds nothing, so both overloads share this method.
        if (action != null && !action.equals("")) {
            builder.append("&key_action=");
            builder.append(action);
        }
        KLog.d(LOG_TAG, "上报链接:" + builder.toString());
        HttpUtils.httpGetWithAppid(builder.toString(), new HttpUtils.HttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                KLog.d(LOG_TAG, "上报结果：" + jsonObject.toString());
                try {
                    // A code of 0 passes the data field as the result; any other code passes -1.
                    // For example, {"code":0,"data":3} gives 3 and {"code":5} gives -1. A missing
                    // field throws a JSONException, so the listener is never called.
                    if (jsonObject.getInt("code") == 0) {
                        listener.onSuccess(jsonObject.getInt("data"));
                    } else {
                        listener.onSuccess(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(JSONObject jsonObject) {
                try {
                    // A failed request is reported as -2 through the same onSuccess callback, and
                    // any exception the listener throws is swallowed.
                    listener.onSuccess(-2);
                } catch (Exception e) {
                }
            }
        });
    }

    public interface ReportListener {
        /**
         * The single callback receives both the server's data value and the negative failure codes
         * -1 and -2.
         */
        public void onSuccess(int result);
    }

    public interface InitCallback {
        void onSuccess();
    }
}
