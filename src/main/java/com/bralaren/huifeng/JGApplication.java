/*
 * Sets up process-wide state when the application starts: the application context, activity
 * tracking, the server address and a BackMain object, all kept in static fields.
 */
package com.bralaren.huifeng;

import android.app.Application;
import android.content.Context;

import com.bralaren.huifeng.entity.HomeScan;
import com.bralaren.huifeng.http.RouteInterface;
import com.bralaren.huifeng.utils.BackMain;

import java.util.List;

public class JGApplication extends Application {

    public static Context CONTEXT;
    public static BackMain backMain;
    //扫码权限
    public static List<HomeScan> scanFunction;
    //查询权限
    public static List<HomeScan> searchFunction;
    /**
     * Twelve slots, each starting at zero.
     */
    public static int[] userFunctions = new int[12];


    @Override
    public void onCreate() {
        super.onCreate();
        CONTEXT = getApplicationContext();
        // Registered at startup so that every activity created afterwards is tracked by
        // AppManager.
        AppManager.getInstance().load(this);
        // 读取保存的服务器地址
        JGConfig.SERVER_IP = getSharedPreferences(JGConfig.SP_NAME, MODE_PRIVATE).getString(JGConfig.SERVER_IP_NAME, JGConfig.SERVER_IP);
        // Recomputed after SERVER_IP is loaded, replacing the value that JGConfig's static
        // initializer produced.
        JGConfig.COMMON_SERVER_IP = RouteInterface.getIP() + "basedata";
        // The arguments are 3,600,000 ms (one hour) and 1,000 ms.
        backMain = new BackMain(60 * 60 * 1000L, 1000L, this);
    }
}
