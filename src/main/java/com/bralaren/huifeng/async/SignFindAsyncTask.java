/*
 * Fetches the reply on a background thread and hands it, on the UI thread, to the
 * QianShoujianActivity given to setURL.
 */
package com.bralaren.huifeng.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bralaren.huifeng.activity.QianShoujianActivity;
import com.bralaren.huifeng.http.JGHttpRequest;

import java.util.Map;

/**
 * 查询单号能否签收 (m8/isDoScanCome.do), 把应答原文交给 QianShoujianActivity.onDataBind; 请求失败时交空串.
 */
public class SignFindAsyncTask extends AsyncTask<Map<String, String>, Integer, String> {

    private static final String TAG = SignFindAsyncTask.class.getSimpleName();
    private String url;
    private Context context;

    /**
     * Must be called before execute, and the context must be a QianShoujianActivity, since
     * onPostExecute casts to it.
     */
    public void setURL(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    protected String doInBackground(Map<String, String>... params) {
        try {
            String json = JGHttpRequest.getJson(url, params[0]);
            // A null reply and any exception both become an empty string, so onDataBind never
            // receives null.
            return json == null ? "" : json;
        } catch (Exception e) {
            Log.e(TAG, "签收查询失败", e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        ((QianShoujianActivity) context).onDataBind(result);
    }
}
