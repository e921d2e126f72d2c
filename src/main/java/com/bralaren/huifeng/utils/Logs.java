/*
 * Wraps Log.i behind a constant switch and accepts the tag as a string, a class or a context
 * wrapper.
 */
package com.bralaren.huifeng.utils;

import android.content.ContextWrapper;
import android.util.Log;

public class Logs {
    /**
     * 是否打印日志
     */
    private static final boolean isDebug = true;

    /**
     * 打印一条指定信息(info 等级)

     * @param TAG
     * @param msg
     */
    public static void i(String TAG, String msg) {
        // isDebug is a constant true, so every call logs.
        if (isDebug)
            Log.i(TAG, msg);
    }

    /**
     * The class's simple name becomes the tag.
     */
    public static void i(Class TAG, String msg) {
        i(TAG.getSimpleName(), msg);
    }

    /**
     * The runtime class is used, so a subclass logs under its own name.
     */
    public static void i(ContextWrapper TAG, String msg) {
        i(TAG.getClass(), msg);
    }

}
