/*
 * Home grid of scan functions: it shows the entries held in JGApplication.scanFunction and opens
 * one screen per entry. onAttach stores the host context. onCreateView inflates the layout, wires
 * up the grid in initView, then binds the adapter in initData. The adapter and the click handler
 * both index the same list by position. A tap chooses its target activity from the entry's type
 * code, not from its place in the grid.
 */
package com.bralaren.huifeng.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralaren.huifeng.JGApplication;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.activity.DaoPaijianActivity;
import com.bralaren.huifeng.activity.DaojianActivity;
import com.bralaren.huifeng.activity.FajianActivity;
import com.bralaren.huifeng.activity.HFRechargeActivity;
import com.bralaren.huifeng.activity.LiuCangjianActivity;
import com.bralaren.huifeng.activity.LiuCheActivity;
import com.bralaren.huifeng.activity.PaijianActivity;
import com.bralaren.huifeng.activity.PrintActivityNew2;
import com.bralaren.huifeng.activity.QianShoujianActivity;
import com.bralaren.huifeng.activity.RecordActivity;
import com.bralaren.huifeng.activity.ShoujianActivity;
import com.bralaren.huifeng.activity.WenTijianActivity;
import com.bralaren.huifeng.activity.XieCheActivity;
import com.bralaren.huifeng.activity.ZhuangCheActivity;
import com.bralaren.huifeng.entity.HomeScan;

import java.util.List;

/**
 * @Title:ScanHomeFragment
 * 描述：扫描首页Fragment
 */

public class ScanHomeFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Set in onAttach and used to build intents and inflate cells; it is null if those run before
	 * the fragment is attached.
	 */
	private Context mContext;
	private GridView gridScan;
	private MyGridAdapter adapter;
	/**
	 * Holds the same reference as JGApplication.scanFunction, so grid cells and click positions
	 * always refer to the same entries.
	 */
	List<HomeScan> functionList;
	int[] functions;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fra_scan_home, container, false);
		functions = JGApplication.userFunctions;
		// initView must run first, because initData calls setAdapter on gridScan, which only
		// initView looks up.
		initView(view);
		initData();
		return view;
	}

	private void initData() {
		functionList = JGApplication.scanFunction;
		adapter = new MyGridAdapter();
		gridScan.setAdapter(adapter);
	}

	private void initView(View view) {
		gridScan = (GridView) view.findViewById(R.id.grid_scan);
		gridScan.setOnItemClickListener(this);

		LinearLayout layout = (LinearLayout) view.findViewById(R.id.tishi_layout);
		LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.tishi_layout_1);


		// The comparison is exact and case-sensitive, so only a manufacturer string equal to
		// "alps" hides both tip layouts; on other devices they keep their layout visibility.
		if (Build.MANUFACTURER.equals("alps")){
			Log.i("==","进来了!!!!!!!");

			layout.setVisibility(View.GONE);
			layout1.setVisibility(View.GONE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is the index into functionList, matching the order the adapter used to draw
		// the cells.
		scanClickHandler(position);
	}

	private void showNoPermission() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("不能访问");
		builder.setMessage("当前登录用户没有此功能访问权限,如需访问,请联系管理员!");
		builder.setPositiveButton("我已知晓", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/*
	 *主页按钮点击响应处理
	 */
	private void scanClickHandler(int position) {

		// Dispatch is by type code, not by position: an entry of type 6 opens ZhuangCheActivity
		// wherever it sits. A type with no case, such as 14, builds the intent but starts nothing.
		HomeScan homeScan = functionList.get(position);
		Intent intent = new Intent();
		switch (homeScan.getType()) {
			case 1:

				intent.setClass(mContext, ShoujianActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent.setClass(mContext, FajianActivity.class);
				startActivity(intent);
				break;
			case 3:
				intent.setClass(mContext, DaojianActivity.class);
				startActivity(intent);
				break;
			case 4:
				intent.setClass(mContext, PaijianActivity.class);
				startActivity(intent);
				break;
			case 5:
				intent.setClass(mContext, WenTijianActivity.class);
				startActivity(intent);
				break;
			case 6:
				intent.setClass(mContext, ZhuangCheActivity.class);
				startActivity(intent);
				break;
			case 7:
				intent.setClass(mContext, LiuCangjianActivity.class);
				startActivity(intent);
				break;
			case 8:
				// Types 8 and 21 open the same activity and differ only in the "fromWhere" extra,
				// which the target can read to tell the two modes apart.
				intent.setClass(mContext, QianShoujianActivity.class);
				intent.putExtra("fromWhere", "签收");
				startActivity(intent);
				break;
			case 9:
				intent.setClass(mContext, XieCheActivity.class);
				startActivity(intent);
				break;
			case 10:
				intent.setClass(mContext, LiuCheActivity.class);
				startActivity(intent);
				break;
			case 11:
				intent.setClass(mContext, RecordActivity.class);
				startActivity(intent);
				break;
			case 12:
				intent.setClass(mContext, PrintActivityNew2.class);
				startActivity(intent);
				break;
			case 13:
				intent.setClass(mContext, DaoPaijianActivity.class);
				startActivity(intent);
				break;
			case 20: //充值
				intent.setClass(mContext, HFRechargeActivity.class);
				startActivity(intent);
				break;
			case 21:
				intent.setClass(mContext, QianShoujianActivity.class);
				intent.putExtra("fromWhere", "回单签收");
				startActivity(intent);
				break;
		}

	}

	/**
	 * Caches the two child views of a recycled cell, so they are looked up once rather than on
	 * every bind.
	 */
	class ViewHolder {
		TextView tvDesc;
		ImageView imgIcon;
	}

	class MyGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return functionList.size();
		}

		@Override
		public Object getItem(int position) {
			return functionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A fresh cell is inflated only when there is nothing to reuse; a reused cell already
			// carries its holder as its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_grid_scan, null);
				holder = new ViewHolder();
				holder.tvDesc = (TextView) convertView
						.findViewById(R.id.tv_item_scan);
				holder.imgIcon = (ImageView) convertView
						.findViewById(R.id.img_item_scan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HomeScan homeScan = functionList.get(position);
			holder.tvDesc.setText(homeScan.getTitle());
			// getIcon() is applied as a drawable resource id, set as the image's background rather
			// than its source.
			holder.imgIcon.setBackgroundResource(homeScan.getIcon());
			return convertView;
		}
	}
}
