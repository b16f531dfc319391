package com.velvabex.oaidhelper;

import android.content.Context;

import com.velvabex.sdkmanager.common.OpenIdHelper;

/** The OAID plugin that OpenIdHelper finds by reflection in a real build. */
public class OAIDHelper {
    public static String oaid = "";

    public static void getOAID(Context context, OpenIdHelper.Callback callback) {
        callback.onResult(oaid, oaid);
    }
}
