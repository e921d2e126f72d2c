/*
 * Looks up records for one site between two picked days and shows them in a list. onCreate binds
 * the views, prefills the site from the stored login site and attaches the adapter to list.
 * onStart builds both date pickers, which also resets the start and end bounds. query checks the
 * site and the bounds, then posts the site and the two label texts to the router's daikuan URL
 * through QueryDaikuanAsyncTask. It shows a progress dialog that the callback dismisses, and
 * results replace the contents of list in place.
 */
package com.bralaren.huifeng.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.QueryDaikuanAdapter;
import com.bralaren.huifeng.adapter.SiteAutoAdapter;
import com.bralaren.huifeng.async.QueryDaikuanAsyncTask;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.QueryDaikuan;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.timepick.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaiKuanQueryActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Backing list shared with adapter; results are copied into it instead of replacing the
	 * reference, so the adapter keeps seeing the same object.
	 */
	private List<QueryDaikuan> list;
	private ListView lv;
	private RelativeLayout rlStartTime;
	private RelativeLayout rlEndTime;
	private TimePickerView pViewStart;
	private TimePickerView pViewEnd;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private String site;
	/**
	 * Millisecond bounds used only for the start-before-end check in query; the request itself
	 * sends the label texts.
	 */
	private long startTime;
	private long endTime;
	private TextView tv_nodata;
	/**
	 * Held while a request runs and cleared in onEndDoNext.
	 */
	private QueryDaikuanAsyncTask<QueryDaikuan> task;
	private QueryDaikuanAdapter adapter;
	private AutoCompleteTextView actvSite;
	private ProgressDialog pdDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daikuanquery);
		rlStartTime = (RelativeLayout)findViewById(R.id.rl_daikuan_starttime);
		rlStartTime.setOnClickListener(this);
		rlEndTime = (RelativeLayout)findViewById(R.id.rl_daikuan_endtime);
		rlEndTime.setOnClickListener(this);
		tvStartTime = (TextView)findViewById(R.id.text_daikuan_starttime);
		tvEndTime = (TextView)findViewById(R.id.text_daikuan_endtime);
		tv_nodata = (TextView)findViewById(R.id.tv_daikuan_nodata);
		actvSite = (AutoCompleteTextView)findViewById(R.id.actv_daikuai_site);
		initAutoSite();
		list = new ArrayList<QueryDaikuan>();
		lv = (ListView)findViewById(R.id.lv_daikuanquery);
		adapter = new QueryDaikuanAdapter(list, this);
		lv.setAdapter(adapter);
		
	}

	/**
	 * Runs on every start, so coming back to the activity rebuilds both pickers and resets both
	 * bounds and labels to the current moment.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		pViewStart = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		initTimeWheel(pViewStart, tvStartTime);
		pViewEnd = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		initTimeWheel(pViewEnd, tvEndTime);
	}
	
	
	/**
	 * Sets up the picker for one label: years from ten before to ten after the current year,
	 * opened at now, with the label showing the current date and time. Both startTime and endTime
	 * are set to now here, so until a date is picked query sees startTime>=endTime and refuses.
	 */
	private void initTimeWheel(TimePickerView pView,final TextView tvView){
		  //控制时间范围
        
        Calendar calendar = Calendar.getInstance();
        pView.setRange(calendar.get(Calendar.YEAR)-10, calendar.get(Calendar.YEAR)+10);
        Date nowDate= new Date();
        pView.setTime(nowDate);
        pView.setCyclic(false);
        pView.setCancelable(true);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dStr = format.format(nowDate);
        startTime = nowDate.getTime();
        endTime = nowDate.getTime();
        tvView.setText(dStr);
        //时间选择后回调
        pView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
            	// Picked dates are shown as a day with a fixed time appended, so query can add
            	// seconds to the label text.
            	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            	String dateStr = df.format(date);
                switch (tvView.getId()) {
				case R.id.text_daikuan_starttime:
					startTime = date.getTime();
					dateStr+=" 00:00";
					break;
				case R.id.text_daikuan_endtime:
					// The end bound covers the whole picked day, so the same day for both ends passes.
					endTime = date.getTime()+(long)1000*60*60*24-1;
					dateStr+=" 23:59";
					break;
				default:
					break;
				}
                tvView.setText(dateStr);
            }
        });
        
	}

	@Override
	public void back(View v){
		finish();
	}
	
	/**
	 * Called from the layout. It rejects an empty site, or bounds that don't increase, with a
	 * toast before any request is built.
	 */
	public void query(View v){
		site = actvSite.getText().toString().trim();
		if(TextUtils.isEmpty(site)){
			toast("请输入站点");
			return;
		}
		if(startTime>=endTime){
			toast("结束日期应大于起始日期");
			return;
		}
		// Labels read yyyy-MM-dd HH:mm, so a picked pair gives yyyy-MM-dd 00:00:00 and yyyy-MM-dd
		// 23:59:59; a side never picked still holds the time written by initTimeWheel.
		String start = tvStartTime.getText().toString().trim()+":00";//yyyy-MM-dd HH:mm:ss
		String end = tvEndTime.getText().toString().trim()+":59";
		Map<String, String> map = new HashMap<String, String>();
		map.put("siteName", site);
		map.put("startTime", start);
		map.put("endTime", end);
		log("start"+start);
		log("end"+end);
		log("站点："+site.trim());
		// The callback fills the list on success and, in onEndDoNext, dismisses the dialog and
		// drops the task reference.
		task = new QueryDaikuanAsyncTask<QueryDaikuan>(new AbsHttpCallback<QueryDaikuan>(this) {

			@Override
			public void onSuccessDataNull(String msg) {
				
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(JGFilter<QueryDaikuan> filter) {
				List<QueryDaikuan> daList = (List<QueryDaikuan>) filter.getData();
				// An empty result shows the no-data label and clears the current rows.
				if(daList.size()==0){
					tv_nodata.setVisibility(View.VISIBLE);
					list.clear();
					adapter.notifyDataSetChanged();
				}else{
					tv_nodata.setVisibility(View.GONE);
					list.clear();
					list.addAll(daList);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onEndDoNext() {
				pdDialog.dismiss();
				task = null;
			}
			
		});
		task.setURL(router.getDaikuan());
		task.execute(map);
		pdDialog =new ProgressDialog(this);
		pdDialog.setTitle("查询中。。。");
		pdDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		// Each row opens its own picker, created in onStart.
		switch(v.getId()){
		case R.id.rl_daikuan_starttime:
			pViewStart.show();
			break;
		case R.id.rl_daikuan_endtime:
			pViewEnd.show();
			break;
		}
		
	}
	
	private void initAutoSite(){
		
		actvSite.setThreshold(1);//输入1个字母的时候就开始提示，默認为两个
        // The adapter is built with null data and maps the superiorSite field to text_item_site in
        // each suggestion row.
        SiteAutoAdapter adapter = new SiteAutoAdapter(this, R.layout.item_site_auto, null, new String[] { "superiorSite" }, new int[] { R.id.text_item_site });
        actvSite.setAdapter(adapter);
        actvSite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        		// Picking a suggestion copies the field text into site; query reads the field
        		// again in any case.
        		site = actvSite.getText().toString();
        	}
        });
        // The field starts with the login site name, or empty if none is stored.
        SharedPreferences sp = getSharedPreferences(JGConfig.SP_NAME, MODE_PRIVATE);
		site = sp.getString(JGConfig.LOGIN_SITE_NAME, "");
		actvSite.setText(site);
	}
}
