package com.sdk.chartboost.Libraries.Privacy.model.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.List;

import ads.control.ActivityLifecycleHandler;
import ads.control.DeferredEventManager;
import ads.control.LoggingReportSink;
import app.config.ConfigRecord;
import app.config.RecordHolder;
import app.config.SettingsRecord;
import app.facade.SdkFacade;
import app.seltera.SelteRaManager;
import app.seltera.SelteRaStateListener;
import listener.BannerCallbackListener;

/**
 * The engine start: attaches the plugin core to the activity with a sink that hands its values to
 * the plugin callbacks, reports rewarded ads to them, and flushes what the core held back.
 */
public class ChartBoostAndroidPlugin {

    public static void startEngineAction(Activity activity, final ChartBoostAndroidPluginApi api, String version) {
        SdkFacade.getInstance().addCallback(new BannerCallbackListener() {
            @Override
            public void onAdClosed(String key) {
                api.callCloseRewardedVideoAd(key);
            }

            @Override
            public void onAdShown(String key) {
                api.callStartPlayRewardedVideoAd(key);
            }

            @Override
            public void onAdClicked(String key) {
                api.callClickPlayRewardedVideoAd(key);
            }

            @Override
            public void onAdLoadFailed(String key) {
            }

            @Override
            public void onRewarded(String key) {
                api.callRewarded(key);
            }

            @Override
            public void onAdLoaded(String key) {
            }
        });
        SelteRaManager.getInstance().addRealListener(new SelteRaStateListener() {
            @Override
            public void onSelteRaChanged(boolean isSelteRaActive) {
                api.callNetworkOptStatus(isSelteRaActive ? "1" : "0");
            }
        });
        ActivityLifecycleHandler.getInstance().attach(activity, new LoggingReportSink() {
            @Override
            public void reset() {
                api.callWinPluginInit();
            }

            @Override
            public void setInfo(String msg) {
                api.callFailedPluginInit(msg);
            }

            @Override
            public boolean setEnabled(boolean enabled) {
                return api.callStuffTurnTransform(enabled);
            }

            @Override
            public boolean setToken(String token) {
                return api.callCodeInvite(token);
            }

            @Override
            public boolean setEvents(List<ConfigRecord> events) {
                return api.callIapBillingItemDetails(new Gson().toJson(events));
            }

            @Override
            public boolean setPlacements(List<RecordHolder> placements) {
                return api.callIapBillingUnconsumedItemUpdated(new Gson().toJson(placements));
            }

            @Override
            public boolean setEventList(List<ConfigRecord> eventList) {
                return api.callSubscribeBillingItemDetails(new Gson().toJson(eventList));
            }

            @Override
            public boolean setReports(List<SettingsRecord> reports) {
                return api.callSubscribeBillingUpdated(new Gson().toJson(reports));
            }
        }, (ViewGroup) activity.findViewById(android.R.id.content));
        DeferredEventManager.getInstance().flush();
    }
}
