/*
 * Holds six public string constants, each computed once by StringDecoder.decode during class
 * initialization, so callers read them as plain static fields without decoding again.
 */
package app.tracking;

import codec.StringDecoder;

public class AdjustKeys {
        public static final String adjustNetworkKey = StringDecoder.decode(new byte[]{}, "");
        public static final String adjustRdTypeKey = StringDecoder.decode(new byte[]{}, "");
        public static final String adjustNoOrganicNetworkKey = StringDecoder.decode(new byte[]{}, "");
    public static final String adjustOaidKey = StringDecoder.decode(new byte[]{}, "");
    public static final String adjustAttributionTimeKey = StringDecoder.decode(new byte[]{}, "");
    public static final String fileAdjustEventTokenKey = StringDecoder.decode(new byte[]{}, "");
}
