/*
 * Checks a player's real-name verification status with the server and enforces the play-time limit
 * for minors. checkPlayerID posts the user id. A successful lookup stores the age, the server
 * clock offset and canPlay in static fields, then calls handleAgeResult. Other answers go to a
 * registered adapter or to the name-and-ID dialog, whose submission goes through
 * requestRealNameAuth and, on success, into handleAgeResult. handleAgeResult either starts a
 * repeating timer that can end play for minors or schedules AdTracking.reportInit for adults.
 * Network and parse failures open non-cancellable retry dialogs that rerun checkPlayerID.
 */
package com.velvabex.sdkmanager.policy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvabex.sdkmanager.Constants;
import com.velvabex.sdkmanager.HttpUtils;
import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.R;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.Utils;
import com.velvabex.sdkmanager.adtracking.AdTracking;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

//根据《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》要求，用户游戏时，需要对用户的信息进行输入，以便能准确的识别用户是否为未成年用户。
public class PolicyVerifyId {
    /**
     * Key that checkPlayerID looks up in adapters when the server's data flag allows the
     * alternative verification route.
     */
    public final static String TapTap = "TapTap";
    private static final String LOG_TAG = "PolicyVerifyId";
    /**
     * Stays 0 until a server answer sets it, so handleAgeResult treats an unset age as under 18.
     */
    private static int age = 0;
    /**
     * Server time minus local time in milliseconds; adding it to the local clock estimates server
     * time.
     */
    private static long timeOffset = 0;
    private static boolean canPlay = false;
    /**
     * Verification adapters by key, filled by setAdapter; a second put with the same key replaces
     * the first.
     */
    private static final Map<String, PolicyAdapter> adapters = new HashMap<>();

    public static void checkPlayerID(Activity gameActivity, String strUserID) {
        //如果版本为 Ohayoo则退出
        if (Constants.IsOhayoo == true) return;
        if(SDKManager.getMMKV().getString("DISTRIBUTION_CHANNEL","").contentEquals("Wawayu")) return;
        JSONObject data = new JSONObject();
        try {
            data.put("userId", strUserID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.httpPostWithAppid("https://game-api.example/default/user/getUserAuth", data, new HttpUtils.HttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                KLog.d(LOG_TAG, response.toString());
                try {
                    if (response.getInt("code") == 0) {
                        JSONObject data = response.getJSONObject("data");
                        age = data.getInt("age");
                        // Example: a server timestamp of 1,000,000 ms read while the local clock
                        // shows 999,000 ms gives an offset of 1,000 ms.
                        timeOffset = data.getLong("timestamp") - System.currentTimeMillis();
                        canPlay = data.getBoolean("canPlay");
                        handleAgeResult();
                    } else if(response.getJSONObject("data").getBoolean("canTapTap")) {
                        if(adapters.containsKey(TapTap)) {
                            PolicyAdapter adapter = adapters.get(TapTap);
                            // The adapter's outcome is reported with an empty name and ID, and its
                            // integer result is sent as the age field.
                            Objects.requireNonNull(adapter).showOrRequest(gameActivity, (result, message) -> reportAuthResult(result, message));
                        } else {
                            //展示认证对话框
                            postVerifyIdDialog(gameActivity);
                        }
                    } else {
                        //展示认证对话框
                        postVerifyIdDialog(gameActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading the response, including a missing field, posts the
                    // auth-info retry dialog to the UI thread.
                    gameActivity.runOnUiThread(() -> showAuthInfoRetryDialog(gameActivity,strUserID));
                }
            }

            private static void reportAuthResult(int result, String msg) {
                requestRealNameAuth("","",result, (authResult) -> logReported(authResult));
            }

            private static void logReported(int authResult) {
                KLog.d(LOG_TAG,"认证结果已上报");
            }

            @Override
            public void onFail(JSONObject response) {
                // A failed request shows a connection-failure message but retries the same way, by
                // rerunning checkPlayerID.
                gameActivity.runOnUiThread(() -> showRetryDialog(gameActivity,strUserID));
            }

            private static void showRetryDialog(Activity gameActivity, String strUserID) {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(gameActivity)
                        .setTitle("提示")
                        .setMessage("连接用户认证服务器失败，请重试");
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.addAction(0, "重试", QMUIDialogAction.ACTION_PROP_POSITIVE, (dialog, which) -> onRetryCheck(gameActivity, strUserID, dialog, which));
                builder.create().show();
            }

            // Reruns the whole check before closing the dialog, so a new failure opens a new
            // dialog.
            private static void onRetryCheck(Activity gameActivity, String strUserID, QMUIDialog dialog, int which) {
                checkPlayerID(gameActivity, strUserID);
                dialog.dismiss();
            }

            private static void showAuthInfoRetryDialog(Activity gameActivity, String strUserID) {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(gameActivity)
                        .setTitle("提示")
                        .setMessage("获取用户认证信息失败，请重试");
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.addAction(0, "重试", QMUIDialogAction.ACTION_PROP_POSITIVE, (dialog, which) -> onRetryAuthInfo(gameActivity, strUserID, dialog, which));
                builder.create().show();
            }

            private static void onRetryAuthInfo(Activity gameActivity, String strUserID, QMUIDialog dialog, int which) {
                checkPlayerID(gameActivity, strUserID);
                dialog.dismiss();
            }
        });
    }

    /**
     * The task runs on the Timer's background thread at once and then every 10,000 ms. Each run
     * converts the local clock to server time through timeOffset, and the timer keeps running only
     * while that hour is 20 and canPlay is true. Example: at server time 20:45 with canPlay true
     * the run just returns; at 21:00 it cancels the timer and shows the modal. The modal's first
     * choice exits the app and its second reopens the verification dialog.
     */
    private static void startMinorTimer() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(System.currentTimeMillis() + timeOffset));

                if(calendar.get(Calendar.HOUR_OF_DAY) == 20 && canPlay) return;

                timer.cancel();

                Utils.showModal("提示",
                        "根据《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，当前时间段禁止未成年人游戏。",
                        "退出游戏", "重新认证",
                        (exit) -> {
                    if (exit) {
                        SDKManager.exitApplication();
                    } else {
                        postVerifyIdDialog(SDKManager.getGameActivity());
                    }
                });

            }
        }, 0, 10000); //创建Timer任务
    }

    /**
     * Any non-zero result (-1, -2 or -3) keeps the dialog open and shows the failure tip.
     */
    private static void onVerifyResult(Dialog dialog, TextView tips, int authResult) {
        if (authResult == 0) {
            dialog.dismiss();
        } else {
            tips.setText("提示：认证失败。请如实填写认证信息。");
            tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a non-empty name and an ID of exactly 18 characters are sent; for manual entry the age
     * field is sent as -1.
     */
    private static void onVerifySubmit(EditText etName, EditText etIDCard, Dialog dialog, TextView tips, View v) {
        String userName = etName.getText().toString();
        String userIdCard = etIDCard.getText().toString();
        if (userName.length() > 0) {
            if (userIdCard.length() == 18) {
                requestRealNameAuth(userName, userIdCard, -1,(authResult) -> onVerifyResult(dialog, tips, authResult));
            } else {
                tips.setText("提示：身份证格式错误");
                tips.setVisibility(View.VISIBLE);
            }
        } else {
            tips.setText("提示：请输入真实姓名");
            tips.setVisibility(View.VISIBLE);
        }
    }

    private static void showVerifyIdDialog(Activity gameActivity) {
        Dialog dialog = new Dialog(gameActivity, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_verify_id);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final TextView tips = dialog.findViewById(R.id.tip);
        final Button btnSubmit = dialog.findViewById(R.id.btn_summit);
        final EditText etName = dialog.findViewById(R.id.name_input);
        final EditText etIDCard = dialog.findViewById(R.id.idcard_input);

        // Touching either field hides the tip. INVISIBLE keeps the tip's layout space, and
        // returning false lets the field handle the touch normally.
        etName.setOnTouchListener((v, event) -> {
            tips.setVisibility(View.INVISIBLE);
            return false;
        });

        etIDCard.setOnTouchListener((v, event) -> {
            tips.setVisibility(View.INVISIBLE);
            return false;
        });

        //默认选中，方便姓名输入
        etName.selectAll();
        etName.requestFocus();

        btnSubmit.setOnClickListener((v) -> onVerifySubmit(etName,etIDCard,dialog,tips,v));
    }

    /**
     * Minors start the timer instead of reporting. Example: with ADTRACKING_DELAY_TIME at 10, the
     * default when nothing is stored, AdTracking.reportInit is posted on the main looper after 10
     * × 1000 = 10,000 ms.
     */
    private static void handleAgeResult() {
        if (age < 18) {
            startMinorTimer();
        } else {
            int uploadDelayTime = SDKManager.getMMKV().getInt("ADTRACKING_DELAY_TIME", 10);

            KLog.d("Proxy","上报激活 延迟" + uploadDelayTime + "秒");
            new Handler(Looper.getMainLooper()).postDelayed(AdTracking::reportInit, uploadDelayTime * 1000L);
        }
    }

    private interface RealNameAuthCallback {
        void onResult(int authResult);
    }

    //authResult 作为 age 字段上报。
    //回调结果：
    // 0 : 服务端 code 为 0
    //-2 : 服务端 code 为 1
    //-3 : 服务端 code 为 11
    //-1 : 其他错误
    private static void requestRealNameAuth(String name, String idcard, int authResult, @NonNull RealNameAuthCallback callback){
        JSONObject data=new JSONObject();
        try {
            data.put("userId", SDKManager.getMMKV().getString("USER_ID",""));
            data.put("name",name);
            data.put("idcard",idcard);
            data.put("age",authResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpPostWithAppid("https://game-api.example/default/user/auth", data, new HttpUtils.HttpListener() {
            // Whatever the player answers in the agreement modal, handleAgeResult runs, and for a
            // minor it starts the timer.
            private static void onYoungAgreementResult(boolean clicked) {
                handleAgeResult();
            }

            @Override
            public void onSuccess(JSONObject response) {
                KLog.d("PlayerCheck",response.toString());
                try {
                    if(response.getInt("code") == 0) {
                        JSONObject data = response.getJSONObject("data");
                        age = data.getInt("age");
                        timeOffset = data.getLong("timestamp") - System.currentTimeMillis();
                        canPlay = data.getBoolean("canPlay");
                        // The caller hears of success before the modal or toast appears, so the
                        // verification dialog closes first.
                        callback.onResult(0);

                        if(age < 18) {
                            Utils.showModal("防止沉迷限制提示",
                                    SDKManager.getGameActivity().getString(R.string.young_agreement),
                                    "我同意防沉迷限制进入游戏", "",
                                    (clicked) -> onYoungAgreementResult(clicked));
                        } else {
                            Utils.showToast("认证成功！");
                            handleAgeResult();
                        }
                    }else if(response.getInt("code") == 1){
                        callback.onResult(-2);
                    }else if(response.getInt("code") ==11) {
                        callback.onResult(-3);
                    } else {
                        callback.onResult(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResult(-1);
                }
            }

            @Override
            public void onFail(JSONObject response) {
                callback.onResult(-1);
            }
        });
    }

    /**
     * checkPlayerID reads only the adapter stored under the constant key.
     */
    public static void setAdapter(String key, PolicyAdapter adapter) {
        adapters.put(key,adapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    private static void postVerifyIdDialog(Activity gameActivity) {
        SDKManager.runOnUIThread(() -> showVerifyIdDialog(gameActivity));
    }
}
