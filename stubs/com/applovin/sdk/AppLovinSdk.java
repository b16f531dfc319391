// Stand-in for the AppLovin SDK entry class (AppLovin MAX 11): initializes at once and records what it is given.
// failingAdUnits, revenue (or unitRevenues per ad unit) and networkName are set by tests to steer the MAX ad
// stand-ins.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppLovinSdk {
    public static final String VERSION = "11.11.3";
    public static final Set<String> failingAdUnits = new HashSet<>();
    public static double revenue = 0.01;
    public static final Map<String, Double> unitRevenues = new HashMap<>();
    public static String networkName = "AppLovin";

    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized;
    public String mediationProvider;
    public String userIdentifier;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        // Marks the SDK ready at once, with no network step; the listener gets a new configuration
        // on the next main-looper turn.
        getInstance(context).initialized = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public void setUserIdentifier(String userId) {
        userIdentifier = userId;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /**
     * Empty body: no debugger screen opens, unlike the SDK.
     */
    public void showMediationDebugger() {
    }
}
