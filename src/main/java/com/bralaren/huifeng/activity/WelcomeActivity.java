/*
 * Splash screen that asks for the listed runtime permissions through RxPermissions when created.
 * After a delay that restarts on each resume, it opens LoginActivity and closes itself; a
 * permission refusal closes it instead.
 */
package com.bralaren.huifeng.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.utils.PermissionUtil;

import java.util.List;

public class WelcomeActivity extends Activity {
    /**
     * Runtime permissions requested in one batch from onCreate.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//获取文件读写权限
            Manifest.permission.READ_EXTERNAL_STORAGE,//获取文件读写权限
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.CAMERA,//相机权限
            Manifest.permission.BLUETOOTH,//蓝牙权限
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Skips navigation when the activity is already finishing, such as after a refusal has
            // called finish before the delay ran out.
            if (isFinishing()) return;
            startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens LoginActivity after 3000 ms; a new resume (e.g. after the permission dialog) restarts the wait.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0,3*1000);
    }

    /**
     * The success and never-ask-again callbacks are empty, so only a plain refusal changes the
     * flow; otherwise the onResume timer alone leads to the login screen.
     */
    private void getPermission(){
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                // A refusal closes the splash without opening the login screen.
                finish();
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
            }
        },new RxPermissions(this) , PermissionUtil.getRxErrorHandle(this),permissions);
    }
}
