/*
 * Analytics is a process-wide singleton facade that turns launch and session reports into JSON
 * events and forwards lifecycle, ad-config, settings and billing calls to other singletons. The
 * report methods read the elapsed time and the foreground state from AppContextHolder and pass
 * them to sendEvent, which builds one JSONObject per event and hands it to EventLog. onResume and
 * onPause post codes 6 and 7 to EventBus, then call the same SDK classes in matching order. The
 * getters are thin pass-throughs to AdConfigStore, AdSettings and AdRepository.
 */
package app.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.chartboost.Libraries.Networking.MediationSdk;
import com.sdk.chartboost.Libraries.a.AdjustSdk;
import com.sdk.chartboost.Libraries.events.EventLog;
import com.sdk.chartboost.Libraries.p.PublishSdk;
import com.sdk.chartboost.Libraries.billing.BillingSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ads.loader.AdLoader;
import app.ads.AdConfigStore;
import app.ads.AdRepository;
import app.ads.AdSettings;
import codec.StringDecoder;
import app.messaging.AppContextHolder;
import eventbus.EventBus;
import app.session2.BillingManager;
import app.session2.ConfigRepository;
import app.session2.ElapsedTimer;
import app.util3.DeviceInfo;
import scheduler.Scheduler;

public class Analytics {
    /**
     * Created eagerly when the class loads, so the constructor runs once and startTime records
     * that moment.
     */
    private static final Analytics instance = new Analytics();
    private long startTime;
    private int counter = 0;

    private Analytics(){
        startTime = System.currentTimeMillis();
    }

    /**
     * The type always goes under one decoded key. Duration is added only inside the open range 0
     * to 120000 ms: 5000 is sent, while 0, -1 or 130000 are left out. The foreground flag is added
     * only when true, so a background event has no such key. Any exception from building or
     * sending is caught and printed, so callers never see a failure.
     */
    private void sendEvent(String type, long duration, boolean foreground) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, ""), type);
            // 120 * 1000 is 120000 ms, which is two minutes.
            if (duration > 0 && duration < 120 * 1000) {
                json.put(StringDecoder.decode(new byte[]{}, ""), duration);
            }
            if (foreground) {
                json.put(StringDecoder.decode(new byte[]{}, ""), true);
            }
            EventLog.sendJson(StringDecoder.decode(new byte[]{}, ""), json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initialize(Application app){
        // Registers EventLog against the application with a decoded key.
        EventLog.init(app, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * The session-end events are sent first. The AdLoader is started only if it reports it is
     * ready, and EventLog is notified last.
     */
    public void shutdown(Context context){
        reportSessionEnd();
        if(AdLoader.getInstance().isReadyToLoad()){
            AdLoader.getInstance().start();
        }
        EventLog.onAppStarted(context);
    }

    public void reportLaunch() {
        long duration = AppContextHolder.getElapsedMillis();
        sendEvent(StringDecoder.decode(new byte[]{}, ""), duration, isInForeground());
    }

    public void reportStart() {
        long duration = AppContextHolder.getElapsedMillis();
        sendEvent(StringDecoder.decode(new byte[]{}, ""), duration, isInForeground());
    }

    public void reportAttempt() {
        // The counter goes up before the event is sent, so it counts every call, including one
        // whose send fails inside sendEvent.
        counter = counter + 1;
        long duration = AppContextHolder.getElapsedMillis();
        sendEvent(StringDecoder.decode(new byte[]{}, ""), duration, isInForeground());
    }


    /**
     * This goes through sendEventWithValue and recordEvent, so it ends in BillingManager.purchase
     * with the current activity, the event as the id and an empty shop name.
     */
    public void trackEvent(String event) {
        sendEventWithValue(event, "");
    }

    public void reportElapsed() {
        long overall = AppContextHolder.getElapsedMillis();
        sendEvent(StringDecoder.decode(new byte[]{}, ""), overall, isInForeground());
    }


    public void reportSessionEnd(){
        // The foreground state is read once, so both events carry the same flag. Passing -1 keeps
        // the duration out of both.
        boolean foreground = isInForeground();
        sendEvent(StringDecoder.decode(new byte[]{}, ""), -1, foreground);
        sendEvent(StringDecoder.decode(new byte[]{}, ""), -1, foreground);
    }


    public void onPause(Activity activity){
        // Code 7 is posted with a null payload before the SDKs are told. PublishSdk gets
        // onActivityDestroyed here and onActivityCreated in onResume.
        EventBus.getInstance().onEvent(7, null);
        PublishSdk.onActivityDestroyed(activity);
        AdjustSdk.pause();
        MediationSdk.onActivityPause(activity);
        BillingManager.getInstance().onPause(activity);
    }

    public void onCreate(Activity act, Bundle bundle){
    }

    public void onResume(Activity activity){
        // Mirrors onPause: code 6 first, then the same SDKs in the same order, with their resume
        // calls.
        EventBus.getInstance().onEvent(6, null);
        PublishSdk.onActivityCreated(activity);
        AdjustSdk.resume();
        MediationSdk.onActivityResume(activity);
        BillingManager.getInstance().onResume(activity);
    }

    public void onStop(){

    }

    public void onDestroy(){

    }

    private boolean isInForeground(){
        return AppContextHolder.isInForeground();
    }

    public void reportForeground(){
        long duration = AppContextHolder.getElapsedMillis();
        sendEvent(StringDecoder.decode(new byte[]{}, ""), duration, isInForeground());
    }

    public void reportStep(int step, String name, String value){
        // The name is always put. The value is put only when it is neither null nor empty, and the
        // step becomes the category for sendData.
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, ""), name);
        if(!TextUtils.isEmpty(value)){
            params.put(StringDecoder.decode(new byte[]{}, ""), value);
        }
        sendData(step, params);
    }

    public void reportInstall(){
        // The payload of event code 4 is the boolean network state of the application context.
        boolean networkConnected = DeviceInfo.isNetworkConnected(AppContextHolder.getAppContext());
        EventBus.getInstance().onEvent(4, networkConnected);
    }

    public boolean isPrepared(){
        return AdConfigStore.getInstance().isReady();
    }

    public void clearCache(){
        AdConfigStore.getInstance().clear();
    }

    public float getRatio(){
        return AdConfigStore.getInstance().getRatio();
    }

    public String getCacheValue(){
        return AdConfigStore.getInstance().getCachedValue();
    }


    public void refresh(){
        AdLoader.getInstance().reportAdResult();
    }

    public void flush(){
        ConfigRepository.getInstance().fetchConfig();
    }

    public void setStatus(int category, String data){
        ConfigRepository.getInstance().requestAd(category, data);
    }

    public void sendData(int category, Map<String, String> data){
        ConfigRepository.getInstance().requestAdWithParams(category, data);
    }

    public void setLevels(List<Integer> levels){
        ConfigRepository.getInstance().fetchAdsByIds(levels);
    }

    public String getSessionId(){
        return AdRepository.getInstance().getSessionId();
    }

    public void setProperty(String property){
        // Forwards to the repository's success handler. setLabel below forwards to its failure
        // handler.
        ConfigRepository.getInstance().onSuccess(property);
    }

    public void setLabel(String label){
        ConfigRepository.getInstance().onFailure(label);
    }

    public void recordEvent(Activity activity, String id, String shopName){
        BillingManager.getInstance().purchase(activity, id, shopName);
    }
    public void setUserTag(String tag){
        BillingManager.getInstance().consume(tag);
    }

    /**
     * Returns false without checking anything.
     */
    public boolean isSupported(){
        return false;
    }

    public void onDestroy(Activity activity){
        // Forwards to BillingSdk.onActivityPaused even though the method is named onDestroy.
        BillingSdk.onActivityPaused(activity);
    }



    public void startService(Application application){
        Scheduler.getInstance().start(application);
    }

    public boolean isBillingAvailable(){
        return BillingManager.getInstance().isAvailable();
    }

    public void sendEventWithValue(String event, String value){
        // Passes whatever activity AppContextHolder currently holds, which may be null.
        recordEvent(AppContextHolder.getCurrentActivity(), event, value);
    }

    public void showDialog(String text, boolean exit, String pkg, String url){
        DialogHelper.getInstance().showAlert(text, exit, pkg, url);
    }

    public long getServerTime(){
        // The value comes from ElapsedTimer.elapsedTime, not from the device clock.
        return ElapsedTimer.getInstance().elapsedTime();
    }

    public boolean hasKey(String key){
        return AdSettings.getInstance().hasSetting(key);
    }

    public boolean getBoolean(String key, boolean value){
        return AdSettings.getInstance().getBooleanSetting(key, value);
    }

    public float getFloatValue(){
        return AdSettings.getInstance().getFloatValue();
    }

    public float getFloat(String key, float value){
        return AdSettings.getInstance().getFloatSetting(key, value);
    }

    public String getString(String key, String value){
        return AdSettings.getInstance().getStringSetting(key, value);
    }

    public String getAdId(){
        return AdRepository.getInstance().getAdId();
    }

    public static Analytics getInstance() {
        return instance;
    }
}
