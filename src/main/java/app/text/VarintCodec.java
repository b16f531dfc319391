/*
 * Encodes integers as little-endian base-128 varints and decodes them back. Each byte carries
 * seven value bits, and its high bit is set when more bytes follow.
 */
package app.text;

import java.io.ByteArrayOutputStream;

public final class VarintCodec {

    public static byte[] intToBytes(int value) {
        // The int is sign-extended to long first, so a negative value takes the full 10 bytes. For
        // example, 300 becomes 0xAC 0x02.
        return longToBytes(value);
    }

    public static byte[] longToBytes(long value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((value & ~0x7FL) != 0) {
            out.write(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
        return out.toByteArray();
    }

    public static int bytesToInt(byte[] b) {
        return (int) bytesToLong(b);
    }

    public static long bytesToLong(byte[] b) {
        long result = 0;
        // Reads at most 10 bytes, the most a 64-bit value needs. An empty array, or one where
        // every byte read has the continuation bit set, ends in the exception.
        for (int i = 0; i < b.length && i < 10; i++) {
            result |= (long) (b[i] & 0x7F) << (7 * i);
            if ((b[i] & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("malformed varint");
    }
}
