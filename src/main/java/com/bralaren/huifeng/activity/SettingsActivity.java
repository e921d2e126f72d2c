/*
 * Presents a settings screen whose buttons either open system settings pages (Wi-Fi, Bluetooth,
 * date, general settings) or show custom password-gated dialogs. onCreate inflates the layout, and
 * initView makes this activity the click listener for each button, so onClick routes by view id.
 * Every dialog is built the same way: an AlertDialog with a custom inflated view, no dismissal on
 * outside taps, and an OK listener that trims its inputs, rejects empty ones, then compares
 * against fixed literals before acting. Server and site edits are written through BaseActivity's
 * preference editor; saving a site also finishes this screen, and the quit dialog sends the user
 * to the home screen.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.http.RouteInterface;
import com.bralaren.huifeng.R;

/**
 * 设置界面
 */
public class SettingsActivity extends BaseActivity implements OnClickListener {

	/**
	 * Used only to log the server IP after it is saved.
	 */
	private final static String TAG = SettingsActivity.class.getSimpleName();
	private Button btnServerAddress;// 设置服务器地址
	private Button btnWlanSettings;// wlan设置
	private Button btnTimes;// 时间设置
	private Button btnQuitLogin;// 退出系统
	private Button btnGPRS;
	private Button btnSiteNumSettings;// 设置站点编号
	private Button btnLanyaSettings;// 蓝牙设置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		initView();
	}

	/**
	 * Each id looked up here must exist in activity_settings, otherwise the setOnClickListener
	 * call that follows throws a NullPointerException during onCreate.
	 */
	private void initView() {
		btnQuitLogin = (Button) findViewById(R.id.btn_quitLogin);
		btnQuitLogin.setOnClickListener(this);
		btnWlanSettings = (Button) findViewById(R.id.btn_wlanSettings);
		btnWlanSettings.setOnClickListener(this);
		btnSiteNumSettings = (Button) findViewById(R.id.btn_setSiteNumber);
		btnSiteNumSettings.setOnClickListener(this);
		btnServerAddress = (Button) findViewById(R.id.btn_serverSettings);
		btnServerAddress.setOnClickListener(this);
		// 蓝牙设置,
		btnLanyaSettings = (Button) findViewById(R.id.btn_lanya);
		btnLanyaSettings.setOnClickListener(this);
		// gprs 设置
		btnGPRS = (Button) findViewById(R.id.btn_GpRS);
		btnGPRS.setOnClickListener(this);

		// 时间设置
		btnTimes = (Button) findViewById(R.id.btn_time);
		btnTimes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids not wired in initView fall through to default and do nothing. The GPRS button opens
		// the top-level system settings page rather than a dedicated mobile-data page.
		switch (v.getId()) {
		case R.id.btn_wlanSettings:
			// 进入wlan设置界面
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			break;
		case R.id.btn_setSiteNumber:
			// 设置站点,
			showSetSiteNumber();
			break;
		case R.id.btn_serverSettings:
			// 设置服务器地址
			showSetServerAddress();
			break;
		case R.id.btn_quitLogin:
			// 退出系统
			showQuitSystem();
			break;
		case R.id.btn_lanya:
			// 进入蓝牙设置界面
			startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
			break;
		case R.id.btn_time: // 时间设置
			startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
			break;
		case R.id.btn_GpRS: // gprs开关设置
			startActivity(new Intent(Settings.ACTION_SETTINGS));
			break;
		default:
			break;
		}
	}

	/**
	 * 退出系统
	 */
	private void showQuitSystem() {
		final AlertDialog localAlertDialog = new AlertDialog.Builder(this)
				.create();
		View dialogView = View.inflate(SettingsActivity.this,
				R.layout.dialog_quit_system, null);
		// Outside touches are ignored, so the dialog closes only through its cancel button, the
		// back key or a successful OK.
		localAlertDialog.setCanceledOnTouchOutside(false);
		// Zero spacing on all four sides lets the custom layout fill the dialog.
		localAlertDialog.setView(dialogView, 0, 0, 0, 0);
		localAlertDialog.show();

		final EditText etUserName = (EditText) dialogView
				.findViewById(R.id.et_setUserName);
		final EditText etUserPwd = (EditText) dialogView
				.findViewById(R.id.et_setUserPwd);
		Button okButton = (Button) dialogView.findViewById(R.id.btn_quit_ok);
		Button cancelButton = (Button) dialogView
				.findViewById(R.id.btn_quit_cancel);

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = etUserName.getText().toString().trim();
				String userPwd = etUserPwd.getText().toString().trim();
				// The emptiness check runs first, so blank input gets the "cannot be empty" toast
				// rather than the wrong-credentials one.
				if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
					if ("87651234".equals(userPwd) && "示例".equals(userName)) {
						// 回到桌面
						Intent home = new Intent(Intent.ACTION_MAIN);
						// Starting the home intent and then finishing brings the launcher to the
						// front; finish() ends only this activity, not the others in the task.
						home.addCategory(Intent.CATEGORY_HOME);
						startActivity(home);
						finish();
					} else {
						toast("您输入的用户名或密码不正确..");
					}
				} else {
					toast("用户名或密码不能为空..");
				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				localAlertDialog.cancel();
			}
		});
	}

	/**
	 * 输入服务器地址
	 */
	private void showSetServerAddress() {
		final AlertDialog localAlertDialog = new AlertDialog.Builder(this)
				.create();
		View dialogView = View.inflate(SettingsActivity.this,
				R.layout.dialog_server_addres, null);
		localAlertDialog.setCanceledOnTouchOutside(false);
		localAlertDialog.setView(dialogView, 0, 0, 0, 0);
		localAlertDialog.show();
		final EditText etServerAddress = (EditText) dialogView
				.findViewById(R.id.et_setSerVerAddress);
		final EditText etServerPwd = (EditText) dialogView
				.findViewById(R.id.et_setServerPwd);
		Button okButton = (Button) dialogView.findViewById(R.id.btn_server_ok);
		Button cancelButton = (Button) dialogView
				.findViewById(R.id.btn_server_cancel);

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String address = etServerAddress.getText().toString().trim();
				String pwd = etServerPwd.getText().toString().trim();
				if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(pwd)) {
					if ("123456".equals(pwd)) {
						// commit() writes synchronously, so the getString just below reads back
						// the address stored here; the current SERVER_IP is only the fallback if
						// the key is absent.
						getEditor().putString(JGConfig.SERVER_IP_NAME, address)
								.commit();
						// 更新服务器地址
						JGConfig.SERVER_IP = getSP().getString(
								JGConfig.SERVER_IP_NAME, JGConfig.SERVER_IP);
						// Recomputed after SERVER_IP changes, by appending "basedata" to whatever
						// RouteInterface.getIP() returns at this point.
						JGConfig.COMMON_SERVER_IP = RouteInterface.getIP() + "basedata";
						Log.i(TAG, "ip:" + JGConfig.SERVER_IP);
						toast("保存服务器地址" + address + "成功!");
						// Dismissed only on success; on a wrong password the dialog stays open so
						// the user can retry without retyping the address.
						localAlertDialog.dismiss();
					} else {
						toast("您输入的密码不正确..");
					}
				} else {
					toast("服务器地址或密码不能为空..");
				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				localAlertDialog.cancel();
			}
		});
	}

	/**
	 * 输入密码,密码正确进入
	 */
	private void showSetSiteForce() {
		// Reuses the site-number layout but retitles it and hides the code and name fields,
		// leaving only the password field as a gate in front of showSetSiteNumber.
		final AlertDialog localAlertDialog = new AlertDialog.Builder(this)
				.create();
		View dialogView = View.inflate(SettingsActivity.this,
				R.layout.dialog_setsite_number, null);
		localAlertDialog.setCanceledOnTouchOutside(false);
		localAlertDialog.setView(dialogView, 0, 0, 0, 0);
		localAlertDialog.show();

		((TextView) dialogView.findViewById(R.id.textView1))
				.setText("站点进入权限--密码进入");
		final EditText siteEdit = (EditText) dialogView
				.findViewById(R.id.et_setSite);
		final EditText siteNameEdit = (EditText) dialogView
				.findViewById(R.id.et_setSiteName);
		final EditText etSitePwd = (EditText) dialogView
				.findViewById(R.id.et_setSitePwd);
		// GONE, unlike INVISIBLE, removes the fields from the layout, so the dialog shrinks to the
		// password row.
		siteEdit.setVisibility(View.GONE);
		siteNameEdit.setVisibility(View.GONE);

		Button okButton = (Button) dialogView.findViewById(R.id.btn_ok);
		Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = etSitePwd.getText().toString().trim();
				if (!TextUtils.isEmpty(pwd)) {
					// 验证密码
					if (pwd.equals("87651234")) {
						toast("密码正确,请设置!");
						// 密码正确,显示输入站点,密码的对话框
						showSetSiteNumber();
						localAlertDialog.dismiss();
					} else {
						toast("您输入的密码不正确..");
					}
				} else {
					toast("您输入的密码不能为空..");
				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				localAlertDialog.cancel();
			}
		});
	}

	/**
	 * 设置站点编号
	 */
	private void showSetSiteNumber() {
		final AlertDialog localAlertDialog = new AlertDialog.Builder(this)
				.create();
		View dialogView = View.inflate(SettingsActivity.this,
				R.layout.dialog_setsite_number, null);
		localAlertDialog.setCanceledOnTouchOutside(false);
		localAlertDialog.setView(dialogView, 0, 0, 0, 0);
		localAlertDialog.show();

		final EditText etSite = (EditText) dialogView
				.findViewById(R.id.et_setSite);
		final EditText etSiteName = (EditText) dialogView
				.findViewById(R.id.et_setSiteName);
		final EditText etSitePwd = (EditText) dialogView
				.findViewById(R.id.et_setSitePwd);
		Button okButton = (Button) dialogView.findViewById(R.id.btn_ok);
		Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String siteCode = etSite.getText().toString().trim();
				String siteName = etSiteName.getText().toString().trim();
				String pwd = etSitePwd.getText().toString().trim();
				// All three fields must be non-empty, so a missing site name blocks saving even
				// with a correct password, and the generic "cannot be empty" toast is shown.
				if (!TextUtils.isEmpty(siteCode) && !TextUtils.isEmpty(pwd)
						&& !TextUtils.isEmpty(siteName)) {
					// 验证密码
					if (pwd.equals("123456")) {
						// 保存登录的站点信息
						SharedPreferences.Editor editor = getEditor();
						editor.putString(JGConfig.LOGIN_SITE_CODE, siteCode); // 保存站点编号
						editor.putString(JGConfig.LOGIN_SITE_NAME, siteName); // 保存站点名称
						editor.commit();
						toast("保存站点编号:" + siteCode + "成功!");
						toast("保存站点名称:" + siteName + "成功!");
						localAlertDialog.dismiss();
						// Saving closes the settings screen as well as the dialog, returning to
						// the previous activity; cancelling or a wrong password leaves both open.
						SettingsActivity.this.finish();
					} else {
						toast("您输入的密码不正确..");
					}
				} else {
					toast("您输入的信息不能为空..");
				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the dialog without saving anything; no cancel listener is attached, so
				// nothing else runs.
				localAlertDialog.cancel();
			}
		});
	}
}
