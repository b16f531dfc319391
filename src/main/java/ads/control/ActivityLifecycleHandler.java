/*
 * Singleton that the host activity calls from its own lifecycle callbacks, fanning each event out
 * to other components. Events go to Analytics, to NetOptCtrl when AppConfig.isLegacyNoLimit() is
 * true, and to ActivityResultRouter for results and permissions. attach() wires an EventSink into
 * DeferredEventManager and SdkFacade, then attaches the activity and overlay to SdkFacade. It sets
 * the public attached flag that DeferredEventManager.flush checks, then injects views. onResume
 * shows the OverlayManager overlay only on the first resume seen by this singleton, guarded by
 * initialized.
 */
package ads.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.sdk.chartboost.Libraries.Events.ads.netopt.netopt.NetOptCtrl;

import app.config.AppConfig;
import app.facade.SdkFacade;
import app.launch.Analytics;
import app.util3.OverlayManager;
import results.ActivityResultRouter;
import codec.StringDecoder;
import views.ViewInjector;

/**
 * handles the lifecycle hooks of the host activity.
 */
@SuppressWarnings({"WeakerAccess","unused"})
public class ActivityLifecycleHandler
{

    public interface EventCallback
    {
        void onEvent(String code, String type);
    }

    // Created eagerly when the class loads, so getInstance never returns null and every caller
    // shares the same attached and initialized flags.
    private static ActivityLifecycleHandler instance = new ActivityLifecycleHandler();

    // DeferredEventManager.flush reads this directly and, until it is true, only reports through
    // setInfo without replaying anything.
    public boolean attached = false;
    // Becomes true after the first onResume, whether or not showing the overlay threw.
    private boolean initialized = false;

    public boolean verbose = false;
    public String label = "";

    private ActivityLifecycleHandler(){}

    public void onCreate(final Activity activity, final Bundle savedInstanceState)
    {
      Analytics.getInstance().onCreate(activity, savedInstanceState);
    }

    public String getLabel(){
        return label;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public void onStart(Activity activity) {
        if(AppConfig.isLegacyNoLimit()){
            NetOptCtrl.getInstance().onActivityStarted(activity);
        }
    }


    public void onResume(Activity activity) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");

        // the overlay is shown only once
        if(!initialized){
            try{
                // The overlay is hosted in the window's android.R.id.content view. Any exception
                // is printed and swallowed so the rest of onResume still runs.
                OverlayManager.getInstance().showOverlay(activity, (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content));
             }
            catch(Exception e){
                e.printStackTrace();
            }
            // This is set outside the try, so a failed overlay is not retried on later resumes.
            initialized = true;
        }

        Analytics.getInstance().onResume(activity);
        if(AppConfig.isLegacyNoLimit()){
            NetOptCtrl.getInstance().onActivityResumed(activity);
        }


    }

    public void onPause(Activity activity) {
        Analytics.getInstance().onPause(activity);
    }


    public void onStop(Activity activity) {
    }


    /**
     * forwards the destroy event to Analytics and NetOptCtrl.
     * @param activity activity
     */
    public void onDestroy(final Activity activity) {
        Analytics.getInstance().onDestroy(activity);
        if(AppConfig.isLegacyNoLimit()){
            NetOptCtrl.getInstance().onActivityDestroyed(activity);
        }
    }

    /**
     * forwards an activity result to NetOptCtrl and the result router
     * @param activity activity
     * @param requestCode request
     * @param resultCode result
     * @param data data
     */
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // NetOptCtrl sees the result before the router does, and only in legacy no-limit mode.
        if(AppConfig.isLegacyNoLimit()){
            NetOptCtrl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
        ActivityResultRouter.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * forwards the permission results to the result router
     * @param requestCode code
     * @param permissions permission
     * @param grantResults grants
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        ActivityResultRouter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void attach(Activity anchor, EventSink callback, ViewGroup overlay){
        // Analytics.shutdown runs before the new callback is installed anywhere.
        Analytics.getInstance().shutdown(anchor);
        DeferredEventManager.getInstance().setDelegate(callback);
        SdkFacade.getInstance().addEventListener(callback);
        try {
            SdkFacade.getInstance().attachActivity(anchor, overlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
         // This becomes true even when attachActivity threw, because the exception is caught
         // above, and view injection still follows.
         attached = true;
        ViewInjector.getInstance().inject(anchor, overlay);
    }



    public static ActivityLifecycleHandler getInstance(){
        return instance;
    }
}
