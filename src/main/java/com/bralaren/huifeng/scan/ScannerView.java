/*
 * Ties the shared CameraManager to the view's own SurfaceView and starts scanning only when both
 * the screen is resumed and the surface exists, whichever comes last. Each start makes a new
 * HandlerThread that decodes one frame per message and posts the result to the UI thread. There, a
 * miss requests the next frame and a hit goes to the listener, which ends the loop. stop quits the
 * thread and closes the camera; results that arrive later are dropped by comparing threads.
 */
package com.bralaren.huifeng.scan;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.bralaren.huifeng.qrscan.camera.CameraManager;
import com.bralaren.huifeng.qrscan.view.ViewfinderView;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;

/**
 * Camera preview with a viewfinder that reads codes by itself while its screen is resumed (between
 * onResume and onPause, once its surface exists). Frames are decoded one at a time on a
 * background thread; the first code read goes to the listener on the UI thread, and the view then
 * waits for the next onPause/onResume.
 */
public class ScannerView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * The message code passed to requestPreviewFrame; decodeHandler does not look at msg.what.
     */
    private static final int DECODE = 1;

    private final SurfaceView surfaceView;
    /**
     * A single reader kept for the view's lifetime; CameraManager.decode resets it after every
     * frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnDecodeCompletionListener listener;
    /**
     * Non-null exactly while scanning runs. It guards start against running twice and also tags
     * which run a posted result belongs to.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private boolean hasSurface;
    private boolean resumed;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init creates the CameraManager singleton only once, and it must run before any
        // CameraManager.get() below.
        CameraManager.init(context.getApplicationContext());
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new ViewfinderView(context, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    public void setOnDecodeListener(OnDecodeCompletionListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        resumed = true;
        // Without a surface yet, surfaceCreated calls start later, once the surface exists.
        if (hasSurface) {
            start();
        }
    }

    public void onPause() {
        resumed = false;
        // Safe to call without a prior start: stop only quits a live thread, and closeDriver does
        // nothing when no camera is open.
        stop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a repeated creation callback starting a second run.
        if (!hasSurface) {
            hasSurface = true;
            if (resumed) {
                start();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // resumed stays as it is, so a surface created again while resumed restarts scanning.
        hasSurface = false;
        stop();
    }

    private void start() {
        if (decodeThread != null) {
            return;
        }
        try {
            // If opening fails, decodeThread stays null, so the next onResume or surfaceCreated
            // tries again.
            CameraManager.get().openDriver(surfaceView.getHolder());
        } catch (Exception e) {
            // No camera: nothing is read until the next start.
            return;
        }
        CameraManager.get().startPreview();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Captured so that each posted result can tell whether its own run is still current.
        final HandlerThread thread = decodeThread;
        decodeHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the decode thread: obj carries the frame bytes, and arg1 and arg2 carry
                // its width and height, as sent by requestPreviewFrame.
                final Result read = CameraManager.get().decode(reader, (byte[]) msg.obj, msg.arg1, msg.arg2);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // stop sets decodeThread to null, and a later start replaces it, so a
                        // result from an earlier run is dropped here.
                        if (decodeThread != thread) {
                            return; // stopped meanwhile
                        }
                        if (read == null) {
                            // A frame without a code asks for exactly one more frame, so at most
                            // one frame is in decoding at a time.
                            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                        } else if (listener != null) {
                            // No further frame is requested after a hit, and none after a hit with
                            // no listener either. start returns early while decodeThread is set,
                            // so scanning resumes only after onPause and onResume.
                            listener.onDecodeCompletion(read.getBarcodeFormat().toString(), read.getText(), null);
                        }
                    }
                });
            }
        };
        // The first request starts the decode loop.
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
    }

    private void stop() {
        if (decodeThread != null) {
            // quit discards queued frames; a decode already running still posts its result, which
            // the check in run then drops.
            decodeThread.quit();
            decodeThread = null;
        }
        // closeDriver stops the preview, clearing the pending frame callback, and releases the
        // camera so another screen can open it.
        CameraManager.get().closeDriver();
    }
}
