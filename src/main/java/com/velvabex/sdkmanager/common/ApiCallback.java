/*
 * Callback for an API call, given success, a numeric code and a message.
 */
package com.velvabex.sdkmanager.common;

public interface ApiCallback {
    void onResult(boolean success, int code, String message);
}
