/*
 * Round-trips packets through PacketCodec and frames through FrameCodec, where a frame wraps a
 * packet behind a type and length header. A packet holds a sequence, a type, a flag, a route and a
 * body. The tests also pin one packet's exact bytes, FrameCodec's UTF-8 against the JDK's, and
 * which inputs are rejected.
 */
package wire2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PomeloCodecTest {

    /**
     * The route mixes one-, two-, three- and four-byte UTF-8 characters, so its length in chars
     * differs from its length in bytes.
     */
    private static final String ROUTE = "chat.\u00e9\u4e2d\ud83d\ude00";

    @Test
    public void framedRequestWithTextRouteRoundTrips() throws Exception {
        byte[] body = {1, 2, 3};
        byte[] packet = PacketCodec.buildPacket(300, 0, 0, ROUTE, body);
        byte[] frame = FrameCodec.buildFrame(FrameCodec.TYPE_FOUR, packet);

        FrameCodec.Frame parsedFrame = FrameCodec.parseFrame(frame);
        assertEquals(FrameCodec.TYPE_FOUR, parsedFrame.getType());
        PacketCodec.Packet parsed = PacketCodec.parsePacket(parsedFrame.getPayload());
        assertEquals(300, parsed.getSequence());
        assertEquals(0, parsed.getType());
        assertEquals(ROUTE, parsed.getText());
        assertArrayEquals(body, parsed.getBody());
    }

    @Test
    public void routeCodesUseSixteenBits() throws Exception {
        // The codes cover one-byte and two-byte values, up to 65535, the largest sixteen-bit
        // number.
        for (int code : new int[]{5, 200, 40000, 65535}) {
            byte[] packet = PacketCodec.buildPacket(7, 0, 1, String.valueOf(code), new byte[]{9});
            PacketCodec.Packet parsed = PacketCodec.parsePacket(packet);
            assertEquals(String.valueOf(code), parsed.getText());
            assertEquals(1, parsed.getFlag());
            assertArrayEquals(new byte[]{9}, parsed.getBody());
        }
        assertThrows(Exception.class, () -> PacketCodec.buildPacket(7, 0, 1, "route", null));
    }

    @Test
    public void utf8MatchesTheJdkOutsideTheBmp() {
        // Covers each UTF-8 width boundary: U+00FF takes two bytes, U+0800 and U+FFFF take three,
        // and the surrogate pairs for U+1F600 and U+10FFFF take four each.
        String text = "a\u00ff\u0800\uffff\ud83d\ude00\udbff\udfff";
        byte[] bytes = FrameCodec.encodeUtf8(text);
        assertArrayEquals(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), bytes);
        assertEquals(text, FrameCodec.decodeUtf8(bytes));
    }

    @Test
    public void typesWithoutSequenceOrRouteSkipThem() throws Exception {
        byte[] push = PacketCodec.buildPacket(0, 3, 0, "on.push", new byte[]{4});
        PacketCodec.Packet parsed = PacketCodec.parsePacket(push);
        assertEquals(0, parsed.getSequence());
        assertEquals("on.push", parsed.getText());

        byte[] response = PacketCodec.buildPacket(129, 2, 0, null, new byte[]{5});
        // Type 2 carries a sequence but no route. The first byte 4 is type 2 shifted left once
        // with flag 0, 129 is the varint 0x81 0x01, and the body byte 5 follows.
        assertArrayEquals(new byte[]{4, (byte) 0x81, 0x01, 5}, response);
        assertEquals(null, PacketCodec.parsePacket(response).getText());
        assertThrows(Exception.class, () -> PacketCodec.buildPacket(0, 4, 0, null, null));
    }

    @Test
    public void malformedInputIsRejected() throws Exception {
        // Two bytes are too few for a frame header. In the next case the three length bytes
        // announce 5 payload bytes, but only 1 follows.
        assertThrows(IllegalArgumentException.class, () -> FrameCodec.parseFrame(new byte[]{1, 0}));
        assertThrows(IllegalArgumentException.class, () -> FrameCodec.parseFrame(new byte[]{1, 0, 0, 5, 1}));
        assertThrows(IllegalArgumentException.class, () -> PacketCodec.parsePacket(new byte[]{2, 9, 'a'}));
        StringBuilder longRoute = new StringBuilder();
        for (int i = 0; i < 256; i++) {
            longRoute.append('r');
        }
        // 256 ASCII characters make a 256-byte route, one past 255.
        assertThrows(Exception.class, () -> PacketCodec.buildPacket(1, 1, 0, longRoute.toString(), null));
        // A frame with a null payload is just its 4-byte header.
        assertEquals(4, FrameCodec.buildFrame(FrameCodec.TYPE_THREE, null).length);
    }
}
