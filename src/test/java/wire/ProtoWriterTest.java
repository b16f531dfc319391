/*
 * Checks ProtoWriter's protobuf-style encodings: varints, zigzag signed codes and little-endian
 * fixed-width values. Each result is compared with literal bytes and with WireCodec's separate
 * encoders and decoders, and WireCodec must reject a varint that is cut off.
 */
package wire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ProtoWriterTest {

    @Test
    public void varintWritesDecodeBack() {
        ProtoWriter writer = new ProtoWriter();
        writer.writeVarint32(300);
        byte[] bytes = writer.toByteArray();
        // 300 is 0x12c: its low seven bits 0x2c plus the continuation bit give 0xac, then 300 >> 7
        // = 2 follows as 0x02.
        assertArrayEquals(new byte[]{(byte) 0xac, 0x02}, bytes);
        assertEquals(300, WireCodec.decodeVarint32(bytes));
        assertArrayEquals(bytes, WireCodec.encodeVarint32(300));

        writer = new ProtoWriter();
        writer.writeUInt64(Long.MAX_VALUE);
        assertEquals(Long.MAX_VALUE, WireCodec.decodeVarint64(writer.toByteArray()));
        assertEquals(ProtoWriter.computeVarint64Size(Long.MAX_VALUE), writer.toByteArray().length);
    }

    @Test
    public void negativeInt32TakesTenBytes() {
        ProtoWriter writer = new ProtoWriter();
        writer.writeInt32(-1);
        byte[] bytes = writer.toByteArray();
        // A negative int32 is sign-extended to 64 bits, so all ten seven-bit groups are written.
        assertEquals(10, bytes.length);
        assertEquals(-1, WireCodec.decodeVarint32(bytes));
        assertArrayEquals(bytes, WireCodec.encodeVarint32(-1));
    }

    @Test
    public void zigzagMapsSmallMagnitudesToSmallCodes() {
        assertEquals(0, ProtoWriter.zigzag32(0));
        assertEquals(1, ProtoWriter.zigzag32(-1));
        assertEquals(2, ProtoWriter.zigzag32(1));
        // These match the zigzag rule (n << 1) ^ (n >> 31): MIN_VALUE shifted left is 0, and XOR
        // with all ones gives -1, the largest unsigned code.
        assertEquals(-1, ProtoWriter.zigzag32(Integer.MIN_VALUE));
        assertEquals(3L, ProtoWriter.zigzag64(-2L));
        ProtoWriter writer = new ProtoWriter();
        writer.writeSInt32(-64);
        // -64 zigzags to 127, the largest code that still fits in one varint byte.
        assertEquals(127, WireCodec.decodeVarint32(writer.toByteArray()));
    }

    @Test
    public void fixedWritesAreLittleEndian() {
        ProtoWriter writer = new ProtoWriter();
        writer.writeFixed32(0x01020304);
        writer.writeDouble(1.0);
        // 0x01020304 comes out low byte first, and the double 1.0 has bits 0x3ff0000000000000, so
        // its last two bytes are 0xf0, 0x3f.
        assertArrayEquals(new byte[]{4, 3, 2, 1, 0, 0, 0, 0, 0, 0, (byte) 0xf0, 0x3f}, writer.toByteArray());
        assertArrayEquals(new byte[]{4, 3, 2, 1}, WireCodec.encodeFixed32(0x01020304));
        assertEquals(0x01020304, WireCodec.decodeFixed32(new byte[]{4, 3, 2, 1}));
        byte[] one = WireCodec.encodeFixed64(Double.doubleToLongBits(1.0));
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, (byte) 0xf0, 0x3f}, one);
        assertEquals(Double.doubleToLongBits(1.0), WireCodec.decodeFixed64(one));
    }

    @Test
    public void truncatedVarintIsRejected() {
        // The single byte 0x80 has its continuation bit set, but nothing follows it.
        assertThrows(IllegalArgumentException.class, () -> WireCodec.decodeVarint32(new byte[]{(byte) 0x80}));
    }
}
