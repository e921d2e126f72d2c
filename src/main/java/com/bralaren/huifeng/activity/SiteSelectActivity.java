/*
 * Lets the user pick a site from a server-side list and hands the chosen code and name back to the
 * calling activity as a result. onCreate reads the login site's type, name and code from shared
 * preferences, binds a list adapter to itemList and then calls InitItem. InitItem sends one SQL
 * query chosen by the site type through an async HTTP task; the callback refills itemList and
 * refreshes the adapter. Typing in the search box filters the shown rows against itemList. Tapping
 * or long-pressing a row ends the screen with RESULT_OK; back and the OK button return _keyvalue
 * instead.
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
import com.bralaren.huifeng.async.QryDaZiAsyncTask;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.entity.Dazi2;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.KeyValue;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteSelectActivity extends BaseActivity {
	public DBExecutor mDbExecutor=null;
	/**
	 * Site type from preferences; InitItem compares it with fixed type strings to choose which
	 * query to send.
	 */
	private String siteType;
	/**
	 * Code of the logged-in site; onSuccess uses it to leave that site out of the list.
	 */
	private String mSiteCode;  
	/**
	 * Name of the logged-in site; it is written into the SQL text after single quotes are doubled.
	 */
	private String mSiteName;

	private ListView selListview = null;
	private SelItemAdapter selitemAdapter;
	/**
	 * Full result list shared by the initial adapter, the network callback and the text filter;
	 * the filter swaps it out only for a moment and then restores it.
	 */
	private List<KeyValue> itemList = new ArrayList<KeyValue>();
	private String extraTitle ="";
	private String extraType;
	private EditText selEdit ;
	private Button okButton;
	private Button selButton;
	/**
	 * Pair returned by the OK button and the back handlers; while its key is empty they report
	 * RESULT_CANCELED.
	 */
	private KeyValue _keyvalue=new KeyValue();
	MyTextWatcher myTextWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each preference defaults to "", so a missing value gives an empty site type and an empty
		// site name.
		siteType= getSP().getString(JGConfig.SITE_TYPE2, "");
		mSiteName=getSP().getString(JGConfig.LOGIN_SITE_NAME, "");
		mSiteCode=getSP().getString(JGConfig.LOGIN_SITE_CODE, "");
		extraType = getIntent().getStringExtra("extra_type");
		if (extraType != null && extraType.equals("stationid")) {
			extraTitle ="站点查询";
		}
		mDbExecutor =DBExecutor.getInstance(SiteSelectActivity.this);
		
		setContentView(R.layout.commonselect);
		selitemAdapter = new SelItemAdapter(SiteSelectActivity.this,
				R.layout.commonselitem, itemList);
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

			// Long press returns the same extras as a tap. Returning true consumes the event, so
			// no click is delivered after it.
			selListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 获取选中单个item项
					// 将选中行的KEY值和name值返回
					TextView tmpselcodeid=(TextView) view.findViewById(R.id.commonselcodeid);
					TextView tmpselcodename=(TextView) view.findViewById(R.id.commonselcodename);
					String selkeyid=tmpselcodeid.getText().toString();
					String selkeyname=tmpselcodename.getText().toString();
					Intent dataRet = new Intent();
					dataRet.putExtra("data_codeid", selkeyid);
					dataRet.putExtra("data_codename", selkeyname);
					setResult(RESULT_OK, dataRet);///这里处理有返回值
					finish();
					// 长按返回true
					return true;
				}
			});

			// Code and name are read from the tapped row's own TextViews, not from itemList by
			// position. After filtering, the adapter holds a shorter list than itemList, so a
			// position would point at the wrong entry.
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
				// An empty key returns RESULT_CANCELED with null or empty extras, so the caller
				// can tell that nothing was chosen.
				setResult(TextUtils.isEmpty(_keyvalue.getKey()) ? RESULT_CANCELED : RESULT_OK, dataRet);///这里处理有返回值
				SiteSelectActivity.this.finish();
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
		// Hides the soft keyboard so it does not open over the list just because the search box
		// takes focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(selEdit.getWindowToken(), 0);
		// Runs last, after the adapter is bound, so the callback's notifyDataSetChanged reaches a
		// list that is already attached.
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
		// Same result rule as the OK button: RESULT_OK only when _keyvalue has a key.
		setResult(TextUtils.isEmpty(_keyvalue.getKey()) ? RESULT_CANCELED : RESULT_OK, dataRet);
		finish();
	}

	/**
	 * Builds the query for this site's type, wraps it in the request format the server expects and
	 * starts the task. Rows come back through the callback after the request completes.
	 */
	private void InitItem() {
		CommonAbsHttpAsyncTask<List<Dazi2>> task = new QryDaZiAsyncTask<List<Dazi2>>(
				new AbsHttpCallback<List<Dazi2>>(SiteSelectActivity.this) {
					@Override
					public void onSuccess(JGFilter<List<Dazi2>> filter) {
						// Rows arrive in the filter's DATABASE field as Dazi2 objects.
						List<Dazi2> daziList = filter.getDATABASE();
						itemList.clear();
						KeyValue keyvalue;
						if (daziList != null && daziList.size() > 0) {
								for (int i = 0; i < daziList.size(); i++) {
									keyvalue = new KeyValue();
									Dazi2 dazi = daziList.get(i);
									// Keeps only rows whose BL_NOT_INPUT is 0 and whose code
									// differs from the login site's code. For example, with login
									// code "S01", rows (S01,0), (S02,0) and (S03,1) leave only
									// S02.
									if(dazi.getBL_NOT_INPUT() == 0 && !dazi.getSITE_CODE().equals(mSiteCode)){
										keyvalue.setKey(dazi.getSITE_CODE());
										keyvalue.setValue(dazi.getSITE_NAME());
										itemList.add(keyvalue);
									}
								}
							// Only a non-empty result refreshes the adapter. itemList is the list
							// that adapter wraps, so the new rows appear without building a new
							// adapter.
							selitemAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onSuccessDataNull(String errMsg) {
						// Called when the query succeeds but returns no data.
						SiteSelectActivity.this.toast("未找到结果");
					}

					@Override
					public void onEndDoNext() {
						super.onEndDoNext();
					}

				});
		List<Map<String, String>> params = new ArrayList<>();
		Map<String, String> paramMap = new HashMap<>();
		// 单引号转义，避免站点名破坏SQL语句
		String siteName = this.mSiteName.replace("'", "''");
		String sql="";
		// Center type: every other site of type '中心', plus the rows reached from the login site by
		// the Oracle START WITH / CONNECT BY walk. The walk follows rows whose SUPERIOR_SITE names
		// the previous row; the CASE keeps the starting row from being matched again as a child.
		if (siteType.equals("中心")){
			sql="select t.site_code,t.site_name,t.BL_NOT_INPUT\n" +
					"  from tab_site t\n" +
					" where t.type = '中心'\n" +
					"   and t.site_name <> '"+siteName+"'\n" +
					"union all (SELECT A.site_code,A.site_name, A.BL_NOT_INPUT\n" +
					"             FROM TAB_SITE A\n" +
					"            START WITH SITE_NAME = '"+siteName+"'\n" +
					"           CONNECT BY PRIOR SITE_NAME = (CASE SITE_NAME\n" +
					"                         WHEN '"+siteName+"' THEN\n" +
					"                          ''\n" +
					"                         ELSE\n" +
					"                          SUPERIOR_SITE\n" +
					"                       END))";
		}else if(siteType.equals("一级网点")){
			// First-level outlet: the login site's superior site (its code and flag looked up by
			// name), plus the same downward walk from the login site.
			sql="select (select s.site_code\n" +
					"          from tab_site s\n" +
					"         where t.superior_site = s.site_name) as site_code,\n" +
					"       t.superior_site as site_name,\n" +
					"       (select s.BL_NOT_INPUT\n" +
					"          from tab_site s\n" +
					"         where t.superior_site = s.site_name) as BL_NOT_INPUT\n" +
					"  from tab_site t\n" +
					" where t.SITE_NAME = '"+siteName+"'\n" +
					"union all (SELECT A.site_code, A.site_name, A.BL_NOT_INPUT\n" +
					"             FROM TAB_SITE A\n" +
					"            START WITH SITE_NAME = '"+siteName+"'\n" +
					"           CONNECT BY PRIOR SITE_NAME = (CASE SITE_NAME\n" +
					"                         WHEN '"+siteName+"' THEN\n" +
					"                          ''\n" +
					"                         ELSE\n" +
					"                          SUPERIOR_SITE\n" +
					"                       END))";
		}else if(siteType.equals("二级网点")){
			// Second-level outlet: the login site's superior site and, through the left join on
			// superior_site, that superior's own superior. No downward walk is made.
			sql="select (select s.site_code\n" +
					"          from tab_site s\n" +
					"         where t.superior_site = s.site_name) as site_code,\n" +
					"       t.superior_site as site_name,\n" +
					"       (select s.BL_NOT_INPUT\n" +
					"          from tab_site s\n" +
					"         where t.superior_site = s.site_name) as BL_NOT_INPUT\n" +
					"  from tab_site t\n" +
					" where t.SITE_NAME = '"+siteName+"' union all(select (select s.site_code\n" +
					"          from tab_site s\n" +
					"         where ts.superior_site = s.site_name) as site_code,\n" +
					"       ts.superior_site as site_name,\n" +
					"       (select s.BL_NOT_INPUT\n" +
					"          from tab_site s\n" +
					"         where ts.superior_site = s.site_name) as BL_NOT_INPUT\n" +
					"  from tab_site t left join tab_site ts on t.superior_site=ts.site_name\n" +
					" where t.SITE_NAME = '"+siteName+"')";
		}else{
			// Any other type, including an empty one, lists every site.
			sql="select A.site_code, A.site_name, A.BL_NOT_INPUT from tab_site A";
		}
		Log.i("zs","sql="+sql);
		paramMap.put("SQL", sql);
		params.add(paramMap);
		Map<String, Object> queryMap = new HashMap<>();
		queryMap.put("DATABASE_QRY", params);
		// Sends JSON of the form {"DATABASE_QRY":[{"SQL":"select ..."}]} together with the query
		// method name. The map passed to execute is empty.
		task.setParms(GsonTools.getGson().toJson(queryMap),String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE),SiteSelectActivity.this);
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
			// Keeps a reference to the full list so it can be put back after the filtered adapter
			// is built.
			List<KeyValue> itemsAll = itemList;
			// Before results arrive the list is empty and typing does nothing.
			if (itemList.size() > 0) {
				// 输入的内容为空
				String selString = "";
				// Clearing the box shows the full list again in a fresh adapter.
				if ("".equals(selEdit.getText().toString())) {
					SelItemAdapter adapter = new SelItemAdapter(
							SiteSelectActivity.this, R.layout.commonselitem,
							itemList);
					selListview.setAdapter(adapter);
				} else {
					selString = selEdit.getText().toString();
				}
				// Only non-empty text filters. Matching is case-sensitive substring search on key
				// or value, and rows with an empty key or value are left out. Example: keys S01
				// and S02 with names Alpha and Beta; "S0" keeps both, "Al" keeps only S01.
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
					// The filtered list is passed to a new adapter. Because itemList is restored
					// just after, each keystroke filters from the full list, not from the previous
					// result.
					itemList = newitems;
					SelItemAdapter adapter = new SelItemAdapter(
							SiteSelectActivity.this, R.layout.commonselitem,
							itemList);
					selListview.setAdapter(adapter);
					itemList = itemsAll;
				}
			}
		}

	}
}
