/*
 * Holds the ad type and ad event name constants for this package as public static strings. Each
 * one is set once, when the class is initialized, from StringDecoder.decode.
 */
package ads.max;

import codec.StringDecoder;

/**
 * Only holds constants. Callers read the fields directly, and their values can only be known by
 * running StringDecoder.decode.
 */
public class AdEventTypes {
    public static final String TYPE_BANNER = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_INTERSTITIAL = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_REWARDED = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_NATIVE = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_VIDEO = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_APP_OPEN = StringDecoder.decode(new byte[]{}, "");
    public static final String EVENT_REQUEST = StringDecoder.decode(new byte[]{}, "");
    public static final String EVENT_IMPRESSION = StringDecoder.decode(new byte[]{}, "");
    public static final String EVENT_REVENUE = StringDecoder.decode(new byte[]{}, "");
    public static final String EVENT_CLICK = StringDecoder.decode(new byte[]{}, "");
    public static final String EVENT_CLOSE = StringDecoder.decode(new byte[]{}, "");
}
