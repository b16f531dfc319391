/*
 * A minimal game activity that passes each lifecycle callback on to SDKManager or
 * ActivityLifecycleHandler. In onCreate it installs a JavaScript runner that prints, sets the app
 * id and the age prompt, and registers itself. It then fires events, an open id request, a report
 * and a rewarded video. The runner and app id are set before onActivityCreated, and the user id
 * only once the SDK has accepted the activity.
 */
package com.velvabex.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.velvabex.sdkmanager.JavaScriptProxy;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.adtracking.AdTracking;
import com.velvabex.sdkmanager.common.OpenIdHelper;
import com.velvabex.sdkmanager.event.EventManager;
import com.velvabex.wawayuaf.Core;

import ads.control.ActivityLifecycleHandler;

/**
 * The example game's only activity: it hands its lifecycle to the SDK the way a game does, and its
 * JavaScript engine prints the code that the SDK sends it.
 */
public class ExampleGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first, so any JavaScript the SDK sends during the calls below is printed.
        JavaScriptProxy.setJSCodeRunner(code -> System.out.println("[game] JS <- " + code));
        SDKManager.setVelvabexAppid("example-game");
        SDKManager.needAskAge(true);
        SDKManager.onActivityCreated(this);
        // getGameActivity stays null when the SDK refused the build, so the user id is only set
        // after onActivityCreated has registered this activity.
        if (SDKManager.getGameActivity() != null) {
            SDKManager.setUserId("player-1");
        }
        Core.init(this, savedInstanceState);
        EventManager.sendEvent("game_start", new Bundle());
        EventManager.sentVelvabexEvent("game_start", 1, "example");
        OpenIdHelper.getOpenId(this, (openId, oaid) -> System.out.println("[game] open id " + openId));
        EventManager.sentVelvabexEvent("level_start", 1, "example");
        AdTracking.reportToServer(1, result -> System.out.println("[game] report answered " + result));
        AdManager.showRewardVideoAd((shown, rewarded, code) -> System.out.println("[game] rewarded video shown=" + shown));
    }

    @Override
    protected void onStop() {
        ActivityLifecycleHandler.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ActivityLifecycleHandler.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume the SDK is told after super, and on pause before super, so the SDK only sees
        // the activity between the framework's own resume and pause steps.
        SDKManager.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        SDKManager.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // SDKManager returns true when it handled the back press itself; only otherwise does the
        // default handling run.
        if (!SDKManager.onBackPressed(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to both the SDK and the lifecycle handler, in that order.
        ActivityLifecycleHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Short-circuits: when the SDK consumes a touch, super is not called and the view
        // hierarchy never sees it.
        return SDKManager.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }
}
