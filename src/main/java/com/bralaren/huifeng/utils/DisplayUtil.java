/*
 * Reads the default display's pixel size through the window manager and returns it as {width,
 * height}, logging density details on the way; both methods return null when no window manager is
 * available.
 */
package com.bralaren.huifeng.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

//屏幕相关信息
public class DisplayUtil {
    public static int[] getScreenRelatedInformation(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = 0;
        int screenHeight = 0;
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // getMetrics gives the area apps can use, which may leave out system bars such as the
            // navigation bar.
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            Log.d("display", "widthPixels = " + screenWidth + ",heightPixels = " + screenHeight + "\n,densityDpi = " + dm.densityDpi
                    + "\n,density = " + dm.density + ",scaledDensity = " + dm.scaledDensity);
            return new int[]{screenWidth, screenHeight};
        }

        return null;
    }

    //获取真实的尺寸
    public static int[] getRealScreenRelatedInformation(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth, screenHeight;
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();

            // getRealMetrics gives the whole physical display including system bars; it exists
            // from API 17.
            wm.getDefaultDisplay().getRealMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            Log.d("display", "widthPixels = " + screenWidth + ",heightPixels = " + screenHeight + "\n,densityDpi = " + dm.densityDpi
                    + "\n,density = " + dm.density + ",scaledDensity = " + dm.scaledDensity);

            return new int[]{screenWidth, screenHeight};
        }

        return null;
    }
}
