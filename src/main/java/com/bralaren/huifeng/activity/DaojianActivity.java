/*
 * Runs the arrival-scan screen. The user picks a previous station, a vehicle plate and a shift,
 * then enters or scans a waybill, and each accepted waybill is stored locally as a Daojian record
 * waiting for upload. save checks the number first. When offline it builds and stores the record
 * directly; when online it hands the number to CheckSubBillControl, whose checkbillSuccess or
 * checkbillFail callback finishes the job. setValue and checkParams both rebuild the shared
 * beanDaojian field, which the scan session and saveWaybillDaojian then read. After a save,
 * notifyDaojianSuccess puts the new record at the top of the list.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.ScanListDaoJianAdapter;
import com.bralaren.huifeng.control.CheckSubBillControl;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.dbframe.sql.WhereSql;
import com.bralaren.huifeng.entity.Daojian;
import com.bralaren.huifeng.entity.Destination;
import com.bralaren.huifeng.entity.ShiftClass;
import com.bralaren.huifeng.entity.TruckInfoBean;
import com.bralaren.huifeng.entity.ZxingTrans;

import java.util.ArrayList;
import java.util.List;

/**
 * 到件扫描
 */
public class DaojianActivity extends BaseRedScanActivity implements
		View.OnClickListener, CheckSubBillControl.OnCheckSubBillListener {

	private EditText etNumber;
	private Spinner etClasses;
	private AutoCompleteTextView etCar;
	private ImageView ivCar;
	private EditText etPreSite;
	private ListView lvDaojian;
	private TextView tvSave;
	/**
	 * classes holds the shift name picked in the spinner; setValue falls back to a fixed default
	 * when it is still empty.
	 */
	private String classes, preSite, channel;

	private AutoCompleteTextView beforeNoEdit;
	private ImageView imgScan;
	/**
	 * Rebuilt on every setValue or checkParams call that passes, so it always reflects the form as
	 * it was at the last validation.
	 */
	private Daojian beanDaojian;
	/**
	 * Backs the adapter and holds at most the first 10 pending records from the database.
	 * initListData replaces it on every resume, while saves and deletes change it in place.
	 */
	private List<Daojian> mDaojianList;
	private ScanListDaoJianAdapter adapter;
	private Button tvUploadList, selButton;
	private static String TAG = DaojianActivity.class.getSimpleName();
	private InputMethodManager inputManager;
	private CheckSubBillControl checkSubBillControl;
	private TextView tvSiteShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daojian);
		// initView must run before initListData, because the list query fills lvDaojian and
		// refreshView writes to tvUploadList.
		initView();
		initListData();
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		checkSubBillControl = new CheckSubBillControl(this, this);

	}

	private void initView() {
		imgScan = (ImageView) findViewById(R.id.img_daojian_scan);
		imgScan.setOnClickListener(this);
		ivCar = (ImageView) findViewById(R.id.ivCar);// 选择车牌按钮
		ivCar.setOnClickListener(this);
		etNumber = (EditText) findViewById(R.id.et_daojian_number);
		etCar = (AutoCompleteTextView) findViewById(R.id.et_car);// 车牌号
		initAutoCar();
		etPreSite = (EditText) findViewById(R.id.et_daojian_preSite);
		beforeNoEdit = (AutoCompleteTextView) findViewById(R.id.comeinedit_beforeno);// 上一站编号
		initAutoSite();
		etClasses = (Spinner) findViewById(R.id.et_daojian_classes);// 班别下拉选项
		initClasses();
		lvDaojian = (ListView) findViewById(R.id.lv_daojian);
		tvUploadList = (Button) findViewById(R.id.tv_daojian_uploadeList);
		tvUploadList.setOnClickListener(this);
		tvSave = (TextView) findViewById(R.id.text_daojian_save);
		tvSave.setOnClickListener(this);
		selButton = (Button) findViewById(R.id.comeinbtn_sel);
		selButton.setOnClickListener(this);
		tvSiteShow = (TextView) findViewById(R.id.tv_daojian_siteShow);
		tvSiteShow
				.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME, "")
						+ "\n"

						+ getSP().getString(JGConfig.LOGIN_USER_NAME, ""));

		// A long press opens a delete confirmation for that row; position indexes mDaojianList,
		// the same list the adapter shows.
		lvDaojian.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final Daojian daojian = mDaojianList.get(position);

				showDeleteDialog(daojian.getWaybill(), position);
				return false;
			}
		});

	}


	/**
	 * The dialog captures position, so it depends on the list not changing between the long press
	 * and the OK tap.
	 */
	private void showDeleteDialog(String waybill, final int position) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("您确定要删除吗?");
		View view = View.inflate(this, R.layout.dialog_delte_lvitem, null);
		Button btnOk = (Button) view.findViewById(R.id.btn_delok);
		Button btnCancle = (Button) view.findViewById(R.id.btn_delcancle);
		dialog.setView(view);
		dialog.show();
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting by the row's _id rather than by waybill means a waybill scanned twice
				// loses only this one record.
				WhereSql whereSql = SqlFactory.delete(Daojian.class).where(
						"_id", "=", mDaojianList.get(position).get_id());
				mDbExecutor.execute(whereSql);
				Toast.makeText(DaojianActivity.this,
						"您删除了单号:" + waybill, Toast.LENGTH_LONG).show();
				// The in-memory row is removed only after the database delete, so the list and the
				// table stay aligned. refreshView then recounts the pending records.
				mDaojianList.remove(position);
				adapter.notifyDataSetChanged();
				refreshView();
				dialog.dismiss();
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void initClasses() {
		List<String> typeList = new ArrayList<String>();
		// Spinner entries come from the local ShiftClass table in query order, so the spinner
		// position maps straight to typeList.
		for (ShiftClass sc : mDbExecutor.findAll(ShiftClass.class)) {
			typeList.add(sc.getClassName());
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.item_probtype_spinner, typeList);

		etClasses.setAdapter(adapter);
		etClasses
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						classes = typeList.get(position);
						Log.i(TAG, "probtype:" + classes);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * 初始化车牌信息的自动适应
	 */
	private void initAutoCar() {

		List<String> allCarNum = new ArrayList<String>();
		for (TruckInfoBean carBean : mDbExecutor
				.findAll(TruckInfoBean.class)) {
			allCarNum.add(carBean.getTRUCK_NUM());
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, allCarNum);
		etCar.setAdapter(adapter);
		// A threshold of 1 shows plate suggestions from the first typed character.
		etCar.setThreshold(1);
	}

	/**
	 * 查询列表和上传列表显示的文字
	 */
	private void initListData() {
		// The LIMIT is embedded in the where text, so the list shows at most 10 records whose
		// uploadResultCode is 0.
		FindSql findSql = SqlFactory
				.find(Daojian.class)
				.where("uploadResultCode=? LIMIT 0, 10",
						new Object[] { 0 });
		mDaojianList = mDbExecutor.executeQuery(findSql);
		Log.i(TAG, "查到的收件长度<最多10>:" + mDaojianList.size());
		adapter = new ScanListDaoJianAdapter(this, mDaojianList);
		lvDaojian.setAdapter(adapter);
		refreshView();
	}

	private void refreshView() {
		// Counts all pending records with no limit, so the label can be larger than the list: with
		// 25 pending, the list shows 10 rows and the label says 25.
		FindSql findSql = SqlFactory
				.find(Daojian.class)
				.where("uploadResultCode=?",
						new Object[] { 0 });
		List<Daojian> daojianList = mDbExecutor.executeQuery(findSql);
		tvUploadList.setText(String.format("上传列表 待上传:%d",
				daojianList.size()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		initListData();
	}

	public int getTodoUploadNum() {
		// Reads a stored counter and returns 0 when none has been saved.
		return getSP().getInt(JGConfig.TODO_UPLOAD_NUM, 0);
	}

	public void receiveScanStr(String scanResult) {
		// Scanned text goes through the same save path as a manual entry.
		etNumber.setText(scanResult);
		save();
	}

	@Override
	public void scanComplete(String barcode) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comeinbtn_sel:
			Intent intent = new Intent(this, SiteSelectActivity.class);
			intent.putExtra("extra_type", "stationid");
			startActivityForResult(intent, 1);
			break;
		case R.id.text_daojian_save:
			save();
			break;
		case R.id.img_daojian_scan:
			// The scan session needs beanDaojian filled with the station, shift and plate, but no
			// waybill yet, so setValue must pass first.
			if (!setValue()) {
				return;
			}
			ZxingTrans trans = new ZxingTrans();
			trans.setPreSite(beanDaojian.getPreSite());
			trans.setShiftNum(beanDaojian.getShiftNum());
			trans.setChannel(beanDaojian.getChannel());
			// The channel field holds the plate text (see setValue), so the plate entered in the
			// form is passed on as the car number.
			trans.setCarNum(beanDaojian.getChannel());
			trans.setType(2);
			zxMultiScan(2, trans);

			break;
		case R.id.ivCar:
			// Request code 2 is the plate picker and 1 is the site picker; onActivityResult
			// branches on these codes.
			startActivityForResult(new Intent(this, TruckSelectActivity.class),
					2);
			break;
		// 上传列表
		case R.id.tv_daojian_uploadeList:
			startActivity(new Intent(this, UploadListActivity.class));
			break;
		default:
			break;
		}
	}

	private void save() {
		String number = etNumber.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			toast("运单号没有填写");
			return;
		}
		// This check repeats in checkParams because the online path validates here, before the
		// control is called, and the offline path validates again in checkParams.
		if (!checkMatchAllBill(number)) {
			toast("您扫描的单号规则不正确!");
			return;
		}

		// Offline mode stores the record locally without the sub-bill check.
		if (isOffline) {// 离线状态
			if (!checkParams("0")) {
				sm.playFailureSound();
				return;
			} else {
				saveWaybillDaojian(beanDaojian);
				return;
			}
		}
		// The outcome arrives later through checkbillSuccess or checkbillFail.
		checkSubBillControl.checkDzSubBillCode(number);
	}

	/**
	 * 获取上一站和车牌的返回值
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {

				String codeid = data.getStringExtra("data_codeid");
				etCar.setText(codeid);
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				String codeid = data.getStringExtra("data_codeid");
				String codename = data.getStringExtra("data_codename");

				beforeNoEdit.setText(codeid);
				etPreSite.setText(codename);

				// When the picked site has no name, focus moves to the code field so the user can
				// complete it.
				if (TextUtils.isEmpty(codename))
					beforeNoEdit.requestFocus();
			}
			break;
		default:
			break;
		}
	}

	private void initAutoSite() {
		List<String> allCodeName = new ArrayList<String>();

		for (Destination destination : mDbExecutor
				.findAll(Destination.class)) {
			// Each suggestion has the form code----name, for example "A01----Hub".
			allCodeName.add(destination.getSiteCode() + "----"
					+ destination.getDestinationName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, allCodeName);
		beforeNoEdit.setAdapter(adapter);

		beforeNoEdit
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Splitting with limit -1 keeps trailing empty parts, so "A01----" still
						// gives two items ("A01" and ""), and items[1] exists for every picked
						// suggestion.
						String[] items = beforeNoEdit.getText().toString()
								.split("----", -1);

						beforeNoEdit.setText(items[0]);

						etPreSite.setText(items[1]);
					}
				});
	}

	/**
	 * Checks the station and plate without a waybill, then builds beanDaojian for a scan session.
	 * It returns false after showing a toast.
	 */
	private boolean setValue() {
		String preNo = etPreSite.getText().toString().trim();
		if (TextUtils.isEmpty(preNo)) {
			toast("上一站没有填写");
			beforeNoEdit.requestFocus();
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			return false;
		}

		String carNum = etCar.getText().toString().trim();
		// An empty plate is allowed. A non-empty plate longer than 10 characters is rejected, so
		// 11 characters fails and 10 passes.
		if (!carNum.equals("")) {

			if (etCar.getText().toString().trim().length() > 10) {
				toast("车牌号名称太长，请检查");
				return false;
			}
		}
		if (TextUtils.isEmpty(classes)) {
			// A shift is always set here. checkParams, by contrast, stores classes as it stands.
			classes = "汽运";
		}

		beanDaojian = new Daojian();
		beanDaojian.setPreSite(preNo);
		beanDaojian.setShiftNum(classes);
		// 注意这里，将车牌号存到到件的类别里
		beanDaojian.setChannel(etCar.getText().toString().trim());
		beanDaojian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
		beanDaojian.setScanSiteCode(getSP().getString(
				JGConfig.LOGIN_SITE_CODE, ""));
		return true;
	}

	/**
	 * Runs the full validation, including the waybill, and builds beanDaojian with the number
	 * currently in etNumber. checkCode is not read.
	 */
	private boolean checkParams(String checkCode) {

		String number = etNumber.getText().toString().trim();
		String preNo = etPreSite.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			toast("运单号没有填写");
			return false;
		}
		if (!checkMatchAllBill(number)) {
			toast("您扫描的单号规则不正确!");
			return false;
		}
		if (TextUtils.isEmpty(preNo)) {
			toast("上一站没有填写");
			beforeNoEdit.requestFocus();
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			return false;
		}

		String carNum = etCar.getText().toString().trim();
		if (!carNum.equals("")) {

			if (etCar.getText().toString().trim().length() > 10) {
				toast("车牌号名称太长，请检查");
				return false;
			}
		}

		beanDaojian = new Daojian();
		beanDaojian.setWaybill(number);
		beanDaojian.setPreSite(preNo);
		beanDaojian.setShiftNum(classes);
		// 注意这里，将车牌号存到到件的类别里
		beanDaojian.setChannel(etCar.getText().toString().trim());
		beanDaojian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
		beanDaojian.setScanSiteCode(getSP().getString(
				JGConfig.LOGIN_SITE_CODE, ""));
		return true;
	}

	@Override
	public void notifyDaojianSuccess(Daojian beanDaojian) {
		etNumber.setText("");
		// Inserting at index 0 puts the newest scan at the top. The list can grow past 10 until
		// the next resume reloads it.
		mDaojianList.add(0, beanDaojian);
		adapter.notifyDataSetChanged();

		refreshView();
	}

	@Override
	public void checkbillSuccess(String checkCode) {
		// The checked code replaces the typed text, so checkParams validates and stores the code
		// the control returned.
		etNumber.setText(checkCode);
		if (!checkParams(checkCode)) {
			sm.playFailureSound();
			return;
		}
		saveWaybillDaojian(beanDaojian);
	}

	@Override
	public void checkbillFail(String failMessage) {
		// Failure only plays a sound here; any message is left to the control.
		sm.playFailureSound();
	}

}
