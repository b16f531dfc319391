package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for androidx FileProvider.getUriForFile: a content URI of the given authority whose path
 * names the file under the app's cache folder, as the provider's cache path declares.
 */
public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        String cache = context.getCacheDir().getAbsolutePath();
        String path = file.getAbsolutePath();
        if (!path.startsWith(cache + "/")) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .appendEncodedPath("cache" + path.substring(cache.length())).build();
    }
}
