/*
 * Static Android helpers in several groups. They cover SharedPreferences in two per-package files;
 * intents that open URLs, store pages or other apps; reading and writing files in internal or
 * external app storage; emulator checks on Build fields; and metadata and package lookups. There
 * are also small parsers for JSON objects and floats. Some helpers catch failures and return null,
 * false or 0 or print the stack trace. openIntentForPackage, openNamed and launch let exceptions
 * from startActivity propagate.
 */
package app.util3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.messaging.AppContextHolder;

public class AppHelper {

    public static String getStoredString(Context context, String key, String defValue) {
        // Strings use the file named by the package name plus ".strings", while ints use the bare
        // package-name file, so one key can hold a value in each without collision.
        return context.getSharedPreferences(context.getPackageName() + ".strings", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveEncodedString(Context context, String key, String value) {
        // The value is stored as passed in. apply commits it in memory at once and writes to disk
        // later.
        context.getSharedPreferences(context.getPackageName() + ".strings", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static int getIntPref(Context context, String key, int defValue) {
        // Ints live in the preferences file named by the package name alone.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void setIntPref(Context context, String key, int value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void openUrl(Activity activity, String url) {
        try {
            // If no app can handle the URL, the error is printed and nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openStoreOrUrl(Activity activity, String storeLink, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink));
            // Pinning the Play Store package makes only that app handle the store link. If it is
            // missing or cannot handle it, the catch opens the plain url instead.
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(activity, url);
        }
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metadata bundle, a missing key or a non-string value all give null, and so
            // does a failed package lookup.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static void openIntentForPackage(Activity activity, String packageName, String referrer) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=" + referrer));
        }
        // NEW_TASK starts the target in a task of its own. No ActivityNotFoundException is caught
        // here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static String readFile(Context context, String name, boolean internal) {
        // getExternalFilesDir can return null when external storage is unavailable, and File then
        // treats name alone as the path.
        File file = new File(internal ? context.getFilesDir() : context.getExternalFilesDir(null), name);
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            // The whole file is read with one read call into a buffer sized from file.length.
            int read = in.read(data);
            // Math.max turns an end-of-stream -1 into a zero length. A missing file or any other
            // error gives null.
            return new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeFile(Context context, String name, String content, boolean internal) {
        File file = new File(internal ? context.getFilesDir() : context.getExternalFilesDir(null), name);
        // FileOutputStream truncates an existing file, so content replaces it. Errors are printed,
        // not thrown.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasEmulatorHardware() {
        // True when the fingerprint contains "generic" or the hardware name contains goldfish or
        // ranchu, the hardware names of the stock Android emulator.
        return Build.FINGERPRINT.contains("generic") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    public static boolean isEmulator() {
        // A separate check on the product, model and manufacturer strings; it does not call
        // hasEmulatorHardware.
        return Build.PRODUCT.contains("sdk") || Build.MODEL.contains("Emulator") || Build.MANUFACTURER.contains("Genymotion");
    }

    public static boolean isWithinPercent(float percent) {
        // Math.random is in [0, 1). A percent of 25 gives true about one call in four, 0 or less
        // never does, and 100 or more always does.
        return Math.random() * 100 < percent;
    }

    public static Map<String, String> jsonToMap(String json) {
        try {
            // optString turns every value into a string, so numbers and nested objects come back
            // as their JSON text. Invalid or null JSON gives null.
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public static void openDefault(Activity activity, int requestCode) {
        // Opens this app's own store page through openNamed.
        openNamed(activity, activity.getPackageName(), requestCode);
    }

    public static void openNamed(Activity activity, String packageName, int requestCode) {
        // Started for a result, so the caller's onActivityResult receives requestCode. It throws
        // if no handler for market URIs exists.
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), requestCode);
    }

    public static void openLink(Activity activity, String url, String referrer) {
        // Delegates to openUrl with the url alone; referrer is not passed on.
        openUrl(activity, url);
    }

    public static void launch(Activity activity, String packageName) {
        // Does nothing when the package has no launch intent, for example when it is not
        // installed.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static boolean isDefaultAvailable() {
        // Checks for the Play Store package through the Application held by AppContextHolder.
        return isAvailable(AppContextHolder.getAppContext(), "com.android.vending");
    }

    public static boolean isAvailable(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is absent or not
            // visible to this app, and the catch maps that to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSupported(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }

    public static float getFloatValue(String value) {
        try {
            // Null, empty or non-numeric input returns 0.
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0f;
        }
    }
}
