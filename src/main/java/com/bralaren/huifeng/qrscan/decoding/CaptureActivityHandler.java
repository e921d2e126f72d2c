package com.bralaren.huifeng.qrscan.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bralaren.huifeng.qrscan.MipcaActivityCapture;
import com.bralaren.huifeng.qrscan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Drives the capture screen's decoding: starts the preview, decodes preview frames on its own
 * thread one at a time until one holds a code, and hands that to activity.handleDecode on the UI
 * thread. After a decode it waits for restartPreviewAndDecode.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;

    private final MipcaActivityCapture activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private boolean running = true;

    /**
     * decodeFormats and characterSet: the screen always passes null (every format, the reader's default charset).
     */
    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Result result = CameraManager.get().decode(reader, (byte[]) msg.obj, msg.arg1, msg.arg2);
                // A null obj asks for the next frame.
                CaptureActivityHandler.this.obtainMessage(DECODE, result).sendToTarget();
            }
        };
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.obj != null) {
            activity.handleDecode((Result) msg.obj, null);
        } else {
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue shutting down
        }
        removeMessages(DECODE);
    }

    public void restartPreviewAndDecode() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }
}
