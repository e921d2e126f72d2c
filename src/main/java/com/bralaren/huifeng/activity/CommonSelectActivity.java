/*
 * A picker screen that lists code/name pairs and hands the chosen pair back to the calling
 * activity through setResult. onCreate reads the "extra_type" extra, InitItem fills itemList from
 * the local database and saved login preferences according to that type, and SelItemAdapter
 * displays the list. As the user types in the search box, MyTextWatcher swaps in a filtered
 * adapter but leaves itemList holding every item. Tapping a row, pressing OK, or going back
 * finishes with the extras "data_codeid" and "data_codename".
 */
package com.bralaren.huifeng.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.SelItemAdapter;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.dbframe.sql.Sql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.Destination;
import com.bralaren.huifeng.entity.Employee;
import com.bralaren.huifeng.entity.LineCar;
import com.bralaren.huifeng.utils.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用选择器
 */
public class CommonSelectActivity extends BaseActivity {

	private ListView selListview;
	private EditText selEdit;
	private Button selButton;
	private Button okButton;
	/**
	 * The full list, built once by InitItem. Filtering restores this list after each pass, so
	 * every new search starts from all items.
	 */
	private List<KeyValue> itemList = new ArrayList<KeyValue>();
	private String extraTitle = "";
	MyTextWatcher myTextWatcher;
	/**
	 * Holds the chosen key and name. An empty key means nothing was picked, and the OK and back
	 * paths then return RESULT_CANCELED.
	 */
	private KeyValue _keyvalue = new KeyValue();
	private String extraType;//类型参数.得携带数据类型
	public DBExecutor mDbExecutor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		
		// The type chooses which source InitItem loads. A missing or unrecognised type leaves
		// itemList empty.
		extraType = getIntent().getStringExtra("extra_type");
		if(extraType !=null &&  extraType.equals("stationid"))
		{
			extraTitle = "站点查询";
		}
		// This must be assigned before InitItem runs, because the database branches query through
		// it.
		mDbExecutor = DBExecutor.getInstance(this);//数据库执行器
		
		setContentView(R.layout.commonselect);

		// The items are loaded before the adapter is created, so the first display shows the whole
		// list.
		InitItem();
		SelItemAdapter siadapter = new SelItemAdapter(CommonSelectActivity.this,
				R.layout.commonselitem, itemList);
		selListview = (ListView) findViewById(R.id.commonsellist_view);
		selListview.setAdapter(siadapter);
		//短单击
		selListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView tvcodeid = (TextView)view.findViewById(R.id.commonselcodeid);
				TextView tvcodename = (TextView)view.findViewById(R.id.commonselcodename);
				String codeid = tvcodeid.getText().toString();
				String codename = tvcodename.getText().toString();
				_keyvalue.setKey(codeid);
				_keyvalue.setValue(codename);
				Intent intent = new Intent();
				intent.putExtra("data_codeid", codeid);
				intent.putExtra("data_codename", codename);
				
				// The result carries the tapped row's displayed code and name.
				CommonSelectActivity.this.setResult(RESULT_OK, intent);
				CommonSelectActivity.this.finish();
			}
		});
		
		//长单击
		selListview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press returns the row just like a tap does, and returns true so the event
				// is consumed.
				TextView tvcodeid = (TextView)view.findViewById(R.id.commonselcodeid);
				TextView tvcodename = (TextView)view.findViewById(R.id.commonselcodename);
				String codeid = tvcodeid.getText().toString();
				String codename = tvcodename.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("data_codeid", codeid);
				intent.putExtra("data_codename", codename);
				
				CommonSelectActivity.this.setResult(RESULT_OK, intent);
				CommonSelectActivity.this.finish();		
				return true;
			}
		});
		
		//单击
		selListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView tvcodeid = (TextView)view.findViewById(R.id.commonselcodeid);
				TextView tvcodename = (TextView)view.findViewById(R.id.commonselcodename);
				String codeid = tvcodeid.getText().toString();
				String codename = tvcodename.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("data_codeid", codeid);
				intent.putExtra("data_codename", codename);
				
				CommonSelectActivity.this.setResult(RESULT_OK, intent);
				CommonSelectActivity.this.finish();
			}
		});
		
		// OK returns whatever _keyvalue holds at that moment.
		okButton = (Button)findViewById(R.id.commonselectok);
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("data_codeid", _keyvalue.getKey());
				intent.putExtra("data_codename", _keyvalue.getValue());
				
				// Returns what _keyvalue holds; RESULT_CANCELED when no row was picked.
				CommonSelectActivity.this.setResult(TextUtils.isEmpty(_keyvalue.getKey()) ? RESULT_CANCELED : RESULT_OK, intent);
				CommonSelectActivity.this.finish();
			}
		});
		
		myTextWatcher = new MyTextWatcher();
		
		selEdit = (EditText)findViewById(R.id.commonselecttext);
		selEdit.addTextChangedListener(myTextWatcher);
		
		
		// Filtering is driven by the text watcher as the user types, and this click handler does
		// nothing.
		selButton = (Button)findViewById(R.id.commonselect_btn);
		selButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		//强制隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard so the list is fully visible when the screen opens.
		imm.hideSoftInputFromWindow(selEdit.getWindowToken(), 0);
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key builds the same result as onBackPressed, then passes the event on to
			// super.
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				Intent intent = new Intent();
				intent.putExtra("data_codeid", _keyvalue.getKey());
				intent.putExtra("data_codename", _keyvalue.getValue());
				
				CommonSelectActivity.this.setResult(TextUtils.isEmpty(_keyvalue.getKey()) ? RESULT_CANCELED : RESULT_OK, intent);
				CommonSelectActivity.this.finish();
			}
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Back without a picked row finishes with RESULT_CANCELED, so the caller keeps its value.
		Intent intent = new Intent();
		intent.putExtra("data_codeid", _keyvalue.getKey());
		intent.putExtra("data_codename", _keyvalue.getValue());
		
		this.setResult(TextUtils.isEmpty(_keyvalue.getKey()) ? RESULT_CANCELED : RESULT_OK, intent);
		this.finish();
	}


	/**
	 * Each branch matches one exact extraType string and appends KeyValue rows to itemList. The
	 * key holds the code and the value holds the display name.
	 */
	private void InitItem() {
		if(extraType !=null &&  extraType.equals("stationid"))
		{
			List<Destination> list=mDbExecutor.findAll(Destination.class);
			KeyValue kv;
			for(Destination destination:list){

				kv = new KeyValue();
				// Appending "" turns the site code into text for the key.
				kv.setKey(destination.getSiteCode() + "");
				kv.setValue(destination.getDestinationName());
				itemList.add(kv);
			}
		}


		if(extraType !=null &&  extraType.equals("stationid_qs"))
		{
			SharedPreferences preferences=getSP();
			// Defaults to "" when no login site code has been saved.
			String loginSiteCode=preferences.getString(JGConfig.LOGIN_SITE_CODE, "");
			Sql sql=SqlFactory.makeSql(Destination.class, "select * from destination where siteCode = ?",new Object[]{loginSiteCode});
			List<Destination> list=mDbExecutor.executeQuery(sql);
			KeyValue kv;
			for(Destination destination:list){

				kv = new KeyValue();
				kv.setKey(destination.getSiteCode() + "");
				kv.setValue(destination.getDestinationName());
				itemList.add(kv);
			}
		}

		if(extraType !=null &&  extraType.equals("stationMan")) {
			SharedPreferences preferences = getSP();
			String loginSiteName = preferences.getString(JGConfig.LOGIN_SITE_NAME, "");
			List<Employee> list = mDbExecutor.findAll(Employee.class);
			KeyValue kv;
			for (Employee employee : list) {
				// Only employees whose owner site equals the logged-in site name are listed.
				// loginSiteName is the receiver, and it defaults to "" rather than null.
				if (loginSiteName.equals(employee.getOwnerSite())) {
					kv = new KeyValue();
					kv.setKey(employee.getEmployeeCode() + "");
					kv.setValue(employee.getEmployeeName() + "");
					itemList.add(kv);
				}
			}
		}

		if(extraType !=null &&  extraType.equals("searchLineCar")) {

			// A fixed placeholder row is always added first, so this type never gives an empty
			// list.
			KeyValue keyValue1 = new KeyValue();
			keyValue1.setKey("测试");
			keyValue1.setValue("测试(数据空--没维护)");
			itemList.add(keyValue1);
			List<LineCar> list=mDbExecutor.findAll(LineCar.class);
			if(list.size()>=1) {
			String carlineSend = list.get(0).getSEND_SITE();
			// Only the first LineCar row is read. Its SEND_SITE is split on commas, and each part
			// becomes a row keyed by its 1-based position, so "A,B" gives keys "1" and "2".
			String requestLineSend [] = carlineSend.split(",");
			for (int i=0;i<requestLineSend.length;i++){
				KeyValue keyValue = new KeyValue();
				keyValue.setKey((i + 1) + "");
				keyValue.setValue(requestLineSend [i]);
				itemList.add(keyValue);
			}
		}
		}

		if(extraType !=null &&  extraType.equals("xiecheLine")) {

			KeyValue keyValue1 = new KeyValue();
			keyValue1.setKey("测试");
			keyValue1.setValue("测试(数据空--没有维护)");
			itemList.add(keyValue1);
			List<LineCar> list=mDbExecutor.findAll(LineCar.class);
			if(list.size()>=1) {
				// Same as the send-site branch, but the list is built from the first row's
				// DISPATCH_SITE instead.
				String carlineSend = list.get(0).getDISPATCH_SITE();
				String requestLineSend [] = carlineSend.split(",");
				for (int i=0;i<requestLineSend.length;i++){
					KeyValue keyValue = new KeyValue();
					keyValue.setKey((i + 1) + "");
					keyValue.setValue(requestLineSend [i]);
					itemList.add(keyValue);
				}
			}
		}
	}
	
	/**
	 * Only afterTextChanged does any filtering. The other two callbacks just log the text.
	 */
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("SecondActivity", "beforeTextChanged" + s.toString());
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.d("FirstActivity", "ontextchanged" + s.toString());
			
		}

		/**
		 * 输入后情况
		 */
		@Override
		public void afterTextChanged(Editable s) {
			Log.d("MainActivity", "afterTextChanged" + s.toString());
			//存放原始列表
			List<KeyValue> orgItemList = itemList;
			// With no items, typing changes nothing on screen.
			if(itemList.size() > 0){
				// Empty search text restores an adapter over the full list.
				if("".equals(selEdit.getText().toString())){
					//如果搜索条件为空，直接显示原始列表
					SelItemAdapter siadapter = new SelItemAdapter(CommonSelectActivity.this,
							R.layout.commonselitem, itemList);
					selListview.setAdapter(siadapter);
				}else
				{
					//按关键字过滤编码或名称
					String newselstr = selEdit.getText().toString();
					List<KeyValue> newitemList = new ArrayList<KeyValue>();
					for (KeyValue keyValue : itemList) {
						// Rows with an empty key or name never match. A row matches when the
						// search text is a substring of either its key or its name, so with rows
						// ("101", "北京") and ("102", "上海"), typing "10" keeps both rows, while
						// typing "上" keeps only the second.
						if(!TextUtils.isEmpty(keyValue.getKey()) && !TextUtils.isEmpty(keyValue.getValue()))
						{
							if(keyValue.getKey().contains(newselstr) || keyValue.getValue().contains(newselstr)){
								newitemList.add(keyValue);
							}
						}
					}
					// itemList is pointed at the filtered list only while the adapter is built,
					// then reset to the saved original. Later searches therefore filter from all
					// items, not from the previous result.
					itemList = newitemList;
					SelItemAdapter siadapter = new SelItemAdapter(CommonSelectActivity.this,
							R.layout.commonselitem, itemList);
					selListview.setAdapter(siadapter);
					itemList = orgItemList;
				}
        	}
		}
		
	}

}
