package codec;

import java.nio.charset.StandardCharsets;

/**
 * Holder of the SDK's hidden strings. The bytes are kept as an opaque token: the same bytes always
 * give the same string, and nothing is decoded.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] bytes, String key) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
