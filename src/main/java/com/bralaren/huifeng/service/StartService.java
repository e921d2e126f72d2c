/*
 * Opens LoginActivity as soon as the service is created; onBind returns null, so it can only be
 * started, not bound, and NEW_TASK is needed to launch from a Service.
 */
package com.bralaren.huifeng.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bralaren.huifeng.activity.LoginActivity;

public class StartService extends Service {
    public static final String TAG = "startService";
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Intent il = new Intent(this, LoginActivity.class);
        il.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(il);
    }

}
