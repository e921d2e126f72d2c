/*
 * doInBackground builds an UploadManager for the first type, sends its "DATA" parameter as one
 * JSON form field, and parses the reply into a status, a message and an error list. On status 4,
 * manager.notifyDB marks the local rows while still on the background thread. onPostExecute then
 * routes the result to exactly one callback method by status and always finishes with onEndDoNext.
 */
package com.bralaren.huifeng.upload;

import android.os.AsyncTask;
import android.util.Log;

import com.bralaren.huifeng.activity.BaseActivity;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.UploadError;
import com.bralaren.huifeng.http.JGHttpRequest;
import com.bralaren.huifeng.http.ServerException;
import com.bralaren.huifeng.utils.GsonTools;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends one batch of a type's pending records (see UploadManager) to m8/uploadScanInfo.do and, on
 * success, marks them in the local table before the callback runs. Status codes as in
 * AbsHttpAsyncTask: 4 success, 18 server error, 19 exception, anything else a business error.
 */
public class UploadAsyncTask extends AsyncTask<Integer, Integer, JGFilter<List<UploadError>>> {

    private static final String TAG = UploadAsyncTask.class.getSimpleName();

    /**
     * The activity provides both the UploadManager's context and the router that gives the upload
     * address.
     */
    private BaseActivity activity;
    private UploadRequestCallback callback;

    public UploadAsyncTask(BaseActivity activity, UploadRequestCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected JGFilter<List<UploadError>> doInBackground(Integer... types) {
        JGFilter<List<UploadError>> result;
        try {
            // Only types[0] is used. Calling execute() with no argument throws
            // ArrayIndexOutOfBoundsException here, which ends as status 19 with
            // "运行异常:ArrayIndexOutOfBoundsException".
            UploadManager manager = new UploadManager(activity, types[0]);
            Map<String, String> form = new HashMap<>();
            // The DATA value is turned into JSON text, so the server receives a single form field
            // whose value is that JSON.
            form.put("DATA", GsonTools.getGson().toJson(manager.getParams().get("DATA")));
            String json = JGHttpRequest.getJson(activity.router.getUPLOAD_DATA(), form);
            Log.i(TAG, json);
            // Gson returns null for an empty reply; the next line then throws
            // NullPointerException, which the generic catch turns into status 19
            // "运行异常:NullPointerException".
            result = GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<List<UploadError>>>() {}.getType());
            if (result.getStauts() == 4) {
                // Runs before onPostExecute, so onSuccess sees the table already updated. If
                // notifyDB throws, the result becomes status 19 even though the server accepted
                // the batch.
                manager.notifyDB(result);
            }
        } catch (ServerException e) {
            e.printStackTrace();
            result = new JGFilter<>();
            result.setStauts(18);
            result.setMsg("服务器错误码:" + e.getMessage() + "-");
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            result = new JGFilter<>();
            result.setStauts(19);
            result.setMsg("数据解析错误,请确认使用的最新版本");
        } catch (Exception e) {
            e.printStackTrace();
            result = new JGFilter<>();
            result.setStauts(19);
            result.setMsg("运行异常:" + e.getClass().getSimpleName());
        }
        return result;
    }

    @Override
    protected void onPostExecute(JGFilter<List<UploadError>> result) {
        // Runs on the UI thread, so the callbacks can touch views and show toasts.
        if (result.getStauts() == 4) {
            callback.onSuccess(result);
        } else if (result.getStauts() == 18) {
            callback.onServerError(result.getStauts(), result.getMsg());
        } else if (result.getStauts() == 19) {
            callback.onException(result.getStauts(), result.getMsg());
        } else {
            // getData() may be null here when the server sent no error list.
            callback.onBusiError(result.getStauts(), result.getMsg(), result.getData());
        }
        // Called after every branch, so the caller can chain the next batch or type whatever the
        // outcome.
        callback.onEndDoNext();
    }
}
