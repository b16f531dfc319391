/*
 * Resolves a device identifier and stores it in MMKV under OPEN_ID, so later calls answer straight
 * from storage. The type chosen with setType selects the source: OAID and GAID are reached by
 * reflection into optional modules, and other types generate an id through AdTimer. Each fresh
 * result passes through a wrapper that replaces an empty or zero-padded id with a generated one
 * and stores it before calling the caller's callback.
 */
package com.velvabex.sdkmanager.common;

import android.content.Context;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.Utils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import util.AdTimer;

public class OpenIdHelper {
    private static final String TAG = "OpenIdHelper";

    public interface Callback {
        void onResult(String openId, String oaid);
    }

    public enum OpenIdType {
        INVALID, OAID, WeChat, GAID;
    }

    /**
     * Static and shared by every call; it stays INVALID until setType runs, which sends getOpenId
     * to the generated-id branch.
     */
    private static OpenIdType currentType = OpenIdType.INVALID;

    /**
     * If the module class or its static requestGAID(Context, Callback) is missing, or the call
     * throws, a toast is shown and the callback gets empty strings, which the storing wrapper
     * turns into a generated id.
     */
    private static void getOpenIdWithGAID(Context context, Callback callback) {
        try {
            Class<?> clazz = Class.forName("com.velvabex.googleservice.GSSDK");
            Method method = clazz.getMethod("requestGAID", Context.class, Callback.class);
            method.invoke(null, context, callback);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            KLog.i(TAG, e.toString());
            Utils.showToast("未集成GoogleService");
            callback.onResult("", "");
        }
    }

    public static void getOpenId(Context context, Callback callback) {
        MMKV mmkv = SDKManager.getMMKV();
        // With type WeChat the stored value is bypassed on every call; the switch has no WeChat
        // case, so its default branch runs.
        if (!mmkv.contains("OPEN_ID") || currentType == OpenIdType.WeChat) {

            Callback storingCallback = (openId, oaid) -> {
                // Fall back to a generated id when the result is empty or all zeros
                if (openId == null || openId.equals("") || (openId.startsWith("0000") && openId.endsWith("0000"))) {
                    openId = AdTimer.generateId();
                }
                mmkv.putString("OPEN_ID", openId);
                // oaid is passed through unchanged; only openId can be replaced.
                callback.onResult(openId, oaid);
            };

            switch (currentType) {
                case OAID:
                    KLog.d(TAG, "get oaid");
                    getOpenIdWithOAID(context, storingCallback);
                    break;
                case GAID:
                    KLog.d(TAG, "get gaid");
                    getOpenIdWithGAID(context, storingCallback);
                    break;
                default:
                    KLog.d(TAG, "get nanod");
                    storingCallback.onResult(AdTimer.generateId(), "");
                    break;
            }
        } else {
            // The stored path reports an empty oaid, because only the open id is stored.
            callback.onResult(mmkv.getString("OPEN_ID", ""), "");
        }
    }

    /**
     * Same reflection lookup as the GAID path, but a failure only logs before returning empty
     * strings; no toast is shown.
     */
    public static void getOpenIdWithOAID(Context context, Callback callback) {
        try {
            Class<?> clazz = Class.forName("com.velvabex.oaidhelper.OAIDHelper");
            Method method = clazz.getMethod("getOAID", Context.class, Callback.class);
            method.invoke(null, context, callback);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            KLog.i(TAG, "未集成OAID", e.toString());
            callback.onResult("", "");
        }
    }

    public static void setType(OpenIdType type) {
        currentType = type;
    }
}
