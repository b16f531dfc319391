/*
 * Test helpers shared by the SDK tests. freshSdk must run first in a test: it clears the
 * SDKManager, EventManager, AdManager, IAPManager and JavaScriptProxy statics by reflection and
 * re-runs initApplication. startBehindSignatureCheck then starts the activity side, while waitFor
 * and button help drive what the flow shows. The recorders answer at once, except for a held
 * splash, so tests can assert order straight after a call.
 */
package com.velvabex.sdkmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.ad.AdModels;
import com.velvabex.sdkmanager.ad.base.BaseAdAdapter;
import com.velvabex.sdkmanager.ad.base.BaseFullscreenVideoAd;
import com.velvabex.sdkmanager.ad.base.BaseOfferWallAd;
import com.velvabex.sdkmanager.ad.base.BaseRewardVideoAd;
import com.velvabex.sdkmanager.ad.base.BaseSplashAd;
import com.velvabex.sdkmanager.event.BaseEventAdapter;
import com.velvabex.sdkmanager.event.EventManager;
import com.velvabex.sdkmanager.iap.IAPAdapter;
import com.velvabex.sdkmanager.iap.IAPManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Robolectric keeps static fields between tests: this gives each test a fresh SDK on its own app, and
 * starts the flow that onActivityCreated runs once the signature check has passed. The recording adapters
 * write each call that reaches them into the list they are given.
 */
public final class SdkTestSupport {
    private SdkTestSupport() {
    }

    /**
     * Fields are looked up by name, so renaming one of these statics makes every test fail with
     * NoSuchFieldException. Collections are emptied in place, which works whether or not the
     * fields are final. The ad age goes back to -1. initApplication runs last so it starts from
     * the reset fields.
     */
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
        set(IAPManager.class, "iapListener", null);
        set(JavaScriptProxy.class, "ready", false);
        // These public flags are reset directly so no earlier test's values carry over.
        Constants.IsOhayoo = false;
        Constants.OhayooInitSuccess = false;
        SDKManager.initApplication(RuntimeEnvironment.getApplication());
    }

    /** onActivityCreated without its signature check: the game activity is set and the flow runs. */
    public static Activity startBehindSignatureCheck() throws Exception {
        // Robolectric's setup takes the activity through create, start and resume before the SDK
        // sees it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.setCurrentActivity(activity);
        SDKManager.init(activity);
        // Both steps are private and reached by reflection after init, in this order.
        // getDeclaredMethod asks for a no-argument method, so adding a parameter breaks the
        // lookup.
        invoke(SDKManager.class, "initChannelSdks");
        invoke(SDKManager.class, "checkStartupFlow");
        return activity;
    }

    /** Runs the main looper until the condition holds: answers from other threads are posted there. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 seconds. Each round sleeps 20 ms so other threads can post, then idles
        // the main looper to run what they posted. The final check lets a success in the last
        // round still pass.
        long end = System.currentTimeMillis() + 15_000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The button with this text in a QMUI message dialog, or null. */
    public static Button button(Dialog dialog, String text) {
        // Expects the content view's first child to hold the buttons directly. Nested buttons are
        // not found, and a child that is not a ViewGroup throws ClassCastException. When two
        // buttons share a text, the first one wins.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) {
                return (Button) child;
            }
        }
        return null;
    }

    /**
     * Static methods with no arguments only: the receiver is null and the parameter list empty. An
     * exception thrown by the method arrives wrapped in InvocationTargetException.
     */
    public static void invoke(Class<?> type, String name) throws Exception {
        Method method = type.getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(null);
    }

    /**
     * Finds only fields declared on this exact class, not inherited ones. The null receiver limits
     * it to static fields.
     */
    public static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * A primitive field takes a boxed value, so -1 for the ad age is unboxed from an Integer. A
     * value of the wrong type throws IllegalArgumentException.
     */
    public static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A splash closes at once unless splashWaits; then pendingSplash holds its listener. */
    public static class RecordingAdAdapter extends BaseAdAdapter {
        private final List<String> calls;
        /**
         * Read at each showSplashAd call, so it must be set before startup reaches the splash.
         */
        public boolean splashWaits;
        public BaseSplashAd.AdListener pendingSplash;

        public RecordingAdAdapter(List<String> calls) {
            this.calls = calls;
        }

        @Override
        public void init(Activity activity, AdModels.AdConfig adConfig) {
            calls.add("ad.init");
        }

        @Override
        public void setAge(int age) {
            calls.add("ad.age " + age);
        }

        @Override
        public void setPrivacyPolicyConsent(boolean consent) {
            calls.add("ad.consent " + consent);
        }

        /**
         * Records nothing, so a user id reaching ads leaves no entry.
         */
        @Override
        public void setUserId(String userId) {
        }

        @Override
        public void showBannerAd(Activity activity, int x, int y, int width, int height) {
            calls.add("ad.banner");
        }

        @Override
        public void hideBannerAd() {
            calls.add("ad.hide banner");
        }

        @Override
        public void showRewardVideoAd(BaseRewardVideoAd.AdListener listener) {
            // The reward, fullscreen and offer-wall requests answer at once with fixed results and
            // add nothing to the list.
            listener.onResult(true, true, 0);
        }

        @Override
        public boolean isRewardVideoAdReady() {
            return false;
        }

        @Override
        public void showFullscreenVideoAd(BaseFullscreenVideoAd.AdListener listener) {
            // Unlike the reward and offer-wall methods, this one accepts a null listener.
            if (listener != null) {
                listener.onResult(true, 0);
            }
        }

        @Override
        public void showNativeAd(Activity activity, int x, int y, int width, int height) {
            calls.add("ad.native");
        }

        @Override
        public void hideNativeAd() {
            calls.add("ad.hide native");
        }

        @Override
        public void showInterstitialAd() {
            calls.add("ad.interstitial");
        }

        @Override
        public void showOfferWallAd(BaseOfferWallAd.Listener listener) {
            listener.onCreditsUpdate(1, 50);
        }

        @Override
        public void showSplashAd(Activity activity, BaseSplashAd.AdListener adListener) {
            calls.add("ad.splash");
            if (splashWaits) {
                pendingSplash = adListener;
            } else {
                adListener.onClosed();
            }
        }
    }

    public static class RecordingIAP extends IAPAdapter {
        private final List<String> calls;

        public RecordingIAP(List<String> calls) {
            this.calls = calls;
        }

        @Override
        public void init(Activity activity) {
            // The entry shows whether the inherited iapListener was already set when init ran.
            calls.add(iapListener != null ? "iap.init with listener" : "iap.init");
        }

        @Override
        public void checkUnfinishedTransaction() {
        }

        @Override
        public TransactionInfo getTransactionInfo(String transactionIdentify) {
            return null;
        }

        @Override
        public void requestProductInfo(List<String> productIdList, ProductType type) {
            calls.add("iap.products " + productIdList);
        }

        @Override
        public void requestPayProduct(String productId, ProductType type) {
            calls.add("iap.pay " + productId);
        }

        @Override
        public void restoreNonConsumableTransaction() {
        }

        @Override
        public void finishTransaction(String transactionIdentify) {
            calls.add("iap.finish " + transactionIdentify);
        }
    }

    /**
     * Only sendEvent and setUserId are recorded, with event and user prefixes, so these entries
     * stand apart from the SDK listener's bare event names.
     */
    public static BaseEventAdapter eventRecorder(List<String> calls) {
        return new BaseEventAdapter() {
            @Override
            public void sendEvent(String event, Bundle params) {
                calls.add("event " + event);
            }

            @Override
            public void setDefaultEventParameters(Bundle params) {
            }

            @Override
            public void setUserId(String userId) {
                calls.add("user " + userId);
            }

            @Override
            public void setUserproperty(String name, String property) {
            }
        };
    }
}
