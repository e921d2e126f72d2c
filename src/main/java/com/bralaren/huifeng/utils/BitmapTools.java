/*
 * Shrinks photos into JPEG files on disk. The first saveImage decodes a file scaled to 600 by 800
 * and re-encodes it at falling quality until it fits 70 KB. It then overwrites the same file and
 * returns the bitmap, or null on any failure. The second writes a given bitmap as imgName.jpg
 * under a folder and returns that file's absolute path, or null on failure.
 */
package com.bralaren.huifeng.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存工具
 */

public class BitmapTools {
    public static  Uri uri;
    public static final int  REQUEST_CODE_CAMERA = 0;

    /**
     * 根据文件路径压缩成指定大小的图片
     * @param filepath
     *        本地文件路径
     * @return
     */
    public static Bitmap saveImage(final String filepath) {
        try {
            // Callers get back this scaled bitmap; the quality loop only changes the bytes written
            // to the file, not the bitmap object.
            Bitmap bitmap = FileSizeUtil.compressBitmap(filepath,600, 800);
            File file = new File(filepath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            FileOutputStream fos=null;
            try {
                // Starting at quality 100 means an image already under 70 KB is written at full
                // quality and the loop never runs.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int options = 90;
                // Quality steps down 90, 80, 70 and so on until the output is at most 70 KB (71680
                // bytes). If even quality 0 is too large, the next pass uses -10, which compress
                // rejects; the catch below then returns null.
                while (baos.toByteArray().length > 70 * 1024) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 10;
                    Log.e("ZS", "压缩率：" + options + "大小：" + (baos.toByteArray().length));
                }
                // The source file is overwritten in place with the compressed bytes.
                fos=new FileOutputStream(file);
                baos.writeTo(fos);
                fos.flush();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    //无论如何都要关闭
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把指定的 bitmap 对象保存在 filepath
     */
    public static String saveImage(File path, Bitmap bitmap, String imgName, Context mContext) {
        // 判断path路径下部存在，不存在则创建一个指定path路径
        if (!path.exists())
            path.mkdirs();
        // 一个[path/图片名字.jpg] 的文件对象
        File file = new File(path.getAbsoluteFile() + "/" + imgName + ".jpg");
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            Log.e("zsbitmap", "bitmap1="+bitmap.getByteCount());
            // 保存文件对象输出流
            FileOutputStream output = new FileOutputStream(file);
            // 把bitmap 对象的图片写入流中
            //100 表示最高画质
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            Log.e("zsbitmap", "bitmap2="+bitmap.getByteCount());
            // The check uses the bitmap's in-memory size, not the JPEG length. For example, a 640
            // by 480 ARGB_8888 bitmap is 1,228,800 bytes, which is above 1,024,000, so it is
            // re-encoded at quality 90.
            if (bitmap.getByteCount() >1024000) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            }
            baos.writeTo(output);
            output.flush();
            output.close();
            baos.close();
            // 返回[path/图片名字.jpg]的文件路径
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
