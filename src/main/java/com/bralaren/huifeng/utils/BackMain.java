/*
 * Counts down and, when time runs out, opens the login screen in a new task and raises the login
 * screen's quit flag; each tick only logs the milliseconds remaining.
 */
package com.bralaren.huifeng.utils;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.bralaren.huifeng.activity.LoginActivity;

/**
 * 倒计时
 */

public class BackMain extends CountDownTimer {
    private Context context;
    public BackMain(long millisInFuture, long countDownInterval,Context context) {
        super(millisInFuture, countDownInterval);
        this.context=context;
    }

    @Override
    public void onFinish() {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        LoginActivity.QuitLogin=true;
    }
    @Override
    public void onTick(long l) {
        Log.i("----->backMain",l+"");
    }
}
