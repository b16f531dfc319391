/*
 * Reads and writes frames made of a signed type byte, a 24-bit big-endian payload length and the
 * payload bytes, and converts between strings and UTF-8 bytes by hand. parseFrame and buildFrame
 * use the same four-byte header, so a frame built by one parses back with the same type (for types
 * 0 to 127) and payload. The two UTF-8 methods are static helpers with no shared state, and
 * PacketCodec calls them for its length-prefixed text.
 */
package wire2;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class FrameCodec {

    /**
     * One type byte plus three length bytes.
     */
    public static final int SIZE_HEADER = 4;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;

    private static void noop(byte[] buf) {}

    /**
     * Holds a type and a payload array; the constructor and setter store the given reference as
     * is.
     */
    public static class Frame {

        int type;

        public Frame(int type, byte[] payload) {
            this.type = type;
            this.payload = payload;
        }

        public int getType() {
            return this.type;
        }

        public void setType(int type) {
            this.type = type;
        }

        byte[] payload;

        public void setPayload(byte[] payload) {
            this.payload = payload;
        }

        public byte[] getPayload() {
            return this.payload;
        }
    }

    /**
     * Works on a copy of the input, so later changes to data do not reach the returned payload.
     */
    public static Frame parseFrame(byte[] data) {
        byte[] bytes = Arrays.copyOf(data, data.length);
        if (bytes.length < SIZE_HEADER) {
            throw new IllegalArgumentException("frame shorter than header");
        }
        // The byte is sign-extended, so a type byte of 0x80 or more becomes a negative type.
        int type = bytes[0];
        // 24-bit big-endian payload length follows the type byte
        int payloadLength = ((bytes[1] & 255) << 16) | ((bytes[2] & 255) << 8) | ((bytes[3] & 255) >>> 0);
        // Bytes after the declared payload are ignored; e.g. header 01 00 00 03 with five trailing
        // bytes yields type 1 and a three-byte payload.
        if (payloadLength > bytes.length - SIZE_HEADER) {
            throw new IllegalArgumentException("frame payload length exceeds available data");
        }
        byte[] payload = payloadLength > 0 ? new byte[payloadLength] : new byte[0];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = bytes[i + SIZE_HEADER];
        }
        return new Frame(type, payload);
    }

    /**
     * A null payload is written as length 0 with no payload bytes.
     */
    public static byte[] buildFrame(final int type, final byte[] payload) {
        int length;
        if (payload != null) {
            length = payload.length;
        } else {
            length = 0;
        }
        final byte[] frame = new byte[length + SIZE_HEADER];
        frame[0] = (byte) type;
        // The length is split big-endian across three bytes; a 300-byte payload gives 0x00, 0x01,
        // 0x2C.
        frame[1] = (byte) (length >> 16);
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        if (payload != null) {
            for (int i = 0; i < payload.length; ++i) {
                frame[i + SIZE_HEADER] = payload[i];
            }
        }
        return frame;
    }

    public static byte[] encodeUtf8(String text) {
        // Three bytes per char is enough: a BMP char needs at most three, and a supplementary code
        // point uses two chars for four bytes.
        final byte[] bytes = new byte[text.length() * 3];
        int length = 0;
        // Steps by one or two chars so a surrogate pair is read as a single code point.
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            final int codePoint = text.codePointAt(i);
            int[] array;
            if (codePoint <= 127) {
                array = new int[]{codePoint};
            } else if (codePoint <= 2047) {
                // Two-byte form; e.g. U+00E9 (233) gives 233>>6|0xC0 = 0xC3 and 233&0x3F|0x80 =
                // 0xA9.
                array = new int[]{(codePoint >> 6) | 0xC0, (codePoint & 0x3F) | 0x80};
            } else if (codePoint <= 0xFFFF) {
                array = new int[]{(codePoint >> 12) | 0xE0, ((codePoint & 0xFC0) >> 6) | 0x80, (codePoint & 0x3F) | 0x80};
            } else {
                array = new int[]{(codePoint >> 18) | 0xF0, ((codePoint >> 12) & 0x3F) | 0x80, ((codePoint >> 6) & 0x3F) | 0x80, (codePoint & 0x3F) | 0x80};
            }
            int j = 0;
            while (j < array.length) {
                bytes[length] = (byte) array[j];
                ++j;
                ++length;
            }
        }
        // Trims the oversized buffer down to the bytes actually written.
        return Arrays.copyOfRange(bytes, 0, length);
    }

    /**
     * The lead byte picks the sequence length; if the input ends partway through a sequence,
     * reading the continuation bytes throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeUtf8(byte[] data) {
        int length = data.length;
        List linkedList = new LinkedList();
        int i = 0;
        while (i < length) {
            int codePoint = data[i] & 255;
            if (codePoint < 128) {
                i++;
            } else if (codePoint < 224) {
                // Continuation bytes keep only their low six bits; C3 A9 gives (3<<6)+41 = 233.
                codePoint = ((codePoint & 63) << 6) + (data[i + 1] & 255 & 63);
                i += 2;
            } else if (codePoint < 240) {
                codePoint = ((codePoint & 15) << 12) + ((data[i + 1] & 255 & 63) << 6) + (data[i + 2] & 255 & 63);
                i += 3;
            } else {
                codePoint = ((codePoint & 7) << 18) + ((data[i + 1] & 63) << 12) + ((data[i + 2] & 63) << 6) + (data[i + 3] & 63);
                i += 4;
            }
            linkedList.add(Integer.valueOf(codePoint));
        }
        int[] codePoints = new int[linkedList.size()];
        for (int index = 0; index < linkedList.size(); index++) {
            codePoints[index] = ((Integer) linkedList.get(index)).intValue();
        }
        // The String constructor rejects any assembled value that is not a valid code point.
        return new String(codePoints, 0, linkedList.size());
    }
}
