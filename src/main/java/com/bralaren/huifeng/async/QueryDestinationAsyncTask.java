/*
 * Fetches a raw reply string off the UI thread and hands it to a RecordActivity's QueryDestnation
 * method without parsing it. Call setURL first with the URL and a context that is a
 * RecordActivity, since onPostExecute casts it; execute needs one parameter map, of which only the
 * first is read.
 */
package com.bralaren.huifeng.async;

import android.content.Context;
import android.os.AsyncTask;

import com.bralaren.huifeng.activity.RecordActivity;
import com.bralaren.huifeng.http.JGHttpRequest;
import com.bralaren.huifeng.http.ServerException;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class QueryDestinationAsyncTask extends AsyncTask<Map<String, String>, Integer, String> {
	private String url;
	private Context mContext;
	
	public void setURL(String url,Context context) {
		this.url = url;
		this.mContext = context;
	}

	@Override
	protected String doInBackground(Map<String, String>... params) {
		Map<String, String> map = params[0];
		try {
			return JGHttpRequest.getJson(url, map);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ServerException e) {
			e.printStackTrace();
		}
		// If any of the caught exceptions occurs, the activity receives an empty string instead of
		// null.
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		((RecordActivity)mContext).QueryDestnation(result);
	}

}
