/*
 * Static getters for device, settings, network and app facts, read mostly from Build fields or
 * through the Application held by AppContextHolder. Each Settings.Global flag goes through one
 * helper that counts only the value 1 as on. That helper reports false when no Application has
 * been set yet. Other getters take a Context argument, read preferences through AppHelper, or read
 * state from the ad SDK's singletons and AppConfig.
 */
package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;

import ads.control.AdService;
import ads.loader.AdLoader;
import app.config.AppConfig;
import app.messaging.AppContextHolder;
import codec.StringDecoder;

public class DeviceInfo {
    private static boolean globalOn(String name) {
        Context context = AppContextHolder.getAppContext();
        // A missing setting reads as the default 0, so absent and off look the same. For example,
        // adb_enabled=1 gives true, while 0 or unset gives false.
        return context != null && Settings.Global.getInt(context.getContentResolver(), name, 0) == 1;
    }

    public static boolean isAdbEnabled() {
        return globalOn(Settings.Global.ADB_ENABLED);
    }

    public static boolean isDevelopmentSettingsEnabled() {
        return globalOn(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED);
    }

    public static boolean isAirplaneModeOn() {
        return globalOn(Settings.Global.AIRPLANE_MODE_ON);
    }

    public static boolean isStayOnWhilePluggedIn() {
        return globalOn(Settings.Global.STAY_ON_WHILE_PLUGGED_IN);
    }

    public static boolean isUsbMassStorageEnabled() {
        return globalOn(Settings.Global.USB_MASS_STORAGE_ENABLED);
    }

    public static boolean isDataRoamingEnabled() {
        return globalOn(Settings.Global.DATA_ROAMING);
    }

    public static String getStoredPreference() {
        // Both stored-string getters read the ".strings" preferences through AppHelper, with keys
        // from StringDecoder, and return "" when the key is unset.
        return AppHelper.getStoredString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String getStoredFlag() {
        return AppHelper.getStoredString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String getAndroidId() {
        // Needs AppContextHolder to hold an Application, because a null one throws here, unlike in
        // the Settings.Global checks.
        return Settings.Secure.getString(AppContextHolder.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceKey(Context context) {
        // Joins brand, device and product with slashes; the context argument is not read.
        return Build.BRAND + "/" + Build.DEVICE + "/" + Build.PRODUCT;
    }

    public static String getSerial() {
        return Build.BOARD;
    }

    public static boolean isDeviceRooted() {
        // Only these two fixed su paths are checked, and either one existing gives true.
        return new File("/system/xbin/su").exists() || new File("/system/bin/su").exists();
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Current display size in pixels as width x height, for example "1080x2340". The two
        // numbers swap when the orientation changes.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getSdkVersion() {
        return AppConfig.getSdkVersion();
    }

    public static String getVersionName() {
        try {
            Context context = AppContextHolder.getAppContext();
            // Any lookup failure, including no Application being set, returns an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppKey() {
        // Reads appKey from the ads.control AdService singleton, not from the static field in
        // app.util2.AdService.
        return AdService.getInstance().appKey;
    }

    public static boolean isReady(Context context) {
        // Depends only on whether the AdLoader singleton reports itself loaded; context is not
        // read.
        return AdLoader.getInstance().isLoaded();
    }

    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" only when there is no telephony service; otherwise it returns whatever
        // operator name the system reports.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static String getLocale(Context context) {
        // First entry of the configuration's locale list, for example "en_US". getLocales needs
        // API 24 or later.
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }

    public static String getLanguage(Context context) {
        // Reads the JVM default locale rather than the context's configuration, so it can differ
        // from getLocale.
        return Locale.getDefault().getLanguage();
    }

    public static String getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A type name such as "WIFI" or "MOBILE", or "" when no network is active.
        return info == null ? "" : info.getTypeName();
    }

    public static String getDeviceClass() {
        return android.os.Build.DEVICE;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
