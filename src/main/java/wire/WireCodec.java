package wire;

import app.text.VarintCodec;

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
     return VarintCodec.intToBytes(value);
  }

  public static byte[] encodeFixed64(long value) {
     return VarintCodec.longToBytes(value);
  }

  public static long decodeVarint64(byte[]b) {
    return VarintCodec.bytesToLong(b);
  }

  public static int decodeFixed32(byte[] b) {
    return VarintCodec.bytesToInt(b);
  }

  public static long decodeFixed64(byte[]b) {
    return VarintCodec.bytesToLong(b);
  }
}
