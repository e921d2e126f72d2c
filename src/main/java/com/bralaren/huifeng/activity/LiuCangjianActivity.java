/*
 * Records waybills on a screen where each number is typed or scanned, optionally tied to a photo
 * and a reason, and stored as Liucangjian rows in the local database. At start, getLCData asks the
 * server for the reason list, and its callback fills the spinner. Every save runs save, then
 * checkParams (which builds beanLCJian), then saveWaybill, which picks a duplicate rule by
 * isRepeatScan before saveToDB inserts the row. The list shows up to ten rows with
 * uploadResultCode 0, and the button shows the full pending count. A separate counter in shared
 * preferences goes up on each save and down on each delete.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.ScanListLiuCangJianAdapter;
import com.bralaren.huifeng.async.QryAcceptManTask;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.Sql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.dbframe.sql.WhereSql;
import com.bralaren.huifeng.entity.AcceptManMessageEntity;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.Liucangjian;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.BitmapTools;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.JGDateUtils;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiuCangjianActivity extends BaseRedScanActivity implements
		View.OnClickListener {
	private static String TAG = LiuCangjianActivity.class.getSimpleName();
	private ImageView imgScan;
	private ImageView imgCamera;
	private ImageView imgPicture;
	private Spinner etReason;
	private EditText etWayBill;
	private EditText etRemark;

	private TextView tvSave;
	private Button tvUploadList;

	/**
	 * Spinner selection copied into every saved record; stays null until onItemSelected fires, for
	 * example when the server returns no reasons.
	 */
	private String reason;
	/**
	 * Path returned by BitmapTools.saveImage after a photo. checkParams reads the waybill back out
	 * of it, and it is reset to "" after a successful save or a photo and waybill mismatch.
	 */
	private String imagePath;
	private File dir;
	/**
	 * Record built by checkParams and finished and inserted by saveToDB, so checkParams must
	 * succeed before any save method runs.
	 */
	private Liucangjian beanLCJian;

	private TextView tvSiteShow;

	private CheckBox cb;

	private ListView lvLiuCang;

	private ScanListLiuCangJianAdapter adapter;
	/**
	 * Adapter's backing list, replaced by each initListData call; deletes and saves change it in
	 * place and then notify the adapter.
	 */
	private List<Liucangjian> mListLiuC;

	/**
	 * The spinner adapter wraps this same list object, and the server callback clears and refills
	 * it.
	 */
	private List<String> lcTypeList = new ArrayList<String>();
	private InputMethodManager inputManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liucangjian);
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 网络获取滞留原因
		getLCData();
		initView();
		initListData();
	}

	private void getLCData() {
		CommonAbsHttpAsyncTask task = new QryAcceptManTask<List<AcceptManMessageEntity>>(
				new AbsHttpCallback<List<AcceptManMessageEntity>>(this) {
					@Override
					public void onSuccess(
							JGFilter<List<AcceptManMessageEntity>> result) {
						List<AcceptManMessageEntity> database = result
								.getDATABASE();
						// A null or empty result leaves the list as it was, initially empty, so
						// the spinner stays empty.
						if (database != null && database.size() > 0) {
							lcTypeList.clear();
							for (int i = 0; i < database.size(); i++) {
								String remark = database.get(i).getREMARK();
								lcTypeList.add(remark);
							}
						}
					}

					@Override
					public void onEndDoNext() {
						super.onEndDoNext();
						initLiucangReason();
					}

					@Override
					public void onSuccessDataNull(String msg) {
					}
				});
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		// The server receives the query text itself; the JSON sent is
		// {"DATABASE_QRY":[{"SQL":"select t.name as REMARK from TAB_LC_TYPE t"}]}, and each
		// returned REMARK becomes one spinner entry.
		map.put("SQL", "select t.name as REMARK from TAB_LC_TYPE t");
		list.add(map);
		Map<String, List<Map<String, Object>>> m = new HashMap<String, List<Map<String, Object>>>();
		m.put("DATABASE_QRY", list);
		task.setParms(GsonTools.getGson().toJson(m),
				String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);
		// The real request body was supplied by setParms; the map passed here is empty.
		task.execute(new Map[] { new HashMap<String, Object>() });
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		tvSave = (TextView) findViewById(R.id.text_liucangjian_save);
		tvSave.setOnClickListener(this);
		tvUploadList = (Button) findViewById(R.id.tv_liucangjian_uploadList);
		tvUploadList.setOnClickListener(this);
		cb = (CheckBox) findViewById(R.id.cbChecked);
		imgScan = (ImageView) findViewById(R.id.img_liucangjian_scan);
		imgScan.setOnClickListener(this);
		imgCamera = (ImageView) findViewById(R.id.img_liucangjian_camera);
		imgCamera.setOnClickListener(this);
		imgPicture = (ImageView) findViewById(R.id.img_liucangjian_pcture);
		etWayBill = (EditText) findViewById(R.id.et_liucangjian_waybill);
		etReason = (Spinner) findViewById(R.id.et_liucangjian_reason);
		etRemark = (EditText) findViewById(R.id.et_liucangjian_remark);
		lvLiuCang = (ListView) findViewById(R.id.lv_liucangjian);
		tvSiteShow = (TextView) findViewById(R.id.tv_lcj_siteShow);
		// Site name and user name on two lines, each falling back to "" when not stored.
		tvSiteShow.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME, "") + "\n"
				+ getSP().getString(JGConfig.LOGIN_USER_NAME, ""));

		// 长按删除
		lvLiuCang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// position indexes mListLiuC directly, because the adapter was built on the same
				// list.
				final Liucangjian liucangjian = mListLiuC.get(position);
				final String waybill = liucangjian.getWaybill();

				showDeleteDialog(waybill, position);

				return false;
			}

		});

		count = getTodoUploadNum();
	}

	/**
	 * Counts saves minus deletes, written back after every change; it is kept apart from
	 * refreshView's database count.
	 */
	private int count = 0;
	boolean isFirst = true;

	private void showDeleteDialog(final String waybill, final int position) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("您确定要删除吗?");
		View view = View.inflate(this, R.layout.dialog_delte_lvitem, null);
		Button btn_delok = (Button) view.findViewById(R.id.btn_delok);
		Button btn_delcancle = (Button) view.findViewById(R.id.btn_delcancle);
		dialog.setView(view);
		dialog.show();
		btn_delok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes only the stored row of the list item at position.
				WhereSql delete = SqlFactory.delete(Liucangjian.class)
						.where("_id", "=", mListLiuC.get(position).get_id());
				mDbExecutor.execute(delete);
				Toast.makeText(LiuCangjianActivity.this, "您删除了单号:" + waybill,
						Toast.LENGTH_LONG).show();
				// The row leaves the list only after the delete has been issued, using the
				// position captured when the dialog opened.
				mListLiuC.remove(position);
				adapter.notifyDataSetChanged();
				// Prefix decrement stores the new value: a count of 5 becomes 4 and 4 is written.
				saveTodoUploadNum(--count);
				refreshView();
				dialog.dismiss();
			}
		});

		btn_delcancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 滞留原因 spinner 加载数据
	 */
	private void initLiucangReason() {
		// Lookups on selection use the same list the adapter displays, so a position maps to its
		// shown text.
		final List<String> reasonList = lcTypeList;
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.item_probtype_spinner, reasonList);
		etReason.setAdapter(arrayAdapter);
		etReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				reason = reasonList.get(position);
				Log.i(TAG, "probtype:" + reason);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * 原因
	 * 
	 * @return
	 */
	private List<String> initReason() {
		List<String> mListReason = new ArrayList<String>();
		mListReason.add("留仓");
		mListReason.add("地址不详");
		mListReason.add("异常到件");
		mListReason.add("应到未到件");
		mListReason.add("拒付代收货款");
		mListReason.add("其他");
		mListReason.add("超区");
		mListReason.add("电话无人接听");
		mListReason.add("客户要求重新派送");
		mListReason.add("家中无人");
		mListReason.add("贷款");
		mListReason.add("客户双休，周一送");
		mListReason.add("面单脱落");
		mListReason.add("少件");
		mListReason.add("班车晚点，未能转运");
		mListReason.add("爆仓");
		mListReason.add("查无此人");
		mListReason.add("错发件");
		mListReason.add("拒付到付款");
		mListReason.add("破损件");
		mListReason.add("违禁品");
		mListReason.add("重量不符");
		mListReason.add("转件");
		mListReason.add("发件人要求改自取");
		mListReason.add("假期中待安排出港");

		return mListReason;
	}

	private void initListData() {
		// 查询未上传的前十条记录
		FindSql findSql = SqlFactory
				.find(Liucangjian.class)
				.where("uploadResultCode=? LIMIT 0, 10", new Object[] { 0 });
		mListLiuC = mDbExecutor.executeQuery(findSql);
		Log.i(TAG, "查到的收件长度<最多10>:" + mListLiuC.size());
		adapter = new ScanListLiuCangJianAdapter(this, mListLiuC);
		lvLiuCang.setAdapter(adapter);

		refreshView();
	}

	private void refreshView() {
		FindSql findSql = SqlFactory
				.find(Liucangjian.class)
				.where("uploadResultCode=?", new Object[] { 0 });
		List<Liucangjian> list = mDbExecutor.executeQuery(findSql);
		tvUploadList.setText(String.format("上传列表  待上传:%d", list.size()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 0 is the camera intent started from onClick.
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
				dir = new File(pictures + "/liucang");
				// Without an output URI, the capture intent returns its bitmap in the "data"
				// extra.
				Bitmap photo = data.getParcelableExtra("data");
				// File name is site code, user code and waybill joined by "_". With site "S1",
				// user "U2" and waybill "123", checkParams later takes the text between the last
				// "_" and the last "." and gets "123".
				imagePath = BitmapTools.saveImage(
						dir,
						photo,
						getSP().getString(JGConfig.LOGIN_SITE_CODE, "")
								+ "_"
								+ getSP().getString(JGConfig.LOGIN_USER_CODE,
										"")
								+ "_"
								+ etWayBill.getText().toString().trim(), this);
				imgPicture.setImageBitmap(photo);
				break;
			case RESULT_CANCELED:
				Toast.makeText(this, "取消拍摄", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		case REQUEST_ZXING_SCAN:
			if (resultCode == RESULT_OK && data != null) {
				// The scanned code is trimmed and saved straight away through scanComplete.
				String code = data.getStringExtra("Code");
				scanComplete(code.trim());
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so on first start the list is queried twice. Reloading
		// here picks up rows changed while the upload list screen was in front.
		initListData();
	}

	@Override
	public int getTodoUploadNum() {
		return getSP().getInt(JGConfig.TODO_UPLOAD_NUM, 0);
	}

	@Override
	public void receiveScanStr(String scanStr) {
		// Fills the field and saves at once, the same path as scanComplete.
		etWayBill.setText(scanStr);
		save();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_liucangjian_scan:
			zxScan();
			break;
		case R.id.img_liucangjian_camera:
			// The photo's file name embeds the waybill, so the number must be entered before the
			// camera opens.
			if (TextUtils.isEmpty(etWayBill.getText().toString().trim())) {
				toast("运单号没有填写");
				return;
			}
			Intent intentCamera = new Intent();
			intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intentCamera, 0);
			break;
		case R.id.text_liucangjian_save:
			save();
			break;
		case R.id.tv_liucangjian_uploadList:
			Intent intent = new Intent(this, UploadListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void save() {
		// With the box checked, no save goes ahead without a photo.
		if (cb.isChecked()) {
			if (imagePath == null || "".equals(imagePath)) {
				toast("必须正确拍照才能保持");
				return;
			}
		}
		if (checkParams()) {
			saveWaybill();
		} else {
			sm.playFailureSound();
		}
	}

	/**
	 * 检查参数的正确性
	 * 
	 * @return
	 */
	private boolean checkParams() {
		// 有拍照
		String wayBill;
		// Checked branch: the photo must belong to the waybill now in the field, not one typed
		// before it was changed.
		if (cb.isChecked()) {
			wayBill = etWayBill.getText().toString().trim();
			if (TextUtils.isEmpty(wayBill)) {
				toast("运单号没有填写");
				return false;
			}
			// 保存照片则必须填写
			if (imagePath == null || "".equals(imagePath)) {
				toast("必须正确拍照才能保持");
				return false;
			}
			// 获取照片单号
			Log.i(TAG, "图片名称:" + imagePath);
			Log.i(TAG, "_位置" + imagePath.lastIndexOf("_"));
			Log.i(TAG, ".位置" + imagePath.lastIndexOf("."));
			// Takes the text between the last "_" and the last "." of the path; checkParams
			// compares it with the typed waybill.
			String imageWaybill = imagePath.substring(
					imagePath.lastIndexOf("_") + 1, imagePath.lastIndexOf("."));
			Log.i(TAG, "图片单号:" + imageWaybill);
			// 单号和照片不匹配
			if (!wayBill.equals(imageWaybill)) {

				toast("照片和单号不匹配请重拍");
				// 清除imagePath
				imagePath = "";
				imgPicture.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_launcher));
				return false;
			}
			String remark = etRemark.getText().toString().trim();
			beanLCJian = new Liucangjian();
			beanLCJian.setImagePath(imagePath);
			beanLCJian.setWaybill(wayBill);
			beanLCJian.setReason(reason);
			beanLCJian.setRemark(remark);
			beanLCJian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME,
					""));
			beanLCJian.setScanSiteCode(getSP().getString(
					JGConfig.LOGIN_SITE_CODE, ""));
		}
		// 没有拍照
		else {
			wayBill = etWayBill.getText().toString().trim();
			if (TextUtils.isEmpty(wayBill)) {
				toast("运单号没有填写");
				return false;
			}
			// Unchecked branch: a missing path is stored as "" instead of null.
			if (imagePath == null || "".equals(imagePath)) {
				imagePath = "";
			}
			String remark = etRemark.getText().toString().trim();
			beanLCJian = new Liucangjian();
			beanLCJian.setImagePath(imagePath);
			beanLCJian.setWaybill(wayBill);
			beanLCJian.setReason(reason);
			beanLCJian.setRemark(remark);
			beanLCJian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME,
					""));
			beanLCJian.setScanSiteCode(getSP().getString(
					JGConfig.LOGIN_SITE_CODE, ""));
		}

		return true;
	}

	private void saveWaybill() {
		// isRepeatScan is inherited; it decides whether an existing waybill is superseded or
		// refused.
		if (isRepeatScan) {
			saveRepeatToDB();
		} else {
			saveNoRepeatToDB();
		}
	}

	/**
	 * 允许重复扫描时：把库中同单号的记录设为重复且无效，再保存新记录.
	 */
	private void saveRepeatToDB() {
		// Finds every stored row with this waybill, whatever its upload state, and marks each one
		// repeated and not effective.
		Sql findSql = SqlFactory.find(Liucangjian.class).where(
				"waybill", "=", beanLCJian.getWaybill());
		System.out.println(TAG + ">" + findSql);
		System.out.println(TAG + ">" + findSql.getBindValues());
		List<Liucangjian> list = mDbExecutor.executeQuery(findSql);
		for (int i = 0; i < list.size(); i++) {
			Liucangjian liucangjian = list.get(i);
			Sql sql = SqlFactory
					.update(Liucangjian.class,
							new String[] { "isRepeat", "unEffective" },
							new Object[] { 1, 1 })
					.where("_id", "=", liucangjian.get_id());
			Log.i(TAG, "把单号设置无效:" + liucangjian.getWaybill());
			// Stops on the first failed update: earlier updates stay applied and the new record is
			// not inserted.
			if (!mDbExecutor.execute(sql)) {
				sm.playFailureSound();
				toast("数据库更新重复单发生异常");
				return;
			}
		}

		// The new row is marked repeated but effective, so it is the one effective row left for
		// this waybill.
		beanLCJian.setIsRepeat(1);
		beanLCJian.setUnEffective(0);
		saveToDB();
	}

	/**
	 * 通过 提示 是否重复扫描 isRepeatScan为false时
	 */
	private void saveNoRepeatToDB() {
		FindSql waybillFindSql = SqlFactory.find(Liucangjian.class).where(
				"waybill", "=", beanLCJian.getWaybill());
		List<Liucangjian> list = mDbExecutor.executeQuery(waybillFindSql);
		// Any existing row with the same waybill blocks the save, uploaded or not.
		if (list.size() > 0) {
			sm.playFailureSound();
			toast(beanLCJian.getWaybill() + "不能重复扫描");
			return;
		}

		sm.playSuccessSound();
		beanLCJian.setIsRepeat(0);
		beanLCJian.setUnEffective(0);
		saveToDB();
	}

	private void saveToDB() {
		// All three time fields come from one reading, so they agree with each other.
		long time = System.currentTimeMillis();
		beanLCJian.setTimeStamps(time);
		beanLCJian.setDateTime(JGDateUtils.convertString(time));
		beanLCJian.setTodayTime(JGDateUtils.convertInt(time));

		beanLCJian.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE,
				""));
		beanLCJian.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME,
				""));

		boolean insert = mDbExecutor.insert(beanLCJian);
		if (insert) {
			Log.i(TAG, "单号:" + beanLCJian.getWaybill() + "=数据库保存成功");
			if (isRepeatScan) {
				toast(beanLCJian.getWaybill() + "重复保存数据成功");
			} else {
				toast(beanLCJian.getWaybill() + "保存数据成功");
			}
			// The new row is appended even when ten are already shown, so the list can exceed ten
			// until the next initListData.
			mListLiuC.add(beanLCJian);
			adapter.notifyDataSetChanged();
			// Clears the field and photo so the next scan starts fresh and cannot reuse this
			// photo.
			etWayBill.setText("");
			imagePath = "";
			imgPicture.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_launcher));

			// Increments the counter and writes it back before refreshView updates the button.
			count++;
			saveTodoUploadNum(count);
			refreshView();
			sm.playSuccessSound();
		} else {
			sm.playFailureSound();
		}
	}

	/**
	 * 保存待上传数量
	 * 
	 * @param uploadNum
	 */
	public void saveTodoUploadNum(int uploadNum) {
		SharedPreferences.Editor edit = this.getEditor();
		edit.putInt(JGConfig.TODO_UPLOAD_NUM, uploadNum);
		// commit writes the value synchronously before returning.
		edit.commit();
	}

	@Override
	public void scanComplete(String code) {
		// Puts the scanned code into the field and runs the same checks and save as the save
		// button.
		etWayBill.setText(code);
		save();
	}

}
