package com.bralaren.huifeng.scan;

import android.graphics.Bitmap;

/**
 * Told by ScannerView of each code it reads: the format's name, the text, and a picture of the
 * code when there is one (may be null).
 */
public interface OnDecodeCompletionListener {

    void onDecodeCompletion(String barcodeFormat, String text, Bitmap barcode);
}
