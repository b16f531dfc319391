/*
 * Sends analytics events to the bridge by copying each Bundle entry into a JSONObject; default
 * parameters, user id and user properties are ignored.
 */
package com.velvabex.wawayuaf;

import android.os.Bundle;

import com.velvabex.sdkmanager.event.BaseEventAdapter;

import ads.bridge.ChartBoostPluginBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WawayuEventAdapter extends BaseEventAdapter {
    @Override
    public void setDefaultEventParameters(Bundle params) {
    }

    @Override
    public void sendEvent(String event, Bundle params) {
        JSONObject json = new JSONObject();
        // A key whose put fails, for example a non-finite double, is skipped so the rest of the
        // event still goes out.
        for(String key : params.keySet()) {
            try {
                json.put(key, JSONObject.wrap(params.get(key)));
            } catch (JSONException e) {
                // ignore
            }
        }
        // The third argument is false for every event.
        ChartBoostPluginBridge.getInstance().s(event, json, false);
    }

    @Override
    public void setUserId(String id) {
    }

    @Override
    public void setUserproperty(String key, String value) {
    }
}
