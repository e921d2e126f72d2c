/*
 * Queries pre-deposit recharge records for the logged-in employee. The time fields default to the
 * whole current day, and the account type comes from a popup. qryRechargeRecord builds an SQL
 * string, wraps it in JSON and sends it with QryRechargeRecordAsyncTask; results refill mList,
 * which the adapter shows. A query runs on open, on the query button, and whenever tvChoose's text
 * changes.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.QryHFRechargeAdapter;
import com.bralaren.huifeng.async.QryRechargeRecordAsyncTask;
import com.bralaren.huifeng.dialog.DbProgressDialog;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.TabRechargeRecordEntity;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.CommonUtils;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.JGDateUtils;
import com.bralaren.huifeng.utils.PopUpWindow;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class desc：预存款充值记录查询
 */
public class QryHFRechargeActivity extends BaseRedScanActivity {
	/**
	 * Package-visible so the generated binder can assign them; they are filled by ButterKnife.bind
	 * in onCreate.
	 */
	TextView tvScanquerySiteShow;
	TextView tvBack;
	EditText textScanqueryStarttime;
	ImageView rlScanqueryStarttime;
	EditText textScanqueryEndtime;
	ImageView rlScanqueryEndtime;
	TextView tvChoose;
	Button btnQuery;
	ListView lvNh;

	private PopUpWindow mPopCenter;
	/**
	 * Refilled with the same three entries each time the popup opens.
	 */
	private List<String> payTypelist = new ArrayList<>();

	/**
	 * Picker state: reset to the current time whenever a picker opens, updated by its listeners,
	 * and read when confirmed. month is zero-based, as Calendar uses.
	 */
	private int year, month, day, hour, min;
	private QryHFRechargeAdapter adapter;
	/**
	 * Loading dialog, replaced on each query and dismissed when the request ends or the activity
	 * is destroyed.
	 */
	DbProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_qry_hfrecharege);
		// Must come before initData, which reads the bound views.
		ButterKnife.bind(this);

		initData();

		// Attached after the first query in initData; from then on, every text change on tvChoose
		// triggers qryRechargeRecord.
		initListener();
	}

	private void initListener() {
		tvChoose.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every text change, each time opening a new loading dialog and task.
				qryRechargeRecord();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initData() {

		Calendar calendar = Calendar.getInstance();
		// The fixed suffixes make the default range cover the whole current day, in the form the
		// to_date mask in the SQL expects.
		textScanqueryStarttime.setText(JGDateUtils.convertStringNotGetHour(calendar) + " 00:00:00");
		textScanqueryEndtime.setText(JGDateUtils.convertStringNotGetHour(calendar) + " 23:59:59");

		adapter = new QryHFRechargeAdapter(this, mList);
		lvNh.setAdapter(adapter);

		qryRechargeRecord();
	}

	/**
	 * Cleared and refilled in place rather than reassigned, with notifyDataSetChanged after each
	 * change.
	 */
	List<TabRechargeRecordEntity> mList = new ArrayList<>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still open when the screen goes away, then drops the reference.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * Called by the binder's debouncing listeners, not registered in this class.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvBack:
				finish();
				break;
			case R.id.rl_scanquery_starttime:
				showTimerPicker(textScanqueryStarttime);
				break;
			case R.id.rl_scanquery_endtime:
				showTimerPicker(textScanqueryEndtime);
				break;
			case R.id.tvChoose:
				showPopPayType();
				break;
			case R.id.btn_query:
				qryRechargeRecord();
				break;
		}
	}

	/** 查询预存款充值记录 */
	private void qryRechargeRecord() {
		// Each call overwrites the field, so only the latest dialog is dismissed in onEndDoNext
		// and onDestroy.
		dialog = CommonUtils.showLoading(this, "查询中", null);
		CommonAbsHttpAsyncTask<List<TabRechargeRecordEntity>> task = new QryRechargeRecordAsyncTask<>(
				new AbsHttpCallback<List<TabRechargeRecordEntity>>(this) {
					@Override
					public void onSuccess(JGFilter<List<TabRechargeRecordEntity>> tEntity) {

						// Clearing before addAll makes the new results replace the old ones
						// instead of adding to them.
						mList.clear();
						List<TabRechargeRecordEntity> list = tEntity.getDATABASE();
						mList.addAll(list);
						adapter.notifyDataSetChanged();

					}

					@Override
					public void onSuccessDataNull(String message) {
						// An empty result also clears the list, so older rows do not stay on
						// screen.
						toast("查无数据");
						mList.clear();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onEndDoNext() {
						// The dialog is dismissed here, after the superclass step, once the
						// request has ended.
						super.onEndDoNext();
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});

		List<Map<String, String>> map = new ArrayList<>();

		Map<String, String> maps = new HashMap<>();
		// 单引号转义，避免输入内容破坏SQL语句
		String start = textScanqueryStarttime.getText().toString().trim().replace("'", "''");
		String end = textScanqueryEndtime.getText().toString().trim().replace("'", "''");
		String accountType = tvChoose.getText().toString().trim().replace("'", "''");
		String empCode = String.valueOf(getStoredUser().getEmpCode()).replace("'", "''");

		// Choosing 全部 adds no account filter, while choosing 预付款 adds and t.ACCOUNT_TYPE='预付款'.
		// BETWEEN includes both ends, and the newest rows come first.
		String sql = "select t.* from TAB_RECHARGE_RECORD t " + " where t.BALANCE_DATE  BETWEEN to_date('" + start
				+ "', 'yyyy-mm-dd hh24:mi:ss') and  to_date('" + end
				+ "', 'yyyy-mm-dd hh24:mi:ss') and t.BALANCE_MAN_CODE='" + empCode
				+ "'" + ("全部".equals(accountType) ? "" : " and t.ACCOUNT_TYPE='" + accountType + "'")
				+ "order by t.BALANCE_DATE desc";

		maps.put("SQL", sql);
		map.add(maps);

		// The body becomes {"DATABASE_QRY":[{"SQL": sql}]}, a single query in a list.
		Map<String, List<Map<String, String>>> head = new HashMap<>();
		head.put("DATABASE_QRY", map);

		// The method name is the SQLMethEnum value as a string.
		task.setParms(GsonTools.getGson().toJson(head), String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);

		Map<String, String> param = new HashMap<>();

		// The parameter map is empty because the request content was already given in setParms.
		task.execute(param);

	}

	/** 选择付款类型 */
	private void showPopPayType() {
		payTypelist.clear();
		payTypelist.add("全部");
		payTypelist.add("预付款");
		payTypelist.add("代收货款");
		if (payTypelist != null && payTypelist.size() > 0) {
			// The popup is created once and reused on later taps.
			if (mPopCenter == null)
				mPopCenter = new PopUpWindow(this, tvChoose, payTypelist);

			mPopCenter.showPopUpWindow(tvChoose, tvChoose);
		}
	}

	private void showTimerPicker(final TextView tv) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_timepicker2, null);
		DatePicker datePicker = (DatePicker) v.findViewById(R.id.datePickr);
		Calendar calendar = Calendar.getInstance();
		// 初始化当前日期
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// 初始化当前时间
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		// 初始化dataPicker组件
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				QryHFRechargeActivity.this.year = year;
				QryHFRechargeActivity.this.month = monthOfYear;
				QryHFRechargeActivity.this.day = dayOfMonth;
			}
		});

		TimePicker timePicker = (TimePicker) v.findViewById(R.id.timePicker);
		// 24-hour mode, so hourOfDay is 0 to 23 and matches the hh24 mask.
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				QryHFRechargeActivity.this.hour = hourOfDay;
				QryHFRechargeActivity.this.min = minute;
			}
		});
		b.setView(v)
				.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar c = Calendar.getInstance();
						// Only year to minute is set, so seconds and milliseconds keep the current
						// clock's values.
						c.set(year, month, day, hour, min);
						// Only writes the field; the new range is used at the next query.
						tv.setText(JGDateUtils.convertString(c));
					}
				})
				.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create()
				.show();
	}

	@Override
	public void scanComplete(String result) {

	}

	@Override
	public void receiveScanStr(String scanStr) {

	}
}
