/*
 * DialogHelper is a singleton that shows at most one alert at a time over the activity that is
 * current. Its positive button opens a target through handleAction. Its neutral button and
 * cancelling end the process when exit is set. A cancel without exit sets dismissed, and after
 * that showAlert does nothing, because nothing resets the flag.
 */
package app.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import ads.control.ActivityLifecycleHandler;
import codec.StringDecoder;
import app.messaging.AppContextHolder;
import app.util3.AppHelper;
import app.util3.DeviceInfo;

public class DialogHelper {

    private static final DialogHelper instance = new DialogHelper();

    private DialogHelper(){

    }

    private Dialog dialog = null;
    private AppCompatDialog appCompatDialog = null;
    boolean dismissed = false;

    /**
     * The target is chosen in order: a non-empty packageName, then a non-empty url opened with a
     * decoded intent action, then this app's own package. Both package cases also pass
     * AdConfigStore's cached value. Exceptions such as no activity matching the intent are caught
     * and printed.
     */
    final void handleAction(Activity activity, String packageName, String url){
        try {
            if (!TextUtils.isEmpty(packageName)) {
                AppHelper.openIntentForPackage(activity, packageName, Analytics.getInstance().getCacheValue());
            } else if (!TextUtils.isEmpty(url)) {
                activity.startActivity(new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url)));
            } else {
                String pkgName = DeviceInfo.getPackageName(AppContextHolder.getAppContext());
                AppHelper.openIntentForPackage(activity, pkgName, Analytics.getInstance().getCacheValue());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showAlert(String message, final boolean exit, final String packageName, final String url){
        // The guards run in order: the verbose flag, the sticky dismissed flag, an empty message
        // replaced by decoded default text, a missing or destroyed activity, then an alert still
        // on screen.
        if(!ActivityLifecycleHandler.getInstance().verbose ) {
            return;
        }
        if(dismissed){
            return;
        }
        if(TextUtils.isEmpty(message)){
            message = StringDecoder.decode(new byte[]{}, "");
        }
        final Activity activity = AppContextHolder.getCurrentActivity();
        if(activity == null || activity.isDestroyed()){
            return;
        }

        if(dialog != null && dialog.isShowing()){
            return;
        }
        if(appCompatDialog != null && appCompatDialog.isShowing()){
            return;
        }

        AlertDialog.Builder  builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                handleAction(activity, packageName, url);
            }
        });
        builder.setNeutralButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Without exit, the neutral button only closes the dialog and leaves dismissed
                // false, so a later call can show again.
                if(exit){
                    System.exit(0);
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if(exit) {
                    System.exit(0);
                }else{
                    // This is set only on cancel, such as the back key, and it blocks every later
                    // alert.
                    dismissed = true;
                }
            }
        });
        // The dialog is kept so that the next call can see whether it is still showing.
        dialog = builder.create();
        dialog.show();
    }

    public static DialogHelper getInstance(){
        return instance;
    }
}
