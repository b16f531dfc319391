/*
 * Tests PublicSuffixDatabase in two ways: a missing list resource makes each lookup throw
 * IllegalStateException instead of blocking, and the private rule search finds entries in the
 * shipped list. readShippedList reads the gzipped resource as two length-prefixed byte blocks,
 * rules first and then exceptions. find() calls findMatchingRule on those blocks by reflection,
 * passing UTF-8 label bytes and a depth.
 */
package net.torvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class PublicSuffixDatabaseTest {

    private static byte[] rules;
    private static byte[] exceptions;

    @BeforeClass
    public static void readShippedList() throws Exception {
        try (InputStream raw = PublicSuffixDatabase.class.getResourceAsStream("publicsuffixes.gz");
             DataInputStream in = new DataInputStream(new GZIPInputStream(raw))) {
            // Each block is preceded by a big-endian int length; readFully throws EOFException if
            // the stream ends before that many bytes.
            rules = new byte[in.readInt()];
            in.readFully(rules);
            exceptions = new byte[in.readInt()];
            in.readFully(exceptions);
        }
    }

    /**
     * Depth is the index of the first label tried; for example, depth 2 on www,example,co,uk looks
     * up "co.uk", while depths 0 and 1 match nothing in the list.
     */
    private static String find(byte[] list, int depth, String... labels) throws Exception {
        Method find = PublicSuffixDatabase.class.getDeclaredMethod("findMatchingRule", byte[].class, byte[][].class, int.class);
        find.setAccessible(true);
        byte[][] bytes = new byte[labels.length][];
        for (int i = 0; i < labels.length; i++) {
            bytes[i] = labels[i].getBytes(StandardCharsets.UTF_8);
        }
        return (String) find.invoke(null, list, bytes, depth);
    }

    /**
     * The timeout turns a hang into a failure: the second lookup has to throw as well, without
     * waiting on the first failed load.
     */
    @Test(timeout = 10_000)
    public void aMissingListFailsEveryLookupWithoutHoldingTheNext() throws Exception {
        Constructor<PublicSuffixDatabase> fresh = PublicSuffixDatabase.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        PublicSuffixDatabase database = fresh.newInstance();
        String resource = PublicSuffixDatabase.PUBLIC_SUFFIX_RESOURCE;
        // The resource name is a static, mutable field, so the finally block restores it even when
        // an assertion fails.
        PublicSuffixDatabase.PUBLIC_SUFFIX_RESOURCE = "no-such-list.gz";
        try {
            assertThrows(IllegalStateException.class, () -> database.getEffectiveDomain("www.example.com"));
            assertThrows(IllegalStateException.class, () -> database.getEffectiveDomain("www.example.com"));
        } finally {
            PublicSuffixDatabase.PUBLIC_SUFFIX_RESOURCE = resource;
        }
    }

    @Test
    public void shippedListIsFoundByTheRuleSearch() throws Exception {
        assertNull(find(rules, 0, "www", "example", "co", "uk"));
        assertNull(find(rules, 1, "www", "example", "co", "uk"));
        assertEquals("co.uk", find(rules, 2, "www", "example", "co", "uk"));
        assertEquals("com", find(rules, 1, "example", "com"));
        assertEquals("*.ck", find(rules, 1, "www", "*", "ck"));
        assertEquals("www.ck", find(exceptions, 0, "www", "ck"));
        assertEquals("\u4e2d\u56fd", find(rules, 1, "example", "\u4e2d\u56fd"));
        assertNull(find(rules, 1, "example", "invalidtld"));
    }
}
