/*
 * Base for analytics backends. Subclasses must implement event sending, default parameters, the
 * user id and user properties. transaction() is optional and does nothing unless overridden, so
 * backends without revenue tracking can ignore it.
 */
package com.velvabex.sdkmanager.event;

import android.os.Bundle;

public abstract class BaseEventAdapter {
    public abstract void sendEvent(String event, Bundle params);

    public abstract void setDefaultEventParameters(Bundle params);

    public abstract void setUserId(String userId);

    public abstract void setUserproperty(String name, String property);

    public void transaction(String orderId, String sku, int quantity, double unitPrice, String currency, String payload) {
    }
}
