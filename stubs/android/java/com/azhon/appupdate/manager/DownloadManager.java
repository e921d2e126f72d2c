// Stand-in for the AppUpdate library (com.azhon.appupdate), which the registry does not serve: only the
// members this app calls. download() compares the offered version code with the installed one; if it is
// newer it shows the update dialog (no way out when the upgrade is forced), downloads the APK from its URL
// into the app's external cache with a progress dialog, then opens the system's install screen.
// No notification is shown, so its small icon is ignored.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    private final Context context;
    private String apkName = "update.apk";
    private String apkUrl;
    private boolean showNewerToast;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private int apkVersionCode = Integer.MIN_VALUE;
    private String apkVersionName = "";
    private String apkDescription = "";

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static DownloadManager getInstance(Context context) {
        // Each call builds a new manager, whereas the library's getInstance hands back one shared
        // instance, so settings made through one getInstance call are not seen through the next.
        return new DownloadManager(context);
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public void download() {
        long installed = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installed = info.versionCode;
        } catch (Exception ignored) {
        }
        if (apkVersionCode != Integer.MIN_VALUE && apkVersionCode <= installed) {
            if (showNewerToast) Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + apkVersionName)
                .setMessage(apkDescription)
                .setCancelable(!configuration.isForcedUpgrade())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload();
                    }
                });
        if (!configuration.isForcedUpgrade()) builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.show();
        Button upgrade = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (configuration.getDialogButtonTextColor() != -1 && upgrade != null) {
            upgrade.setTextColor(configuration.getDialogButtonTextColor());
            upgrade.setBackgroundColor(Color.rgb(0x20, 0x8C, 0xE7));
        }
    }

    private void startDownload() {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setTitle("正在下载 " + apkName);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setCancelable(!configuration.isForcedUpgrade());
        progress.show();
        final Handler main = new Handler(Looper.getMainLooper());
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File apk = new File(dir, apkName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    if (conn.getResponseCode() != 200) throw new Exception("HTTP " + conn.getResponseCode());
                    final int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    int n;
                    long done = 0;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.setProgress(percent);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                } catch (Exception e) {
                    failure = e;
                }
                final Exception error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (error != null) {
                            Toast.makeText(context, "下载失败:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                            if (configuration.isForcedUpgrade()) download();
                        } else if (configuration.isJumpInstallPage()) {
                            install(apk);
                        }
                    }
                });
            }
        }).start();
    }

    private void install(File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
