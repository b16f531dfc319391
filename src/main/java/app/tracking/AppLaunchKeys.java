/*
 * Holds one string constant, decoded by StringDecoder once when the class initializes.
 */
package app.tracking;

import codec.StringDecoder;

public class AppLaunchKeys {
    public static final String launchEvent = StringDecoder.decode(new byte[]{}, "");
}
