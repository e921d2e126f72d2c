/*
 * Reads the "url" and "fromSource" extras, posts the installed versionName and versionCode as form
 * fields to that url, and parses the reply into a JGFilter whose data, status and message end up
 * on one VersionEntity. Whatever happens, exactly one broadcast goes out at the end, so receivers
 * never need a timeout. On a failed request the entity is a fresh one carrying only the source,
 * the status code and the message.
 */
package com.bralaren.huifeng.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.VersionEntity;
import com.bralaren.huifeng.http.JGHttpRequest;
import com.bralaren.huifeng.http.ServerException;
import com.bralaren.huifeng.utils.GsonTools;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查: 把当前版本发给 url (m8/checkVersion.do), 结果(8 有新版本)以 VersionEntity 广播出去,
 * 没有新版本或请求失败也广播, 登录页据此自动登录。
 * extras: "url" 地址, "fromSource" 0 登录页 1 设置页
 */
public class CheckVersionService extends IntentService {

    private static final String TAG = CheckVersionService.class.getSimpleName();
    public static final String RECEIVER_CHECK_VERSION = "com.bralaren.huifeng.RECEIVER_CHECK_VERSION";

    public CheckVersionService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        int from = intent.getIntExtra("fromSource", 0);
        VersionEntity entity = null;
        int code;
        String msg;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Map<String, String> params = new HashMap<>();
            params.put("versionName", info.versionName);
            params.put("versionCode", String.valueOf(info.versionCode));
            String json = JGHttpRequest.getJson(url, params);
            JGFilter<VersionEntity> filter = GsonTools.getGson().fromJson(json,
                    new TypeToken<JGFilter<VersionEntity>>() {
                    }.getType());
            entity = filter.getData();
            code = filter.getStauts();
            msg = filter.getMsg();
        } catch (ServerException e) {
            // The codes 18 (server error) and 19 (any other exception) are the ones
            // UploadAsyncTask uses. Only the generic branch writes to the log.
            code = 18;
            msg = "服务器错误码:" + e.getMessage();
        } catch (Exception e) {
            Log.e(TAG, "版本检查失败", e);
            code = 19;
            msg = "版本检查失败";
        }
        if (entity == null) {
            entity = new VersionEntity();
        }
        entity.setFrom(from);
        entity.setCode(code);
        entity.setMsg(msg);
        // setPackage keeps the broadcast inside this app, so only the app's own receivers get the
        // entity.
        sendBroadcast(new Intent(RECEIVER_CHECK_VERSION).setPackage(getPackageName())
                .putExtra("version_entity", entity));
    }
}
