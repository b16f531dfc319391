/*
 * Static helpers for an Android game: recursive file deletion, package icon, label and version
 * lookups, dp/px conversion, opening a URL, flattening JSON into a Bundle, and QMUI loading, modal
 * and toast dialogs. Each dialog helper posts its work to the UI thread through runOnUiThread on
 * SDKManager.gameActivity or SDKManager.currentActivity, so callers may be on any thread. The
 * loading dialog is one shared instance guarded by a counter, so every showLoading must be paired
 * with a hideLoading, and the dialog is dismissed only when the count falls to zero or below.
 * Modal results come back through ModalCallback on the UI thread.
 */
package com.velvabex.sdkmanager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * The single shared loading dialog, built lazily on the UI thread and set back to null when
     * dismissed, so the next show builds a new one.
     */
    private static QMUITipDialog loadingDialog=null;
    /**
     * Outstanding showLoading calls not yet matched by hideLoading. An extra hideLoading drives it
     * to -1, after which the next showLoading only brings it back to 0 and shows nothing.
     */
    private static int loadingCount=0;
    public interface ModalCallback{
        /**
         * ok is true for the positive button and false for the negative one.
         */
        void onResult(boolean ok);
    }
    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. Returns true for
     * null or missing paths and stops at the first child that fails, leaving the remaining entries
     * in place.
     */
    public static boolean deleteDir(File  path){
        if(path==null||!path.exists()){
            return true;
        }
        if (path.isDirectory()) {
            // list() returns null when the listing fails; the loop is then skipped and the final
            // delete decides the result.
            String[] children = path.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteDir(new File(path, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return path.delete();
    }

    /**
     * 获取app图标
     */
    public static Drawable getAppIcon() {
        // Any exception, including a null gameActivity, is caught and yields null.
        PackageManager pm = null;
        try {
            pm = SDKManager.gameActivity.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(SDKManager.gameActivity.getApplicationContext().getPackageName(), 0);
            return info.loadIcon(pm);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取app名称
     */
    public static  String getAppName(Application application) {
        try {
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            // labelRes is 0 when the label is not a string resource; getString then throws, and
            // the method returns null.
            int labelRes =packageInfo.applicationInfo.labelRes;
            return application.getResources().getString(labelRes);
        }catch (Exception e){
            e.printStackTrace();
        }
      return null;
    }
    public static int getAppVersionCode(Context context) {
        // Stays 0 if the package lookup fails.
        int appVersionCode = 0;
        try {
            appVersionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionCode;
    }


    /**
     * 获取app版本名
     */
    public static String getAppVersionName(Context context) {
        // Stays empty if the lookup fails, although the stored versionName itself may be null.
        String appVersionName = "";
        try {
            appVersionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }


    /**
     * 显示加载框
     */
    public static synchronized void showLoading(String message){
        // The count is raised under the class lock on the caller's thread before posting, so a
        // hideLoading issued right after already sees it.
        loadingCount++;
        SDKManager.gameActivity.runOnUiThread(() -> showLoadingDialog(message));
    }

    /**
     * Runs on the UI thread and bails out if hides have already balanced the shows by the time it
     * runs. The tip word is set only at creation, so a later message is ignored while the dialog
     * exists.
     */
    private static void showLoadingDialog(String message){
        if(loadingCount<=0)return;
        if(loadingDialog==null){
            loadingDialog = new QMUITipDialog.Builder(SDKManager.gameActivity)
                    .setIconType(QMUITipDialog.ICON_TYPE_LOADING)
                    .setTipWord(message)
                    .create();
        }
        loadingDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Reapplies the immersive flags each time system UI visibility changes, for example when
        // the user reveals the bars.
        loadingDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener((visibility) -> applyLoadingFlags(visibility));
        loadingDialog.show();
    }

    private static void applyLoadingFlags(int visibility){
        loadingDialog.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LOW_PROFILE |
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // The cancel locks are applied here, from the visibility listener, not when the dialog is
        // built.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public static synchronized void hideLoading(){
        // Dismissal is deferred to the UI thread and rechecks the count there, so a show that
        // lands in between keeps the dialog up.
        loadingCount--;
        if(loadingDialog!=null){
            SDKManager.gameActivity.runOnUiThread(() -> dismissLoading());
        }
    }

    private static void dismissLoading(){
        if(loadingCount<=0&&loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }

    /**
     * 显示模态框
     */
    public static void showModal(String title,String message,String okBtnTxt,String cancelBtnTxt,ModalCallback callback){


        KLog.d("Proxy","showModal "+message);
        // Returns at once; the callback fires later on the UI thread. Note that okBtnTxt moves to
        // the last argument in the private method.
        SDKManager.gameActivity.runOnUiThread(() -> showModalDialog(title,message,cancelBtnTxt,callback,okBtnTxt));
    }

    private static void showModalDialog(String title,String message,String cancelBtnTxt,ModalCallback callback,String okBtnTxt) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(SDKManager.gameActivity).setTitle(title).setMessage(message);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        // A null or empty cancel text gives a dialog with only the positive button.
        if(cancelBtnTxt!=null&&cancelBtnTxt.length()>0){
            builder.addAction(0, cancelBtnTxt, QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> onModalNegative(callback, dialog, index));
        }
        builder.addAction(0, okBtnTxt, QMUIDialogAction.ACTION_PROP_POSITIVE, (dialog, index) -> onModalPositive(callback, dialog, index));
        QMUIDialog dialog=builder.create();
        dialog.show();
    }

    private static void onModalPositive(ModalCallback callback, QMUIDialog dialog, int index) {
        // The callback runs before the dismiss and must not be null.
        callback.onResult(true);
        dialog.dismiss();
    }

    private static void onModalNegative(ModalCallback callback, QMUIDialog dialog, int index) {
        callback.onResult(false);
        dialog.dismiss();
    }

    /**
     * dp转px
     */
    public static int dip2px( Context context, float dipValue){

        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel, e.g. 10dp at density 2.75 gives
        // 27.5 + 0.5, truncated to 28.
        return (int)(dipValue*scale + 0.5f);

    }
    /**
     * 获取APK版本号+版本名
     */
    public static String getAppVersion(Context context) {
        // Produces "name(code)", e.g. "1.2.0(12)"; the fixed locale keeps digit formatting
        // independent of the device language.
        return String.format(Locale.CHINA,"%s(%d)",getAppVersionName(context), getAppVersionCode(context));
    }
    /**
     * 获取当前屏幕的高度
     *
     * @param context 当前Activity
     * @return 当前屏幕的高度（dp）
     */
    public static int getScreenHeightWithDP( Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        // E.g. 2400 px at density 3.0 gives 800 dp.
        return px2dip(context, screenHeight);
    }
    /**
     * 获取当前屏幕的宽度
     *
     * @param context 当前Activity
     * @return 当前屏幕的宽度（dp）
     */
    public static int getScreenWidthWithDP( Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        return px2dip(context, screenWidth);
    }
    public static int px2dip(Context context, float pxValue) {

        final float scale = context.getResources().getDisplayMetrics().density;

        // E.g. 1080 px at density 2.75 gives 392.7 + 0.5, truncated to 393.
        return (int)(pxValue/scale + 0.5f);

    }


    public static void openBrowser(Context context, String url){

        KLog.d("Utils","open browser with url %s",url);
        // Opens whatever app handles the URI's scheme. There is no handler check, so
        // ActivityNotFoundException reaches the caller.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }


    private static void showTipToast(String text){
        // An icon-less tip shown on currentActivity and closed after 1500 ms through a main-looper
        // Handler.
        QMUITipDialog customDialog = new QMUITipDialog.Builder(SDKManager.currentActivity)
                .setTipWord(text)
                .create();
        customDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(customDialog::dismiss, 1500);
    }
    public static void showToast(String text){
        SDKManager.currentActivity.runOnUiThread(() -> showTipToast(text));
    }

    /**
     * 将JSONObjet解析成Bundle, 不支持JSON递归解析
     */
    public static Bundle json2Bundle(JSONObject jsonObject){
        // Shallow conversion in which every value is stored as a string, e.g. {"a":1,"b":{"c":2}}
        // yields a="1" and b="{\"c\":2}".
        Bundle result = new Bundle();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()){
            // The try sits inside the loop, so a failing key skips only that entry.
            try {
                String key = iterator.next();
                result.putString(key, jsonObject.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将JSON字符串解析成Bundle, 不支持JSON递归解析
     */
    public static Bundle jsonStr2Bundle(String jsonStr){
        Bundle result=null;
        try {
            result=json2Bundle(new JSONObject(jsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON yields an empty Bundle, so callers never receive null from a parse
            // failure.
            result=new Bundle();
        }
        return result;
    }
}
