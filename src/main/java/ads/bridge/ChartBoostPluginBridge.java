/*
 * Singleton bridge that implements AppsFlyerBase's abstract methods by forwarding each one to a
 * static helper. NativeBridge handles ad checks, device and locale strings, and event logging;
 * ActivityLauncher shows ads in an activity; ActivityLifecycleHandler receives the activity
 * lifecycle hooks. The listener setters deliver nothing themselves: they store the listener in
 * PluginCallbackHub, which is where PluginApiCallbacks routes every SDK callback. a(Application)
 * stores the application context and runs SdkInitializer. j(...) stores the init callback before
 * it starts the plugin engine, so an init result reported during that start already finds the
 * callback.
 */
package ads.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.flurry.android.sdk.AppsFlyerBase;
import com.sdk.chartboost.Libraries.Networking.MediationSdk;
import com.sdk.chartboost.Libraries.Privacy.model.plugin.ChartBoostAndroidPlugin;

import java.util.Map;

import org.json.JSONObject;

import ads.control.ActivityLauncher;
import ads.control.ActivityLifecycleHandler;
import ads.control.NativeBridge;
import app.config.SdkInitializer;
import app.facade.SdkFacade;
import app.launch.Analytics;
import app.messaging.AppContextHolder;

/**
 * ChartBoost SDK bridge
 */
public class ChartBoostPluginBridge extends AppsFlyerBase {

    /**
     * Created eagerly when the class loads; getInstance always returns this one object, so every
     * caller shares the same bridge.
     */
    private static final ChartBoostPluginBridge instance = new ChartBoostPluginBridge();

    public static ChartBoostPluginBridge getInstance() {
        return instance;
    }

    /**
     * K passes a numeric position to ActivityLauncher.showWithId; L, O and Q instead pass a string
     * location or scene to the delayed, tryShow and async entry points.
     */
    @Override
    public void K(Activity activity, int position) {
        ActivityLauncher.showWithId(activity, position);
    }

    @Override
    public void L(Activity activity, String location) {
        ActivityLauncher.showAfterDelay(activity, location);
    }

    @Override
    public void M(String location) {
        NativeBridge.checkAndShowAd(location);
    }

    @Override
    public void N() {
        // The debugger opens on whatever activity AppContextHolder currently holds, not on an
        // activity the caller supplies.
        MediationSdk.showDebugger(AppContextHolder.getCurrentActivity());
    }

    @Override
    public void j(final Activity context, final PluginInitCallback processorListener) {
        // Must be set before startEngineAction, because notifyPluginInitSuccess and
        // notifyPluginInitFailed read this static field when the engine reports back.
        PluginCallbackHub.initListener = processorListener;
        // PluginApiCallbacks becomes the SDK's callback sink, and each of its methods forwards to
        // PluginCallbackHub.
        ChartBoostAndroidPlugin.startEngineAction(context, new PluginApiCallbacks(), "1.0.0");
        v();
    }

    /**
     * 平台公用部分
     */
    @Override
    public boolean l() {
        // Billing availability comes from the Analytics singleton, not from NativeBridge as in the
        // neighbouring methods.
        return Analytics.getInstance().isBillingAvailable();
    }

    @Override
    public boolean P(final String adscene) {
        // Returns tryConsume's answer for the scene; C below makes the same call but discards the
        // boolean.
        return NativeBridge.tryConsume(adscene);
    }

    @Override
    public void O(Activity activity, String adscene) {
        ActivityLauncher.tryShow(activity, adscene);
    }

    @Override
    public void C(String adscene) {
        NativeBridge.tryConsume(adscene);
    }

    @Override
    public String g() {
        return NativeBridge.getUidToken();
    }

    @Override
    public String f() {
        return NativeBridge.getDeviceIdString();
    }

    @Override
    public String d() {
        return NativeBridge.getLocaleString();
    }

    @Override
    public String c() {
        // Returns the same value as d(), because both read NativeBridge.getLocaleString().
        return NativeBridge.getLocaleString();
    }

    @Override
    public String k() {
        return NativeBridge.getCountryCode();
    }

    @Override
    public long D() {
        return NativeBridge.getLongStat();
    }


    // =========== Billing API  ===============
    @Override
    public void m(String skuId) {
        NativeBridge.cancelAd(skuId);
    }

    @Override
    public void n(String skuId, String offerId) {
        NativeBridge.setUserProperty(skuId, offerId);
    }

    @Override
    public void b(String sku) {
        NativeBridge.removeConfig(sku);
    }

    // =========== Network option API  ===============
    @Override
    public void w(int currencyCount) {
        NativeBridge.selteRaControl(currencyCount);
    }

    @Override
    public boolean x() {
        return NativeBridge.isSelteRaSuccessUsed();
    }

    // =========== Logs API ===============
    @Override
    public void o(String nameType) {
        NativeBridge.setUserIdFromStore(nameType);
    }

    /**
     * The log methods differ only in which NativeBridge entry they reach: p sends a name with a
     * boolean, q and r send a map (r adds offerMode), s sends a JSONObject, and t and u send a
     * key/value pair (u adds offerMode).
     */
    @Override
    public void p(String nameType, boolean offerMode) {
        NativeBridge.logBoolEvent(nameType, offerMode);
    }

    @Override
    public void q(String eventName, Map<String, Object> messageMap) {
        NativeBridge.logEventWithMap(eventName, messageMap);
    }

    @Override
    public void r(String eventName, Map<String, Object> messageMap, boolean offerMode) {
        NativeBridge.logEventAsync(eventName, messageMap, offerMode);
    }

    @Override
    public void s(String eventName, JSONObject jsonMessageMap, boolean offerMode) {
        NativeBridge.logEventNoFlag(eventName, jsonMessageMap, offerMode);
    }

    @Override
    public void t(String key, String value) {
        NativeBridge.logEvent(key, value);
    }

    @Override
    public void u(String key, String value, boolean offerMode) {
        NativeBridge.logEventFlagged(key, value, offerMode);
    }

    /**
     * y, B, z and A go to NativeBridge's dispatch methods with, in turn, a bare name, an id with a
     * label, an id with a string map, and an event with attributes plus an int duration passed
     * through unchanged.
     */
    @Override
    public void y(String eventName) {
        NativeBridge.dispatchPlacementEvent(eventName);
    }

    @Override
    public void B(String eventId, String label) {
        NativeBridge.dispatchSimpleEvent(eventId, label);
    }

    @Override
    public void z(String eventId, Map<String, String> map) {
        NativeBridge.dispatchEventMap(eventId, map);
    }

    @Override
    public void A(String event, Map<String, String> attributes, int duration) {
        NativeBridge.dispatchPlacementMap(event, attributes, duration);
    }

    /**
     * Only stores the listener, as H and J do; nothing is buffered for banners, so banner events
     * fired before this call are not delivered later.
     */
    @Override
    public void E(BannerListener listener) {
        PluginCallbackHub.bannerListener = listener;
    }

    @Override
    public void e() {
        // Tears down the SdkFacade singleton; the listeners held in PluginCallbackHub are left as
        // they are.
        SdkFacade.getInstance().destroy();
    }

    @Override
    public void H(InterstitialListener listener) {
        PluginCallbackHub.interstitialListener = listener;
    }

    @Override
    public boolean h(String location) {
        return NativeBridge.isAdEnabled(location);
    }

    @Override
    public void Q(Activity activity, String location) {
        ActivityLauncher.showAsync(activity, location);
    }

    @Override
    public void J(RewardedVideoListener listener) {
        PluginCallbackHub.rewardedListener = listener;
    }

    @Override
    public void R(String location) {
        NativeBridge.clearCacheItem(location);
    }

    @Override
    public boolean i(String location) {
        return NativeBridge.checkCache(location);
    }

    @Override
    public void a(Application application) {
        // The application context is stored in AppContextHolder first, ahead of
        // SdkInitializer.initWithDefaults.
        AppContextHolder.setAppContext(application);
        SdkInitializer.initWithDefaults(application, false);
    }

    /**
     * None of the onActivity methods are overrides, so the host must call each one from its own
     * activity callbacks; each forwards to the shared ActivityLifecycleHandler.
     */
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        ActivityLifecycleHandler.getInstance().onCreate(activity, savedInstanceState);
    }

    public void onActivityDestroy(Activity activity) {
        ActivityLifecycleHandler.getInstance().onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        ActivityLifecycleHandler.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
    }

    public void onActivityPause(Activity activity) {
        ActivityLifecycleHandler.getInstance().onPause(activity);
    }

    public void onActivityResume(Activity activity) {
        ActivityLifecycleHandler.getInstance().onResume(activity);
    }

    public void onActivityStart(Activity activity) {
        ActivityLifecycleHandler.getInstance().onStart(activity);
    }

    public void onActivityStop(Activity activity) {
        ActivityLifecycleHandler.getInstance().onStop(activity);
    }

    @Override
    public void F(BillingListener listener) {
        // Goes through setBillingListener rather than assigning the field, so any billing values
        // buffered while no listener was set are replayed at once.
        PluginCallbackHub.setBillingListener(listener);
    }

    @Override
    public void I(SelteRaListener l) {
        // The hub's setter replays the last parsed network-opt status if it arrived while no
        // listener was set.
        PluginCallbackHub.getInstance().setSelteRaListener(l);
    }

    /**
     * Stored directly with no replay; while this is null the hub answers false to the plugin for
     * each order id.
     */
    @Override
    public void G(GSpaceOrderListener listener) {
        PluginCallbackHub.gspaceOrderListener = listener;
    }
}
