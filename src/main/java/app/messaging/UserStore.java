/*
 * Reads a user id, a token and a URL prefix from the ".app" preferences of the held Application,
 * with each key produced by StringDecoder. A missing or non-numeric id gives 0, and missing
 * strings give "".
 */
package app.messaging;

import codec.StringDecoder;

public class UserStore {
    public static long getUid() {
        return AppUtils.getLong(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), 0L);
    }

    public static String getUidToken() {
        return AppUtils.getString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String getWssUrlPrefix() {
        return AppUtils.getString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
}
