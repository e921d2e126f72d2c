/*
 * Records received shipments: a waybill number comes from typing, from a scan string or from a
 * ZXing scan result, and save() checks it, can pair it with a camera thumbnail whose file name
 * ends in the waybill, and inserts a Shoujian row. checkParams builds beanShoujian, and
 * saveWaybill routes it through the repeat or the no-repeat path into saveToDB. The list shows
 * unuploaded rows, reloaded on create and resume, and a long press deletes one. The pending count
 * is kept in the count field and in shared preferences, while the button text is recounted from
 * the database.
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
import com.bralaren.huifeng.adapter.ScanListImgAdapter;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.Sql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.dbframe.sql.WhereSql;
import com.bralaren.huifeng.entity.ShiftClass;
import com.bralaren.huifeng.entity.Shoujian;
import com.bralaren.huifeng.utils.BitmapTools;
import com.bralaren.huifeng.utils.JGDateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 收件
 * 点击保存，查询此运单是否存在之前扫描过的记录，
 * 没有则保存到数据库。
 */
public class ShoujianActivity extends BaseRedScanActivity implements
		View.OnClickListener {

	private static String TAG = ShoujianActivity.class.getSimpleName();

	private ImageView imgScan, imgCamera, imgPicture;
	private EditText etNumber;
	private Spinner etClasses;
	private CheckBox cb;
	private TextView textSave;
	private Button textUploadList;
	private ListView mListView;

	private ScanListImgAdapter<List<Shoujian>, Shoujian> mAdapter;
	private List<Shoujian> shoujianList;

	/**
	 * Rebuilt by checkParams on each successful check and read by the save methods that follow; it
	 * is the record inserted and appended to the list.
	 */
	private Shoujian beanShoujian;
	
	private File dir;
	/**
	 * imagePath holds the path of the last saved photo and is cleared after a successful insert or
	 * a mismatch, so one photo serves one record; classes holds the selected shift name and stays
	 * null until the spinner reports a selection.
	 */
	private String imagePath, classes, channel;
	private TextView tvSiteShow;

	private int count = 0; // 保存一个在全局，避免每次去取(待上传数量)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoujian);
		initView();
		initListData();
	}

	private void initView() {
		imgScan = (ImageView) findViewById(R.id.img_scan);
		imgScan.setOnClickListener(this);
		imgCamera = (ImageView) findViewById(R.id.img_camera);
		imgCamera.setOnClickListener(this);
		imgPicture = (ImageView) findViewById(R.id.img_picture);

		/** 运单号 **/
		etNumber = (EditText) findViewById(R.id.et_waybill);

		/** 班次 **/
		etClasses = (Spinner) findViewById(R.id.et_classes);
		initClasses();

		/** 是否必须拍照 **/
		cb = (CheckBox) findViewById(R.id.cbChecked);
		textSave = (TextView) findViewById(R.id.text_shoujian_save);
		textUploadList = (Button) findViewById(R.id.tv_shoujian_uploadList);

		textSave.setOnClickListener(this);
		textUploadList.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list_shoujian_bill);
		tvSiteShow = (TextView) findViewById(R.id.tv_site_show);

		tvSiteShow
				.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME, "") + "\n"
						+ getSP().getString(JGConfig.LOGIN_USER_NAME, ""));

		// 收件删除
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// position indexes shoujianList, which backs the adapter, so the pressed
						// row and the record match.
						final Shoujian shoujian = shoujianList.get(position);
						showDeleteDialog(shoujian.getWaybill(), position);
						return false;
					}
				});

		// 保存一个在全局，避免每次去取
		count = getTodoUploadNum();
	}

	/**
	 * The position and waybill are fixed when the dialog opens; on confirm the row is deleted by
	 * its _id, the stored count is decremented, and the button text is recounted from the
	 * database.
	 */
	private void showDeleteDialog(final String waybill, final int position) {
		final AlertDialog dialog = new AlertDialog.Builder(ShoujianActivity.this)
				.create();
		dialog.setTitle("您确定要删除吗?");
		View dialogView = View.inflate(ShoujianActivity.this, R.layout.dialog_delte_lvitem, null);
		Button btn_delok = (Button) dialogView.findViewById(R.id.btn_delok);
		Button btn_delcancle = (Button) dialogView
				.findViewById(R.id.btn_delcancle);

		dialog.setView(dialogView);
		dialog.show();
		//删除条目
		btn_delok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				WhereSql sql = SqlFactory.delete(Shoujian.class).where(
						"_id", "=", shoujianList.get(position).get_id());
				mDbExecutor.execute(sql);
				Toast.makeText(ShoujianActivity.this, "您删除了单号:" + waybill,
						Toast.LENGTH_LONG).show();
				// Only the long-pressed row is deleted, from the table and from the list.
				shoujianList.remove(position);
				mAdapter.notifyDataSetChanged();
				//更新待上传数量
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
	 * Fills the shift spinner from every ShiftClass row; the selected name is copied into classes,
	 * which checkParams writes as the shift number.
	 */
	private void initClasses() {
		final List<String> typeList = new ArrayList<String>();
		List<ShiftClass> all = mDbExecutor.findAll(ShiftClass.class);
		for (ShiftClass sc : all) {
			typeList.add(sc.getClassName());
		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.item_probtype_spinner, typeList);
		etClasses.setAdapter(arrayAdapter);
		etClasses
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int i, long l) {
						classes = typeList.get(i);
						Log.i(TAG, "probtype:" + classes);
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {
					}
				});
	}

	/**
	 * 加载数据库中最多10条未上传的记录，每次onResume刷新
	 */
	private void initListData() {
		// 取最多10条未上传的
		FindSql findSql = SqlFactory.find(Shoujian.class).where(
				"uploadResultCode=? LIMIT 0, 10", new Object[] { 0 });
		// The limit is written inside the where text, so at most ten rows with uploadResultCode 0
		// are loaded; rows saved later are appended and can push the list past ten until the next
		// reload.
		shoujianList = mDbExecutor.executeQuery(findSql);
		Log.i(TAG, "查到的收件长度<最多10>:" + shoujianList.size());

		mAdapter = new ScanListImgAdapter<List<Shoujian>, Shoujian>(this,
				shoujianList);
		mListView.setAdapter(mAdapter);

		// 显示上传列表 待上传数量
		refreshView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so the list is queried twice at startup; coming back
		// from the upload list picks up rows whose upload state changed.
		initListData();
	}

	@Override
	public int getTodoUploadNum() {
		return getSP().getInt(JGConfig.TODO_UPLOAD_NUM, 0);
	}

	@Override
	public void receiveScanStr(String result) {
		// A scan string is saved at once, with no tap on save.
		etNumber.setText(result);
		save();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_scan:
			zxScan();
			break;
		case R.id.img_camera:
			// The photo name is built from the waybill in the field, so the camera is refused
			// until a number is entered.
			if (TextUtils.isEmpty(etNumber.getText().toString().trim())) {
				toast("运单号没有填写");
				return;
			}
			Intent intent = new Intent();
			// 指定开启系统相机的Action
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 0 is the camera case in onActivityResult; with no output location set,
			// the camera returns only a thumbnail in the "data" extra.
			startActivityForResult(intent, 0);
			break;
		case R.id.text_shoujian_save:
			save();
			break;
		case R.id.tv_shoujian_uploadList:
			startActivity(new Intent(this, UploadListActivity.class));
			break;
		default:
			break;
		}
	}

	public void save() {
		// With the checkbox on, a missing photo is refused here before checkParams repeats the
		// test; this early refusal plays no failure sound.
		if (cb.isChecked() && (imagePath == null || "".equals(imagePath))) {
			toast("必须正确拍照才能保持");
			return;
		}
		// 参数合法性检测
		if (checkParams()) {
			saveWaybill();
		} else {
			sm.playFailureSound();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:

				// The thumbnail goes to a Shoujian folder under the app's external pictures
				// directory.
				File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
				dir = new File(pictures + "/Shoujian");
				// 获得缩略图
				Bitmap bitmap = data.getParcelableExtra("data");
				// 保存图片
				String filename = getSP().getString(JGConfig.LOGIN_SITE_CODE,
						"")
						+ "_"
						+ getSP().getString(JGConfig.LOGIN_USER_CODE, "")
						+ "_" + etNumber.getText().toString().trim();
				// The name is site code, user code and waybill joined by underscores, e.g.
				// S1_U7_A100; checkParams reads the part after the last underscore back as the
				// waybill, so the photo stays tied to the number typed when it was taken.
				imagePath = BitmapTools.saveImage(dir, bitmap, filename, this);

				// 在视图中显示
				imgPicture.setImageBitmap(bitmap);
				break;
			case RESULT_CANCELED:
				Toast.makeText(this, "取消拍摄", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			break;
		case REQUEST_ZXING_SCAN: // 扫码结果
			if (resultCode == RESULT_OK && data != null) {
				// The ZXing result comes in the "Code" extra and then takes the same path as a
				// scan string.
				String result = data.getStringExtra("Code").trim();
				scanComplete(result);
			}
			break;
		}

	}

	/**
	 * 参数合法性检测
	 */
	private boolean checkParams() {
		if (cb.isChecked()) {
			String number = etNumber.getText().toString().trim();
			if (TextUtils.isEmpty(number)) {
				toast("运单号没有填写");
				return false;
			}
			if (imagePath == null || "".equals(imagePath)) {
				toast("必须正确拍照才能保持");
				return false;
			} else {
				Log.i(TAG, "图片名称:" + imagePath);
				Log.i(TAG, "_位置" + imagePath.lastIndexOf("_"));
				Log.i(TAG, ".位置" + imagePath.lastIndexOf("."));
				// Takes the text between the last underscore and the last dot: a path ending in
				// "_A100.jpg" gives "A100", which is compared with the typed number.
				String image_waybill = imagePath.substring(
						(imagePath.lastIndexOf("_") + 1),
						imagePath.lastIndexOf("."));
				Log.i(TAG, "图片单号:" + image_waybill);
				// 拍照和填写的单号不同
				if (!number.equals(image_waybill)) {
					toast("照片和单号不匹配请重拍");
					// Clearing the path forces a new photo before the next save.
					imagePath = "";
					imgPicture.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_launcher));
					return false;
				}
				beanShoujian = new Shoujian();
				beanShoujian.setShiftNum(classes);
				beanShoujian.setWaybill(number);
				beanShoujian.setImagePath(imagePath);
				beanShoujian.setScanSite(getSP().getString(
						JGConfig.LOGIN_SITE_NAME, ""));
				beanShoujian.setScanSiteCode(getSP().getString(
						JGConfig.LOGIN_SITE_CODE, ""));
			}
		} else {

			String number = etNumber.getText().toString().trim();
			if (TextUtils.isEmpty(number)) {
				toast("运单号没有填写");
				return false;
			}
			// Here a photo is optional and kept only when its name ends in "_" plus the number
			// plus ".jpg": for number A100, "..._A100.jpg" is kept but "..._A1000.jpg" is not.
			if (imagePath == null || !imagePath.endsWith("_" + number + ".jpg")) {
				// No photo, or one of another waybill: the record is saved without a photo path.
				imagePath = "";
			}
			beanShoujian = new Shoujian();
			beanShoujian.setShiftNum(classes);
			beanShoujian.setWaybill(number);
			beanShoujian.setImagePath(imagePath);
			beanShoujian.setScanSite(getSP().getString(
					JGConfig.LOGIN_SITE_NAME, ""));
			beanShoujian.setScanSiteCode(getSP().getString(
					JGConfig.LOGIN_SITE_CODE, ""));
		}
		return true;
	}

	/**
	 * 根据是否允许重复扫描保存数据
	 */
	private void saveWaybill() {
		// isRepeatScan comes from the base class and decides whether a waybill already in the
		// table may be saved again.
		if (isRepeatScan)
			saveRepeatToDB();
		else
			saveNoRepeatToDB();
	}

	private void saveRepeatToDB() {
		int _id;
		// 把之前同单号的记录设为重复无效
		Sql sql = SqlFactory.find(Shoujian.class).where(
				"waybill", "=", beanShoujian.getWaybill());
		System.out.println(TAG + ">" + sql);
		System.out.println(TAG + ">" + sql.getBindValues());

		// Every earlier row with this waybill, uploaded or not, is marked isRepeat 1 and
		// unEffective 1; the loop stops at the first failed update, leaving earlier updates in
		// place and inserting nothing.
		List<Shoujian> repeatList = mDbExecutor.executeQuery(sql);
		for (int i = 0; i < repeatList.size(); i++) {
			Shoujian shoujian = repeatList.get(i);
			_id = shoujian.get_id();
			WhereSql updateSql = SqlFactory.update(Shoujian.class, new String[] {"isRepeat","unEffective"},new Object[] {1,1}).where("_id", "=", _id);
			Log.i(TAG,"把单号设置无效:"+shoujian.getWaybill());
			if (!mDbExecutor.execute(updateSql)) {
				sm.playFailureSound();
				toast("数据库更新重复单发生异常");
				return;
			}
		}
		// 新保存的记录标记为重复但有效
		beanShoujian.setIsRepeat(1);
		beanShoujian.setUnEffective(0);
		saveToDB();
	}

	private void saveNoRepeatToDB() {
		// Any existing row with the same waybill, uploaded or not, blocks the save.
		if (mDbExecutor
				.executeQuery(
						SqlFactory.find(Shoujian.class).where("waybill", "=",
								beanShoujian.getWaybill())).size() <= 0) {
			beanShoujian.setIsRepeat(0);
			beanShoujian.setUnEffective(0);
			saveToDB();
		} else {
			sm.playFailureSound();
			toast(beanShoujian.getWaybill() + "不能重复扫描");
		}
	}

	/**
	 * 统一设置保存到数据库
	 */
	private void saveToDB() {
		// One timestamp feeds all three time fields, so they agree.
		long millTime = System.currentTimeMillis();
		beanShoujian.setTimeStamps(millTime);
		beanShoujian.setDateTime(JGDateUtils.convertString(millTime));
		beanShoujian.setTodayTime(JGDateUtils.convertInt(millTime));
		beanShoujian.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE,
				""));
		beanShoujian.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME,
				""));

		if (mDbExecutor.insert(beanShoujian)) {
			Log.i(TAG, "单号:" + beanShoujian.getWaybill() + "=数据库保存成功");
			if (isRepeatScan)
				toast(beanShoujian.getWaybill() + "重复保存数据成功");
			else
				toast(beanShoujian.getWaybill() + "保存数据成功");

			// The record joins the shown list directly rather than through a new query, and the
			// field and photo are reset for the next waybill.
			shoujianList.add(beanShoujian);
			mAdapter.notifyDataSetChanged();
			etNumber.setText("");
			imagePath = "";
			imgPicture.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_launcher));

			// 待上传自增
			count++;
			saveTodoUploadNum(count);

			sm.playSuccessSound();

			// 刷新待上传数量
			refreshView();
		} else {
			sm.playFailureSound();
		}
	}

	/**
	 * 保存待上传数量
	 * 
	 * @param count
	 */
	public void saveTodoUploadNum(int count) {
		// commit writes synchronously, so the stored value is current when the call returns.
		SharedPreferences.Editor edit = getEditor();
		edit.putInt(JGConfig.TODO_UPLOAD_NUM, count);
		edit.commit();
	}

	@Override
	public void scanComplete(String result) {
		// The result is trimmed and saved at once.
		etNumber.setText(result.trim());
		save();
	}

	/**
	 * 查询待上传条目，设置(待上传数量)文字
	 */
	private void refreshView() {
		// 取所有未上传的
		FindSql findSql = SqlFactory.find(Shoujian.class).where(
				"uploadResultCode=?", new Object[] { 0 });
		// Counts all rows with uploadResultCode 0, without the ten-row limit of the list; this
		// local list hides the field and leaves the adapter untouched.
		List<Shoujian> shoujianList = mDbExecutor.executeQuery(findSql);
		textUploadList.setText("上传列表 " + "待上传:" + shoujianList.size());
	}
}
