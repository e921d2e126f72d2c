/*
 * getInstance returns a new wrapper on every call; the wrapper only holds the application context.
 * Each setter sends one implicit broadcast with its action and the caller's value under the
 * "state" extra.
 */
package com.bralaren.huifeng.utils;

import android.content.Context;
import android.content.Intent;

/**
 * PDA 的状态栏、Home 键锁定广播 ("on" 打开, "off" 锁定)。
 * 厂商的广播名称代码里没有写明, 这里用本应用的名称发出; 不认识这些广播的设备不受影响。
 */
public class Broadcast {

    public static final String ACTION_STATUSBAR = "com.bralaren.huifeng.action.PDA_STATUSBAR";
    public static final String ACTION_HOME = "com.bralaren.huifeng.action.PDA_HOME";
    public static final String EXTRA_STATE = "state";

    private final Context context;

    private Broadcast(Context context) {
        // The application context, so keeping an instance does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static Broadcast getInstance(Context context) {
        return new Broadcast(context);
    }

    public void setPdaStatusbar(String onOff) {
        // No package is set, so any app that registers for the action receives it. The value is
        // not checked, so passing "on" or "off" is the caller's job.
        context.sendBroadcast(new Intent(ACTION_STATUSBAR).putExtra(EXTRA_STATE, onOff));
    }

    public void setHome(String onOff) {
        context.sendBroadcast(new Intent(ACTION_HOME).putExtra(EXTRA_STATE, onOff));
    }
}
