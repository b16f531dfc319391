/*
 * Holds one string constant, computed by StringDecoder once at class initialization.
 */
package app.tracking;

import codec.StringDecoder;

public class Defaults {

    public static final String defaultValue = StringDecoder.decode(new byte[]{}, "");
}
