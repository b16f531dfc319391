/*
 * Names the keys under which values are stored, as public static strings shared by the code that
 * reads and writes them. Each field starts with a readable literal, and the static initializer
 * then overwrites it with a StringDecoder result. Once the class is loaded, callers see the
 * decoded value, not the literal. The fields are public and mutable, so reassigning one changes
 * the key for every later reader and writer, and data saved under the old key would no longer be
 * found.
 */
package app.config;

import codec.StringDecoder;

public class PrefKeys {
    public static String inviteCodeKey = "KEY_OLDPG_INVITE_CODE";
    public static String urlsWeightKey = "KEY_URLS_WEIGHT";
    public static String idfaKey = "KEY_IDFA";
    public static String fileConfKey = "KEY_FILE_CONF";
    public static String iapVerifyTokenKey = "KEY_FILE_MSG_IAP_VERIFY_TOKEN";
    public static String iapVerifyTokenMm2Key = "KEY_FILE_MSG_IAP_VERIFY_TOKEN_MM2";
    public static String userStuffTurnKey = "KEY_USER_STUFF_TURN";
    /**
     * Starts as an empty literal but is reassigned below like the others.
     */
    public static String emptyKey = "";
    public static String ipCountryKey = "KEY_IP_COUNTRY";
    public static String mm2FileConfKey = "MM2_KEY_FILE_CONF";
    public static String firstLauncherKey = "KEY_FIRST_LAUNCHER";
    public static String appLaunchTimeKey = "KEY_APP_LAUNCH_TIME";
    public static String iapConsumedOrderSetKey = "KEY_FILE_IAP_CONSUMED_ORDER_SET";
    public static String gameSettingsKey = "KEY_FILE_GAME_SETTINGS";
    public static String installReferrerKey = "KEY_INSTALL_REFERRER";

    /**
     * Declared apart from the others but set the same way in the static block.
     */
    public static String appSdkConfigKey = "KEY_APP_SDK_CONFIG";

    static {
        // Every assignment here replaces the literal given at the declaration, which runs first
        // when the class loads.
        inviteCodeKey = StringDecoder.decode(
                new byte[]{},
                "");
        urlsWeightKey = StringDecoder.decode(
                new byte[]{},
                "");
        idfaKey = StringDecoder.decode(
                new byte[]{},
                "");
        fileConfKey = StringDecoder.decode(
                new byte[]{},
                "");
        iapVerifyTokenKey = StringDecoder.decode(
                new byte[]{},
                "");
        iapVerifyTokenMm2Key = StringDecoder.decode(
                new byte[]{},
                "");
        userStuffTurnKey = StringDecoder.decode(
                new byte[]{},
                "");
        emptyKey = StringDecoder.decode(
                new byte[]{},
                "");
        ipCountryKey = StringDecoder.decode(
                new byte[]{},
                "");
        mm2FileConfKey = StringDecoder.decode(
                new byte[]{},
                "");
        firstLauncherKey = StringDecoder.decode(
                new byte[]{},
                "");
        appLaunchTimeKey = StringDecoder.decode(
                new byte[]{},
                "");
        iapConsumedOrderSetKey = StringDecoder.decode(
                new byte[]{},
                "");
        gameSettingsKey = StringDecoder.decode(
                new byte[]{},
                "");
        installReferrerKey = StringDecoder.decode(
                new byte[]{},
                "");
        appSdkConfigKey = StringDecoder.decode(
                new byte[]{},
                "");
    }

}
