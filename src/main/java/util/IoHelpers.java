/*
 * Shared UTF-8 charset constant, plus a close helper that swallows IOException.
 */
package util;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class IoHelpers {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    public static void closeQuietly(Closeable closeable) {
        try {
            // A null argument throws NullPointerException, which is not caught here.
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
