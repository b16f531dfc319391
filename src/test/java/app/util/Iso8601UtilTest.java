/*
 * Checks Iso8601Util against java.time.Instant for the scaling of fractional seconds, leap
 * seconds, the basic format without separators, and malformed input.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;
import java.text.ParsePosition;
import java.time.Instant;
import java.util.Date;

import org.junit.Test;

public class Iso8601UtilTest {

    private static Date parse(String text) throws ParseException {
        return Iso8601Util.parse(text, new ParsePosition(0));
    }

    @Test
    public void utcWithFractionRoundTrips() throws Exception {
        Date date = parse("2026-12-16T10:56:57.123Z");
        assertEquals(Instant.parse("2026-12-16T10:56:57.123Z").toEpochMilli(), date.getTime());
        // formatUtcOptionalMillis with true keeps the .123, while formatUtc drops the fraction.
        assertEquals("2026-12-16T10:56:57.123Z", Iso8601Util.formatUtcOptionalMillis(date, true));
        assertEquals("2026-12-16T10:56:57Z", Iso8601Util.formatUtc(date));
    }

    @Test
    public void fractionsAreScaledAndTruncatedToMillis() throws Exception {
        // Fractions are scaled by their number of digits: .5 gives 500 ms and .12 gives 120 ms.
        assertEquals(Instant.parse("2026-12-16T10:56:57.500Z").toEpochMilli(), parse("2026-12-16T10:56:57.5Z").getTime());
        assertEquals(Instant.parse("2026-12-16T10:56:57.120Z").toEpochMilli(), parse("2026-12-16T10:56:57.12Z").getTime());
        // .123987 keeps only its first three digits, giving 123 ms with no rounding up.
        assertEquals(Instant.parse("2026-12-16T10:56:57.123Z").toEpochMilli(), parse("2026-12-16T10:56:57.123987Z").getTime());
    }

    @Test
    public void leapSecondIsClampedAndBasicFormatIsRead() throws Exception {
        // Second 60 is read as 59 rather than rolled over into the next year.
        assertEquals(Instant.parse("2026-12-31T23:59:59Z").toEpochMilli(), parse("2026-12-31T23:59:60Z").getTime());
        ParsePosition pos = new ParsePosition(0);
        assertEquals(Instant.parse("2026-12-16T10:56:57Z").toEpochMilli(), Iso8601Util.parse("20261216T105657Z", pos).getTime());
        // The position ends at 16, the full length of the basic-format text, so all of it was
        // consumed.
        assertEquals(16, pos.getIndex());
    }

    @Test
    public void malformedInputIsAParseException() {
        // A letter in the month, a missing zone and an unknown zone character each throw
        // ParseException.
        assertThrows(ParseException.class, () -> parse("2026-1x-16T10:56:57Z"));
        assertThrows(ParseException.class, () -> parse("2026-12-16T10:56:57"));
        assertThrows(ParseException.class, () -> parse("2026-12-16T10:56:57#"));
    }
}
