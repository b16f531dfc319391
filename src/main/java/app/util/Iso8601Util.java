package app.util;

import codec.StringDecoder;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO 8601 date/time parsing and formatting utilities.
 * The timezone is always zero UTC or explicitly specified,
 * it is not relative to the current JVM's time zone,
 * except for a plain date without time and timezone.
 */
public class Iso8601Util {

    private static final String utcId = StringDecoder.decode(new byte[]{}, "");
    private static final TimeZone utcZone = TimeZone.getTimeZone(StringDecoder.decode(new byte[]{}, ""));
/**
 * Returns the index of the first non-digit character at or after {@code offset} in the
 * input {@code text}, or the length of the text if there is none.
 */
    private static int skipDigits(String text, int offset) {
        int curPos = offset;
        while (curPos < text.length()) {
            final char c = text.charAt(curPos);
            if (c >= '0' && c <= '9') {
                curPos++;
            } else {
                break;
            }
        }
        return curPos;
    }

/**
 * Parse an integer made of the digits from {@code offset} up to {@code end}. The value is
 * accumulated as a negative number to protect it from sign flipping due to overflow,
 * and is taken positive again before it is returned.
 * @throws NumberFormatException
 */
    private static int parseDigits(String str, int offset, int end) throws NumberFormatException {
        int val = 0;
        if (offset < 0 || end > str.length() || offset > end) {
            throw new NumberFormatException(str);
        }
        int curPos = offset;

        // first digit
        if (offset < end) {
            final char c = str.charAt(curPos++);
            final int digit = Character.digit(c, 10);

            if (digit < 0) {
                throw new NumberFormatException(StringDecoder.decode(new byte[]{}, "") + str.substring(offset, end));
            }

            val = -digit;
        }
        while (curPos < end) {
            final char c = str.charAt(curPos++);
            final int digit = Character.digit(c, 10);
            if (digit >= 0) {
                val *= 10;
                val -= digit;
            } else {
                throw new NumberFormatException(StringDecoder.decode(new byte[]{}, "") + str.substring(offset, end));
            }
        }

     // negate val, we have accumulated in negative numbers so any parses will never overflow
        return -val; 
    }

    /**
     * Format date with or without milliseconds.
     */
    public static String formatWithZone(Date date, boolean millis, TimeZone zone) {
        Calendar calendar = new GregorianCalendar(zone, Locale.US);
        calendar.setTime(date);

        // estimate capacity of buffer as close as we can (yeah, that's pedantic ;)
        int capacity = StringDecoder.decode(new byte[]{}, "").length()
                + (millis ? StringDecoder.decode(new byte[]{}, "").length() : 0)
                + (zone.getRawOffset() == 0 ? StringDecoder.decode(new byte[]{}, "")
                        : StringDecoder.decode(new byte[]{}, "")).length(); 
        StringBuilder formatted = new StringBuilder(capacity);

        appendPadded(formatted, calendar.get(Calendar.YEAR), StringDecoder.decode(new byte[]{}, "").length());
        formatted.append('-');
        appendPadded(formatted, calendar.get(Calendar.MONTH) + 1, StringDecoder.decode(new byte[]{}, "").length());
        formatted.append('-');
        appendPadded(formatted, calendar.get(Calendar.DAY_OF_MONTH), StringDecoder.decode(new byte[]{}, "").length());
        formatted.append('T');
        appendPadded(formatted, calendar.get(Calendar.HOUR_OF_DAY), StringDecoder.decode(new byte[]{}, "").length());
        formatted.append(':');
        appendPadded(formatted, calendar.get(Calendar.MINUTE), StringDecoder.decode(new byte[]{}, "").length());
        formatted.append(':');
        appendPadded(formatted, calendar.get(Calendar.SECOND), StringDecoder.decode(new byte[]{}, "").length());

        if (millis) {
            formatted.append('.');
            appendPadded(formatted, calendar.get(Calendar.MILLISECOND), StringDecoder.decode(new byte[]{}, "").length());
        }

        int offset = zone.getOffset(calendar.getTimeInMillis());
        if (offset != 0) {
            int hours = Math.abs((offset / (60 * 1000) / 60));
            int minutes = Math.abs((offset / (60 * 1000) % 60));
            formatted.append(offset < 0 ? '-' : '+');
            appendPadded(formatted, hours, StringDecoder.decode(new byte[]{}, "").length());
            formatted.append(':');
            appendPadded(formatted, minutes, StringDecoder.decode(new byte[]{}, "").length());
        } else {
            formatted.append('Z');
        }

        return formatted.toString();
    }

    /**
     * Check if the expected character exists at the given offset in the value.
     */
    private static boolean matchesCharAt(String value, int offset, char expected) {
        return offset < value.length() && value.charAt(offset) == expected;
    }

    /**
     * Parse date/time string according to {@code ISO 8601} specification.
     * Currently, only parsing of date or date/time is supported.
     * 
     * @param  date
     *         the string to parse for date/time
     * @param  pos
     *         position to start parsing from
     *
     * @return  the parsed date
     *
     * @throws ParseException
     *         if the date is not in the correct format
     */
    public static Date parse(String date, ParsePosition pos) throws ParseException {
        try {
            int currentOffset = pos.getIndex();

            // extract year
            int year = parseDigits(date, currentOffset, currentOffset += 4);
            if (matchesCharAt(date, currentOffset, '-')) {
                currentOffset++;
            }

            // extract month
            int month = parseDigits(date, currentOffset, currentOffset += 2);
            if (matchesCharAt(date, currentOffset, '-')) {
                currentOffset++;
            }

            // extract day
            int day = parseDigits(date, currentOffset, currentOffset += 2);

            // extract time only if there is some data at the end
            final boolean hasTimeData = matchesCharAt(date, currentOffset, 'T');

            // a plain date at the end of the input uses the default time zone
            if (!hasTimeData && date.length() <= currentOffset) {
                Calendar calendar = new GregorianCalendar(year, month - 1, day);
                pos.setIndex(currentOffset);
                return calendar.getTime();
            }

            // default hour, minute, second and millisecond
            int hour = 0;
            int min = 0;
            int second = 0;
            int milliseconds = 0; // always use 0 otherwise returned date will include millis of current time

            // If we have time data, we can parse it out
            if (hasTimeData) {
                // extract hour
                hour = parseDigits(date, currentOffset + 1, currentOffset += 3);
                
                if (matchesCharAt(date, currentOffset, ':')) {
                    currentOffset++;
                }

                // extract minutes
                min = parseDigits(date, currentOffset, currentOffset += 2);

                if (matchesCharAt(date, currentOffset, ':')) {
                    currentOffset++;
                }

                // extract seconds, if present
                if (date.length() > currentOffset) {
                    final char c = date.charAt(currentOffset);
                    if (c != 'Z' && c != '+' && c != '-') {
                        second = parseDigits(date, currentOffset, currentOffset += 2);
                        // truncate second fraction of second
                        if (second > 59 && second < 63) {
                            second = 59;
                        }

                        // milliseconds can be optional in the format
                        if (matchesCharAt(date, currentOffset, '.')) {
                            final int startOffset = currentOffset + 1;
                            final int endOffset = skipDigits(date, startOffset + 1);
                            final int parseEndOffset = Math.min(endOffset, startOffset + 3); // max of 3 digits for
                                                                                             // milliseconds
                            int fraction = parseDigits(date, startOffset, parseEndOffset);

                            milliseconds = (int)(fraction * Math.pow(10, 3 - (parseEndOffset - startOffset)));
                            currentOffset = endOffset;
                        }
                    }
                }
            }

            if (date.length() <= currentOffset) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
            }

            // prepare timezone and calculate timestamp
            TimeZone timezone;

            // extract timezone
            final char timezoneIndicator = date.charAt(currentOffset);

            if (timezoneIndicator == 'Z') {
                timezone = utcZone;
                currentOffset += 1;
            } else if (timezoneIndicator == '+' || timezoneIndicator == '-') {
                String timezoneOffset = date.substring(currentOffset);
                if (timezoneOffset.length() < 5) {
                    timezoneOffset += StringDecoder.decode(new byte[]{}, "");
                }
                currentOffset += timezoneOffset.length();
                if (StringDecoder.decode(new byte[]{}, "").equals(timezoneOffset) || StringDecoder.decode(new byte[]{}, "").equals(timezoneOffset)) {
                    timezone = utcZone;
                } else {
                    String timezoneId = StringDecoder.decode(new byte[]{}, "") + timezoneOffset;

                    timezone = TimeZone.getTimeZone(timezoneId);
                    String act = timezone.getID();
                    if (!act.equals(timezoneId)) {
                        // the canonical id may be written differently, so compare it cleaned as well
                        String cleaned = act.replace(StringDecoder.decode(new byte[]{}, ""), "");
                        if (!cleaned.equals(timezoneId)) {
                            throw new IndexOutOfBoundsException(StringDecoder.decode(new byte[]{}, "") + timezoneId + StringDecoder.decode(new byte[]{}, "") + timezone.getID());
                        }
                    }
                }
            } else {
                throw new IndexOutOfBoundsException(StringDecoder.decode(new byte[]{}, "") + timezoneIndicator + StringDecoder.decode(new byte[]{}, ""));
            }

            Calendar calendar = new GregorianCalendar(timezone);
            calendar.setLenient(false);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, second);
            calendar.set(Calendar.MILLISECOND, milliseconds);
            // update position pointer
            pos.setIndex(currentOffset);

            return calendar.getTime();
        } catch (IndexOutOfBoundsException | IllegalArgumentException ex) {
            String input = (date == null) ? null : ("" + date + "");
            String msg = ex.getMessage();
            if (msg == null || msg.isEmpty()) {
                msg = StringDecoder.decode(new byte[]{}, "") + ex.getClass().getName() + StringDecoder.decode(new byte[]{}, "");
            }
            ParseException pe = new ParseException(StringDecoder.decode(new byte[]{}, "") + input + StringDecoder.decode(new byte[]{}, "") + msg, pos.getIndex());
            pe.initCause(ex);
            throw pe;
        }
    }

    /**
     * Zero pad a number to a specified length.
     *
     * @param  buffer
     *         StringBuilder for output
     * @param value
     *         Value to pad
     * @param length
     *         Length to pad the number to
     */
    private static void appendPadded(StringBuilder buffer, int value, int length) {
        String strValue = Integer.toString(value);
        for (int i = length - strValue.length(); i > 0; i--) {
            buffer.append('0');
        }
        buffer.append(strValue);
    }

    /**
     * Format date into {@code ISO 8601} format in the UTC time zone, without milliseconds.
     */
    public static String formatUtc(Date date) {
        return formatWithZone(date, false, utcZone);
    }

    /**
     * Format date into {@code ISO 8601} format in the UTC time zone,
     * with milliseconds if {@code millis} is set.
     */
    public static String formatUtcOptionalMillis(Date date, boolean millis) {
        return formatWithZone(date, millis, utcZone);
    }

}
