/*
 * Tracks which activities are currently resumed, to detect when the whole app moves between
 * foreground and background, and runs the registered callbacks on each change. The system drives
 * it through the ActivityLifecycleCallbacks methods once it is registered with the Application. A
 * resume adds the activity to a set and a pause removes it; the set's size moving between zero and
 * one decides which callback set fires. Every resume also records the activity with SDKManager as
 * the current one.
 */
package com.velvabex.sdkmanager.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.SDKManager;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifeListener implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifeListener";
    /**
     * Callbacks are kept in hash sets, so registering the same instance twice still runs it only
     * once per change.
     */
    private final Set<Callback> resumeCallbacks = new HashSet<>();
    private final Set<Callback> hideCallbacks = new HashSet<>();
    /**
     * Holds activities that are between resume and pause; a size going from 0 to 1 means
     * foreground, and from 1 to 0 means background.
     */
    private final Set<Activity> resumedActivities = new HashSet<>();

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        KLog.d(TAG, "Activity %s created.", activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        KLog.d(TAG, "Activity %s started.", activity.getLocalClassName());
    }


    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        KLog.d(TAG, "Activity %s resumed.", activity.getLocalClassName());

        resumedActivities.add(activity);
        // First resumed activity: the app came to the foreground
        if(resumedActivities.size() == 1){
            for(Callback callback : resumeCallbacks){
                // Each callback is wrapped on its own, so one that throws does not stop the rest
                // or break lifecycle dispatch.
                try {
                    callback.onCallback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs on every resume, not only the first, so the current activity follows moves
        // between screens.
        SDKManager.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        KLog.d(TAG, "Activity %s paused.", activity.getLocalClassName());

        // Removing an activity that is not in the set leaves the size unchanged, so if the set is
        // already empty the hide callbacks run again.
        resumedActivities.remove(activity);
        // No resumed activity left: the app went to the background
        if(resumedActivities.size() == 0){
            for(Callback callback : hideCallbacks){
                try {
                    callback.onCallback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    public void registerAppHideCallback(Callback callback){
        hideCallbacks.add(callback);
    }

    public void registerAppResumeCallback(Callback callback){
        resumeCallbacks.add(callback);
    }

    public void unregisterAppHideCallback(Callback callback){
        hideCallbacks.remove(callback);
    }

    public void unregisterAppResumeCallback(Callback callback){
        resumeCallbacks.remove(callback);
    }

    public interface Callback{
        void onCallback();
    }

}
