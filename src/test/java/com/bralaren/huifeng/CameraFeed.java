package com.bralaren.huifeng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bralaren.huifeng.qrscan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Field;
import java.util.ArrayList;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test-side stand-in for holding a barcode in front of the phone's camera (Robolectric's camera
 * shadow is the device): the capture screen's preview surface comes up, a Code 128 barcode of the
 * given code drawn by zxing's encoder is handed to the open camera as one NV21 preview frame, and
 * the decode thread and the UI thread run until idle. The app's own decoder reads the frame. A
 * screen that scans on after a code (NewMipcaActivityCapture) does so once it is paused and resumed
 * (ZXingBlankActivity, started after each code, closes at once).
 */
public final class CameraFeed {

    private CameraFeed() {
    }

    public static void show(Activity activity, String code) throws Exception {
        surfacesCreated(activity.getWindow().getDecorView());
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = CameraManager.get() == null ? null : (Camera) field.get(CameraManager.get());
        if (camera == null) {
            throw new IllegalStateException("the camera is not open on " + activity.getClass().getSimpleName());
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
        // A one-shot callback is used up by its frame (the shadow keeps it).
        camera.setOneShotPreviewCallback(null);
        for (int i = 0; i < 3; i++) {
            for (Looper looper : new ArrayList<>(ShadowLooper.getAllLoopers())) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()
                        && "decode".equals(looper.getThread().getName())) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void surfacesCreated(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfacesCreated(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A white NV21 frame with the barcode in black across its middle. */
    private static byte[] frame(String code, int width, int height) throws Exception {
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, width * 3 / 4, height / 3);
        byte[] nv21 = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 255);
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        int left = (width - bars.getWidth()) / 2;
        int top = (height - bars.getHeight()) / 2;
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    nv21[(top + y) * width + left + x] = 0;
                }
            }
        }
        return nv21;
    }
}
