/*
 * Robolectric tests of SDKManager. Each test starts from a freshly reset SDK in which the ad, IAP,
 * game-service, JavaScript and event hooks all append to the shared calls list, so the order of
 * startup steps can be asserted as a plain list. Startup is driven through
 * SdkTestSupport.startBehindSignatureCheck. Dialogs are then found with ShadowDialog and clicked
 * to move the flow on. The tests cover the FirstLaunch stamp in the getMMKV store, the dialogs
 * that hold startup back, the splash wait on later launches, signature refusal, listener fan-out
 * and the host setters.
 */
package com.velvabex.sdkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.MotionEvent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.ad.AdModels;
import com.velvabex.sdkmanager.event.EventManager;
import com.velvabex.sdkmanager.gs.GameServiceAdapter;
import com.velvabex.sdkmanager.gs.GameServiceManager;
import com.velvabex.sdkmanager.iap.IAPManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    /**
     * Static because RecordingGameService is registered by its class, not as an instance, so this
     * is its only way to reach the list. The SdkTestSupport recorders are handed the same list.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Records its init and never calls the InitCallback. The expected lists show startup going on
     * to IAP and ads without that callback.
     */
    public static class RecordingGameService implements GameServiceAdapter {
        @Override
        public void init(Activity activity, GameServiceManager.InitCallback callback) {
            calls.add("gs.init");
        }
    }

    /**
     * Kept so a test can make the splash wait and then close it by hand.
     */
    private SdkTestSupport.RecordingAdAdapter adAdapter;

    /**
     * Order matters. freshSdk resets the statics and re-runs initApplication, then calls is
     * cleared so the reset leaves no entries, and only then is each hook installed. The event
     * listener records the Event string of each message; InitSDK in the expected lists comes from
     * it. The afterUserAgreement callback adds agreed once the agreement gate is passed.
     */
    @Before
    public void setUp() throws Exception {
        SdkTestSupport.freshSdk();
        calls.clear();
        adAdapter = new SdkTestSupport.RecordingAdAdapter(calls);
        AdManager.registPlatform(adAdapter);
        AdManager.setConfig(new AdModels.AdConfig());
        IAPManager.setAdapter(new SdkTestSupport.RecordingIAP(calls));
        GameServiceManager.registGameServiceAdapter(RecordingGameService.class);
        JavaScriptProxy.setJSCodeRunner(code -> calls.add("js " + code));
        SDKManager.registEventListener(message -> calls.add(message.getData().getString("Event")));
        SDKManager.afterUserAgreement(() -> calls.add("agreed"));
    }

    /**
     * freshSdk's initApplication has already stamped FirstLaunch and set firstLaunch. Clearing
     * both fields lets initApplication run again on the same store. The stamp must then stay as it
     * was, firstLaunch must be false, and an APPID set in between must survive rather than fall
     * back to DefaultAppId.
     */
    @Test
    public void initApplicationStampsFirstLaunchOnceAndKeepsTheStore() throws Exception {
        long firstLaunch = SDKManager.getMMKV().getLong("FirstLaunch", 0);
        assertTrue(firstLaunch > 0);
        assertTrue((Boolean) SdkTestSupport.get(SDKManager.class, "firstLaunch"));
        assertEquals("DefaultAppId", SDKManager.getMMKV().getString("APPID", ""));
        SDKManager.setVelvabexAppid("game-1");

        SdkTestSupport.set(SDKManager.class, "application", null);
        SdkTestSupport.set(SDKManager.class, "firstLaunch", false);
        SDKManager.initApplication(RuntimeEnvironment.getApplication());

        assertEquals(firstLaunch, SDKManager.getMMKV().getLong("FirstLaunch", 0));
        assertFalse((Boolean) SdkTestSupport.get(SDKManager.class, "firstLaunch"));
        assertEquals("game-1", SDKManager.getMMKV().getString("APPID", ""));
    }

    /**
     * A store that already holds data but has no FirstLaunch key. initApplication must then write
     * 0 instead of a time stamp, and firstLaunch must stay false.
     */
    @Test
    public void aStoreFromAnEarlierVersionIsNoFirstLaunch() throws Exception {
        SDKManager.getMMKV().putString("OLD_KEY", "x");
        // The stamp is removed through the SharedPreferences file mmkv.default, which this test
        // treats as the store behind getMMKV. commit writes synchronously, so the key is gone
        // before initApplication reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("mmkv.default", 0).edit().remove("FirstLaunch").commit();
        SdkTestSupport.set(SDKManager.class, "application", null);
        SdkTestSupport.set(SDKManager.class, "firstLaunch", false);
        SDKManager.initApplication(RuntimeEnvironment.getApplication());

        // The default of -1 tells a stored 0 apart from a missing key.
        assertEquals(0L, SDKManager.getMMKV().getLong("FirstLaunch", -1));
        assertFalse((Boolean) SdkTestSupport.get(SDKManager.class, "firstLaunch"));
    }

    /**
     * The agreement is already stored, firstLaunch is true and freshSdk leaves mainland on and age
     * asking off, so no dialog blocks. The order must be: the InitSDK event, the agreement
     * callback, game service, IAP, ads, and last the JavaScript that was queued before startup.
     */
    @Test
    public void startupRunsGatesThenInitsInOrderOnFirstLaunch() throws Exception {
        SDKManager.getMMKV().putBoolean("USER_AGREEMENT", true);
        // Called before startup. Its code reaches the runner only at the end of the list, so
        // runJSCode holds it until the flow finishes.
        JavaScriptProxy.runJSCode("game.start()");

        SdkTestSupport.startBehindSignatureCheck();

        assertEquals(Arrays.asList("InitSDK", "agreed", "gs.init", "iap.init", "ad.init", "js game.start()"), calls);
    }

    /**
     * On a later launch the flow stops at the splash ad. Only when the adapter's held listener is
     * closed does the queued JavaScript run.
     */
    @Test
    public void laterLaunchesWaitForTheSplashAdBeforeTheGameCentres() throws Exception {
        SdkTestSupport.set(SDKManager.class, "firstLaunch", false);
        SDKManager.getMMKV().putBoolean("USER_AGREEMENT", true);
        adAdapter.splashWaits = true;
        JavaScriptProxy.runJSCode("game.start()");

        SdkTestSupport.startBehindSignatureCheck();
        // The splash is the last entry, so nothing after it, the JavaScript included, has run yet.
        assertEquals("ad.splash", calls.get(calls.size() - 1));

        adAdapter.pendingSplash.onClosed();
        assertEquals("js game.start()", calls.get(calls.size() - 1));
    }

    /**
     * Replaces the package signatures with a made-up certificate, then goes through the real
     * onActivityCreated. A refusal means no game activity is set and no hook is reached, not even
     * the InitSDK event.
     */
    @Test
    public void signatureCheckRefusesAnUnknownCertificate() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SDKManager.onActivityCreated(activity);

        assertNull(SDKManager.getGameActivity());
        assertTrue(calls.isEmpty());
    }

    /**
     * Outside the mainland with age asking on, the age picker is shown. A picker value of 4 is
     * stored as age 14, so the stored age is not the raw picker value. The same 14 reaches the ad
     * adapter, and ad init still follows.
     */
    @Test
    public void ageDialogStoresTheMappedAgeAndPassesItToAds() throws Exception {
        SDKManager.setIsChinaMainland(false);
        SDKManager.needAskAge(true);
        SDKManager.getMMKV().putBoolean("USER_AGREEMENT", true);

        SdkTestSupport.startBehindSignatureCheck();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.age_picker)).setValue(4);
        dialog.findViewById(R.id.btn_submit).performClick();

        assertEquals(14, SDKManager.getMMKV().getInt("USER_AGE", -1));
        assertFalse(dialog.isShowing());
        assertTrue(calls.contains("ad.age 14"));
        assertTrue(calls.contains("ad.init"));
    }

    /**
     * In mainland mode, which freshSdk sets by default, a missing agreement brings up the policy
     * dialog. agreed is not recorded until its agree view is clicked. After the click,
     * USER_AGREEMENT is stored as true and the flow reaches ad init.
     */
    @Test
    public void agreeingToThePolicyIsStoredAndTheFlowGoesOn() throws Exception {
        SdkTestSupport.startBehindSignatureCheck();
        assertFalse(calls.contains("agreed"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        // The content text must carry both bracketed document titles.
        assertTrue(text.contains("《用户协议》") && text.contains("《隐私政策》"));

        dialog.findViewById(R.id.agree).performClick();

        assertTrue(SDKManager.getMMKV().getBoolean("USER_AGREEMENT", false));
        assertTrue(calls.contains("agreed"));
        assertTrue(calls.contains("ad.init"));
    }

    /**
     * Overseas, with no stored agreement, startup stops after the InitSDK event at a consent
     * dialog. Its agree button closes the dialog, and the rest runs in the first-launch order.
     * There is no JavaScript entry because none was queued.
     */
    @Test
    public void overseasTheConsentAnswerLetsTheFlowGoOn() throws Exception {
        SDKManager.setIsChinaMainland(false);
        Activity activity = SdkTestSupport.startBehindSignatureCheck();
        assertEquals(Arrays.asList("InitSDK"), calls);

        SdkTestSupport.button(ShadowDialog.getLatestDialog(), activity.getString(R.string.agree)).performClick();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("InitSDK", "agreed", "gs.init", "iap.init", "ad.init"), calls);
    }

    /**
     * Records every callback. A consuming listener returns true from back and touch and throws
     * from onResume, so the lifecycle test can show that one listener's failure does not stop the
     * next.
     */
    private static class Listener implements SDKManager.ActivityListener {
        private final String name;
        private final boolean consumes;

        Listener(String name, boolean consumes) {
            this.name = name;
            this.consumes = consumes;
        }

        @Override
        public void onResume(Activity activity) {
            calls.add(name + ".resume");
            if (consumes) {
                throw new IllegalStateException("listener failure");
            }
        }

        @Override
        public void onPause(Activity activity) {
            calls.add(name + ".pause");
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            calls.add(name + ".result " + requestCode);
        }

        @Override
        public boolean onBackPressed(Activity activity) {
            calls.add(name + ".back");
            return consumes;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            calls.add(name + ".touch");
            return consumes;
        }
    }

    /**
     * Both listeners consume. Resume, pause and result must reach both, even though each onResume
     * throws. Back and touch must report consumed yet leave exactly two entries, a.back and
     * a.touch, so dispatch stops at the first listener that returns true.
     */
    @Test
    public void lifecycleReachesEveryListenerAndTheFirstConsumerWins() throws Exception {
        SDKManager.registActivityListener(new Listener("a", true));
        SDKManager.registActivityListener(new Listener("b", true));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared after the activity is built, so only the direct calls below are counted.
        calls.clear();

        SDKManager.onActivityResume(activity);
        SDKManager.onActivityPause(activity);
        SDKManager.onActivityResult(activity, 7, Activity.RESULT_OK, null);
        assertTrue(calls.containsAll(Arrays.asList("a.resume", "b.resume", "a.pause", "b.pause", "a.result 7", "b.result 7")));

        calls.clear();
        assertTrue(SDKManager.onBackPressed(activity));
        assertTrue(SDKManager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        assertEquals(2, calls.size());
    }

    /**
     * Only Robolectric drives the activity here; the test never calls SDKManager. Setup and pause
     * must still fire the resume callback and then the hide callback, once each, and leave this
     * activity as the current one.
     */
    @Test
    public void appHideAndResumeCallbacksFollowTheActivities() {
        SDKManager.registerAppResumeCallback(() -> calls.add("app.resume"));
        SDKManager.registerAppHideCallback(() -> calls.add("app.hide"));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause();

        assertEquals(Arrays.asList("app.resume", "app.hide"), calls);
        assertEquals(controller.get(), SDKManager.getCurrentActivity());
    }

    /**
     * The event adapter is added after freshSdk, so it sees only these setters. The single user
     * entry shows that only setUserId reaches event adapters. The appid goes to the store, and the
     * mainland flag is read back through isInChianMainland.
     */
    @Test
    public void hostSettingsReachTheStoreAndTheEventAdapters() {
        EventManager.addEventAdapter(SdkTestSupport.eventRecorder(calls));
        calls.clear();
        SDKManager.setIsChinaMainland(false);
        SDKManager.setVelvabexAppid("game-2");
        SDKManager.setUserId("player-9");

        assertEquals("game-2", SDKManager.getMMKV().getString("APPID", ""));
        assertEquals("player-9", SDKManager.getUserId());
        assertEquals(Arrays.asList("user player-9"), calls);
        assertFalse(SDKManager.isInChianMainland());
    }
}
