/*
 * Loads four raw clips into a SoundPool at construction and plays them by key at the current
 * music-stream volume. initDatas must have finished before playSounds is usable; if it throws, a
 * toast shows the error and the fields may stay null. Keys passed to playSounds are meant to be
 * the four string constants.
 */
package com.bralaren.huifeng.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.widget.Toast;

import com.bralaren.huifeng.R;

import java.util.HashMap;

public final class PlaySoundPool {
    public static final String RIGHT = "right";
    public static final String WRONG = "wrong";
    public static final String ERROR = "error";
    public static final String QRCODE = "qrcode";

    public PlaySoundPool(Context context) {
        this.context = context;
        // Loading errors are shown in a toast rather than thrown to the caller.
        try {
            initDatas();
        } catch (Exception ex) {
            Toast.makeText(context, "初始化声音"+ex.toString(),Toast.LENGTH_SHORT).show();
        }
    }

    private Context context;
    HashMap<String, Integer> soundMap = null;
    SoundPool soundPool = null;

    /**
     * Function 初始化数据
     */
    public void initDatas() {
        soundPool = new SoundPool(0, AudioManager.STREAM_MUSIC, 0);
        soundMap = new HashMap<String, Integer>();
        // load starts decoding in the background and returns a sample id at once; the map ties
        // each constant to its id, and a clip played before its load completes does not sound.
        soundMap.put(RIGHT, soundPool.load(context, R.raw.scanok, 1));
        soundMap.put(WRONG, soundPool.load(context, R.raw.scanrequired, 1));
        soundMap.put(ERROR, soundPool.load(context, R.raw.error, 1));
        soundMap.put(QRCODE, soundPool.load(context, R.raw.beep, 1));
        // The listener only logs; nothing waits for loading to finish.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Logs.i(this.getClass(), "sampleId:" + sampleId);
            }
        });
    }

    public void playSounds(String designedSound, int loopTimes) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的最大音量值
        float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的音量值
        // Follows the system music volume, e.g. level 5 of 15 plays at about 0.33 on both
        // channels.
        float volumnRatio = audioCurrentVolumn / audioMaxVolumn;
        Logs.i(this.getClass(), "audioMaxVolumn:" + audioMaxVolumn + "-audioCurrentVolumn:" + audioCurrentVolumn + "-volumnRatio:" + volumnRatio);
        // An unknown key makes get return null and unboxing it throws; loopTimes goes straight to
        // SoundPool, where 0 plays once and -1 loops until stopped.
        soundPool.play(soundMap.get(designedSound), volumnRatio, volumnRatio, 1, loopTimes, 1f);
    }

}
