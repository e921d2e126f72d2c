/*
 * A process-wide singleton created on first use. It loads three clips into one SoundPool, and each
 * public method plays its clip once at full volume.
 */
package com.bralaren.huifeng.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bralaren.huifeng.R;

/**
 * 扫描提示音: 成功, 失败, 摄像头扫到条码.
 */
public final class SoundManager {

    private static SoundManager instance;
    private final SoundPool soundPool;
    private final int successId;
    private final int failureId;
    private final int qrCodeId;

    private SoundManager(Context context) {
        // At most 3 sounds can play at the same time.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        // load() is asynchronous, so a play call made before a clip has finished loading may make
        // no sound.
        successId = soundPool.load(context, R.raw.scanok, 1);
        failureId = soundPool.load(context, R.raw.error, 1);
        qrCodeId = soundPool.load(context, R.raw.beep, 1);
    }

    public static synchronized SoundManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the long-lived singleton does not keep the caller's
            // Activity alive.
            instance = new SoundManager(context.getApplicationContext());
        }
        return instance;
    }

    private void play(int soundId) {
        // Left and right volume 1, priority 1, loop 0 (play once) and normal rate 1.
        soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    public void playSuccessSound() {
        play(successId);
    }

    public void playFailureSound() {
        play(failureId);
    }

    public void playQrCodeSound() {
        play(qrCodeId);
    }
}
