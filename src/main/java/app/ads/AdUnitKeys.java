/*
 * Holds twelve public static string keys for ad unit IDs, in four groups of four: banner,
 * interstitial, app-open and reward formats under plain, mediation and selteRa prefixes. Each
 * field starts with a readable literal, and the static block replaces all of them with decoded
 * values when the class is initialized.
 */
package app.ads;

import codec.StringDecoder;

public class AdUnitKeys {
    // AppLovin
    public static String bannerUnitIdKey = "MAX_UNIT_ID_BANNER";
    public static String interstitialUnitIdKey = "MAX_UNIT_ID_INTERSTITIAL";
    public static String appOpenUnitIdKey = "MAX_UNIT_ID_APP_OPEN";
    public static String rewardUnitIdKey = "MAX_UNIT_ID_REWARD";

    /**
     * Mediation group, with one key per ad format in the same four formats as the group above.
     */
    public static String  mediationInterstitialKey = "MEDIATION_MAX_UNIT_ID_INTERSTITIAL";
    public static String mediationBannerKey = "MEDIATION_MAX_UNIT_ID_BANNER";
    public static String mediationRewardKey = "MEDIATION_MAX_UNIT_ID_REWARD";
    public static String mediationAppOpenKey = "MEDIATION_MAX_UNIT_ID_APP_OPEN";

    /**
     * selteRa group, which again has one key per format.
     */
    public static String selteRaBannerKey = "NET_OPT_MAX_UNIT_ID_BANNER";
    public static String selteRaRewardKey = "NET_OPT_MAX_UNIT_ID_REWARD";
    public static String selteRaAppOpenKey = "NET_OPT_MAX_UNIT_ID_APP_OPEN";
    public static String selteRaInterstitialKey = "NET_OPT_MAX_UNIT_ID_INTERSTITIAL";

    static {
        // Field initializers run before this block in textual order, so once the class is
        // initialized each field holds its decoded value rather than the literal. The fields are
        // not final, so other code can still reassign them later.
        bannerUnitIdKey = StringDecoder.decode(new byte[]{},
                "");
        interstitialUnitIdKey = StringDecoder.decode(new byte[]{}, "");
        appOpenUnitIdKey = StringDecoder.decode(new byte[]{}, "");
        rewardUnitIdKey = StringDecoder.decode(new byte[]{},
                "");

        mediationInterstitialKey = StringDecoder.decode(new byte[]{}, "");
        mediationBannerKey =StringDecoder.decode(new byte[]{}, "");
        mediationRewardKey = StringDecoder.decode(new byte[]{}, "");
        mediationAppOpenKey = StringDecoder.decode(new byte[]{}, "");

        selteRaBannerKey = StringDecoder.decode(new byte[]{}, "");
        selteRaRewardKey = StringDecoder.decode(new byte[]{}, "");
        selteRaAppOpenKey = StringDecoder.decode(new byte[]{}, "");
        selteRaInterstitialKey = StringDecoder.decode(new byte[]{}, "");
    }
}
