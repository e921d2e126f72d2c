/*
 * Runs the full download of the data-update screen at once and opens the home screen when that
 * screen closes.
 */
package com.bralaren.huifeng.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 首次登录下载基础资料: 与数据更新的"全部下载"相同, 下载完成点"返回"后进入主页
 */
public class DownloadDataActivity extends UpdateDataActivity {

    private boolean homeOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全部下载
        onItemClick(null, null, 0, 0);
    }

    @Override
    public void finish() {
        // The flag makes HomeActivity start only once, even if finish is called more than once.
        if (!homeOpened) {
            homeOpened = true;
            startActivity(new Intent(this, HomeActivity.class));
        }
        super.finish();
    }
}
