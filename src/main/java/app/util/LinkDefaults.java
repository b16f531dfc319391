/*
 * Builds the Play Store web page URL for this app's own package name.
 */
package app.util;

import android.content.Context;

public class LinkDefaults {
    public static String getDefaultLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
