/*
 * Renders text as a black-on-white QR code bitmap of the size fixed at construction: zxing's
 * QRCodeWriter builds a bit matrix at that size, and each set bit becomes a black ARGB pixel.
 */
package com.bralaren.huifeng.qrscan.createqr;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code bitmap of a text, width x height pixels.
 */
public class QRCodeUtil {

    private final int width;
    private final int height;

    public QRCodeUtil(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The QR code of content, or null when it can't be encoded. */
    public Bitmap createQRCodeBitmap(String content) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Uses a quiet zone of one module around the code rather than zxing's larger default, and
        // UTF-8 so that non-ASCII text encodes.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The writer scales the code up to width x height, so the matrix can be read pixel by
            // pixel below.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The index is row-major: with width 200, the pixel at x 5, y 2 lands at index
                    // 405.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
