/*
 * Downloads an APK from a URL into the app cache and hands it to the system installer, showing a
 * non-cancelable loading dialog with percentage progress in the meantime. update is the entry
 * point: on the UI thread it shows the dialog and calls downloadFile, whose background thread
 * streams the response to a file. That thread reports progress, completion or an error through a
 * DownloadListener, so dialog changes are posted back with runOnUiThread. On completion the dialog
 * is hidden and startInstall launches an ACTION_VIEW intent for the file.
 */
package com.velvabex.sdkmanager.common;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
import static android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.velvabex.sdkmanager.KLog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApkInstaller {
    private static final String TAG = "ApkInstaller";

    private static InstallListener installListener;

    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_DONE = 2;


    /**
     * onProgress gets the bytes read so far and the Content-Length header value, which
     * HttpURLConnection reports as -1 when unknown. onError codes are -1 for a non-200 status, -2
     * for a null stream and -3 for any exception.
     */
    public interface DownloadListener {
        void onProgress(int current, int total);
        void onDownloaded(File file);
        void onError(int code, String desc);
    }

    public interface InstallListener {
        void onError(String errorDesc);
    }

    /**
     * Returns at once; the download runs on a new thread, and every listener callback is made from
     * that thread, not the UI thread.
     */
    public static void downloadFile(Context context, String fileUrl, DownloadListener downloadListener) {
        new Thread(() -> doDownload(fileUrl, context, downloadListener)).start();
    }

    /**
     * Files go in a "download" subfolder of the cache directory; null is returned only when that
     * folder is missing and cannot be created.
     */
    private static File getDownloadFile(Context context, String fileName) {
        File downloadDir = new File(context.getCacheDir(), "download");
        if (!downloadDir.exists()) {
            if (!downloadDir.mkdir()) {
                return null;
            }
        }
        return new File(downloadDir, fileName);
    }

    private static Intent createInstallIntent(Activity context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK is required because startInstall launches through the Application context,
            // which has no task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(file);
            // From Android N on, the file has to be shared through a FileProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a provider declared in the manifest as package name
                // plus ".apkinstaller.fileProvider"; otherwise getUriForFile throws and this
                // method returns null.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".apkinstaller.fileProvider", file);
                // The read grant lets the installer open the content URI, which it otherwise has
                // no access to.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            if (installListener != null) {
                installListener.onError("Failed to get intent for installation！");
            }
        }
        return null;
    }

    /**
     * Returns true only when some activity resolves the install intent and it is started; false
     * when nothing resolves or any step throws.
     */
    static boolean startInstall(Activity context, File file) {
        try {
            Intent intent = createInstallIntent(context, file);
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent,0);
            if(activities.size()>0){
                Application application = context.getApplication();
                application.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (installListener != null) {
                installListener.onError("Apk installation failed using the intent of the system!");
            }
        }
        return false;
    }

    private static void doDownload(String fileUrl, Context context, DownloadListener listener) {
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");

            // Only connecting is limited to 5000 ms; reads use the connection's default timeout.
            urlConnection.setConnectTimeout(5000);

            // Any status other than 200 ends here with error code -1.
            if (urlConnection.getResponseCode() == 200) {

                InputStream inputStream = urlConnection.getInputStream();

                if (inputStream == null) {
                    if (listener != null) {
                        listener.onError(-2, "下载错误");
                    }
                    return;
                }
                int totalLen = urlConnection.getContentLength();
                // The file name is the URL text after the last slash, so a URL ending in
                // /files/game.apk saves to game.apk.
                File apkFile = getDownloadFile(context, fileUrl.substring(fileUrl.lastIndexOf("/")+1));
                FileOutputStream outputStream = new FileOutputStream(apkFile);

                // Progress is reported after each read of up to 1024 bytes, so a 1,048,576-byte
                // file fires at least 1024 onProgress calls.
                int count = 0, current = 0;
                byte buffer[] = new byte[1024];

                try {
                    while ((count = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, count);
                        current += count;
                        if (listener != null) {
                            listener.onProgress(current, totalLen);
                        }
                    }
                } finally {
                    // Runs even when a read or write throws; that exception then reaches the outer
                    // catch as code -3.
                    outputStream.close();
                    outputStream.flush();
                    inputStream.close();
                }
                // Reached only after the body has been read to end of stream.
                if (listener != null) {
                    listener.onDownloaded(apkFile);
                }
            } else {
                if (listener != null) {
                    listener.onError(-1, "下载错误");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(-3, "下载错误");
            }
        }
    }

    /**
     * Reapplies fullscreen flags whenever the system UI visibility changes, so bars that appear
     * while the dialog is showing are hidden again.
     */
    private static void configureDialog(QMUITipDialog dialog, int visibility) {
        dialog.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_FULLSCREEN
                | SYSTEM_UI_FLAG_LOW_PROFILE);

        // Back presses and outside touches cannot dismiss the dialog, so it stays until the
        // download finishes or fails.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private static void showDownloadDialog(Activity activity, String url){
        QMUITipDialog dialog = new QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.ICON_TYPE_LOADING)
                .setTipWord("下载中:0%")
                .create();
        // Hides the navigation bar before the first show; the listener below applies the fuller
        // flag set after that.
        dialog.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> configureDialog(dialog, visibility));

        dialog.show();

        downloadFile(activity, url, new DownloadListener() {
            @Override
            public void onProgress(int current, int total) {
                // The percentage is current*100.0/total, so 512 of 2048 bytes logs 25.00.
                KLog.d(TAG, "download progress %d/%d %.2f", current, total, current*100.0/total);
                activity.runOnUiThread(()->{
                    updateDialogProgress(dialog, current,total);
                });
            }

            private void updateDialogProgress(QMUITipDialog dialog, int current, int total) {
                // Two decimals plus a percent sign passed as a char argument; Locale.CHINA fixes
                // the decimal separator as a dot, so 512 of 2048 becomes 25.00%.
                String tip = String.format(Locale.CHINA, "下载中:%.2f%s", current*100.0/total, '%');
                dialog.setTitle(tip);
                ArrayList<View> tipViews = new ArrayList<>();
                // Finds the tip view by searching the dialog's view tree for the tip's fixed
                // prefix and casts each match to TextView. Every updated tip keeps that prefix, so
                // later searches still find it.
                dialog.getWindow().getDecorView().findViewsWithText(tipViews, "下载中", View.FIND_VIEWS_WITH_TEXT);
                for (View tipView : tipViews) {
                    ((TextView) tipView).setText(tip);
                }
            }

            @Override
            public void onDownloaded(File file) {
                // Hiding is posted to the UI thread while installation starts right away on the
                // download thread; startInstall touches no views.
                activity.runOnUiThread(dialog::hide);
                startInstall(activity, file);
            }

            @Override
            public void onError(int code, String reason) {
                // On error the dialog is only hidden; the code and reason are not shown to the
                // user.
                activity.runOnUiThread(dialog::hide);
            }
        });
    }

    /**
     * May be called from any thread; the dialog is created on the UI thread because
     * showDownloadDialog builds views.
     */
    public static void update(Activity activity, String url) {
        activity.runOnUiThread(()->{
            showDownloadDialog(activity, url);
        });
    }
}
