/*
 * Encodes and decodes packets laid out as a header byte, an optional base-128 sequence number, an
 * optional text field and a trailing body. The header type decides which fields are present: types
 * 0 and 2 carry a sequence, and types 0, 1 and 3 carry text. The flag bit chooses the text form,
 * either a two-byte big-endian number kept as its decimal string or a one-byte length followed by
 * UTF-8 from FrameCodec. buildPacket sizes the whole array first and then calls writeHeader,
 * writeVarint, writeValue and writeBytes in the same order parsePacket reads the fields, each
 * returning the next write position.
 */
package wire2;

import java.util.Arrays;

import codec.StringDecoder;
import org.json.JSONObject;

public class PacketCodec {

    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_FIVE = 5;

    public static final int TYPE_MASK = 7;

    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE_ALT = 1;
    public static final int KIND_TWO_ALT = 2;
    public static final int KIND_THREE = 3;
    public static final int FLAG_ONE = 1;
    public static final int MAX_SHORT = 65535;
    public static final int FLAG_SET = 1;

    public static final String LABEL_TEXT;
    static {
        LABEL_TEXT = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Holds the decoded fields; json is never filled by parsePacket and is only set through
     * setJson.
     */
    public static class Packet {

        int sequence;

        public Packet(int sequence, int type, int flag, String text, byte[] body) {
            this.sequence = sequence;
            this.type = type;
            this.flag = flag;
            this.text = text;
            this.body = body;
        }

        byte[] body;

        JSONObject json;

        int flag;

        int type;

        String text;

        public byte[] getBody() {
            return this.body;
        }

        public String getText() {
            return this.text;
        }

        public JSONObject getJson() {
            return this.json;
        }

        public int getType() {
            return this.type;
        }

        public int getFlag() {
            return this.flag;
        }

        public int getSequence() {
            return this.sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setJson(JSONObject json) {
            this.json = json;
        }

        public void setBody(byte[] body) {
            this.body = body;
        }

        /**
         * Joins sequence, type, flag, text, the body via Arrays.toString and the JSON text when
         * json is non-null, with pieces from StringDecoder.decode placed between them.
         */
        @Override
        public String toString() {
            String str;
            StringBuilder append = new StringBuilder()
                    .append(StringDecoder.decode(new byte[]{}, ""))
                    .append(this.sequence)
                    .append(StringDecoder.decode(new byte[]{}, ""))
                    .append(this.type)
                    .append(StringDecoder.decode(new byte[]{}, ""))
                    .append(this.flag)
                    .append(StringDecoder.decode(new byte[]{}, ""))
                    .append(this.text)
                    .append(StringDecoder.decode(new byte[]{}, ""))
                    .append(Arrays.toString(this.body))
                    .append(StringDecoder.decode(new byte[]{}, ""));
            if (this.json != null) {
                str = this.json.toString();
            } else {
                str = "";
            }
            return append.append(str).append(StringDecoder.decode(new byte[]{}, "")).toString();
        }

        /**
         * Combines the flag and the text with StringDecoder.decode pieces; unlike toString it
         * omits sequence, type, body and JSON.
         */
        public String describeFlagAndText() {
            return StringDecoder.decode(new byte[]{}, "")
                    + this.flag
                    + StringDecoder.decode(new byte[]{}, "")
                    + this.text;
        }

        public String describeWithJson() {
            StringBuilder sb = new StringBuilder()
                    .append(StringDecoder.decode(new byte[]{}, ""))
                    .append(this.flag)
                    .append(StringDecoder.decode(new byte[]{}, ""))
                    .append(this.text)
                    .append(StringDecoder.decode(new byte[]{}, ""));
            if (this.json != null) {
                sb.append(this.json.toString());
            } else {
                sb.append("");
            }
            return sb.toString();
        }
    }

    /**
     * Works on a copy; a truncated header, sequence or numeric text makes an array read throw
     * ArrayIndexOutOfBoundsException.
     */
    public static Packet parsePacket(byte[] data) {
        byte[] bytes = Arrays.copyOf(data, data.length);
        int length = bytes.length;
        int i = 1;
        // header byte: bit 0 is the flag, bits 1-3 the type
        int header = bytes[0] & 255;
        int flag = header & 1;
        // The mask allows types 0 to 7, but only types 0 to 3 select any optional field.
        int type = (header >> 1) & 7;
        int sequence = 0;
        if (hasSequence(type)) {
            int shift = 0;
            while (true) {
                int current = bytes[i] & 255;
                // Adds each 7-bit group at 7*shift bits, low group first; bytes 0xAC 0x02 give 44
                // + 2*128 = 300.
                sequence = (int) (((double) sequence) + (((double) (current & 127)) * Math.pow(2.0d, ((double) shift) * 7.0d)));
                i++;
                shift++;
                // high bit marks a continuation byte
                if (current < 128) {
                    break;
                }
            }
        }
        String text = null;
        // Types without text leave text null, while text types start from an empty value that a
        // zero length keeps.
        if (hasText(type)) {
            text = "";
            if (flag != 0) {
                int next = i + 1;
                // With the flag set the text is a big-endian unsigned number; bytes 0x01 0xF4 give
                // "500".
                int high = (bytes[i] & 255) << 8;
                text = text + ((bytes[next] & 255) | high);
                i = next + 1;
            } else {
                int start = i + 1;
                int textLength = bytes[i] & 255;
                // The length is one unsigned byte, so text is at most 255 bytes and must fit in
                // what remains.
                if (textLength > length - start) {
                    throw new IllegalArgumentException("packet text length exceeds available data");
                }
                if (textLength > 0) {
                    byte[] textBytes = new byte[textLength];
                    copyBytes(textBytes, 0, bytes, start, textLength);
                    text = FrameCodec.decodeUtf8(textBytes);
                }
                i = start + textLength;
            }
        }
        // Everything after the optional fields is the body, which may be empty.
        byte[] body = new byte[(length - i)];
        copyBytes(body, 0, bytes, i, body.length);
        return new Packet(sequence, type, flag, text, body);
    }

    /**
     * The flag and a text type decide the value form; the method throws if the flagged text is not
     * an integer or if the UTF-8 text exceeds 255 bytes.
     */
    public static byte[] buildPacket(int sequence, int type, int flag, String text, byte[] body) throws Exception {
        int size;
        byte[] valueBytes;
        int withValue;
        int withLength;
        // The header byte plus the varint size; e.g. sequence 300 needs two varint bytes, giving
        // 3.
        int baseSize = (hasSequence(type) ? varintLength(sequence) : 0) + 1;
        if (hasText(type)) {
            if (flag != 0) {
                valueBytes = new byte[2];
                try {
                    // Only the low 16 bits of the parsed number are kept in the two bytes.
                    int code = Integer.parseInt(text);
                    valueBytes[0] = (byte) (code >> 8);
                    valueBytes[1] = (byte) code;
                    withValue = baseSize + 2;
                } catch (Exception e) {
                    throw new Exception(StringDecoder.decode(new byte[]{}, ""), e);
                }
            } else {
                withLength = baseSize + 1;
                if (text != null) {
                    valueBytes = FrameCodec.encodeUtf8(text);
                    if (valueBytes.length > 255) {
                        throw new Exception(StringDecoder.decode(new byte[]{}, ""));
                    }
                    withValue = withLength + valueBytes.length;
                } else {
                    // Null text still takes the length byte, which writeValue writes as 0.
                    valueBytes = null;
                    withValue = withLength;
                }
            }
            size = withValue;
        } else {
            size = baseSize;
            valueBytes = null;
        }
        // A null body adds nothing after the optional fields.
        byte[] packet = new byte[(body != null ? size + body.length : size)];
        // Rejects types above 3 here, after the size has been worked out.
        int offset = writeHeader(type, flag, packet, 0);
        if (hasSequence(type)) {
            offset = writeVarint(sequence, packet, offset);
        }
        if (hasText(type)) {
            offset = writeValue(flag, valueBytes, packet, offset);
        }
        if (body != null) {
            writeBytes(body, packet, offset);
        }
        return packet;
    }

    /**
     * Must agree with parsePacket, which reads a sequence for exactly these types.
     */
    public static boolean hasSequence(int type) {
        return type == 0 || type == 2;
    }

    /**
     * Must agree with parsePacket, which reads text for exactly these types.
     */
    public static boolean hasText(int type) {
        return type == 0 || type == 1 || type == 3;
    }

    public static int writeHeader(int type, int flag, byte[] array, int ptr) throws Exception {
        if (type != 0 && type != 1 && type != 2 && type != 3) {
            throw new Exception(StringDecoder.decode(new byte[]{}, "") + type);
        }
        // Type goes in bits 1 and up, flag in bit 0; type 3 with flag set gives 7.
        array[ptr] = (byte) (type << 1 | (flag != 0 ? 1 : 0));
        return ptr + 1;
    }

    /**
     * Writes base-128 groups low first, setting the high bit on every byte but the last; 300
     * writes 0xAC then 0x02 and returns ptr+2.
     */
    public static int writeVarint(int varint, byte[] array, int ptr) {
        int ch;
        while (true) {
            final int mod = varint % 128;
            int rest = (int) Math.floor(varint / 128);
            final boolean more = rest != 0;
            if (more) {
                ch = mod + 128;
            } else {
                ch = mod;
            }
            final int next = ptr + 1;
            array[ptr] = (byte) ch;
            ptr = next;
            varint = rest;
            if (!more) {
                return next;
            }
        }
    }

    /**
     * Counts 7-bit groups, at least one, so 0 needs 1 byte and 300 needs 2; buildPacket relies on
     * this matching what writeVarint writes.
     */
    public static int varintLength(int ilen) {
        int n = 0;
        do {
            ++n;
            ilen >>= 7;
        } while (ilen > 0);
        return n;
    }

    /**
     * With flag 0 writes a length byte and the bytes, or a single 0 for null; with the flag set,
     * values must hold exactly two bytes, written high byte first.
     */
    public static int writeValue(int flag, byte[] values, byte[] array, int ptr) throws Exception {
        if (flag == 0) {
            if (values != null) {
                array[ptr++] = (byte) values.length;
                copyBytes(array, ptr, values, 0, values.length);
                ptr += values.length;
            } else {
                array[ptr++] = 0;
            }
        } else {
            if (values.length != 2) {
                throw new Exception(StringDecoder.decode(new byte[]{}, ""));
            }
            final int value = ((values[0] & 255) << 8) | (values[1] & 255);
            if (value > MAX_SHORT) {
                throw new Exception(StringDecoder.decode(new byte[]{}, ""));
            }
            final int next = ptr + 1;
            array[ptr] = (byte) (value >> 8);
            ptr = next + 1;
            array[next] = (byte) value;
        }
        return ptr;
    }

    /**
     * Returns the position just past the copied bytes.
     */
    public static int writeBytes(byte[] srcArray, byte[] dstArray, int dstPos) {
        copyBytes(dstArray, dstPos, srcArray, 0, srcArray.length);
        return dstPos + srcArray.length;
    }

    /**
     * Destination comes before source, the reverse of System.arraycopy; the copy runs forward one
     * byte at a time.
     */
    public static void copyBytes(byte[] dstArray, int dstPos, byte[] srcArray, int srcPos, int length) {
        for (int i = 0; i < length; ++i) {
            dstArray[dstPos] = srcArray[srcPos];
            ++dstPos;
            ++srcPos;
        }
    }

    /**
     * Same argument order and forward copy as copyBytes, for int arrays.
     */
    public static void copyInts(int[] dstArray, int dstPos, int[] srcArray, int srcPos, int length) {
        for (int i = 0; i < length; ++i) {
            dstArray[dstPos] = srcArray[srcPos];
            ++dstPos;
            ++srcPos;
        }
    }
}
