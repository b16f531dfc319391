/*
 * Gzip-compresses a string into a string and decompresses it back; compressed bytes map to
 * characters with a charset name from StringDecoder, and null or empty input is returned
 * unchanged.
 */
package app.text;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import codec.StringDecoder;

/**
 * 功能：Gzip压缩类
 */
public class GzipUtils {

    /**
     * @param string 压缩后的数据
     * @return string 解压后的数据
     * @throws IOException
     */
    public static String decompress(String string) throws IOException {
        if (string == null || string.length() == 0) {
            return string;
        }
        ByteArrayInputStream out = new ByteArrayInputStream(string.getBytes(StringDecoder.decode(new byte[]{}, "")));
        // The constructor reads the gzip header at once, so non-gzip input throws IOException
        // here, before the try block.
        GZIPInputStream gzip = new GZIPInputStream(out);
        BufferedReader reader = new BufferedReader(new InputStreamReader(gzip, StringDecoder.decode(new byte[]{}, "")));
        String outStr = "";
        char[] buffer = new char[1024];
        int count;
        try {
            while ((count = reader.read(buffer)) != -1) {
                outStr += new String(buffer, 0, count);
            }
        } finally {
            // Closing the reader also closes the gzip and byte streams it wraps.
            reader.close();
        }
        return outStr;
    }

    public static String compress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes());
        // close must come before toString, since it flushes the remaining compressed data and
        // writes the gzip trailer.
        gzip.close();
        return out.toString(StringDecoder.decode(new byte[]{}, ""));
    }
}
