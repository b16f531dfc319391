/*
 * Checks that GzipUtils passes null and empty input through unchanged and that StringUtils.isBlank
 * treats null and whitespace-only strings as blank.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GzipUtilsTest {

    @Test
    public void emptyInputPassesThrough() throws Exception {
        assertNull(GzipUtils.decompress(null));
        assertEquals("", GzipUtils.compress(""));
    }

    @Test
    public void blankMeansNullEmptyOrWhitespace() {
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank(" \t\n"));
        // One non-whitespace character makes a string not blank, even with spaces around it.
        assertEquals(false, StringUtils.isBlank(" x "));
    }
}
