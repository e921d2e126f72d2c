/*
 * Writes debug messages to the Android error log under one fixed tag, and only while isDebug is
 * true.
 */
package com.bralaren.huifeng;

import android.util.Log;

public class L {
    public static boolean isDebug = true;// 是否需要打印日志，可以在application的onCreate函数里面初始化
    private static final String TAG = "123";
    private static final StringBuilder sb = new StringBuilder();

    public static void e(Object... msgs) {
        if (isDebug) {
            // The one static builder is reset on each call; every argument is followed by a space,
            // so e("a", 1) logs "a 1 " and a null argument appears as "null".
            sb.setLength(0);
            for (Object obj : msgs) {
                sb.append(String.valueOf(obj));
                sb.append(" ");
            }
            Log.e(TAG, sb.toString());
        }
    }

}
