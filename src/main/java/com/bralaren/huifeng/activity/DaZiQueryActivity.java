/*
 * Searches outlets and their delivery ranges on the server by a required keyword, optionally
 * narrowed by city and province, and lists the rows returned. query() reads the three inputs,
 * builds one SQL select joining TAB_DESTINATION with TAB_SITE, wraps it in a DATABASE_QRY JSON
 * payload and runs it through QueryDaziAsyncTask. The callback refills the single list instance
 * the adapter was built on and toggles the no-data label. reset cancels any running task and
 * empties the list.
 */
package com.bralaren.huifeng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.DaziAdapter;
import com.bralaren.huifeng.async.QueryDaziAsyncTask;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.QueryDazi;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网点大字的查询
 *
 */
public class DaZiQueryActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_query;
    /**
     * The same instance is handed to DaziAdapter. Callbacks clear and refill it rather than
     * replacing it, so the adapter keeps rendering it.
     */
    private List<QueryDazi> list;
    private DaziAdapter adapter;
    /**
     * Kept so that reset can cancel it; each query overwrites it with a new task.
     */
    private QueryDaziAsyncTask<List<QueryDazi>> task;
    private EditText etProvince;
    private EditText etCity;
    private EditText etKeyWord;
    private  Button btQuery;
    private TextView tv_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daziquery);
        findView();
        // Must exist before the adapter is constructed, since the adapter is bound to this
        // instance.
        list = new ArrayList<>();
        adapter = new DaziAdapter(list, this);
        lv_query.setAdapter(adapter);
        btQuery.setOnClickListener(this);
    }

    @Override
    public void back(View view) {
        finish();
    }

    private void findView() {
        etProvince = (EditText) findViewById(R.id.et_daziquery_province);
        etCity = (EditText) findViewById(R.id.et_daziquery_city);
        etKeyWord = (EditText) findViewById(R.id.et_daziquery_guanjianzi);
        lv_query = (ListView) findViewById(R.id.lv_daziquery);
        btQuery = (Button) findViewById(R.id.bt_dazi_query);
        tv_nodata = (TextView) findViewById(R.id.tv_daziquery_nodata);
    }

    /**
     * 查询方法
     */
    private void query() {
        // single quotes are doubled so the input stays inside the SQL literals
        String province = etProvince.getText().toString().trim().replace("'", "''");
        String city = etCity.getText().toString().trim().replace("'", "''");
        String keyword = etKeyWord.getText().toString().trim().replace("'", "''");
        // The keyword is mandatory; province or city alone never starts a query.
        if(TextUtils.isEmpty(keyword)){
            toast("关键字不能为空");
            return;
        }
        task = new QueryDaziAsyncTask<>(new AbsHttpCallback<List<QueryDazi>>(this) {
			
			@Override
			public void onSuccess(JGFilter<List<QueryDazi>> databeans) {
				// A non-empty result replaces the list contents and hides the label. A null or
				// empty result clears the list and shows the label.
				if (databeans.getDATABASE() != null && databeans.getDATABASE().size() > 0) {
					// This local list shadows the field, hence the qualified
					// DaZiQueryActivity.this.list below.
					List<QueryDazi> list = databeans.getDATABASE();
					tv_nodata.setVisibility(View.GONE);
					DaZiQueryActivity.this.list.clear();
					DaZiQueryActivity.this.list.addAll(list);
					adapter.notifyDataSetChanged();
				}else{//未搜索到数据
					tv_nodata.setVisibility(View.VISIBLE);
					DaZiQueryActivity.this.list.clear();
					adapter.notifyDataSetChanged();
				}
			}
		
            @Override
            public void onSuccessDataNull(String str) {
                toast("未找到结果");
            }

            @Override
            public void onEndDoNext() {
                super.onEndDoNext();

            }
        });

        List<Map<String, String>> sqlList = new ArrayList<>();

        Map<String, String> keyStringValueMap = new HashMap<>();
        String sql = "";
        // The early return above guarantees a non-empty keyword here, so the base query is always
        // built. Each column is tested with LIKE '%keyword%' inside one OR group.
        if(keyword != null && !"".equals(keyword)){
            sql = "SELECT NVL(d.SITE_NAME, '') AS destinationName, " +
					"      NVL(t.DISPATCH_RANGE, '') AS dispatchRange, " +
					"\t\tNVL(t.range_name, '') AS rangeName, " +
					"      d.Destination_Name AS headName, " +
					"      D.PHONE as phone, " +
					"      D.MODIFY_DATE AS modifyDate, " +
					"      NVL(D.DESTINATION_NAME, ' ') AS siteName, " +
					"      NVL(T.SITE_CODE, ' ') AS siteCode, " +
					"      NVL(D.DESTINATION_CODE, ' ') AS destinationCode, " +
					"      NVL(T.FAX, ' ') AS fax, " +
					"      NVL(T.PLACE, ' ') AS place, " +
					"      NVL(T.SPECSERVICE_RANGE, ' ') AS specserviceRange, " +
					"      NVL(D.DISTRICT, ' ') AS dispatchTimeLimit, " +
					"      NVL(T.BL_ALLOW_AGENT_SIGN, 0) AS blAllowAgentSign, " +
					"      NVL(T.PUBLIC_REMARK, ' ') AS publicRemark, " +
					"      T.PROVINCE as province, " +
					"      T.CITY as city, " +
					"      NVL(T.WH_NAME, ' ') AS\u3000whName, " +
					"      NVL(T.manager_phone, ' ') AS mobile, " +
					"      NVL(D.PHONE, ' ') AS phone1, " +
					"      NVL(T.principal, ' ') AS principal, " +
					"      NVl(T.BL_NOT_INPUT, 0) AS\u3000blNotInput, " +
					"      NVl(T.SHORT_NUM, 0) AS shortNum, " +
					"      NVL(T.TRADITION_PLACE, ' ') AS traditionPlace, " +
					"      NVL(D.NOT_DISPATCH_RANGE, ' ') AS notDispatchRange, " +
					"      NVL(D.HEAD_NAME, ' ') AS HEAD_NAME, " +
					"      nvl(d.BL_OPEN, 0) as blOpen, " +
					"      NVL(D.remark, ' ') AS SPECIAL_DISPATCH_RANGE, " +
					"      NVL(T.SITE_NAME, '') AS ownSite" +
					"  FROM TAB_DESTINATION D" +
					"  LEFT JOIN TAB_SITE T" +
					"    ON D.SITE_NAME = T.SITE_NAME" +
					" WHERE 1 = 1" +
					"   AND T.BL_WEB = 1"+
					"   and (T.CITY LIKE '%"+keyword+"%' OR T.PROVINCE LIKE '%"+keyword+"%' OR " +
					"      NVL(T.SITE_NAME, ' ') LIKE '%"+keyword+"%' OR " +
					"      NVL(T.SALE_PHONE, ' ') LIKE '%"+keyword+"%' OR NVL(T.PLACE, ' ') LIKE '%"+keyword+"%' OR " +
					"      NVL(D.DISPATCH_RANGE, ' ') LIKE '%"+keyword+"%' OR " +
					"      NVL(D.NOT_DISPATCH_RANGE, ' ') LIKE '%"+keyword+"%' OR " +
					"      NVL(D.SPECIAL_DISPATCH_RANGE, ' ') LIKE '%"+keyword+"%' OR " +
					"      NVL(T.DISPATCH_TIME_LIMIT, ' ') LIKE '%"+keyword+"%' OR " +
					"      NVL(T.PUBLIC_REMARK, ' ') LIKE '%"+keyword+"%' OR " +
					"      NVL(d.destination_name, ' ') LIKE '%"+keyword+"%' OR " +
					"      NVL(d.REMARK, ' ') LIKE '%"+keyword+"%')";
        }
        // The extra filters are appended after the OR group's closing parenthesis, so they are
        // ANDed with it. For example, keyword "A" with city "B" ends "...LIKE '%A%') and T.CITY
        // ='B'". Province is compared against T.Area_Name, not T.PROVINCE.
        if(city != null && !"".equals(city)){
        	sql += " and T.CITY ='"+city+"'";
        }
        if(province != null && !"".equals(province)){
   		sql += " and T.Area_Name ='"+province+"'";
        }
   		keyStringValueMap.put("SQL", sql);
        
		
        sqlList.add(keyStringValueMap);
        Map<String, List<Map<String, String>>> map = new HashMap<>();
        map.put("DATABASE_QRY", sqlList);
        // Sends {"DATABASE_QRY":[{"SQL":sql}]} with the qryDATABASE_INTERFACE method name.
        task.setParms(GsonTools.getGson().toJson(map), String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), DaZiQueryActivity.this);
        task.execute(new HashMap<String, String>());

    }


    /**
     * cancel(true) may interrupt a running task. Nulling the field makes a second reset skip the
     * cancel. The method also re-enables the query button and hides the no-data label.
     */
    public void reset(View v) {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        btQuery.setEnabled(true);
        list.clear();
        tv_nodata.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the query button is registered with this listener, in onCreate.
        switch (v.getId()) {
            case R.id.bt_dazi_query:
                query();
                break;

            default:
                break;
        }

    }

}
