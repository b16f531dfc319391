/*
 * Static helpers that turn single values into byte arrays and back. Varints are delegated to
 * VarintCodec. Fixed-width values use little-endian ByteBuffers, which gives the same byte order
 * as ProtoWriter's fixed writers.
 */
package wire;

import app.text.VarintCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WireCodec {
  public static byte[] encodeVarint32(int value) {
     return VarintCodec.intToBytes(value);
  }

  public static byte[] encodeVarint64(long value) {
     return VarintCodec.longToBytes(value);
  }

  public static int decodeVarint32(byte[] b) {
    return VarintCodec.bytesToInt(b);
  }

   public static byte[] encodeFixed32(int value) {
     // Produces the same 4 bytes as ProtoWriter.writeFixed32.
     return ByteBuffer.allocate(ProtoWriter.INT_SIZE).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
  }

  public static byte[] encodeFixed64(long value) {
     return ByteBuffer.allocate(ProtoWriter.LONG_SIZE).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
  }

  public static long decodeVarint64(byte[]b) {
    return VarintCodec.bytesToLong(b);
  }

  public static int decodeFixed32(byte[] b) {
    // Reads the first 4 bytes and ignores any extra. A shorter array throws
    // BufferUnderflowException.
    return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt();
  }

  public static long decodeFixed64(byte[]b) {
    return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getLong();
  }
}
