/*
 * Holds process-wide configuration strings and boolean checks. The checks compare these strings
 * with each other, with the app's package name, or with the provider name reported by
 * MediationSdk. The static initializer sets every string field once from StringDecoder, replacing
 * the literal it was declared with. The fields are public and mutable, so any assignment elsewhere
 * changes later results. Each check recomputes on every call and caches nothing.
 */
package app.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sdk.chartboost.Libraries.Networking.MediationSdk;

import codec.StringDecoder;

public class AppConfig {
    public static String sdkKey = "";
    public static String emptyValue1 = "";
    public static String installSource = "";
    public static String altInstallSource = "";
    public static String geoRegion = "";
    public static String emptyValue2 = "";
    public static String emptyValue3 = "";
    public static String emptyValue4 = "";
    public static String ipCountry = "";
    public static String userCountry = "";
    public static String launchTag = "";
    public static String mediationMode = "all";
    public static String networkMode = "off";
    public static String emptyValue5 = "";
    public static String sdkVersion = "";
    /**
     * The mediator names are private and are matched against MediationSdk.getProviderName ignoring
     * case, so a provider name that differs only in letter case still matches.
     */
    private static String maxMediator = "MAX";
    private static String altMediator = "";
    private static String stableMediator = "";
    private static String testMediator = "";
    private static String fallbackId = "";

    static {
        // Field initializers run before this block, so each assignment here overwrites the literal
        // given at the declaration.
        sdkKey = StringDecoder.decode(
                new byte[]{},
                "");
        emptyValue1 = StringDecoder.decode(
                new byte[]{},
                "");
        installSource = StringDecoder.decode(
                new byte[]{},
                "");
        altInstallSource = StringDecoder.decode(
                new byte[]{},
                "");
        geoRegion = StringDecoder.decode(
                new byte[]{},
                "");
        emptyValue2 = StringDecoder.decode(
                new byte[]{},
                "");
        emptyValue3 = StringDecoder.decode(
                new byte[]{},
                "");
        emptyValue4 = StringDecoder.decode(
                new byte[]{},
                "");
        ipCountry = StringDecoder.decode(
                new byte[]{},
                "");
        userCountry = StringDecoder.decode(
                new byte[]{},
                "");
        launchTag = StringDecoder.decode(
                new byte[]{},
                "");
        mediationMode = StringDecoder.decode(
                new byte[]{},
                "");
        networkMode = StringDecoder.decode(
                new byte[]{},
                "");
        emptyValue5 = StringDecoder.decode(
                new byte[]{},
                "");
        sdkVersion = StringDecoder.decode(
                new byte[]{},
                "");
        maxMediator = StringDecoder.decode(
                new byte[]{},
                "");
        altMediator = StringDecoder.decode(
                new byte[]{},
                "");
        stableMediator = StringDecoder.decode(
                new byte[]{},
                "");
        testMediator = StringDecoder.decode(
                new byte[]{},
                "");
        fallbackId = StringDecoder.decode(
                new byte[]{},
                "");
    }

    public static String getKeyValue() {
        return StringDecoder.decode(
                new byte[]{},
                "");
    }

    /**
     * Returns false below API level 26 whatever the strings hold. From level 26 on, it compares
     * networkMode with launchTag, and TextUtils.equals also counts two nulls as equal.
     */
    public static boolean isLegacyNoLimit() {
        if (Build.VERSION.SDK_INT < 26) return false;
        return TextUtils.equals(networkMode, launchTag);
    }

    public static boolean isMaxMediation() {
        return maxMediator.equalsIgnoreCase(MediationSdk.getProviderName());
    }

    /**
     * True when sdkKey contains one StringDecoder result, or geoRegion contains either of two
     * others. Because this is substring matching, a longer string that holds the value also
     * counts.
     */
    public static boolean isSpecialCase() {
        if (sdkKey.contains(StringDecoder.decode(
                new byte[]{},
                ""))) {
            return true;
        }
        if (geoRegion.contains(StringDecoder.decode(
                new byte[]{},
                "")) ||
                geoRegion.contains(StringDecoder.decode(
                        new byte[]{},
                        ""))) {
            return true;
        }
        return false;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static boolean isTestMode() {
        return testMediator.equalsIgnoreCase(MediationSdk.getProviderName());
    }

    /**
     * Compares mediationMode with itself, so the result is true for any value, including null.
     */
    public static boolean isAutoMode() {
        return TextUtils.equals(mediationMode, mediationMode);
    }

    /**
     * Checks the stable, alt and MAX names in that order, fetching the provider name again for
     * each comparison.
     */
    public static boolean isAnyMediation() {
        return stableMediator.equalsIgnoreCase(MediationSdk.getProviderName())
                || altMediator.equalsIgnoreCase(MediationSdk.getProviderName())
                || maxMediator.equalsIgnoreCase(MediationSdk.getProviderName());
    }

    /**
     * True when either install source string equals this app's package name.
     */
    public static boolean isInstalledFrom(Context context) {
        return TextUtils.equals(installSource, context.getPackageName())
                || TextUtils.equals(altInstallSource, context.getPackageName());
    }

    /**
     * Also true when both country strings are null, not only when they hold equal text.
     */
    public static boolean isSameCountry() {
        return TextUtils.equals(ipCountry, userCountry);
    }

    public static boolean isAlwaysOn() {
        return true;
    }

    public static boolean isSecondaryMediation() {
        return stableMediator.equalsIgnoreCase(MediationSdk.getProviderName());
    }

    /**
     * The same comparison as isLegacyNoLimit without the API level gate, combined with the MAX
     * provider check.
     */
    public static boolean isNetworkModeMax() {
        return TextUtils.equals(networkMode, launchTag)
                && maxMediator.equalsIgnoreCase(MediationSdk.getProviderName());
    }

    public static boolean isProvider() {
        // Compares sdkVersion with itself, so the result is true for any value.
        return TextUtils.equals(sdkVersion, sdkVersion);
    }

}
