/*
 * Asks the player to accept the user agreement and privacy policy and reports the choice through
 * Callback. With isChinaMainland, showPolicy shows a custom non-cancellable dialog on the UI
 * thread, or accepts at once when either URL is empty. Otherwise it loads a consent adapter by
 * class name, maps that adapter's integer result and offers a retry dialog on errors. The URL
 * fields are static and read when a link is tapped, so the setters affect links tapped after the
 * call.
 */
package com.velvabex.sdkmanager.policy;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.R;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.Utils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class PolicyManager {
    public interface Callback {
        void onResult(boolean accepted);
    }
    private static final String LOG_TAG = "PolicyManager";
    static String userAgreementUrl = "https://policy-pages.example/EXTRAFILE/yhxy.html";
    static String privacyPolicyUrl = "https://policy-pages.example/EXTRAFILE/privacy.html";

    private static void onAgreeClicked(Dialog dialog, Callback callback, View ignored) {
        dialog.dismiss();
        callback.onResult(true);
    }

    private static void onDisagreeClicked(Dialog dialog, Callback callback, View v) {
        dialog.dismiss();
        callback.onResult(false);
    }

    private static void showPolicyDialog(Activity activity, Callback callback) {
        // With cancel and outside-touch cancel turned off, the dialog closes only through the
        // agree and disagree buttons, each of which reports a result.
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_policy);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Button disagree = dialog.findViewById(R.id.disagree);
        Button agree = dialog.findViewById(R.id.agree);

        // Packages whose name ends in ".mi" get the statement variant without contact information;
        // if the package lookup fails, the default text is kept.
        String userStatement = activity.getResources().getString(R.string.user_agreement);
        try {
            String packageName = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(),0).packageName;
            if(packageName.endsWith(".mi")) {
                userStatement = activity.getResources().getString(R.string.user_agreement_without_contact_infomation);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SpannableString spannableString = new SpannableString(userStatement);

        // Each bracketed title in the statement gets three spans over one range: a ClickableSpan
        // that opens the matching URL, a white background and a yellow foreground. The end is
        // index plus the marker length; for a six-character marker found at index 10, the range is
        // 10 to 16, and SPAN_EXCLUSIVE_EXCLUSIVE makes it cover characters 10 through 15.
        int index, length, spanFlag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        index = userStatement.indexOf("《用户协议》");
        length = "《用户协议》".length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                Utils.openBrowser(activity, userAgreementUrl);
            }
        }, index, index + length, spanFlag);
        spannableString.setSpan(new BackgroundColorSpan(Color.WHITE),index, index + length,spanFlag);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF1CC5F")), index, index + length, spanFlag);

        index = userStatement.indexOf("《隐私政策》");
        length = "《隐私政策》".length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                Utils.openBrowser(activity, privacyPolicyUrl);
            }
        }, index, index + length, spanFlag);
        spannableString.setSpan(new BackgroundColorSpan(Color.WHITE),index, index + length,spanFlag);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF1CC5F")), index, index + length, spanFlag);

        // Normal alignment applied from 0 to the full text length.
        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, spannableString.length(), spanFlag);

        TextView contentView = dialog.findViewById(R.id.content);
        contentView.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the titles open
        // nothing. The transparent highlight hides the selection colour left after a tap.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);

        agree.setOnClickListener((v) -> onAgreeClicked(dialog, callback, v));
        disagree.setOnClickListener((v) -> onDisagreeClicked(dialog,callback,v));
    }

    /**
     * Starts a fresh policy attempt before closing the error dialog.
     */
    private static void onRetryPolicy(boolean isChinaMainland, Activity activity, Callback callback, QMUIDialog dialog, int which) {
        showPolicy(isChinaMainland, activity, callback);
        dialog.dismiss();
    }

    /**
     * A positive result accepts. A negative one shows a non-cancellable error dialog whose only
     * action reruns showPolicy. Zero calls nothing.
     */
    private static void onPolicyResult(Callback callback, Activity activity, boolean isChinaMainland, int result, String message) {
        KLog.d(LOG_TAG,"Policy result %d %s", result, message);
        if(result > 0) {
            callback.onResult(true);
        } else if(result < 0) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle(activity.getString(R.string.tip_title))
                    .setMessage(activity.getString(R.string.policy_error));
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.addAction(0,
                    activity.getString(R.string.tryagain),
                    QMUIDialogAction.ACTION_PROP_POSITIVE,
                    (dialog, which) -> onRetryPolicy(isChinaMainland, activity, callback, dialog, which));
            builder.create().show();
        }
    }

    public static void showPolicy(boolean isChinaMainland, Activity activity, Callback callback) {
        if(isChinaMainland) {
            if(userAgreementUrl.length() > 0 && privacyPolicyUrl.length() > 0) {
                activity.runOnUiThread(() -> showPolicyDialog(activity, callback));
            } else {
                callback.onResult(true);
            }
        } else {
            try {
                // The consent adapter is created by class name through its no-argument
                // constructor; if it is missing or cannot be built, the error is only logged and
                // the callback is not invoked.
                PolicyAdapter googlePolicyAdapter = (PolicyAdapter)Class.forName("com.velvabex.googleservice.GooglePolicyAdapter").newInstance();
                googlePolicyAdapter.showOrRequest(activity, (result, message) -> onPolicyResult(callback, activity, isChinaMainland, result, message));
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                KLog.i(LOG_TAG, e.toString());
            }
        }
    }

    public static void setPrivacyPolicyUrl(String url) {
        privacyPolicyUrl = url;
    }

    public static void setUserAgreementUrl(String url) {
        userAgreementUrl = url;
    }

    public static void verifyId() {
        // Uses the stored USER_ID, or an empty string when none is saved, together with the
        // activity held by SDKManager.
        PolicyVerifyId.checkPlayerID(SDKManager.getGameActivity(), SDKManager.getMMKV().getString("USER_ID",""));
    }
}
