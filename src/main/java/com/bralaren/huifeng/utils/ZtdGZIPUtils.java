/*
 * gZip compresses a byte array in memory into GZIP format. uncompress reverses it and decodes the
 * bytes as text in the named charset.
 */
package com.bralaren.huifeng.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP packing of the common server's request and reply.
 */
public class ZtdGZIPUtils {

    public static byte[] gZip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(data);
        // close() writes the GZIP trailer. Calling toByteArray before it would return a truncated
        // stream.
        gz.close();
        return out.toByteArray();
    }

    public static String uncompress(byte[] gz, String charset) throws IOException {
        // Input that is not GZIP makes this constructor throw an IOException.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gz));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
        in.close();
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        return out.toString(charset);
    }
}
