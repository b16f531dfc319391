/*
 * Static helpers that read facts about the installed app and the device, most of them through the
 * Context passed in. The version code and version name both go through getPackageInfo, which asks
 * the PackageManager about the app's own package with no extra flags.
 */
package com.sdk.chartboost.Libraries.events;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import codec.StringDecoder;

class PackageUtils {

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The long version code is turned into an int through its string form. A value
                // beyond int range makes parseInt throw, as does a null package info, and either
                // case ends in the catch, leaving 0.
                versionCode = Integer.parseInt(String.valueOf(PackageUtils.getPackageInfo(context).getLongVersionCode()));
            } else {
                versionCode = Integer.parseInt(String.valueOf(PackageUtils.getPackageInfo(context).versionCode));
            }
        } catch (Exception ex) {
        }

        return versionCode;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static PackageInfo getPackageInfo(Context context) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    public static boolean isDebuggable(Context context) {
        // FLAG_DEBUGGABLE is a single bit of the flags mask, so any nonzero AND result means the
        // app is marked debuggable.
        int isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        return isDebug != 0;
    }

    public static String getApkComment(Context context) {
        ZipFile zf = null;
        String comment = "";
        File packageFile = new File(context.getPackageCodePath());

        try {
            // The package code path points at the APK, which is a zip archive. getComment returns
            // its archive comment, or null when there is none.
            zf = new ZipFile(packageFile);
            comment = zf.getComment();
            zf.close();

        } catch (IOException ex) {
            ex.printStackTrace();
            comment = StringDecoder.decode(new byte[]{}, "");
        }
        return comment;
    }
}
