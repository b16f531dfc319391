package com.velvabex.sdkmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.event.EventManager;
import com.velvabex.sdkmanager.iap.IAPManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.function.BooleanSupplier;

/**
 * Robolectric keeps static fields between tests: this gives each test a fresh SDK on its own app, and
 * starts the flow that onActivityCreated runs once the signature check has passed.
 */
public final class SdkTestSupport {
    private SdkTestSupport() {
    }

    public static void freshSdk() throws Exception {
        set(SDKManager.class, "application", null);
        set(SDKManager.class, "gameActivity", null);
        set(SDKManager.class, "currentActivity", null);
        set(SDKManager.class, "callback", null);
        set(SDKManager.class, "firstLaunch", false);
        set(SDKManager.class, "isChinaMainland", true);
        set(SDKManager.class, "needAskAge", false);
        ((Collection<?>) get(SDKManager.class, "activityListeners")).clear();
        ((Collection<?>) get(SDKManager.class, "eventListeners")).clear();
        ((Collection<?>) get(EventManager.class, "adapters")).clear();
        ((Collection<?>) get(EventManager.class, "pendingEvents")).clear();
        set(AdManager.class, "adapter", null);
        set(AdManager.class, "config", null);
        set(AdManager.class, "age", -1);
        set(IAPManager.class, "iapAdapter", null);
        set(JavaScriptProxy.class, "ready", false);
        Constants.IsOhayoo = false;
        Constants.OhayooInitSuccess = false;
        SDKManager.initApplication(RuntimeEnvironment.getApplication());
    }

    /** onActivityCreated without its signature check: the game activity is set and the flow runs. */
    public static Activity startBehindSignatureCheck() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.setCurrentActivity(activity);
        SDKManager.init(activity);
        invoke(SDKManager.class, "initChannelSdks");
        invoke(SDKManager.class, "checkStartupFlow");
        return activity;
    }

    /** Runs the main looper until the condition holds: answers from other threads are posted there. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The button with this text in a QMUI message dialog, or null. */
    public static Button button(Dialog dialog, String text) {
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) {
                return (Button) child;
            }
        }
        return null;
    }

    public static void invoke(Class<?> type, String name) throws Exception {
        Method method = type.getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(null);
    }

    public static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
