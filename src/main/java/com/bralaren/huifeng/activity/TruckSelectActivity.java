/*
 * Lets the user pick a truck from a server-side list and returns its number and owner to the
 * calling activity. onCreate binds an adapter to itemList and calls InitItem, which sends one
 * fixed SQL query through an async HTTP task. The callback fills itemList with number/owner pairs.
 * A text watcher filters the shown rows against that list. Tapping a row ends the screen with
 * RESULT_OK; back and the OK button return _keyvalue, cancelled while its key is empty.
 */
package com.bralaren.huifeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.SelItemAdapter;
import com.bralaren.huifeng.async.QryTruckTask;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.TruckInfoBean;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.KeyValue;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TruckSelectActivity extends BaseActivity {
	public DBExecutor mDbExecutor=null;
	private String siteType;
	private String mSiteCode;  
	private String mSiteName;

	private ListView selListview = null;
	private SelItemAdapter selitemAdapter;
	/**
	 * Full truck list shared by the initial adapter, the callback and the filter; the filter swaps
	 * it out only while it builds a filtered adapter.
	 */
	private List<KeyValue> itemList = new ArrayList<KeyValue>();
	private String extraTitle ="";
	private String extraType;
	private EditText selEdit ;
	private Button okButton;
	private Button selButton;
	/**
	 * Pair returned by the OK button and the back handlers; an empty key makes them report
	 * RESULT_CANCELED.
	 */
	private KeyValue _keyvalue=new KeyValue();
	MyTextWatcher myTextWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		siteType= getSP().getString(JGConfig.SITE_TYPE2, "");
		mSiteName=getSP().getString(JGConfig.LOGIN_SITE_NAME, "");
		mSiteCode=getSP().getString(JGConfig.LOGIN_SITE_CODE, "");
		extraTitle = "车辆查询";
		mDbExecutor =DBExecutor.getInstance(TruckSelectActivity.this);
		setContentView(R.layout.commonselect);
		selitemAdapter = new SelItemAdapter(TruckSelectActivity.this,R.layout.commonselitem, itemList);
		selListview = (ListView) findViewById(R.id.commonsellist_view);
		selListview.setAdapter(selitemAdapter);
		// 如果点击单个项目   数值传过去完成功能
			selListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView tmpselcodeid=(TextView) view.findViewById(R.id.commonselcodeid);
					TextView tmpselcodename=(TextView) view.findViewById(R.id.commonselcodename);
					String selkeyid=tmpselcodeid.getText().toString();
					String selkeyname=tmpselcodename.getText().toString();
					_keyvalue.setKey(selkeyid);
					_keyvalue.setValue(selkeyname);
					//这里传回去背景那边接收
					Intent dataRet = new Intent();
					dataRet.putExtra("data_codeid", selkeyid);
					dataRet.putExtra("data_codename", selkeyname);
					setResult(RESULT_OK, dataRet);///这里处理有返回值
					finish();
				}
			});


			// Reads the number and owner from the tapped row's TextViews, not from itemList by
			// position. After filtering, the on-screen adapter holds fewer rows than itemList.
			selListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// 选中item的子控件name
					TextView tmpselcodeid=(TextView) view.findViewById(R.id.commonselcodeid);
					TextView tmpselcodename=(TextView) view.findViewById(R.id.commonselcodename);
					// 控件中的值改为字符保存
					String selkeyid=tmpselcodeid.getText().toString();
					String selkeyname=tmpselcodename.getText().toString();
					// 点击Item项的点击事件的相应
					//这里传回去背景那边接收
					Intent dataRet = new Intent();
					dataRet.putExtra("data_codeid", selkeyid);
					dataRet.putExtra("data_codename", selkeyname);
					setResult(RESULT_OK, dataRet);///这里处理有返回值
					finish();
				}
			});

		// 如果点击选择按钮  数值传过去完成功能
		okButton=(Button)findViewById(R.id.commonselectok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				Intent dataRet = new Intent();
				dataRet.putExtra("data_codeid", _keyvalue.getKey());
				dataRet.putExtra("data_codename", _keyvalue.getValue());
				// An empty key gives RESULT_CANCELED, so the caller can tell that no truck was
				// chosen.
				setResult(TextUtils.isEmpty(_keyvalue.getKey()) ? RESULT_CANCELED : RESULT_OK, dataRet);///这里处理有返回值
				TruckSelectActivity.this.finish();
			}
		});
		// 输入框文字变化时过滤列表
		myTextWatcher= new MyTextWatcher();  
		selEdit=(EditText)findViewById(R.id.commonselecttext);
		selEdit.addTextChangedListener(myTextWatcher);

		selButton=(Button)findViewById(R.id.commonselect_btn);
		selButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(selEdit.getWindowToken(), 0);
		// Runs after the adapter is attached so that the callback's refresh reaches the visible
		// list.
		InitItem();	
	}
	/** ====================================事件处理 ===================================== */
	// 响应返回键，事件处理
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {                      //这里要正常返回
			Intent dataRet = new Intent();
			dataRet.putExtra("data_codeid", _keyvalue.getKey());
			dataRet.putExtra("data_codename", _keyvalue.getValue());
			setResult(TextUtils.isEmpty(_keyvalue.getKey()) ? RESULT_CANCELED : RESULT_OK, dataRet);///这里处理有返回值
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 重载返回键
	@Override
	public void onBackPressed() {
		Intent dataRet = new Intent();
		dataRet.putExtra("data_codeid", _keyvalue.getKey());
		dataRet.putExtra("data_codename", _keyvalue.getValue());
		// RESULT_OK only when _keyvalue carries a key.
		setResult(TextUtils.isEmpty(_keyvalue.getKey()) ? RESULT_CANCELED : RESULT_OK, dataRet);
		finish();
	}

	/**
	 * Queries every row of the truck table and turns the reply into list entries through the
	 * callback.
	 */
	private void InitItem() {
		CommonAbsHttpAsyncTask<List<TruckInfoBean>> task = new QryTruckTask<List<TruckInfoBean>>(
				new AbsHttpCallback<List<TruckInfoBean>>(TruckSelectActivity.this) {
					@Override
					public void onSuccess(JGFilter<List<TruckInfoBean>> filter) {
						List<TruckInfoBean> truckList = filter.getDATABASE();
						itemList.clear();
						KeyValue keyvalue;
						if (truckList != null && truckList.size() > 0) {
								for (int i = 0; i < truckList.size(); i++) {
									keyvalue = new KeyValue();
									TruckInfoBean truck = truckList.get(i);
									// The truck number becomes the key and the owner the value.
									// These are the two fields the filter searches and the row
									// click returns.
									keyvalue.setKey(truck.getTRUCK_NUM());
									keyvalue.setValue(truck.getTRUCK_OWER());
									itemList.add(keyvalue);
								}
							// Only a non-empty reply refreshes the adapter that wraps itemList.
							selitemAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onSuccessDataNull(String errMsg) {
						TruckSelectActivity.this.toast("未找到结果");
					}

					@Override
					public void onEndDoNext() {
						super.onEndDoNext();
					}

				});
		List<Map<String, String>> params = new ArrayList<>();
		Map<String, String> paramMap = new HashMap<>();
		// Same query for every user; it does not depend on the site values read in onCreate.
		String sql="select t.truck_num,t.truck_ower from  TAB_TRUCK_INFO t";
		Log.i("zs","sql="+sql);
		paramMap.put("SQL", sql);
		params.add(paramMap);
		Map<String, Object> queryMap = new HashMap<>();
		queryMap.put("DATABASE_QRY", params);
		// Sends {"DATABASE_QRY":[{"SQL":"select ..."}]} as JSON along with the query method name.
		task.setParms(GsonTools.getGson().toJson(queryMap),String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE),TruckSelectActivity.this);
		task.execute(new HashMap<String, String>());
	}
	//===================================================================================
	// 文字改变监听器
	//===================================================================================
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			Log.d("SecondActivity", "beforeTextChanged" + s.toString());
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			Log.d("FirstActivity", "ontextchanged" + s.toString());

		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("MainActivity", "afterTextChanged" + s.toString());
			// Keeps the full list so it can be restored after filtering.
			List<KeyValue> itemsAll = itemList;
			// Typing does nothing until trucks have loaded.
			if (itemList.size() > 0) {
				// 输入的内容为空
				String selString = "";
				if ("".equals(selEdit.getText().toString())) {
					SelItemAdapter adapter = new SelItemAdapter(
							TruckSelectActivity.this, R.layout.commonselitem,
							itemList);
					selListview.setAdapter(adapter);
				} else {
					selString = selEdit.getText().toString();
				}
				// Case-sensitive substring match on number or owner; rows with an empty number or
				// owner are dropped. Example: numbers A123 and B456; typing "12" keeps only A123.
				if (selString != "" && selString.length() > 0) {
					List<KeyValue> newitems = new ArrayList<KeyValue>();
					for (KeyValue item : itemList) {
						if (!TextUtils.isEmpty(item.getKey())
								&& !TextUtils.isEmpty(item.getValue())) {
							if (item.getKey().contains(selString)
									|| item.getValue().contains(selString)) {
								newitems.add(item);
							}
						}
					}
					// The new adapter gets the filtered list, and itemList is then restored, so
					// each keystroke filters from all trucks again.
					itemList = newitems;
					SelItemAdapter adapter = new SelItemAdapter(
							TruckSelectActivity.this, R.layout.commonselitem,
							itemList);
					selListview.setAdapter(adapter);
					itemList = itemsAll;
				}
			}
		}

	}
}
