/*
 * Holds three ad network name constants, each produced once at class initialization by
 * StringDecoder.decode.
 */
package ads5;

import codec.StringDecoder;

public class AdNetworkNames {
    public static final String bigoNetwork = StringDecoder.decode(new byte[]{}, "");
    public static final String bigoAdsNetwork = StringDecoder.decode(new byte[]{}, "");
    public static final String newYearNetwork = StringDecoder.decode(new byte[]{}, "");
}
