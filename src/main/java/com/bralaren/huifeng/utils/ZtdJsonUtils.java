package com.bralaren.huifeng.utils;

import java.util.Map;

/**
 * JSON text of a map, for the payment request.
 */
public class ZtdJsonUtils {

    public static String toJsonStr(Map<String, String> map) {
        return GsonTools.getGson().toJson(map);
    }
}
