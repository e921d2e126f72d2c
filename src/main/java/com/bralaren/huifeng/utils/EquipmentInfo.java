/*
 * Two static lookups that return a fallback value instead of throwing.
 */
package com.bralaren.huifeng.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * 设备信息: 版本名称和设备编号(IMEI)
 */
public class EquipmentInfo {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the package cannot be found.
            return "";
        }
    }

    /** 设备编号; 拿不到时(无权限或系统不给)返回 null */
    public static String getIMEI(Context context) {
        try {
            // The catch covers any exception thrown by the lookup, e.g. a SecurityException from
            // getDeviceId, and returns null.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }
}
