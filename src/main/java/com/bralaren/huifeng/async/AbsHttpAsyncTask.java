/*
 * Runs one HTTP request off the UI thread and turns its JSON reply into a JGFilter for a callback.
 * Call setURL before execute and pass one parameter map. doInBackground fetches the body with
 * JGHttpRequest.getJson and hands it to the subclass's parseData. Failures are folded into a
 * JGFilter with status 18 or 19, so onPostExecute still gets a result, routes it by status to one
 * callback method, then calls onEndDoNext.
 */
package com.bralaren.huifeng.async;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.http.JGHttpRequest;
import com.bralaren.huifeng.http.ServerException;

import java.util.Map;

public abstract class AbsHttpAsyncTask<T> extends AsyncTask<Map<String, String>, Integer, JGFilter<T>> {

	private static String TAG=AbsHttpAsyncTask.class.getSimpleName();

	private AbsHttpCallback<T> callback;

	private String url;


	public AbsHttpAsyncTask(AbsHttpCallback<T> callback) {
		this.callback = callback;
	}

	public void setURL(String url) {
		this.url = url;
	}

	@Override
	protected JGFilter<T> doInBackground(Map<String, String>... params) {
		JGFilter<T> jGFilter = null;
		String json = null;
		// Only the first map is read; any further maps passed to execute are ignored.
		Map<String, String> param = params[0];

		Log.e("ZS","参数：" + new Gson().toJson(param));

		try {
			json = JGHttpRequest.getJson(url, param);
			Log.e("ZS",json);
			jGFilter = parseData(json);
			if (jGFilter == null) {// 空响应体解析为null, 按解析错误处理
				throw new JsonSyntaxException("empty body");
			}
		} catch (ServerException e) {
			e.printStackTrace();
			jGFilter = new JGFilter<T>();
			jGFilter.setStauts(18);
			jGFilter.setMsg("服务器错误码:" + e.getMessage()+"-");
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			// This catch comes before the generic Exception one, so parse failures (including the
			// null body above) get their own message while sharing status 19.
			jGFilter = new JGFilter<T>();
			jGFilter.setStauts(19);
			jGFilter.setMsg("数据解析错误,请确认使用的最新版本");
		} catch (Exception e) {
			e.printStackTrace();
			jGFilter = new JGFilter<T>();
			jGFilter.setStauts(19);
			jGFilter.setMsg("运行异常:" + e.getClass().getSimpleName());
		}
		return jGFilter;
	}

	// Status codes: 4 success, 18 server error, 19 exception, anything else a business error
	@Override
	protected void onPostExecute(JGFilter<T> result) {

		if(result.getStauts()==4) {
			Log.i("ZS", "success");
			callback.onSuccess(result);
		}else if(result.getStauts()==18){
			Log.i("ZS","SERVER_ERROR:"+result.getStauts());
			callback.onServerError(result.getStauts(),result.getMsg());
		}else if(result.getStauts()==19){
			Log.i("ZS","EXCEPTION:"+result.getMsg());
			callback.onException(result.getStauts(), result.getMsg());
		}else {
			Log.i("ZS","OPERATE_ERROR:"+result.getStauts());
			callback.onBusiError(result.getStauts(), result.getMsg());
		}
		// This runs after whichever branch fired, so shared cleanup can live in the callback's
		// onEndDoNext.
		callback.onEndDoNext();	
		

	}

	public abstract JGFilter<T> parseData(String json);

}
