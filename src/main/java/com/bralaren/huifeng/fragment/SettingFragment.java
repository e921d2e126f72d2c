/*
 * Settings screen that shows the logged-in user and site from the shared preferences file, and
 * binds a repeat-scan checkbox that writes its state straight back to preferences. One onClick
 * switch handles the other clicks: it starts the version-check service, opens the data update
 * screen, shows the change-password dialog, or logs out by opening the login screen and finishing
 * the host activity. The password dialog checks its input against the stored password, then runs
 * UpdatePassAsyncTask. When the server returns status 4, that task saves the new password to
 * preferences and to the stored user record. onAttach must have set mContext before onCreateView
 * runs, because initView reads its preferences.
 */
package com.bralaren.huifeng.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.activity.BaseActivity;
import com.bralaren.huifeng.activity.LoginActivity;
import com.bralaren.huifeng.activity.UpdateDataActivity;
import com.bralaren.huifeng.entity.User;
import com.bralaren.huifeng.http.JGHttpRequest;
import com.bralaren.huifeng.http.RouteInterface;
import com.bralaren.huifeng.http.ServerException;
import com.bralaren.huifeng.service.CheckVersionService;
import com.bralaren.huifeng.utils.EquipmentInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingFragment extends Fragment implements OnClickListener {

	private static String TAG = SettingFragment.class.getSimpleName();

	private View view;

	private CheckBox cbRepeatScan;
	/**
	 * Host activity, cast in onAttach; supplies the preferences, editor, router, stored user and
	 * database executor used below.
	 */
	private BaseActivity mContext;

	private RouteInterface inter;

	private TextView tvEmpname, tvSiteName, tvSiteCode, tvVersion,
			tvUpdateData, tvUpdatePass,mQuitLogin;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not a BaseActivity is only logged here, and mContext then stays null.
			mContext = (BaseActivity) activity;
		} catch (ClassCastException e) {
			Log.i(TAG, "app crash");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fra_setting, container, false);
		initView();
		return view;
	}

	private void initView() {
		cbRepeatScan = (CheckBox) view.findViewById(R.id.cbox_repeat_scan);
		// The checkbox starts from the stored flag, which defaults to false when the key is
		// absent; it is set before the listener is registered, so this initial value is not
		// written back.
		cbRepeatScan.setChecked(mContext.getSP().getBoolean(JGConfig.IS_REPEAT_SCAN,
				false));
		cbRepeatScan
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Editor editor = mContext.getEditor();
						Log.i(TAG, "重复扫:" + isChecked);
						editor.putBoolean(JGConfig.IS_REPEAT_SCAN, isChecked);
						// commit writes synchronously, so the flag is persisted before the
						// listener returns.
						editor.commit();
					}
				});

		// Only the password-update URL is taken from this helper, in showUpdatePass.
		inter = new RouteInterface(getActivity());

		tvEmpname = (TextView) view.findViewById(R.id.text_set_empname);
		tvSiteName = (TextView) view.findViewById(R.id.text_set_sitename);
		tvSiteCode = (TextView) view.findViewById(R.id.text_set_sitecode);

		// Must run after the three TextViews above are looked up, since it writes into them.
		initEmpInfo();

		mQuitLogin = (TextView) view.findViewById(R.id.tv_setQuitLogin);
		mQuitLogin.setOnClickListener(this);

		tvVersion = (TextView) view.findViewById(R.id.text_check_version);
		tvUpdateData = (TextView) view.findViewById(R.id.text_update_data);
		tvVersion.setOnClickListener(this);
		tvUpdateData.setOnClickListener(this);

		tvVersion.setText("版本更新     v" + EquipmentInfo.getVersionName(mContext));
		tvUpdatePass = (TextView) view.findViewById(R.id.text_update_pass);
		tvUpdatePass.setOnClickListener(this);
	}

	private void initEmpInfo() {
		// Missing keys yield empty strings, so each label then shows only its prefix.
		SharedPreferences sp = mContext.getSharedPreferences(JGConfig.SP_NAME, Context.MODE_PRIVATE);
		String userName = sp.getString(JGConfig.LOGIN_USER_NAME, "");
		String userCode = sp.getString(JGConfig.LOGIN_USER_CODE, "");
		String siteCode = sp.getString(JGConfig.LOGIN_SITE_CODE, "");
		String siteName = sp.getString(JGConfig.LOGIN_SITE_NAME, "");

		// Name and code are joined with no separator, e.g. name "Li" and code "1001" show as
		// "Li1001".
		tvEmpname.setText("当前用户:" + userName + userCode);
		tvSiteCode.setText("网点编码:" + siteCode);
		tvSiteName.setText("网点名称:" + siteName);

	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_check_version:
		    // The service gets the version-check URL from the activity's router and a fromSource
		    // of 1 as extras.
		    Intent intent=new Intent(mContext, CheckVersionService.class);
		    intent.putExtra("url", mContext.router.getVERSIONCHECK());
		    intent.putExtra("fromSource", 1);
            mContext.startService(intent);
			break;
		case R.id.text_update_data:
		    startActivity(new Intent(mContext,UpdateDataActivity.class));
			break;
		case R.id.text_update_pass:
			showUpdatePass();
			break;
			case R.id.tv_setQuitLogin:

				startActivity(new Intent(getActivity(),LoginActivity.class));

				// startActivity only queues the launch, so this static flag is already set when
				// LoginActivity starts running.
				LoginActivity.QuitLogin=true;
				// Finishing the host removes the settings screen, so back does not return to it
				// after logout.
				getActivity().finish();
				break;
		default:
			break;
		}
	}

	/**
	 * 修改密码
	 */
	private void showUpdatePass(){
		final AlertDialog dialog=new AlertDialog.Builder(getActivity()).create();
		View view=View.inflate(getActivity(), R.layout.dialog_update_pass, null);
		dialog.setView(view);
		final EditText etOldPass= (EditText) view.findViewById(R.id.dialog_update_orinal);
		final EditText etPass= (EditText) view.findViewById(R.id.dialog_update_new1);
		final EditText etPass2= (EditText) view.findViewById(R.id.dialog_update_new2);
		Button cancelButton= (Button) view.findViewById(R.id.dialog_update_cancle);
		Button confirmButton= (Button) view.findViewById(R.id.dialog_update_confirm);
		// The dialog's own buttons replace the builder buttons, so it closes only through the
		// dismiss calls below.
		dialog.show();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: old password present, both new entries present, old
				// matches the stored password, new entries equal; the first failure shows a toast
				// and leaves the dialog open. E.g. a correct old password with new entries "abc"
				// and "abd" stops at the mismatch.
				if (TextUtils.isEmpty(etOldPass.getText().toString().trim())){
					Toast.makeText(getActivity(),"请输入旧密码!",Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(etPass.getText().toString().trim())){
					Toast.makeText(getActivity(),"输入内容不能为空!",Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(etPass2.getText().toString().trim())){
					Toast.makeText(getActivity(),"输入内容不能为空!",Toast.LENGTH_SHORT).show();
					return;
				}
				if(!etOldPass.getText().toString().trim().equals(getSP().getString(JGConfig.LOGIN_USER_PASSWORD,""))){
					Toast.makeText(getActivity(),"您输入的旧密码不正确!",Toast.LENGTH_SHORT).show();
					return;
				}

				if(!etPass.getText().toString().trim().equals(etPass2.getText().toString().trim())){
					Toast.makeText(getActivity(),"输入两次密码不一致!",Toast.LENGTH_SHORT).show();
					return;
				}
				// barPassword carries the trimmed new password; the site and employee codes come
				// from the login values in preferences.
				Map<String,String> map=new HashMap<>();
				map.put("siteCode",getSP().getString(JGConfig.LOGIN_SITE_CODE,""));
				map.put("empCode",getSP().getString(JGConfig.LOGIN_USER_CODE,""));
				map.put("barPassword",etPass.getText().toString().trim());
				// A new task is created on every confirm because an AsyncTask instance can execute
				// only once.
				task=new UpdatePassAsyncTask();
				task.setURL(inter.getUpdateEmp());
				task.execute(map);
				// The dialog closes as soon as the request starts; the outcome is reported later
				// by toast.
				dialog.dismiss();
			}
		});
	}

	/**
	 * Works only while the fragment is attached, since it goes through getActivity.
	 */
	public SharedPreferences getSP(){
		return getActivity().getSharedPreferences(JGConfig.SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Holds the most recently started password task.
	 */
	private UpdatePassAsyncTask task;

	/**
	 * Sends the parameter map in the background and, on the main thread, applies the new password
	 * locally if the server reports status 4.
	 */
	public class UpdatePassAsyncTask extends AsyncTask<Map<String, String>, Integer, String>{

		private String url;
		private String pass;

		public void setURL(String url){
			this.url=url;
		}
		@Override
		protected String doInBackground(Map<String, String>... params) {


			String result="";
			Map<String,String> map=params[0];
			// The new password is kept so onPostExecute stores exactly the value that was sent.
			pass=map.get("barPassword");
			try {
				// If any of the three caught exceptions occurs, result stays "", which
				// onPostExecute cannot parse and reports as a parse error.
				result=JGHttpRequest.getJson(url,map);
				Log.e("修改密码","修改密码的结果："+result);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ServerException e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject object=new JSONObject(result);
				// optInt gives 0 when the key is missing or not numeric, so only an explicit 4
				// counts as success.
				int i=object.optInt("stauts");
				if(i==4){
					//本地保存的密码(旧密码校验、自动登录、离线登录用)一并更新
					mContext.getEditor().putString(JGConfig.LOGIN_USER_PASSWORD,pass).commit();
					// The database record is updated only when a stored user exists; the
					// preference value above is written either way.
					User user=mContext.getStoredUser();
					if(user!=null){
						user.setBarPassword(pass);
						mContext.mDbExecutor.updateById(user);
					}
					Toast.makeText(mContext,"修改成功!",Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(mContext,"修改失败!",Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mContext,"数据解析异常!",Toast.LENGTH_SHORT).show();
			}


		}
	}


}
