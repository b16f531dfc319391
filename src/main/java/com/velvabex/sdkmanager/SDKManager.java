/*
 * Runs the app's startup sequence. initApplication opens MMKV storage, marks the first launch and
 * registers lifecycle listeners. After that, onActivityCreated checks the signing certificate,
 * records the game activity, probes for optional integration classes by reflection and enters
 * checkStartupFlow. That method is a chain of gates: an age dialog, the user agreement and an
 * optional asynchronous init. Each gate calls checkStartupFlow again when it finishes, until the
 * last branch marks the flow done, runs the registered callback, and starts tracking, game
 * services, IAP, ads and game centers. Static listener sets relay activity events to registered
 * ActivityListeners; all state is static and assumes one game activity per process.
 */
package com.velvabex.sdkmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.adtracking.AdTracking;
import com.velvabex.sdkmanager.common.ActivityLifeListener;
import com.velvabex.sdkmanager.common.ApiCallback;
import com.velvabex.sdkmanager.event.EventManager;
import com.velvabex.sdkmanager.gs.GameServiceManager;
import com.velvabex.sdkmanager.iap.IAPManager;
import com.velvabex.sdkmanager.policy.PolicyManager;
import com.tencent.mmkv.MMKV;

import sdk.support.ActivityLifecycleTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public class SDKManager {
    private static Callback callback;
    private static final String TAG = "SDKManager";
    private static MMKV mmkv;
    /**
     * True only when MMKV held no entries at all during initApplication; it makes checkStartupFlow
     * skip the splash ad.
     */
    private static boolean firstLaunch = false;
    /**
     * Starts true. setIsChinaMainland can change it, and so can each probe in initChannelSdks that
     * changes it, with the last such probe winning. It picks the age gate, the agreement handling,
     * the policy dialog variant and the post-flow init in checkStartupFlow.
     */
    private static boolean isChinaMainland = true;
    private static boolean needAskAge = false;
    /**
     * Set in the final branch of checkStartupFlow, so a recreated game activity does not run the
     * gates or the SDK inits a second time.
     */
    private static boolean startupFlowDone = false;
    private static ActivityLifeListener activityLifeListener;
    /**
     * A HashSet: registering the same instance twice still notifies it once, and iteration order
     * is unspecified, so which listener gets to claim a back press or touch first is not defined.
     */
    private static final Set<ActivityListener> activityListeners = new HashSet<>();
    /**
     * Each entry gets a synchronous "InitSDK" message at the start of initChannelSdks, so it only
     * takes part if registered before the first accepted onActivityCreated.
     */
    private static final Set<Handler.Callback> eventListeners = new HashSet<>();

    protected static Application application;
    @SuppressLint("StaticFieldLeak")
    protected static Activity gameActivity;

    @SuppressLint("StaticFieldLeak")
    protected static Activity currentActivity;

    /**
     * Starts true. Once skipSignatureCheck clears it, verifySignature accepts every package.
     */
    private static boolean signatureCheck = true;

    public interface JSCodeRunner {
        void run(String code);
    }

    public interface ActivityListener {
        void onResume(Activity activity);

        void onPause(Activity activity);

        default boolean onBackPressed(Activity activity) {
            return false;
        }

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        default void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        }

        default boolean dispatchTouchEvent(MotionEvent event) {
            return false;
        }
    }

    /**
     * Stops at the first listener that returns true, so later listeners never see a consumed
     * event; returns false when the set is empty.
     */
    public static synchronized boolean dispatchTouchEvent(MotionEvent event) {
        for (ActivityListener listener : activityListeners) {
            if (listener.dispatchTouchEvent(event)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Needs gameActivity to be set. finishAffinity closes this task's activities before
     * System.exit ends the process.
     */
    public static void exitApplication() {
        KLog.d(TAG, "exit applicaiton.");
        gameActivity.finishAffinity();
        System.exit(0);
    }

    /**
     * The dialog cannot be cancelled by back press or outside touch, so the submit button, handled
     * by onAgeSelected, is the only way on.
     */
    private static void showAgeDialog() {
        final Dialog dialog = new Dialog(SDKManager.gameActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_neutral_age_screen);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Button submitBtn = dialog.findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(v -> onAgeSelected(dialog, v));
        NumberPicker agePicker = dialog.findViewById(R.id.age_picker);

        // NumberPicker shows label i-1 for value i, so the six labels line up with the range 1 to
        // 6 set below; a seventh value would need a seventh label.
        agePicker.setDisplayedValues( new String[] {
                gameActivity.getString(R.string.age_picker_1),
                gameActivity.getString(R.string.age_picker_2),
                gameActivity.getString(R.string.age_picker_3),
                gameActivity.getString(R.string.age_picker_4),
                gameActivity.getString(R.string.age_picker_5),
                gameActivity.getString(R.string.age_picker_6)});
        agePicker.setMinValue(1);
        agePicker.setMaxValue(6);
        agePicker.setValue(1);
        agePicker.setWrapSelectorWheel(false);
        // Blocking descendant focus stops keyboard text entry, so the value can only be chosen by
        // scrolling.
        agePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Each probe is independent, and later probes overwrite the fields earlier ones set. For
     * example, if the classes probed at steps two and three are both present, DISTRIBUTION_CHANNEL
     * ends with step three's value and isChinaMainland ends true. A missing class is logged at
     * info level, which KLog does not print.
     */
    private static void initChannelSdks() {
        for (Handler.Callback listener : eventListeners) {
            Message message = new Message();
            Bundle data = new Bundle();
            data.putString("Event", "InitSDK");
            message.setData(data);
            listener.handleMessage(message);
        }

        // Only checks whether the class can be loaded; nothing in it is invoked.
        try {
            Class.forName("com.velvabex.sdk.honor.honoriap.HonorIAP");
            SDKManager.isChinaMainland = false;
        } catch (ClassNotFoundException e) {
            KLog.i(TAG, e.toString());
        }

        try {
            Class clazz = Class.forName("com.velvabex.googleservice.GSSDK");
            Method method = clazz.getMethod("initWithJavaScript", Activity.class);
            // If the invoked method throws, InvocationTargetException skips both writes below,
            // leaving the channel and region untouched.
            method.invoke(null, SDKManager.gameActivity);
            SDKManager.mmkv.putString("DISTRIBUTION_CHANNEL", "GooglePlay");
            isChinaMainland = false;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            KLog.i(TAG, e.toString());
        }

        try {
            Class.forName("com.velvabex.xiaomi.xiaomigamecenter.XiaomiGameCenter");
            SDKManager.mmkv.putString("DISTRIBUTION_CHANNEL", "XiaoMi");
            isChinaMainland = true;
        } catch (ClassNotFoundException e) {
            KLog.i(TAG, e.toString());
        }

        try {
            Class.forName("com.velvabex.sdk.transsionadapter.TranssionAdapter");
            SDKManager.mmkv.putString("DISTRIBUTION_CHANNEL", "Transsion");
            isChinaMainland = false;
        } catch (ClassNotFoundException e) {
            KLog.i(TAG, e.toString());
        }

        try {
            Class.forName("com.velvabex.ironsourceadapter.IronSourceAdapter");
            isChinaMainland = false;
        } catch (ClassNotFoundException e) {
            KLog.i(TAG, e.toString());
        }

        try {
            Class.forName("com.velvabex.huawei.hmshelper.HMSIAPHelper");
            // Records the channel but leaves isChinaMainland as earlier probes left it.
            SDKManager.mmkv.putString("DISTRIBUTION_CHANNEL", "HuaweiGlobal");
        } catch (ClassNotFoundException e) {
            KLog.i(TAG, e.toString());
        }

        try {
            Class clazz = Class.forName("com.velvabex.appsflyerhelper.AppsFlyerHelper");
            Method method = clazz.getMethod("init", Application.class);
            // init receives the Application and start the activity; if init throws, start is
            // skipped.
            method.invoke(null, SDKManager.gameActivity.getApplication());

            method = clazz.getMethod("start", Context.class);
            method.invoke(null, SDKManager.gameActivity);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            KLog.i(TAG, e.toString());
        }

        try {
            Class.forName("com.velvabex.sdk.Ohayoo.Ohayoo");
            // Constants.IsOhayoo later makes showUserAgreement auto-accept on the mainland and
            // adds the asynchronous init gate in checkStartupFlow.
            Constants.IsOhayoo = true;
            isChinaMainland = true;
        } catch (ClassNotFoundException e) {
            KLog.i(TAG, e.toString());
        }

        try {
            Class clazz = Class.forName("com.velvabex.sdk.Facebook.Facebook");
            Method method = clazz.getMethod("init");
            method.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            KLog.i(TAG, e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public static void init(Activity act) {
        if (gameActivity != null) {
            return;
        }

        gameActivity = act;
    }

    /**
     * Builds the same fingerprint as getSignatureMd5 and compares it with a fixed set. The
     * fingerprint is built like this: each SHA-1 byte becomes two uppercase hex digits joined by
     * colons, for example 0x0A and 0xFF give "0A:FF". The resulting 59-character string is hashed
     * with MD5, and the digest is printed in uppercase hex through BigInteger. That output drops
     * leading zeros, so it can be shorter than 32 characters.
     */
    private static boolean verifySignature(Context context) {
        if (!signatureCheck) {
            return true;
        }

        PackageInfo packageInfo;
        byte[] signatureBytes;
        String signatureMd5;
        final int flags = android.content.pm.PackageManager.GET_SIGNATURES;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), flags);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            // Only the first certificate in the signatures array is hashed.
            signatureBytes = messageDigest.digest(packageInfo.signatures[0]
                    .toByteArray());
            final StringBuilder sb = new StringBuilder();
            for (byte bb : signatureBytes) {
                if (sb.length() > 0) {
                    sb.append(":");
                }
                // OR-ing with 0x100 forces three hex digits, and substring(1, 3) keeps the last
                // two, so 0x0A gives "10a", then "0A".
                String tmp = Integer.toHexString(0x100 | (bb & 0xff))
                        .substring(1, 3).toUpperCase();
                if (tmp.length() == 1) {
                    sb.append("0");
                }
                sb.append(tmp);
            }
            String sha1 = sb.toString();
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] tmpSha1Bytes = sha1.getBytes();
            byte[] digestBytes = messageDigest.digest(tmpSha1Bytes);
            BigInteger bi = new BigInteger(1, digestBytes);
            signatureMd5 = bi.toString(16).toUpperCase();
            // MD5 digests of the accepted signing certificates
            return signatureMd5.equals("8480C7363B1E30E02CCDA1A8F5360217")
                    || signatureMd5.equals("348E669E92A0B14B1175217E3F80C0C6")
                    || signatureMd5.equals("37E069E2A410377E441746C4A0171F2F");
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A lookup or digest failure falls through to false, and onActivityCreated then
            // returns without starting anything.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same computation as verifySignature, but it returns the fingerprint itself, or an empty
     * string if the package lookup or digest fails.
     */
    protected static String getSignatureMd5(Context context) {
        PackageInfo packageInfo;
        byte[] signatureBytes;
        String signatureMd5;
        final int flags = android.content.pm.PackageManager.GET_SIGNATURES;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), flags);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            signatureBytes = messageDigest.digest(packageInfo.signatures[0]
                    .toByteArray());
            final StringBuilder sb = new StringBuilder();
            for (byte bb : signatureBytes) {
                if (sb.length() > 0) {
                    sb.append(":");
                }
                String tmp = Integer.toHexString(0x100 | (bb & 0xff))
                        .substring(1, 3).toUpperCase();
                if (tmp.length() == 1) {
                    sb.append("0");
                }
                sb.append(tmp);
            }
            String sha1 = sb.toString();
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] tmpSha1Bytes = sha1.getBytes();
            byte[] digestBytes = messageDigest.digest(tmpSha1Bytes);
            BigInteger bi = new BigInteger(1, digestBytes);
            signatureMd5 = bi.toString(16).toUpperCase();
            return signatureMd5;
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Only the first call does anything, and it must come before onActivityCreated, because
     * initChannelSdks, checkStartupFlow and most accessors read mmkv.
     */
    protected static void initApplication(Application app) {
        if (application != null) {
            return;
        }

        application = app;
        String rootDir = MMKV.initialize(app);
        KLog.d(TAG, "MMKV root dir is " + rootDir);
        mmkv = MMKV.defaultMMKV();

        // A store that already holds other keys gets 0 and is not treated as a first launch; only
        // an empty store records the current time and sets firstLaunch.
        if (!mmkv.contains("FirstLaunch")) {
            if (mmkv.count() > 0) {
                mmkv.putLong("FirstLaunch", 0L);
            }
            else {
                firstLaunch = true;
                mmkv.putLong("FirstLaunch", System.currentTimeMillis());
            }
        }

        HttpUtils.init(app);

        if (!mmkv.contains("APPID")) {
            // This placeholder lasts only until setVelvabexAppid overwrites it.
            mmkv.putString("APPID", "DefaultAppId");
        }

        // Kept in a field because the register and unregister app hide/resume methods call it;
        // those methods need this to have run.
        activityLifeListener = new ActivityLifeListener();
        app.registerActivityLifecycleCallbacks(activityLifeListener);
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    /**
     * Maps the picker position to a stored USER_AGE, for example position 3 to 10. Any stored age
     * of 0 or more clears the age gate in checkStartupFlow, so re-entering the flow at the end
     * moves on to the agreement step.
     */
    private static void onAgeSelected(Dialog dialog, View view) {
        KLog.d(TAG, "Select age is %s", ((NumberPicker) dialog.findViewById(R.id.age_picker)).getValue());
        switch (((NumberPicker) dialog.findViewById(R.id.age_picker)).getValue()) {
            case 1: {
                mmkv.putInt("USER_AGE", 5);
            }
            break;

            case 2: {
                mmkv.putInt("USER_AGE", 7);
            }
            break;

            case 3: {
                mmkv.putInt("USER_AGE", 10);
            }
            break;

            case 4: {
                mmkv.putInt("USER_AGE", 14);
            }
            break;

            case 5: {
                mmkv.putInt("USER_AGE", 16);
            }
            break;

            case 6: {
                mmkv.putInt("USER_AGE", 20);
            }
            break;
        }

        AdManager.setAge(mmkv.getInt("USER_AGE", 0));
        dialog.dismiss();
        checkStartupFlow();
    }

    private static void onAdTrackingInit() {
        KLog.d(TAG, "AdTracking init success.");
    }

    /**
     * Acceptance is saved, so later launches skip the agreement gate; refusal ends the process
     * through exitApplication.
     */
    private static void onAgreementResult(boolean agree) {
        if (agree) {
            mmkv.putBoolean("USER_AGREEMENT", true);
            checkStartupFlow();
        }
        else {
            exitApplication();
        }
    }

    public static synchronized void onActivityCreated(Activity act) {
        // A failed signature check returns before currentActivity is set, so the SDK does not
        // start for this activity.
        if (!verifySignature(act)) {
            return;
        }

        currentActivity = act;
        // A recreated game activity takes the old one's place; a gate that was still open shows
        // again on it, and the SDK inits of a finished flow do not run again.
        if (gameActivity != null) {
            gameActivity = act;
            if (!startupFlowDone) {
                checkStartupFlow();
            }
            return;
        }
        // Order matters: initChannelSdks needs gameActivity, and its probes set isChinaMainland
        // and Constants.IsOhayoo, which checkStartupFlow reads to pick its gates.
        init(currentActivity);
        initChannelSdks();
        checkStartupFlow();
    }

    public static synchronized void onActivityPause(Activity act) {
        // Keep-screen-on is cleared on pause and set again in onActivityResume, so the screen may
        // only dim while the game is not in front.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        for (ActivityListener l : activityListeners) {
            l.onPause(act);
        }
    }

    public static synchronized void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        for (ActivityListener l : activityListeners) {
            l.onActivityResult(act, requestCode, resultCode, data);
        }
    }

    public static synchronized void onActivityResume(Activity act) {
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        KLog.d(TAG, "listeners size:%d", activityListeners.size());
        for (ActivityListener l : activityListeners) {
            // Each listener's onResume is guarded separately, so a throwing listener does not stop
            // the rest; onActivityPause has no such guard.
            try {
                l.onResume(act);
            }
            catch (Exception e) {
                KLog.d(TAG, l.getClass().getName());
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true as soon as one listener claims the back press; with no listeners it returns
     * false.
     */
    public static boolean onBackPressed(Activity act) {
        boolean processed = false;
        for (ActivityListener l : activityListeners) {
            processed = l.onBackPressed(act);
            if (processed) {
                break;
            }
        }

        return processed;
    }

    public static synchronized void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (ActivityListener l : activityListeners) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Gate order: age dialog, user agreement, asynchronous init, then the final branch. The age
     * gate only applies outside the mainland, after needAskAge(true), while USER_AGE is unset.
     * Each gate returns without going further, and its completion handler calls this method again.
     */
    private static void checkStartupFlow() {
        if (!isChinaMainland && needAskAge && mmkv.getInt("USER_AGE", -1) < 0) {
            showAgeDialog();
        }
        else if (!mmkv.getBoolean("USER_AGREEMENT", false)) {
            KLog.d(TAG, "show User Agreement");
            showUserAgreement();
        }
        else if (Constants.IsOhayoo && !Constants.OhayooInitSuccess) {
            try {
                Class clazz = Class.forName("com.velvabex.sdk.Ohayoo.Ohayoo");
                Method method = clazz.getMethod("init", Application.class, ApiCallback.class);
                method.invoke(null, SDKManager.getGameActivity().getApplication(), new ApiCallback() {
                    @Override
                    public void onResult(boolean success, int code, String message) {
                        if (success) {
                            Constants.OhayooInitSuccess = true;
                            // Only a successful result calls back in, so on failure the flow waits
                            // at this gate and the final branch does not run.
                            checkStartupFlow();
                        }
                    }
                });
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                KLog.i(TAG, e.toString());
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        else {
            // Set first, so a recreated activity arriving while the inits below are in progress
            // does not enter the flow again.
            startupFlowDone = true;
            if (callback != null) {
                // Exceptions from the host's callback are swallowed so the SDK inits below still
                // run.
                try {
                    callback.onResult();
                } catch (Exception e) {
                    // Nothing
                }
            }

            if (isInChianMainland()) {
                try {
                    Class clazz = Class.forName("com.velvabex.sdk.umenghelper.UMengHelper");
                    Method method = clazz.getMethod("init", Application.class);
                    method.invoke(null, gameActivity.getApplication());
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    KLog.i(TAG, e.toString());
                }
            }

            AdTracking.initSDK(application, ()-> {
                onAdTrackingInit();
            });

            GameServiceManager.init(gameActivity, new GameServiceManager.InitCallback() {
                @Override
                public void onResult(boolean success, String result) {
                    KLog.d(TAG, "Init GameServiceManager %s %s", success ? "success" : "fail", result);
                }
            });
            IAPManager.init(gameActivity);
            AdManager.init(gameActivity);

            // On a first launch game centers start at once; otherwise they start only when the
            // splash ad's completion callback runs.
            if (firstLaunch) {
                initGameCenters();
            } else {
                AdManager.showSplashAd(gameActivity, () -> {
                    initGameCenters();
                });
            }
        }
    }

    public synchronized static void registActivityListener(ActivityListener l) {
        activityListeners.add(l);
    }

    /**
     * On the mainland with Constants.IsOhayoo set, agreement is saved without any dialog and the
     * flow continues. Otherwise PolicyManager shows the policy and reports the user's answer to
     * onAgreementResult.
     */
    private static void showUserAgreement() {
        if (isChinaMainland && Constants.IsOhayoo) {
            mmkv.putBoolean("USER_AGREEMENT", true);
            checkStartupFlow();
        }
        else {
            PolicyManager.showPolicy(isChinaMainland, gameActivity, agree -> {
                onAgreementResult(agree);
            });
        }
    }

    /**
     * Does nothing before initApplication has created mmkv, so an appid set that early is lost.
     */
    public static void setVelvabexAppid(String appid) {
        if (mmkv != null) {
            mmkv.putString("APPID", appid);
        }
    }

    /**
     * Needs initApplication to have run. PolicyManager.verifyId runs only on the mainland, and
     * only when DISTRIBUTION_CHANNEL does not hold the one excluded value.
     */
    public static void setUserId(String userId) {
        mmkv.putString("USER_ID", userId);
        EventManager.setUserId(userId);
        if (isInChianMainland() && !getMMKV().getString("DISTRIBUTION_CHANNEL", "").equals("OPPO")) {
            PolicyManager.verifyId();
        }
    }

    /**
     * A successful OPPO or Honor game centre invoke defers JavaScriptProxy.onSDKReady() to its success
     * callback. When neither succeeds, it is called directly. Xiaomi does not affect this choice.
     */
    private static void initGameCenters() {
        boolean needRunJS = true;
        try {
            Class clazz = Class.forName("com.velvabex.oppo.GameCenter");
            Method method = clazz.getMethod("init", Context.class, ApiCallback.class);
            method.invoke(null, gameActivity, (ApiCallback) (success, code, message) -> onOppoResult(success, code, message));
            // Both of the first two invokes can succeed; if both callbacks then report success,
            // onSDKReady runs once per callback.
            needRunJS = false;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            KLog.i(TAG, e.toString());
        }

        try {
            Class clazz = Class.forName("com.velvabex.honor.gamecenter.GameCenter");
            Method method = clazz.getMethod("init", Activity.class, boolean.class, ApiCallback.class);
            method.invoke(null, gameActivity, true, (ApiCallback) (success, code, message) -> onHonorResult(success, code, message));
            needRunJS = false;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            KLog.i(TAG, e.toString());
        }

        try {
            Class clazz = Class.forName("com.velvabex.xiaomi.xiaomigamecenter.XiaomiGameCenter");
            Method method = clazz.getMethod("init", Activity.class);
            method.invoke(null, gameActivity);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            KLog.i(TAG, e.toString());
        }

        if (needRunJS) {
            JavaScriptProxy.onSDKReady();
        }
    }

    public synchronized static void unregistActivityListener(ActivityListener l) {
        activityListeners.remove(l);
    }

    /**
     * One callback at a time, replaced by each call. It only runs if set before the final branch
     * of checkStartupFlow.
     */
    public static void afterUserAgreement(Callback cb) {
        callback = cb;
    }

    public static void enableLog(boolean en) {
        KLog.enableLog(en);
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static MMKV getMMKV() {
        return mmkv;
    }

    public static String getUserId() {
        return mmkv.getString("USER_ID", "");
    }

    public static boolean isInChianMainland() {
        return isChinaMainland;
    }

    /**
     * Only has effect if called before checkStartupFlow reaches the age gate, that is, before the
     * first accepted onActivityCreated.
     */
    public static void needAskAge(boolean need) {
        needAskAge = need;
    }

    private static void onOppoResult(boolean success, int code, String message) {
        if (success) {
            JavaScriptProxy.onSDKReady();
        }
    }

    private static void onHonorResult(boolean success, int code, String message) {
        if (success) {
            JavaScriptProxy.onSDKReady();
        }
    }

    public static void registEventListener(Handler.Callback listener) {
        eventListeners.add(listener);
    }

    public static void registerAppHideCallback(ActivityLifeListener.Callback callback) {
        activityLifeListener.registerAppHideCallback(callback);
    }

    public static void registerAppResumeCallback(ActivityLifeListener.Callback callback) {
        activityLifeListener.registerAppResumeCallback(callback);
    }

    /**
     * Needs gameActivity to be set; the Runnable is posted through that activity.
     */
    public static void runOnUIThread(Runnable r) {
        gameActivity.runOnUiThread(r);
    }

    /**
     * Overwrites the activity that onActivityCreated recorded, which getCurrentActivity then
     * returns.
     */
    public static void setCurrentActivity(Activity act) {
        currentActivity = act;
    }

    public static void setIsChinaMainland(boolean chinaMainland) {
        isChinaMainland = chinaMainland;
    }

    /**
     * Lasts for the rest of the process; it has to be called before onActivityCreated for the
     * check to be skipped.
     */
    public static void skipSignatureCheck() {
        signatureCheck = false;
    }

    public static void unregisterAppHideCallback(ActivityLifeListener.Callback callback) {
        activityLifeListener.unregisterAppHideCallback(callback);
    }

    public static void unregisterAppResumeCallback(ActivityLifeListener.Callback callback) {
        activityLifeListener.unregisterAppResumeCallback(callback);
    }

    /**
     * Run once, with no result data, when checkStartupFlow completes all of its gates.
     */
    public interface Callback {
        void onResult();
    }
}
