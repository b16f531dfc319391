/*
 * Runs the example game activity under Robolectric after replacing the package's signatures with a
 * certificate built from a fixed string, then prints what the SDK did. It starts two local servers
 * and hands their addresses to the SDK through system properties before the activity is built,
 * because the SDK calls in onCreate run during setup(). It then pumps the main looper until the
 * SDK server has two events and the plugin config has loaded, and prints what each side recorded.
 * Next it gives the rewarded manager its own unit, installs a printing listener and shows an ad
 * through ActivityLauncher. Finally it closes both servers and uses SDKManager.getGameActivity()
 * to tell whether the startup flow ran.
 */
package com.velvabex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.velvabex.sdkmanager.HttpUtils;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.iap.IAPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import ads.control.ActivityLauncher;
import ads.loader.AdLoader;
import ads4.InterstitialAd;
import app.ads.RewardedAdManager2;
import app.launch.Analytics;
import callbacks.RewardedCallbackListener;
import codec.StringDecoder;
import lorveno.AdService;
import network.AdNetwork;
import server.PluginServer;
import server.SdkServer;

/**
 * Runs the example game under Robolectric, with the SDK's Application class from the manifest,
 * and prints what the SDK did. The game is signed with its own certificate, not an accepted one.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package info is changed in place before any activity starts, so a signature check
        // made during setup sees only this one certificate.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("example game certificate".getBytes(StandardCharsets.UTF_8))};

        System.out.println("[game] Application: " + app.getClass().getName());
        // These reads come before the activity sets an app id, so they show only what the
        // Application class stored by itself; a missing entry prints -1 or an empty string.
        System.out.println("[game] store: FirstLaunch=" + SDKManager.getMMKV().getLong("FirstLaunch", -1)
                + " APPID=" + SDKManager.getMMKV().getString("APPID", ""));

        // the game's host settings: the plugin start reads its ad units and Adjust token from them
        app.getSharedPreferences(app.getPackageName() + ".settings", Context.MODE_PRIVATE).edit()
                .putString(StringDecoder.decode(new byte[]{}, ""), "example-ad-unit").commit();
        // Both addresses must be in the system properties before setup() below, since the
        // activity's onCreate already sends events and reports.
        SdkServer server = new SdkServer();
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.address());
        PluginServer pluginServer = new PluginServer();
        System.setProperty(AdNetwork.SERVER_PROPERTY, pluginServer.address());
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        // Waits at most 100 rounds of 20 ms for the SDK server to record two events, idling the
        // main looper each round so posted callbacks run; after 100 rounds it moves on even with
        // fewer events.
        for (int i = 0; i < 100 && server.events.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("[game] SDK server received events " + server.events + " and reports " + server.reports);
        // Same bounded wait, but idleFor also moves the looper clock 200 ms per round so delayed
        // posts fire: 100 rounds advance it by 20 seconds.
        for (int i = 0; i < 100 && !AdLoader.getInstance().isLoaded(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        System.out.println("[game] Wawayu channel adapters: IAP " + IAPManager.getIAPAdapter().getClass().getName()
                + ", ads " + AdManager.getAdAdapter().getClass().getName());
        System.out.println("[game] plugin server received " + pluginServer.requests);
        System.out.println("[game] plugin config loaded=" + AdLoader.getInstance().isLoaded()
                + " session=" + Analytics.getInstance().getSessionId());
        // the settings' one value names every ad unit (their keys are hidden): the rewarded manager gets one of its own
        RewardedAdManager2.getInstance().setAdUnitId("example-rewarded-unit").loadAd(game.get());
        // Only display and hide print, so those two lines are the whole trace of the ad shown
        // below.
        AdService.getInstance().setNativeListener(new RewardedCallbackListener() {
            @Override public void onAdLoaded(InterstitialAd ad) { }
            @Override public void onAdDisplayed(InterstitialAd ad) { System.out.println("[game] ad displayed"); }
            @Override public void onAdClicked(InterstitialAd ad) { }
            @Override public void onAdHidden(InterstitialAd ad) { System.out.println("[game] ad hidden"); }
        });
        // Runs whatever loadAd and the listener setup posted before the ad is shown.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[game] plugin start went on; showing an ad through ActivityLauncher");
        ActivityLauncher.showAsync(game.get(), "game");
        // The show path posts to the main looper, so the ad's callbacks only run at this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // The servers close only after the last idle, so requests made during every idle above are
        // still recorded.
        pluginServer.close();
        server.close();
        // Read after onCreate called setVelvabexAppid, for comparison with the value printed
        // before setup.
        System.out.println("[game] APPID after setVelvabexAppid: " + SDKManager.getMMKV().getString("APPID", ""));
        // A null game activity is taken as the sign that the signature check refused this build.
        System.out.println(SDKManager.getGameActivity() == null
                ? "[game] signature check refused this build: the SDK's startup flow did not run"
                : "[game] signature check passed: the SDK's startup flow ran");
        // Drives the rest of the lifecycle so onStop and onDestroy hand the activity to
        // ActivityLifecycleHandler.
        game.pause().stop().destroy();
    }
}
