package com.bralaren.huifeng.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson of the app: byte arrays as Base64 text, dates as yyyy-MM-dd HH:mm:ss.
 */
public class GsonTools {

    private static Gson gson;

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().registerTypeAdapter(byte[].class, new ByteArrayTypeAdapter())
                    .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        }
        return gson;
    }
}
