/*
 * Encodes values in protobuf wire format into an in-memory byte buffer. Every writer funnels into
 * writeRawByte or writeRawBytesRange on one ByteArrayOutputStream. Callers write values in order
 * and then call toByteArray. Only values are written; no field tags are emitted. The size helpers
 * predict varint lengths without writing.
 */
package wire;

import codec.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ProtoWriter {

  /**
   * Byte widths of fixed32 and fixed64 values; WireCodec uses them to size its buffers.
   */
  public static final int INT_SIZE = 4;
  public static final int LONG_SIZE = 8;

  private ByteArrayOutputStream buffer;

  /**
   * Emits 7 bits per byte, lowest group first, with the high bit marking continuation. For 300,
   * the first byte is 0x2C|0x80 = 0xAC, then 300>>>7 = 2 gives 0x02. The unsigned shift makes
   * negatives stop after 5 bytes.
   */
  public void writeVarint32(int value) {
    while (true) {
      if ((value & ~0x7F) == 0) {
        writeByteInt(value);
        return;
      } else {
        writeByteInt((value & 0x7F) | 0x80);
        value >>>= 7;
      }
    }
  }

  /**
   * A negative long has its sign bit set, so it always takes 10 bytes.
   */
  public void writeVarint64(long value) {
    while (true) {
      if ((value & ~0x7FL) == 0) {
        writeByteInt((int) value & 0x7F);
        return;
      } else {
        writeByteInt(((int) value & 0x7F) | 0x80);
        value >>>= 7;
      }
    }
  }

  /**
   * Little-endian: 0x01020304 is written as 04 03 02 01.
   */
  public void writeFixed32(int val) {
    writeByteInt(val & 0xFF); // bits 0-7
    writeByteInt((val >> 8) & 0xFF); // bits 8-15
    writeByteInt((val >> 16) & 0xFF); // bits 16-23
    writeByteInt((val >> 24) & 0xFF); // bits 24-31
  }

  public void writeFixed64(long val) {
    writeByteInt((int) val & 0xFF); // bits 0-7
    writeByteInt((int) (val >> 8) & 0xFF); // bits 8-15
    writeByteInt((int) (val >> 16) & 0xFF); // bits 16-23
    writeByteInt((int) (val >> 24) & 0xFF); // bits 24-31
    writeByteInt((int) (val >> 32) & 0xFF); // bits 32-39
    writeByteInt((int) (val >> 40) & 0xFF); // bits 40-47
    writeByteInt((int) (val >> 48) & 0xFF); // bits 48-55
    writeByteInt((int) (val >> 56) & 0xFF); // bits 56-63
  }

  /**
   * Maps small magnitudes to small unsigned values: 0→0, -1→1, 1→2, -2→3. For -1, (-1>>31) is -1,
   * and -1 ^ -2 = 1.
   */
  public static int zigzag32(int value) {
    return (value >> 31) ^ (value << 1);
  }

  public static long zigzag64(long value) {
    return (value >> 63) ^ (value << 1);
  }

  /**
   * Matches writeVarint32, which gives 5 for negatives. It does not match writeInt32, which writes
   * 10 bytes for negatives.
   */
  public static int computeVarint32Size(int value) {
    if ((value & (~0 << 7)) == 0) return 1;
    if ((value & (~0 << 14)) == 0) return 2;
    if ((value & (~0 << 21)) == 0) return 3;
    if ((value & (~0 << 28)) == 0) return 4;
    return 5;
  }

  public static int computeVarint64Size(long value) {
    if ((value & (~0L << 7)) == 0) return 1;
    if ((value & (~0L << 14)) == 0) return 2;
    if ((value & (~0L << 21)) == 0) return 3;
    if ((value & (~0L << 28)) == 0) return 4;
    if ((value & (~0L << 35)) == 0) return 5;
    if ((value & (~0L << 42)) == 0) return 6;
    if ((value & (~0L << 49)) == 0) return 7;
    if ((value & (~0L << 56)) == 0) return 8;
    // This mask is only the sign bit, so any negative value falls through to 10.
    if ((value & (~0L << 63)) == 0) return 9;
    return 10;
  }

 
  public void writeString(String value) throws IOException {
    // The length prefix counts encoded bytes, not chars. getBytes throws
    // UnsupportedEncodingException if the charset name is unknown.
    byte[] bytes = value.getBytes(StringDecoder.decode(new byte[] {}, ""));
    writeVarint32(bytes.length);
    writeRawBytes(bytes);
  }

  /**
   * Negatives are sign-extended to 64 bits (10 bytes), so a 64-bit reader recovers the value.
   * writeUInt32 writes the same negative value in 5 bytes.
   */
  public void writeInt32(int value) {
    if (value >= 0) {
      writeVarint32(value);
    } else {
      writeVarint64(value);
    }
  }

  public void writeInt32Value(int value) throws IOException {
    writeInt32(value);
  }

  public void writeUInt32(int value) throws IOException {
    writeVarint32(value);
  }

  public void writeSInt32(int value) {
    writeVarint32(zigzag32(value));
  }

  public void writeSFixed64(long value) throws IOException {
    writeFixed64(value);
  }

  public void writeUInt64(long value) {
    
    writeVarint64(value);
  }

  public void writeUInt64Fixed(long value) throws IOException {
    writeFixed64(value);
  }

  public void writeSInt64(long value) throws IOException {
    writeVarint64(zigzag64(value));
  }

  /**
   * The cast keeps only the low 8 bits.
   */
  public void writeByteInt(int value) {
    writeRawByte((byte) value);
  }

  public void writeBool(boolean value) throws IOException {
    writeByteInt(value ? 1 : 0);
  }

  public void writeSFixed32(int value) throws IOException {
    writeFixed32(value);
  }

  public void writeFixedInt(int value) throws IOException {
    writeFixed32(value);
  }

  /**
   * Raw bits keep NaN payloads unchanged.
   */
  public void writeFloat(float value) {
    writeFixed32(Float.floatToRawIntBits(value));
  }

  public void writeDouble(double value) {
    writeFixed64(Double.doubleToRawLongBits(value));
  }

  public void writeVarint64Value(long value) throws IOException {
    writeVarint64(value);
  }

 
  public void writeRawBytes(byte[] value) {
    writeRawBytesRange(value, 0, value.length);
  }

  /**
   * ByteArrayOutputStream throws IndexOutOfBoundsException if offset and length fall outside the
   * array.
   */
  public void writeRawBytesRange(byte[] value, int offset, int length) {
    buffer.write(value, offset, length);
  }

  public ProtoWriter() {
    this.buffer = new ByteArrayOutputStream();
  }

  public void writeRawByte(byte value) {
    buffer.write(value);
  }

 
  /**
   * Returns a copy, so the writer can keep appending afterwards.
   */
  public byte[] toByteArray() {
    return buffer.toByteArray();
  }
}
