// Stand-in for the maker's separate Google consent module, which PolicyManager.showPolicy loads by reflection
// outside the mainland: a plain consent dialog that, once the player has answered it, reports consent given.
package com.velvabex.googleservice;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.velvabex.sdkmanager.R;
import com.velvabex.sdkmanager.policy.PolicyAdapter;

public class GooglePolicyAdapter implements PolicyAdapter {
    @Override
    public void showOrRequest(Activity activity, Callback callback) {
        String answer = activity.getString(R.string.agree);
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle(activity.getString(R.string.tip_title))
                .setMessage(activity.getString(R.string.user_agreement));
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.addAction(0, answer, 0, (dialog, which) -> {
            dialog.dismiss();
            callback.onResult(1, answer);
        });
        builder.create().show();
    }
}
