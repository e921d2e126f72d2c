/*
 * Records sign-off scans for waybills: the waybill comes from a scan or typing, the user adds a
 * signer, a destination and, when the checkbox is ticked, a photo, and each saved record becomes a
 * pending row in the local database. save() runs checkParams, which builds beanQianShou from the
 * form, and then checkIsCanSign sends an asynchronous server check. onDataBind reads a status
 * response and, for statuses 4 or 6, goes to saveWaybill, sometimes after the extra site and lock
 * query in checkSendSite. saveWaybill then inserts beanQianShou through saveRepeatToDB or
 * saveNoRepeatToDB and saveToDB. imagePath is set by photo compression, checked against the
 * waybill and cleared after each insert. The pending count is kept in count and in
 * SharedPreferences, while the button label recounts pending rows from the database.
 */
package com.bralaren.huifeng.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.ScanListQianShouJianAdapter;
import com.bralaren.huifeng.async.QryBillDataTask;
import com.bralaren.huifeng.async.SignFindAsyncTask;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.Sql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.dbframe.sql.WhereSql;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.Qianshoujian;
import com.bralaren.huifeng.entity.TabBillDataEntity;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.BitmapTools;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.JGDateUtils;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 签收扫描
 */
public class QianShoujianActivity extends BaseRedScanActivity implements View.OnClickListener{
	private static String TAG = QianShoujianActivity.class.getSimpleName();
	/**
	 * Tells the image selector's result apart in onActivityResult from request code 0 (takePic's
	 * camera intent), 1 (site selection) and REQUEST_ZXING_SCAN.
	 */
	private static final int REQUEST_CODE_PIC = 0x111;

	/** 扫描按钮 */
	private ImageView imgScan;
	/** 部门显示 */
	private TextView tvSiteShow;
	/** 照相按钮 */
	private ImageView imgCamera;
	/** 照片 */
	private ImageView imgPicture;
	/** 保存按钮 */
	private TextView tvSave;
	/** 控件显示标题 */
	private TextView tvTitle;
	/** 运单号 */
	private EditText etWayBill;
	/** 选择签收人 */
	private EditText etSignMan;
	/** 前置站点显示 **/
	private EditText beforeNoEdit;
	/** 目的地显示 **/
	private EditText etDistination;
	/** 选择按钮 **/
	private Button selButton;

	/** 查看上传列表 */
	private Button tvUploadList;
	/** ListView列表 */
	private ListView lvSign;
	/** 适配器 */
	private ScanListQianShouJianAdapter adapter;
	/** 签收明细列表 */
	private List<Qianshoujian> mSignList;
	/** 当前签收记录 */
	private Qianshoujian beanQianShou;
	/** 跳转的源页面 */
	private String fromWhere;
	/** 待上传数量 */
	private int count = 0;
	/** 照片路径 */
	private String imagePath;
	/** CheckBox */
	private CheckBox cb;

	/**
	 * Used by receiveScanStr to hide the soft keyboard after a hardware scan fills the form.
	 */
	private InputMethodManager inputManager;

	private File dir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qianshoujian);

		inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// checkParams and onDataBind call fromWhere.equals, so they expect this extra to be
		// present.
		if(getIntent()!=null){
			fromWhere = getIntent().getStringExtra("fromWhere");
		}
		initView();
		initListData();
	}

	private void initView() {
		TextView tv = (TextView)findViewById(R.id.tvTitle);
		tv.setText(fromWhere);
		tvSave = (TextView) findViewById(R.id.text_qianshou_save);
		tvSave.setOnClickListener(this);
        tvUploadList = (Button) findViewById(R.id.tv_qianshou_uploadList);
		tvUploadList.setOnClickListener(this);
		imgScan = (ImageView) findViewById(R.id.img_qianshou_scan);
		imgScan.setOnClickListener(this);
		imgCamera = (ImageView) findViewById(R.id.img_qianshou_camera);
		imgCamera.setOnClickListener(this);
		imgPicture = (ImageView) findViewById(R.id.img_qianshou_picture);
		cb = (CheckBox) findViewById(R.id.cbChecked);

		etWayBill = (EditText) findViewById(R.id.et_qianshou_waybill);
		etSignMan = (EditText) findViewById(R.id.et_qianshou_signMan);

		selButton = (Button) findViewById(R.id.comeinbtn_sel);
		selButton.setOnClickListener(this);

		beforeNoEdit = (EditText) findViewById(R.id.comeinedit_beforeno); //前置站点编号
		etDistination = (EditText) findViewById(R.id.et_qianshou_detination); //目的地

		// The previous-site code and destination start as the login site; a result from
		// CommonSelectActivity (request 1) overwrites both.
		beforeNoEdit.setText(getSP().getString(JGConfig.LOGIN_SITE_CODE, "")); //初始化为登录站点编号
		etDistination.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME, "")); //初始化为登录站点

		initDistinationSite();

		lvSign = (ListView) findViewById(R.id.lv_qianshou);
		tvSiteShow = (TextView) findViewById(R.id.tv_qs_siteShow);
		tvSiteShow.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME,"") + "\n" +
				getSP().getString(JGConfig.LOGIN_USER_NAME,""));

		// A long press asks for confirmation before deleting. Returning false leaves the event
		// unconsumed.
		lvSign.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				Qianshoujian sign = mSignList.get(position);
				String waybillStr = sign.getWaybill();
				showDeleteDialog(waybillStr, position);

				return false;
			}
		});

		//获取待上传条数
		count = getTodoUploadNum();
	}

	/**
	 * Holds the most recent sign-permission request; each save creates a new one.
	 */
	private SignFindAsyncTask task = null;
	/**
	 * Sends the trimmed waybill and the login site name to the sign-check endpoint. The database
	 * insert happens only after a later status response, so beanQianShou must already be built by
	 * checkParams.
	 */
	private void checkIsCanSign() {
		task = new SignFindAsyncTask();
		task.setURL(router.getSignIsCan(),this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("billCode", etWayBill.getText().toString().trim());
		params.put("scanSite", getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
		task.execute(params);
	}

	/**
	 * 弹出删除的对话柜
	 */
	private void showDeleteDialog(final String waybill, final int position) {
		// 长按删除确认框
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("您确定要删除吗?");
		View view = View.inflate(this, R.layout.dialog_delte_lvitem, null);
		Button delete = (Button) view.findViewById(R.id.btn_delok);
		Button quit = (Button) view.findViewById(R.id.btn_delcancle);
		dialog.setView(view);
		dialog.show();
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes by the row's _id, read from mSignList before the entry is removed, so
				// position still points at the right record.
				WhereSql delSql = SqlFactory.delete(Qianshoujian.class)
						.where("_id", "=", mSignList.get(position).get_id());
				mDbExecutor.execute(delSql);
				Toast.makeText(QianShoujianActivity.this, "您删除了单号:"+waybill, Toast.LENGTH_LONG).show();
				mSignList.remove(position);
				adapter.notifyDataSetChanged();
				// Lowers the stored pending count by one. refreshView then recounts from the
				// database for the label, separately from count.
				saveTodoUploadNum(--count);
				refreshView();
				dialog.dismiss();
			}
		});
		quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Loads at most 10 pending rows (uploadResultCode 0), with the LIMIT written into the where
	 * text. Runs from onCreate and again from every onResume, so the list is rebuilt each time the
	 * screen returns, for example from UploadListActivity.
	 */
	private void initListData() {
		FindSql sql = SqlFactory.find(Qianshoujian.class).where(
				"uploadResultCode=? LIMIT 0, 10", 0);
		//每次查询只查10条
		mSignList = mDbExecutor.executeQuery(sql);
		Log.i(TAG, "查到的收件长度<最大10>:" + mSignList.size());
		adapter = new ScanListQianShouJianAdapter(QianShoujianActivity.this,mSignList);
		lvSign.setAdapter(adapter);
		refreshView();
	}

	/**
	 * Counts every pending row, not just the 10 shown. With 25 pending rows the list holds 10 but
	 * the button reads "待上传:25".
	 */
	private void refreshView() {
		FindSql sql = SqlFactory.find(Qianshoujian.class).where(
				"uploadResultCode=?", 0);
		List<Qianshoujian> mSignLists = mDbExecutor.executeQuery(sql);
		tvUploadList.setText(String.format("上传列表 待上传:%d",
				mSignLists.size()));
	}
	@Override
	protected void onResume() {
		super.onResume();
		initListData();
	}

	/**
	 * 获取待上传条数
	 * @return
	 */
	@Override
	public int getTodoUploadNum(){
		return getSP().getInt(JGConfig.TODO_UPLOAD_NUM, 0);
	}

	@Override
	public void receiveScanStr(final String scanStr) {
		//扫描输入的数据
		etWayBill.setText(scanStr);
		//设置编辑框的焦点
		etSignMan.requestFocus();
		//自动隐藏键盘
		inputManager.hideSoftInputFromWindow(etSignMan.getWindowToken(), 0);
		// 自动判断扫描后保存
		save();
	}


	@Override
	public void onClick(View view) {
		// Dispatches taps by view id; ids not listed are ignored.
		switch (view.getId()) {
		case R.id.comeinbtn_sel://站点选择
			Intent selectIntent = new Intent(this, CommonSelectActivity.class);
			selectIntent.putExtra("extra_type", "stationid_qs");
			startActivityForResult(selectIntent, 1);
			break;
		case R.id.img_qianshou_camera: // 拍照
			// The photo needs a waybill first because the compressed file is named after the
			// current waybill text, and checkParams later compares that name with the waybill.
			if (TextUtils.isEmpty(etWayBill.getText().toString().trim())) {
				toast("运单号没有填写");
				return;
			}
			// Opens the image selector in take-photo-only mode; its result arrives under
			// REQUEST_CODE_PIC.
			ImageSelector.builder().onlyTakePhoto(true).start(this, REQUEST_CODE_PIC);
			break;
		case R.id.img_qianshou_scan:
			zxScan();
			break;
		case R.id.text_qianshou_save:
			save();
			break;
		case R.id.tv_qianshou_uploadList: // 查看上传列表
			startActivity(new Intent(QianShoujianActivity.this,UploadListActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a path under the app's external pictures folder "qianShou" and starts the system
	 * camera with request code 0. From Android 7.0 it inserts a MediaStore row for that path and
	 * passes the returned content Uri. Below 7.0 it passes a plain file Uri.
	 */
	private void takePic() {
		File dir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File folder = new File(dir + "/qianShou");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// 文件名称
		String name = getSP().getString(JGConfig.LOGIN_SITE_CODE, "") +
				"_" + getSP().getString(JGConfig.LOGIN_USER_CODE, "") + "_" +
				etWayBill.getText().toString().trim();
		// With site "S01", user "U7" and waybill "123", the path ends in
		// "qianShou/S01_U7_123.jpg", so the waybill follows the last underscore.
		imagePath = folder.getAbsolutePath() + "/" + name +".jpg";
		//适配安卓7.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, new File(imagePath).getAbsolutePath());
			Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
		}
		startActivityForResult(intent, 0);
	}

	public void save() {
		// This photo check repeats the one in checkParams's ticked branch, so a missing photo is
		// reported before any other field.
		if(cb.isChecked()){ //如果签收状态勾选则图片不能为空
			if(imagePath == null || "".equals(imagePath)){
				toast("必须正确拍照才能保持");
				return;
			}
		}
		if(!checkParams()){
			sm.playFailureSound();
			return;
		}
		// Only starts the server check; nothing is stored until the response is handled.
		checkIsCanSign();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is takePic's camera; the photo is read from the path takePic chose and shown
		// as the preview.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				Bitmap bm = BitmapTools.saveImage(imagePath);
				imgPicture.setImageBitmap(bm);
			} else if(resultCode == Activity.RESULT_CANCELED){
				Toast.makeText(this, "取消拍摄",
						Toast.LENGTH_SHORT).show();
			}
		}else if (requestCode == REQUEST_ZXING_SCAN) {//扫码
			if (resultCode == Activity.RESULT_OK && data!=null ) {
				String code = data.getStringExtra("Code");
				String waybillStr = code.trim();
				scanComplete(waybillStr);
			}
		}else if (requestCode == REQUEST_CODE_PIC) {//拍照
			if (resultCode == Activity.RESULT_OK && data!=null ) {
				ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
				if(mSelectPath.size()>0){
					compressImage(mSelectPath.get(0));
				}
			}
		}
		// This is a separate if rather than part of the chain above, so request 1 is checked on
		// every result. An empty site name puts focus on the code field so the user can type it
		// in.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String code = data.getStringExtra("data_codeid");
			String name = data.getStringExtra("data_codename");
			beforeNoEdit.setText(code);
			etDistination.setText(name);
			if (TextUtils.isEmpty(name)) {
				beforeNoEdit.requestFocus();
			}
		}
	}

	/**
	 * Compresses the chosen photo into the "Shoujian" pictures folder. ignoreBy(0) gives Luban a
	 * zero size threshold, so every image that passes the filter is compressed. The file is
	 * renamed to siteCode_userCode_waybill.jpg. The result arrives on a callback that sets
	 * imagePath on success and sets it to null on error.
	 */
	private void compressImage(String mSelectPath) {
		File dir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File folder = new File(dir + "/Shoujian");
		if (!folder.exists()) {
			folder.mkdirs();
		}

		Luban.with(this)
				.load(new File(mSelectPath))                                   //传人要压缩的图片
				.ignoreBy(0)
				.setTargetDir(folder.getAbsolutePath())                        //设置压缩后文件存储位置
				.setRenameListener(new OnRenameListener() {
					@Override
					public String rename(String filePath) {
						// The waybill is read when the file is renamed. If the field changes after
						// the photo, checkParams finds the mismatch and rejects the photo.
						String name = getSP().getString(JGConfig.LOGIN_SITE_CODE, "") +
								"_" + getSP().getString(JGConfig.LOGIN_USER_CODE, "") + "_" +
								etWayBill.getText().toString().trim() + ".jpg";
						return name;
					}
				})

				.filter(new CompressionPredicate() {                                  //设置当前图片是否需要压缩
					@Override
					public boolean apply(String path) {
						// Empty paths and GIFs skip compression.
						return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
					}
				})
				.setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(File file) {
						imagePath = file.getPath();
						Log.i("zs", "imagePath=" + imagePath);
						// The file name repeats for a waybill photographed again, so both Glide
						// caches are turned off to avoid showing an older image under the same
						// path.
						RequestOptions options = new RequestOptions()
								.diskCacheStrategy(DiskCacheStrategy.NONE)
								.skipMemoryCache(true);
						Glide.with(QianShoujianActivity.this).load(file).apply(options).into(imgPicture);
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						toast("图片压缩失败");
						// Clearing the path means a ticked checkbox blocks saving until a photo
						// compresses successfully.
						imagePath = null;
					}
				}).launch();    //启动压缩
	}

	private void initDistinationSite() {
	}

	/**
	 * Returns true only after building a new beanQianShou from the form and the login site. When
	 * ticked, it requires a photo whose file name matches the waybill. When unticked, the photo is
	 * optional and a null path is stored as "".
	 */
	private boolean checkParams(){
		String waybill;
		String signMan;
		String distination;
		if(cb.isChecked()){ //如果签收状态勾选则图片不能为空
			waybill = etWayBill.getText().toString().trim();
			if(TextUtils.isEmpty(waybill)){
				toast("运单号没有填写");
				return false;
			}
			// The "回单签收" mode also requires checkMatchReturnBill to accept the waybill.
			if(fromWhere.equals("回单签收")){
				if(!checkMatchReturnBill(waybill)){
					toast("回单编号输入有误!");
					return false;
				}
			}
			signMan = etSignMan.getText().toString().trim();
			if(TextUtils.isEmpty(signMan)){
				toast("签收人没有填写");
				return false;
			}
			// length counts UTF-16 units, so four Chinese characters pass and five fail.
			if(signMan.length() > 4){
				toast("签收人字数不能超过4个字");
				return false;
			}
			if(imagePath == null || "".equals(imagePath)){
				toast("必须正确拍照才能保持");
				return false;
			}

			Log.i(TAG,"图片名称:"+imagePath);
			Log.i(TAG,"_位置" + imagePath.lastIndexOf("_"));
			Log.i(TAG,".位置" + imagePath.lastIndexOf("."));
			// 文件名最后一个"_"之后为运单号
			String imageWaybill = imagePath.substring(imagePath.lastIndexOf("_")+1,
					imagePath.lastIndexOf("."));
			Log.i(TAG,"图片单号:"+imageWaybill);
			if (!waybill.equals(imageWaybill)) {
				toast("照片和单号不匹配请重拍");
				// On a mismatch, the path and the preview are reset so the user must photograph
				// again.
				imagePath = "";
				imgPicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
				return false;
			}

			distination = etDistination.getText().toString().trim();
			if(TextUtils.isEmpty(distination)){
				toast("目的地没有填写");
				return false;
			}

			beanQianShou = new Qianshoujian();
			beanQianShou.setWaybill(waybill);
			beanQianShou.setSignMan(signMan);
			beanQianShou.setDistination(distination);
			beanQianShou.setImagePath(imagePath);
			beanQianShou.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
			beanQianShou.setScanSiteCode(getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));

			return true;

		}else{
			waybill = etWayBill.getText().toString().trim();
			if(TextUtils.isEmpty(waybill)){
				toast("运单号没有填写");
				return false;
			}
			if(fromWhere.equals("回单签收")){
				if(!checkMatchReturnBill(waybill)){
					toast("回单编号输入有误!");
					return false;
				}
			}
			signMan = etSignMan.getText().toString().trim();
			if(TextUtils.isEmpty(signMan)){
				toast("签收人没有填写");
				return false;
			}
			if(signMan.length() > 4){
				toast("签收人字数不能超过4个字");
				return false;
			}
			if(imagePath == null || "".equals(imagePath)){
				imagePath = "";
			}

			distination = etDistination.getText().toString().trim();
			if(TextUtils.isEmpty(distination)){
				toast("目的地没有填写");
				return false;
			}

			beanQianShou = new Qianshoujian();
			beanQianShou.setWaybill(waybill);
			beanQianShou.setSignMan(signMan);
			beanQianShou.setDistination(distination);
			beanQianShou.setImagePath(imagePath);
			beanQianShou.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
			beanQianShou.setScanSiteCode(getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));

			return true;
		}
	}

	private void saveWaybill(){
		// isRepeatScan decides whether an existing waybill is superseded or rejected.
		if(isRepeatScan){
			saveRepeatToDB();
		}else{
			saveNoRepeatToDB();
		}
	}

	/**
	 * Marks every stored row with this waybill as repeated and ineffective, then inserts the new
	 * record as repeated but effective. If one update fails, nothing is inserted, but rows already
	 * updated stay marked.
	 */
	private void saveRepeatToDB(){
		//如果存在，则更新；
		// 保存数据如果重复，需要设置无效
		Sql findSql = SqlFactory.find(Qianshoujian.class)
				.where("waybill", "=", beanQianShou.getWaybill());
		System.out.println(TAG + ">" + findSql);
		System.out.println(TAG + ">" + findSql.getBindValues());
		List<Qianshoujian> findRepeatList = mDbExecutor.executeQuery(findSql);
		for (int i = 0; i < findRepeatList.size(); i++) {
			Qianshoujian qian = findRepeatList.get(i);
			WhereSql updateSql =
					SqlFactory
							.update(Qianshoujian.class,
									new String[] { "isRepeat",
											"unEffective" },
									new Object[] { 1, 1 })
							.where("_id", "=", qian.get_id());
			Log.i(TAG,"把单号设置无效:" + qian.getWaybill());
			if (!mDbExecutor.execute(updateSql)) {
				sm.playFailureSound();
				toast("数据库更新重复单发生异常");
				return;
			}
		}
		beanQianShou.setIsRepeat(1);
		beanQianShou.setUnEffective(0);
		saveToDB();
	}

	private void saveNoRepeatToDB(){
		FindSql notRepeat = SqlFactory.find(Qianshoujian.class).where(
				"waybill", "=", beanQianShou.getWaybill());
		List<Qianshoujian> noRepeatList = mDbExecutor.executeQuery(notRepeat);
		// Any existing row with this waybill blocks the save, whether or not it was uploaded.
		if (noRepeatList.size() > 0) {
			toast(beanQianShou.getWaybill() + "不能重复扫描");
			sm.playFailureSound();
			return;
		}
		beanQianShou.setIsRepeat(0);
		beanQianShou.setUnEffective(0);
		saveToDB();
	}

	private void saveToDB(){
		// One timestamp feeds the time, date string and day number, so all three describe the same
		// moment.
		long timeStamps = System.currentTimeMillis();
		// 时间戳
		beanQianShou.setTimeStamps(timeStamps);
		// 日期
		beanQianShou.setDateTime(JGDateUtils.convertString(timeStamps));
		beanQianShou.setTodayTime(JGDateUtils.convertInt(timeStamps));
		beanQianShou.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE,""));
		beanQianShou.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME,""));
		if(mDbExecutor.insert(beanQianShou)){
			Log.i(TAG,"单号:"+beanQianShou.getWaybill()+"=数据库保存成功");
			// 保存数据成功
			if(isRepeatScan){
				toast(beanQianShou.getWaybill()+"重复保存数据成功");
			}else{
				toast(beanQianShou.getWaybill()+"保存数据成功");
			}
			// The new record is appended in memory, so the list can briefly exceed the 10-row load
			// until the next initListData.
			mSignList.add(beanQianShou);
			adapter.notifyDataSetChanged();
			// 清空文本及ImageView
			etWayBill.setText("");
			// Clearing the path forces a fresh photo for the next ticked record.
			imagePath = "";
			etSignMan.setText("");
			imgPicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
			// 更新已扫描条数
			count ++;
			saveTodoUploadNum(count);
			refreshView();
			// 播放声音
			sm.playSuccessSound();
		}else{
			sm.playFailureSound();
		}
	}

	/**
	 * 保存待上传条数
	 * @param count
	 */
	public void saveTodoUploadNum(int count){
		// commit writes synchronously, so the count is stored before this returns.
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(JGConfig.TODO_UPLOAD_NUM, count);
		editor.commit();
	}

	@Override
	public void scanComplete(String code) {
		etWayBill.setText(code);
	}

	public void onDataBind(String responseInfo) {
		try {
			JSONObject jsonObj = new JSONObject(responseInfo);
			// The key is read as "stauts". optInt gives 0 when it is missing, and 0 falls through
			// to the generic error branch.
			int status = jsonObj.optInt("stauts");
			if(status == 5){
				sm.playFailureSound();
				showAlertWarning("没有做到件不能做签收!");
			}else if(status == 4){
				if(fromWhere.equals("回单签收")){
					saveWaybill();
				}else{
					checkSendSite();
				}
			}else if(status == 6){
				if(fromWhere.equals("回单签收")){
					saveWaybill();
				}else{
					sm.playFailureSound();
					showAlertWarning("没有录单不能做签收!");
				}
			}else if(status == 7){
				sm.playFailureSound();
				showAlertWarning("java内部错误,请联系开发人员!");
			}else if(status == 2){
				sm.playFailureSound();
				showAlertWarning("请求参数为空!");
			}else{
				sm.playFailureSound();
				showAlertWarning("数据扫描异常,请联系开发人员1");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sm.playFailureSound();
			showAlertWarning("数据扫描异常,请联系开发人员2");
		}
	}


	private void checkSendSite() {
		// Only the first returned row is checked. A locked bill is rejected. If the send site or
		// the register site equals the login site, the save is refused. Any other case saves.
		AbsHttpCallback<List<TabBillDataEntity>> callback = new AbsHttpCallback<List<TabBillDataEntity>>(this) {

			@Override
			public void onSuccess(JGFilter<List<TabBillDataEntity>> filter) {
				List<TabBillDataEntity> lstData = filter.getDATABASE();
				if(lstData!=null && lstData.size() > 0){
					// 注册站点或是发站不能做签收
					String sendSiteName = lstData.get(0).getSEND_SITE();
					String registerSiteName = lstData.get(0).getREGISTER_SITE();
					String loginSiteName = getSP().getString(JGConfig.LOGIN_SITE_NAME,
							"");
					int isBlLock = lstData.get(0).getBL_LOCK();

					// nvl in the query gives 0 when no account row exists, so only a positive lock
					// value blocks.
					if(isBlLock>0){
						toast("账单已锁，请联系结算处理！");
						sm.playFailureSound();
						return;
					}

					if (sendSiteName.equals(loginSiteName) || registerSiteName.equals(loginSiteName)) {
						sm.playFailureSound();
						showAlertWarning("寄件录入站点不允许签收");
					}else{
						saveWaybill();
					}
				}
			}

			@Override
			public void onSuccessDataNull(String reponseInfo) {
			}

			@Override
			public void onEndDoNext() {
				super.onEndDoNext();
			}
		};

		QryBillDataTask<List<TabBillDataEntity>> task = new QryBillDataTask<List<TabBillDataEntity>>(callback);
		List<Map<String,String>> qrylst = new ArrayList<Map<String,String>>();
		Map<String, String> expparams = new HashMap<String, String>();
		expparams.put("SQL", "select t.REGISTER_SITE,t.SEND_SITE,nvl(a.bl_lock,0) as bl_lock,t.bill_code from tab_bill t left join tab_account_list a on a.bill_code=t.bill_code  " +
				"where t.bill_code='" + etWayBill.getText().toString().trim().replace("'", "''") + "'");
		qrylst.add(expparams);
		Map<String, Object> listparams = new HashMap<String, Object>();
		listparams.put("DATABASE_QRY", qrylst);
		task.setParms(GsonTools.getGson().toJson(listparams),
				String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);
		Map<String, String> params = new HashMap<String, String>();
		task.execute(params);
	}

	/**
	 * Shows a modal message whose button only closes it.
	 */
	public void showAlertWarning(String msg){
		new AlertDialog.Builder(this)
				.setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定",null).show();
	}

}
