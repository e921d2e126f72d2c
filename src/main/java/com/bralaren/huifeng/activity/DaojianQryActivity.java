/*
 * Runs the arrival query screen. Two date-time fields start at today's 00:00:00 and 23:59:59, and
 * a picker dialog can change either one. query turns the range and the logged-in site name into an
 * SQL text, sends it through an async HTTP task, and replaces the list contents with the returned
 * rows. It runs once with a null view when the screen is created.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.QueryYindaoAdapter;
import com.bralaren.huifeng.async.QueryYinDaoJianAsyncTask;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.YinDaoEnity;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.JGDateUtils;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 到件查询
 */
public class DaojianQryActivity extends BaseRedScanActivity implements
		View.OnClickListener {

	private EditText tv_starttime, tv_endTime;// 开始时间 结束时间
	private ImageView rlStartTime, rlEndTime;
	private ListView list_view;
	/**
	 * Milliseconds parsed from the two fields, refreshed on each query call.
	 */
	private long startTime, endTime;
	private ProgressDialog pdDialog;
	/**
	 * Picker state shared by the date and time listeners and the OK handler. It is reset to the
	 * current time each time the dialog opens.
	 */
	private int year, month, day, hour, min;
	private List<YinDaoEnity> datas = new ArrayList<YinDaoEnity>();

	QueryYindaoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daojian_qry_activity);
		list_view = (ListView) findViewById(R.id.list_view);

		rlStartTime = (ImageView) findViewById(R.id.rl_updetail_starttime);
		rlStartTime.setOnClickListener(this);
		rlEndTime = (ImageView) findViewById(R.id.rl_updetail_endtime);
		rlEndTime.setOnClickListener(this);
		tv_starttime = (EditText) findViewById(R.id.text_updetail_starttime);
		tv_endTime = (EditText) findViewById(R.id.text_updetail_endtime);
		Calendar calendar = Calendar.getInstance();
		tv_starttime.setText(JGDateUtils.convertStringNotGetHour(calendar)
				+ " 00:00:00");
		tv_endTime.setText(JGDateUtils.convertStringNotGetHour(calendar)
				+ " 23:59:59");

		adapter = new QueryYindaoAdapter(datas, this);
		list_view.setAdapter(adapter);
		query(null);
	}

	@Override
	public void receiveScanStr(String nums) {

	}

	@Override
	public void scanComplete(String barcode) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_updetail_starttime:
			// 开始时间
			showTimerPicker(tv_starttime);
			break;
		case R.id.rl_updetail_endtime:
			// 结束时间
			showTimerPicker(tv_endTime);
			break;

		default:
			break;
		}
	}

	private void showTimerPicker(final TextView tv) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.dialog_timepicker, null);
		DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.datePickr);
		Calendar c = Calendar.getInstance();
		// Seeding these from the current time means that pressing OK without touching the pickers
		// yields the current minute.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		min = c.get(Calendar.MINUTE);
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						DaojianQryActivity.this.year = year;
						DaojianQryActivity.this.month = monthOfYear;
						DaojianQryActivity.this.day = dayOfMonth;
					}
				});

		TimePicker tp = (TimePicker) view.findViewById(R.id.timePicker);
		tp.setIs24HourView(true);
		tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					// 当时间发生改变的时候
					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						hour = hourOfDay;
						min = minute;
					}
				});
		builder.setView(view)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Calendar cc = Calendar.getInstance();
								// The calendar is built from the values the listeners recorded, so
								// only changes they reported take effect.
								cc.set(year, month, day, hour, min);
								tv.setText(JGDateUtils.convertString(cc) + ":00");
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * 方法说明：查询
	 */
	public void query(View v) {
		String startDate = tv_starttime.getText()
				.toString().trim();
		String endDate = tv_endTime.getText().toString()
				.trim();
		startTime = JGDateUtils.convertLong(startDate, "yyyy-MM-dd HH:mm:ss");
		endTime = JGDateUtils.convertLong(endDate, "yyyy-MM-dd HH:mm:ss");
		// An empty or reversed range is rejected before any request. For example, a start and end
		// both at 10:00:00 are refused.
		if (startTime >= endTime) {
			toast("结束时间必须大于起始时间");
			return;
		}
		// 进入查询
		pdDialog = new ProgressDialog(this);
		pdDialog.setMessage("查询中...");
		pdDialog.show();

		CommonAbsHttpAsyncTask<List<YinDaoEnity>> task = new QueryYinDaoJianAsyncTask<>(
				new AbsHttpCallback<List<YinDaoEnity>>(this) {
					@Override
					public void onSuccess(JGFilter<List<YinDaoEnity>> filter) {
						pdDialog.dismiss();
						// The list is cleared first, so a null or empty result also removes the
						// rows from the previous query.
						datas.clear();
						if (filter.getDATABASE() != null
								&& filter.getDATABASE().size() > 0) {
							datas.addAll(filter.getDATABASE());
						}
						adapter.setNewDatas(datas);
					}

					@Override
					public void onEndDoNext() {
						super.onEndDoNext();
						pdDialog.dismiss();
					}

					@Override
					public void onSuccessDataNull(String msg) {
						toast("未找到结果");
					}
				});

		// Joins scan records with bill records by bill code, keeps scans within the range whose
		// previous or next station equals this site's name, and sorts newest first. NVL turns
		// missing payment amounts into 0.
		String sqlString = "SELECT A.BILL_CODE,"
				+ "       A.OWNER_BAG_NO,"
				+ "       A.SCAN_TYPE,"
				+ "       A.SCAN_SITE,"
				+ "       A.SCAN_DATE,"
				+ "       A.SCAN_MAN,"
				+ "       A.REGISTER_DATE,"
				+ "       A.DISPATCH_OR_SEND_MAN,"
				+ "       A.PRE_OR_NEXT_STATION,"
				+ "       C.SETTLEMENT_WEIGHT,"
				+ "       A.GOODS_TYPE,"
				+ "       A.CLASS,"
				+ "       A.TRANSFER_OR_DISPATCH_FEE,"
				+ "       A.OTHER_FEE,"
				+ "       NVL(C.TOPAYMENT, 0) AS TOPAYMENT,"
				+ "       NVL(C.GOODS_PAYMENT, 0) AS GOODS_PAYMENT,"
				+ "       A.REMARK,"
				+ "       C.DESTINATION,"
				+ "       C.SEND_SITE,"
				+ "       C.DISPATCH_SITE,"
				+ "       C.PIECE_NUMBER, "
				+ "       C.ACCEPT_MAN,"
				+ "       C.ACCEPT_MAN_ADDRESS " + " FROM TAB_SCAN_SEND A "
				+ " LEFT JOIN TAB_BILL C" + "    ON A.BILL_CODE = C.BILL_CODE"
				+ " WHERE A.SCAN_DATE >=" + "       TO_DATE('%s', 'yyyy-mm-dd hh24:mi:ss')" + "    AND A.SCAN_DATE <="
				+ "       TO_DATE('%s', 'yyyy-mm-dd hh24:mi:ss')" + "    AND A.PRE_OR_NEXT_STATION = '%s'" + "    order by A.SCAN_DATE desc";
		// Each value is escaped before it goes between single quotes, so O'Neil becomes O''Neil
		// and cannot end the literal.
		String sql = String.format(sqlString, escapeSql(startDate), escapeSql(endDate),
				escapeSql(getStoredUser().getSiteName()));

		// The request body takes the shape {"DATABASE_QRY":[{"SQL":sql}]} once Gson serializes it.
		List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("SQL", sql);
		maps.add(map);

		Map<String, Object> m = new HashMap<String, Object>();
		m.put("DATABASE_QRY", maps);
		task.setParms(GsonTools.getGson().toJson(m),
				String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);
		// The real payload travels through setParms, so execute gets an empty map.
		task.execute(new HashMap<String, String>());
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// A null value stays null, which String.format then writes as the text null.
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

}
