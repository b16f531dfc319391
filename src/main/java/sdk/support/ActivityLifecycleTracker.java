/*
 * Application-wide lifecycle callback that forwards activity start, resume, pause and destroy
 * events to MediationSdk and records the started activity and a foreground flag in
 * AppContextHolder. In auto mode it also attaches the splash ad container on each start.
 */
package sdk.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads2.SplashAdQueue;
import app.config.AppConfig;
import app.messaging.AppContextHolder;

import com.sdk.chartboost.Libraries.Networking.MediationSdk;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
  
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

            MediationSdk.onActivityStart(activity);
            // Set on every start, so it always holds the most recently started activity.
            AppContextHolder.setCurrentActivity(activity);
            if (AppConfig.isAutoMode()) {
                SplashAdQueue.getInstance().attachContainer();
            }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

            MediationSdk.resumeAds(activity);
            // foreground stays true from a resume until the next pause.
            AppContextHolder.foreground = true;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
            MediationSdk.onActivityPause(activity);
            AppContextHolder.foreground = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

            // MediationSdk.onActivityStop is sent on destroy, while onActivityStopped does
            // nothing.
            MediationSdk.onActivityStop(activity);
    }
}
