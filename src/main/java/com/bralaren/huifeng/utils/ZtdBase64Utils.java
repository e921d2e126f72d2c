package com.bralaren.huifeng.utils;

import android.util.Base64;

/**
 * "Special" Base64 of the common server: the URL-safe alphabet ('-', '_') with no line breaks.
 */
public class ZtdBase64Utils {

    public static String encryptBase64Special(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** Accepts both alphabets and ignores white space. */
    public static byte[] decryptBase64Special(String text) {
        String s = text.replaceAll("\\s", "").replace('+', '-').replace('/', '_');
        return Base64.decode(s, Base64.URL_SAFE);
    }
}
