/*
 * Downloads the APK named by the intent's "url" extra on the IntentService worker thread, saves it
 * to one fixed file on external storage, and then asks the system to open it for installation.
 * onHandleIntent sets the notification fields, posts a progress notification and streams the HTTP
 * body to disk. When the download finishes it calls installApk, which cancels that notification
 * and starts the package-archive viewer.
 */
package com.bralaren.huifeng.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadApkService extends IntentService {

    private static final String TAG = DownloadApkService.class.getSimpleName();
    private NotificationManager notificationManager;
    private Notification.Builder builder;

    /**
     * Resolved once when the class loads, so every download writes to the same directory and file
     * name and replaces the APK left by the previous download.
     */
    private static final String savePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/jgexpress";//apk保存目录
    private static final String saveFileName = savePath + "/jgexpress.apk";//apk保存名称

    String apkUrlHttp = "";


    /**
     * 我们必须为IntentService提供名字，这个名字其实是用在工作线程中的名称
     */
    public DownloadApkService() {

        super(DownloadApkService.TAG);
    }



    /**
     * 注意：这个方法是在工作线程中执行的
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "DownloadApkService onHandleIntent");
        this.builder = new Notification.Builder(this);
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        builder.setContentTitle("正在下载安装包。。。");
        builder.setTicker("更新提醒");
        builder.setWhen(System.currentTimeMillis());
        // A max of 0 with indeterminate true shows a moving bar, because no byte total is tracked.
        builder.setProgress(0, 0, true);

        Notification notification = builder.build();
        // Id 100 is the same id that installApk cancels once the file is written.
        notificationManager.notify(100, notification);
        String url = intent.getStringExtra("url");//这个url就是我们要下载的链接
        apkUrlHttp = url;
        Log.e("ZS","開始下載"+url);
        //在这里做下载
        try {
            //步骤一：要下载apk的地址
            URL webUrl = new URL(url);
            //步骤二：打开一个通向apk的链接
            HttpURLConnection conn = (HttpURLConnection) webUrl.openConnection();
            //步骤三：通过conn取得输入流
            conn.connect();
            InputStream is = conn.getInputStream();
            //步骤四：文件--保存地址
            File tempFile = new File(savePath);
            //步骤五：创建文件夹
            if (!tempFile.exists()) {      // 文件夹路径不存在
                tempFile.mkdirs();         // 创建文件夹
            }

            //步骤六：创建文件
            File apkFile = new File(saveFileName);
            //步骤七：若文件不存在，则进行创建
            if (!apkFile.exists()) {
                apkFile.createNewFile();
            }
            //步骤八：将apk文件写入到sdcard中
            FileOutputStream fos = new FileOutputStream(apkFile);
            int read = 0;
            byte buffer[] = new byte[1024];
            // read returns -1 only at end of stream, and each chunk writes just the bytes read,
            // which can be fewer than 1024.
            while ((read = is.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
                fos.flush();
                Log.e("ZS","下載中"+read);
            }

            //步骤九：关闭两个流
            fos.close();  //关闭输出流
            is.close();   //关闭输入流
            Log.e("ZS","下載完成");
            //安装
            installApk();
        } catch (IOException e) {
            // On any IOException the method ends here without reaching installApk, so notification
            // 100 stays posted.
            e.printStackTrace();
            Log.v("Error", e.getMessage());
        }
    }
    private void installApk() {
        Log.e("ZS","開始安裝");
        // 下载完毕后取消通知
        notificationManager.cancel(100);
        File apkFileName = new File(saveFileName);
        // If the file is missing, the method returns after the notification has already been
        // cancelled.
        if (!apkFileName.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkFileName.toString()),
                "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a Service context; EXCLUDE_FROM_RECENTS
        // keeps the installer screen out of recent tasks.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        this.startActivity(intent);
    }
}
