/*
 * Captures arrival scans at the login site, keeps pending ones on screen and lets a row be
 * deleted. onCreate wires the views, fills previous-site suggestions and the shift spinner from
 * local tables, and loads pending rows; onResume loads them again. A number saved by button or
 * delivered through receiveScanStr goes through save. The scan icon first checks pre-site and
 * salesman through setValue and then starts a batch scan carrying them. Station and employee
 * pickers return through onActivityResult with request codes 1 and 2.
 */
package com.bralaren.huifeng.activity;

import android.app.Activity;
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
import com.bralaren.huifeng.entity.Paijian;
import com.bralaren.huifeng.entity.ShiftClass;
import com.bralaren.huifeng.entity.ZxingTrans;

import java.util.ArrayList;
import java.util.List;

/**
 * Records arriving waybills: each accepted number is stored locally as a Daojian row and a Paijian
 * row sharing that waybill. Online, the number is first checked through CheckSubBillControl, which
 * answers via checkbillSuccess (with the checked number) or checkbillFail.
 */
public class DaoPaijianActivity extends BaseRedScanActivity implements View.OnClickListener,CheckSubBillControl.OnCheckSubBillListener{

	private final static String TAG = DaoPaijianActivity.class.getSimpleName();
	private ImageView imgScan;
	/**
	 * Rows shown in lvDaojian; the adapter holds this same list, so rows are added to or removed
	 * from it and then notifyDataSetChanged is called.
	 */
	private List<Daojian> mDaojianList ;
	private ListView lvDaojian;
	/**
	 * Set only when the employee picker returns a name; setValue requires it, while checkParams
	 * reads et_emp instead.
	 */
	private String salesMan;//业务员
	private String channel;//渠道
	private String preSite;//上一站点
	private ScanListDaoJianAdapter adapter;
	private EditText etNumber;//运单号
	private CheckSubBillControl checkSubBillControl;
	private EditText etCar;//车牌
	private AutoCompleteTextView beforeNoEdit;
	private EditText comeinedit_emp;
	private EditText et_emp;
	private Spinner etClasses;//班次
	private InputMethodManager inputManager;
	/**
	 * Shift name picked in the spinner; setValue falls back to a fixed default when it is empty.
	 */
	private String classes;//班次
	private Button comeinbtn_sel_emp;
	private Button selButton;
	private TextView tvSiteShow;
	private TextView tvSave;//保存按钮
	private EditText etPreSite;
	/**
	 * Rows for the next save, rebuilt by setValue or checkParams.
	 */
	private Daojian beanDaojian;
	private Paijian beanPaijian;	
	private Button tvUploadList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daopaijian);
		initView();
		initListData();
		inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		checkSubBillControl = new CheckSubBillControl(this,this);
	}
	
	private void initView(){
		imgScan = (ImageView)findViewById(R.id.img_daojian_scan);
		imgScan.setOnClickListener(this);
		etNumber = (EditText)findViewById(R.id.et_daojian_number);
		etCar = (EditText)findViewById(R.id.et_car);
		etPreSite = (EditText)findViewById(R.id.et_daojian_preSite);
		beforeNoEdit = (AutoCompleteTextView)findViewById(R.id.comeinedit_beforeno);
		initAutoSite();
		etClasses = (Spinner)findViewById(R.id.et_daojian_classes);
		initClasses();
		lvDaojian = (ListView)findViewById(R.id.lv_daojian);
		tvUploadList =(Button)findViewById(R.id.tv_daojian_uploadeList);
		tvUploadList.setOnClickListener(this);
		tvSave = (TextView)findViewById(R.id.text_daojian_save);
		tvSave.setOnClickListener(this);
		selButton= (Button) findViewById(R.id.comeinbtn_sel);
		selButton.setOnClickListener(this);
		comeinedit_emp = (EditText) findViewById(R.id.comeinedit_emp);
		et_emp = (EditText) findViewById(R.id.et_emp);
		comeinbtn_sel_emp = (Button) findViewById(R.id.comeinbtn_sel_emp);
		comeinbtn_sel_emp.setOnClickListener(this);
		tvSiteShow = (TextView)findViewById(R.id.tv_daojian_siteShow);
		// Header shows the login site name and user name on two lines, empty where nothing is
		// stored.
		tvSiteShow.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME, "")+"\n"+getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
		//长按监听
		lvDaojian.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				 // A long press opens a delete prompt for that row's waybill.
				 Daojian daojian= mDaojianList.get(position);
				 showDeleteDialog(daojian.getWaybill(),position);
				return false;
			}
		});
		
		
	}
	
	/**
	 * On confirm, deletes the Daojian and Paijian rows whose waybill equals this one, removes the
	 * row at position from the shown list and refreshes the pending count. The position is the one
	 * captured at the long press.
	 */
	private void showDeleteDialog(final String waybill,final int position) {
		 final AlertDialog dialog=new AlertDialog.Builder(this).create();
			dialog.setTitle("您确定要删除吗?");  
			final View alertView=View.inflate(this,R.layout.dialog_delte_lvitem,null);
			Button btn_sure= (Button) alertView.findViewById(R.id.btn_delok);
			Button btn_cancel = (Button) alertView.findViewById(R.id.btn_delcancle);
			
			dialog.setView(alertView);
			dialog.show();  
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WhereSql whereSqlDaojian=SqlFactory.delete(Daojian.class).where("waybill","=",waybill);
				mDbExecutor.execute(whereSqlDaojian);
				WhereSql whereSqlPaijian=SqlFactory.delete(Paijian.class).where("waybill","=",waybill);
				mDbExecutor.execute(whereSqlPaijian);
				Toast.makeText(DaoPaijianActivity.this, "您删除了单号:"+waybill, Toast.LENGTH_LONG).show();
				mDaojianList.remove(position);
				adapter.notifyDataSetChanged();
				refreshView();
				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Fills the shift spinner with the names of all stored ShiftClass rows, in the order findAll
	 * returns them; selecting one stores its name in classes.
	 */
	private void initClasses(){
		final List<String> typeList = new ArrayList<String>();
		List<ShiftClass> classList = mDbExecutor.findAll(ShiftClass.class);
		for(ShiftClass type : classList){
			typeList.add(type.getClassName());
		}
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, R.layout.item_probtype_spinner, typeList);
		etClasses.setAdapter(typeAdapter);
		etClasses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				classes = typeList.get(position);
				Log.i(TAG, "probtype:"+classes);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	//初始化listview的数据，只查询10条未上传的记录
	private void initListData(){
		// LIMIT rides inside the where fragment. At most 10 rows with uploadResultCode 0 are
		// shown; refreshView counts all of them for the label.
		FindSql findSql = SqlFactory.find(Daojian.class).where("uploadResultCode=? LIMIT 0, 10",0);
		// With 25 pending rows, the list shows 10 and the upload button reads 25.
		mDaojianList = mDbExecutor.executeQuery(findSql);
		Log.i(TAG, "查到的收件长度<最多10>:"+mDaojianList.size());
		// A new adapter is built on every call, which happens in onCreate and again in each
		// onResume.
		adapter = new ScanListDaoJianAdapter(this, mDaojianList);
		lvDaojian.setAdapter(adapter);
		refreshView();
	}
	private void refreshView(){
		// uploadResultCode 0 marks a pending row; the whole pending set is counted for the button
		// label.
		FindSql findSql = SqlFactory.find(Daojian.class).where("uploadResultCode=?",0);
		List<Daojian> daojianList = mDbExecutor.executeQuery(findSql);
		tvUploadList.setText(String.format("上传列表 待上传:%d",daojianList.size()));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initListData();
	}
	
	@Override
	public int getTodoUploadNum(){
		return getSP().getInt(JGConfig.TODO_UPLOAD_NUM, 0);
	}
	
	@Override
	public void receiveScanStr(String data) {
		etNumber.setText(data);
		save();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.comeinbtn_sel:
			// Request code 1 returns a station code and name; code 2 returns an employee id and
			// name.
			Intent comeinsel = new Intent(DaoPaijianActivity.this, CommonSelectActivity.class);
			comeinsel.putExtra("extra_type", "stationid");
			startActivityForResult(comeinsel,1);
			break;
		case R.id.comeinbtn_sel_emp:
			Intent comeinsel_emp = new Intent(DaoPaijianActivity.this, CommonSelectActivity.class);
			comeinsel_emp.putExtra("extra_type", "stationMan");
			startActivityForResult(comeinsel_emp,2);
			break;
		case R.id.img_daojian_scan:
			// The batch scan needs the pre-site and salesman up front; the waybill numbers come
			// later from each scan.
			if(!setValue()){
				return;
			}
			// ZxingTrans carries those values to the scanner; carNum takes the Daojian channel,
			// which holds the etCar text.
			ZxingTrans code = new ZxingTrans();
			code.setPreSite(beanDaojian.getPreSite());
			code.setShiftNum(beanDaojian.getShiftNum());
			code.setCarNum(beanDaojian.getChannel());
			code.setSalesMan(beanPaijian.getSalesMan());
			code.setScanSite(beanPaijian.getScanSite());
			code.setType(7);
			zxMultiScan(7, code);
			break;
		case R.id.text_daojian_save:
			save();
			break;
		case R.id.tv_daojian_uploadeList://上传列表	
			startActivity(new Intent(this,UploadListActivity.class));
			break;
		}
	}
	
	/**
	 * 点击确定按钮提交，自动输入模拟点击事件
	 */
	private void save(){
		// The number must be non-empty and pass checkMatchAllBill before either path runs.
		String waybillNo = etNumber.getText().toString().trim();
		if(TextUtils.isEmpty(waybillNo)){
			toast("运单号没有填写");
			return;
		}
		if (!checkMatchAllBill(waybillNo)) {
			toast("您扫描的单号规则不正确!");
			return;
		}
		// Offline, the number is stored at once if checkParams passes. Online, it goes to
		// checkSubBillControl and is stored only when checkbillSuccess is called.
		if(isOffline){
			if(checkParams("0")){
				saveWaybillDaojian(beanDaojian);
				saveWaybillPaijian(beanPaijian,1);
			}else{
				sm.playFailureSound();
			}
		}else{
			checkSubBillControl.checkDzSubBillCode(waybillNo);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The code goes to the suggestion field and the name to etPreSite; only the name
				// is checked later, so an empty name sends focus back to the code field.
				String name = data.getStringExtra("data_codename");
				String code = data.getStringExtra("data_codeid");
				beforeNoEdit.setText(code);
				etPreSite.setText(name);
				if(TextUtils.isEmpty(name)){
					beforeNoEdit.requestFocus();
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				String empId = data.getStringExtra("data_codeid");
				String empName = data.getStringExtra("data_codename");
				comeinedit_emp.setText(empId);
				et_emp.setText(empName);
				// salesMan changes only when a name came back, so an empty answer keeps the
				// earlier value.
				if(TextUtils.isEmpty(empName)){
					comeinedit_emp.requestFocus();
				}else{
					salesMan = et_emp.getText().toString();
				}
			}
			break;
		}
	}
	
	private void initAutoSite(){
		// Each suggestion reads siteCode----destinationName and is built from every stored
		// Destination.
		List<String> codeList = new ArrayList<String>();
		List<Destination> destinations = mDbExecutor.findAll(Destination.class);
		for(Destination d : destinations){
			codeList.add(d.getSiteCode()+"----"+d.getDestinationName());
		}
		
		ArrayAdapter<String> codeAdapter = new ArrayAdapter<String>(DaoPaijianActivity.this, android.R.layout.simple_list_item_1, codeList);
		beforeNoEdit.setAdapter(codeAdapter);
		beforeNoEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String code = beforeNoEdit.getText().toString();
				// Limit -1 keeps a trailing empty part: A01---- splits to A01 and an empty string,
				// so codes[1] exists even for an empty name; with the default limit that part
				// would be dropped and codes[1] would throw. For A01----North the field becomes
				// A01 and etPreSite North.
				String[] codes = code.split("----", -1);
				beforeNoEdit.setText(codes[0]);
				etPreSite.setText(codes[1]);
			}
		});
	}
	
	/**
	 * 设置本地数据
	 * @return 判空是否通过
	 */
	private boolean setValue(){
		// Builds both rows without a waybill, since the batch scan supplies the numbers later.
		String preSiteNo = etPreSite.getText().toString().trim();//上一站点
		if(TextUtils.isEmpty(preSiteNo)){
			toast("上一站没有填写");
			beforeNoEdit.requestFocus();
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			return false;
		}
		if(TextUtils.isEmpty(classes)){
			classes = "汽运";
		}
		if(TextUtils.isEmpty(salesMan)){
			toast("业务员没有填写");
			return false;
		}
		beanDaojian = new Daojian();
		beanDaojian.setPreSite(preSiteNo);
		beanDaojian.setShiftNum(classes);
		beanDaojian.setChannel(etCar.getText().toString().trim());
		// Scan site name and code come from the stored login values, empty when absent.
		beanDaojian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
		beanDaojian.setScanSiteCode(getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));
		
		beanPaijian = new Paijian();
		beanPaijian.setSalesMan(salesMan);
		beanPaijian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
		beanPaijian.setScanSiteCode(getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));
		return true;
	}
	
	/**
	 * Validates the manual path and rebuilds both beans with the waybill. The Paijian gets the
	 * salesman name shown in et_emp, picked or typed.
	 */
	private boolean checkParams(String code){
		// The number is checked again here because checkbillSuccess writes the checked number into
		// etNumber before calling this.
		String waybillNo = etNumber.getText().toString().trim();
		String preSiteNo = etPreSite.getText().toString().trim();//上一站点
		String empName = et_emp.getText().toString().trim();
		
		
		if(TextUtils.isEmpty(waybillNo)){
			toast("运单号没有填写");
			return false;
		}
		if (!checkMatchAllBill(waybillNo)) {
			toast("您扫描的单号规则不正确!");
			return false;
		}
		if(TextUtils.isEmpty(preSiteNo)){
			toast("上一站没有填写");
			beforeNoEdit.requestFocus();
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			return false;
		}
		if(TextUtils.isEmpty(empName)){
			toast("业务员没有填写");
			return false;
		}
		
		beanDaojian = new Daojian();
		beanDaojian.setWaybill(waybillNo);
		beanDaojian.setPreSite(preSiteNo);
		// classes is copied as it is, without the default that setValue applies.
		beanDaojian.setShiftNum(classes);
		beanDaojian.setChannel(etCar.getText().toString().trim());
		beanDaojian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
		beanDaojian.setScanSiteCode(getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));
		
		
		beanPaijian = new Paijian();
		beanPaijian.setWaybill(waybillNo);
		beanPaijian.setSalesMan(empName);
		beanPaijian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
		beanPaijian.setScanSiteCode(getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));
		return true;
	}
	
	@Override
	public void notifyDaojianSuccess(Daojian daojian) {
		// Clears the number for the next entry and puts the new row first; the shown list can then
		// pass the 10 rows loaded by initListData until the next reload.
		etNumber.setText("");
		mDaojianList.add(0, daojian);
		adapter.notifyDataSetChanged();
		refreshView();
	}
	@Override
	public void checkbillSuccess(String billCode) {
		// Once the online check passes, the checked waybill is stored the same way as offline.
		etNumber.setText(billCode);
		if(checkParams(billCode)){
			saveWaybillDaojian(beanDaojian);
			saveWaybillPaijian(beanPaijian,1);
		}else{
			sm.playFailureSound();
		}
	}
	@Override
	public void checkbillFail(String reason) {
		// The reason is not shown; only sm.playFailureSound is called.
		sm.playFailureSound();
	}
	@Override
	public void scanComplete(String result) {
		
	}
}
