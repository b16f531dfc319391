/*
 * Checks that CipherCodec writes two lowercase hex digits per byte, including bytes of 0x80 and
 * above, and that hexToBytes accepts either case.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CipherCodecTest {

    @Test
    public void hexRoundTripsBytesAboveFifteen() throws Exception {
        byte[] data = {0x10, 0x7f, (byte) 0x80, (byte) 0xff, 0x2a};
        assertEquals("107f80ff2a", CipherCodec.bytesToHex(data));
        assertArrayEquals(data, CipherCodec.hexToBytes("107f80ff2a"));
        assertArrayEquals(data, CipherCodec.hexToBytes("107F80FF2A"));
    }
}
