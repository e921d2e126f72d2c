/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes the digest as lower-case hex.
 */
package com.bralaren.huifeng.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the UTF-8 bytes of a text, as 32 lower-case hex digits.
 */
public class ZtdMD5Utils {

    public static String MD5Encode(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // The mask turns a negative byte such as -1 into 255, printed as "ff". Each byte
                // gives two digits, so the 16 bytes give 32.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to support MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
