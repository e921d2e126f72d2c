/*
 * Runs one compressed request to the common server on a background thread and reports to an
 * AbsHttpCallback. Callers construct it with the callback, call setParms with the JSON body and
 * method name, then execute it. The body is gzipped and Base64-encoded, and the reply is decoded
 * in reverse and handed to the subclass's parseData. Failures become a result carrying only a
 * Chinese error message, and onPostExecute picks the callback method from the result's error list.
 */
package com.bralaren.huifeng.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.http.JGHttpRequest;
import com.bralaren.huifeng.http.ServerException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpException;

public abstract class CommonAbsHttpAsyncTask<T> extends AsyncTask<Map<String, String>, Integer, JGFilter<T>> {

    private Context context;
    private String json = "";
    private String method = "";
    private boolean notShowProgress = false;
    private static String TAG = CommonAbsHttpAsyncTask.class.getSimpleName();

    public void setNotShowProgress(boolean notShowProgress) {
        this.notShowProgress = notShowProgress;
    }

    public CommonAbsHttpAsyncTask(AbsHttpCallback<T> callback) {
        this.callback = callback;

    }

    /**
     * Must run before execute; doInBackground reads json and method, which otherwise stay as empty
     * strings.
     */
    public void setParms(String json, String method, Context context) {
        this.json = json;
        this.method = method;
        this.context = context;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected JGFilter<T> doInBackground(Map<String, String>... params) {
        publishProgress(20);
        try {
            Map<String, String> requestParams = new HashMap<String, String>();
            Log.e("zs","参数："+json);
            requestParams.put("json", ZtdBase64Utils.encryptBase64Special(ZtdGZIPUtils.gZip(json.getBytes("UTF-8"))));
            requestParams.put("method", method);
            String respResult = JGHttpRequest.getJson(JGConfig.COMMON_SERVER_IP, requestParams);
            // This local json shadows the field, so the field still holds the request body.
            String json = ZtdGZIPUtils.uncompress(ZtdBase64Utils.decryptBase64Special(respResult), "UTF-8");
            Log.e("ZS","结果："+json);
            JGFilter<T> result = parseData(json);
            publishProgress(100);
            return result;
        } catch (HttpException e) {
            e.printStackTrace();
            JGFilter<T> result = new JGFilter<T>();
            result.setMsg("网络错误");
            publishProgress(100);
            return result;
        } catch (ConnectException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            JGFilter<T> result = new JGFilter<T>();
            result.setMsg("解析错误");
            publishProgress(100);
            return result;
        } catch (InterruptedIOException e) {
            e.printStackTrace();
            JGFilter<T> result = new JGFilter<T>();
            result.setMsg("连接超时");
            publishProgress(100);
            return result;
        } catch (ServerException e) {
            e.printStackTrace();
            JGFilter<T> result = new JGFilter<>();
            result.setMsg("服务器错误");
            publishProgress(100);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            JGFilter<T> result = new JGFilter<T>();
            result.setMsg("未知错误");
            publishProgress(100);
            return result;

        }
        JGFilter<T> result = new JGFilter<>();
        result.setMsg("连接错误");
        publishProgress(100);
        return result;
    }


    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(JGFilter<T> result) {
        if (result != null) {
            if (result.getErrorList() == null) {
                callback.onBusiError(0, result.getMsg());
            } else {
                // Success needs a non-null error list whose first entry has code "200"; any other
                // code sends onBusiError with code 0 and the result's message.
                if ("200".equals(result.getErrorList().get(0).getErrorCode())) {
                    callback.onSuccess(result);
                } else {
                    callback.onBusiError(0, result.getMsg());
                }
            }

        }
        // Called after every completion, including a null result, so it is the single end signal
        // for callers.
        callback.onEndDoNext();
    }

    public abstract JGFilter<T> parseData(String json);


    /**
     * Set once in the constructor and used on the main thread in onPostExecute.
     */
    private AbsHttpCallback<T> callback;
}
