/*
 * Decodes an image file at a power-of-two reduction so that it is not much larger than the
 * requested size.
 */
package com.bralaren.huifeng.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片尺寸工具
 */
public class FileSizeUtil {

    /** 按缩放比例读取图片, 使宽高不超过 reqWidth x reqHeight 的两倍以内; 读不出返回 null */
    public static Bitmap compressBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // The factor doubles while both halved sides still reach the request. For 4000x3000 with a
        // request of 1000x750: 2 fits, 4 gives exactly 1000x750 and fits, 8 fails, so the image
        // decodes at 1000x750.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
