package com.bralaren.huifeng.utils;

import com.bralaren.huifeng.http.JGHttpRequest;

import java.util.Map;

/**
 * Form POST to the payment service; returns the reply body.
 */
public class ZtdHTTPUtils {

    public static String sendPost(String url, Map<String, String> params) throws Exception {
        return JGHttpRequest.getJson(url, params);
    }
}
