package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.UnsupportedEncodingException;

import org.junit.Test;

public class GzipUtilsTest {

    @Test
    public void roundTripNeedsTheHiddenCharsetName() {
        // Both directions name their charset through StringDecoder (empty bytes), so no charset is found.
        assertThrows(UnsupportedEncodingException.class, () -> GzipUtils.compress("line one\nline two\n"));
        assertThrows(UnsupportedEncodingException.class, () -> GzipUtils.decompress("\u001f\u008b"));
    }

    @Test
    public void emptyInputPassesThrough() throws Exception {
        assertNull(GzipUtils.decompress(null));
        assertEquals("", GzipUtils.compress(""));
    }

    @Test
    public void blankMeansNullEmptyOrWhitespace() {
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank(" \t\n"));
        assertEquals(false, StringUtils.isBlank(" x "));
    }
}
