/*
 * Query menu: a grid of search functions taken from JGApplication.searchFunction, where tapping a
 * cell opens the matching query screen. The lifecycle matches the scan home grid: onAttach keeps
 * the context, onCreateView inflates and wires the grid, then binds the adapter. Clicks look up
 * the tapped entry by position and map its type code, 0 through 6, to one activity class. Cells
 * show the entry's title and icon.
 */
package com.bralaren.huifeng.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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
import com.bralaren.huifeng.activity.DaZiQueryActivity;
import com.bralaren.huifeng.activity.DaojianQryActivity;
import com.bralaren.huifeng.activity.HFRechargeSearchActivity;
import com.bralaren.huifeng.activity.MyDispDataActivity;
import com.bralaren.huifeng.activity.MySendDataActivity;
import com.bralaren.huifeng.activity.YunDanDetailQueryActivity;
import com.bralaren.huifeng.activity.YunDanFollowActivity;
import com.bralaren.huifeng.entity.HomeScan;

import java.util.List;

/**
 * @Title:SearchFragment
 * 描述：查询功能Fragment
 */

public class SearchFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Assigned in onAttach; intents and cell inflation depend on it being set before the grid is
     * used.
     */
    private Context mContext;
    private GridView mGridView;

    private MyGridAdapter adapter;

    private String[] item_name = {"大字查询", "快件跟踪查询",
            "运单查询", "应到预查询",
            "我的寄件", "我的派件",
            "余额查询"};

    private int[] item_icon = {R.drawable.icon_dazichaxun, R.drawable.icon_yundanxinxi,
            R.drawable.icon_duibicha, R.drawable.icon_qianshou,
            R.drawable.icon_my_send, R.drawable.icon_my_disp, R.drawable.icon_huokuancha};

    /**
     * Shares its reference with JGApplication.searchFunction, so the adapter and onItemClick index
     * one list.
     */
    private List<HomeScan> functionList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_search, container, false);
        // Order matters: initData binds the adapter to mGridView, which initView must have found
        // first.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        functionList = JGApplication.searchFunction;
        adapter = new MyGridAdapter();
        mGridView.setAdapter(adapter);
    }

    private void initView(View view) {
        mGridView = (GridView) view.findViewById(R.id.grid_search);
        mGridView.setOnItemClickListener(this);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.tishi_layout);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.tishi_layout_1);


        // Exact, case-sensitive match: only the "alps" manufacturer string hides both tip layouts.
        if (Build.MANUFACTURER.equals("alps")) {
            Log.i("==", "进来了!!!!!!!");

            layout.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        HomeScan homeScan = functionList.get(position);
        Intent intent = new Intent();
        // Each case only chooses the target class, and the single startActivity after the switch
        // launches it. For example, an entry of type 3 opens DaojianQryActivity.
        switch (homeScan.getType()) {
            case 0:
                intent.setClass(mContext, DaZiQueryActivity.class);
                break;
            case 1:
                intent.setClass(mContext, YunDanFollowActivity.class);
                break;
            case 2:
                intent.setClass(mContext, YunDanDetailQueryActivity.class);
                break;
            case 3:
                intent.setClass(mContext, DaojianQryActivity.class);
                break;
            case 4:
                intent.setClass(mContext, MySendDataActivity.class);
                break;
            case 5:
                intent.setClass(mContext, MyDispDataActivity.class);
                break;
            case 6:
                intent.setClass(mContext, HFRechargeSearchActivity.class);
                break;
        }
        // This call runs for every type, including one that matched no case and so left the intent
        // without a target.
        startActivity(intent);
    }

    /**
     * Holds the cell's text and image views so that rebinding a recycled cell skips findViewById.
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
            // A new cell is inflated only when nothing is being recycled, and it reuses the scan
            // grid's item layout and view ids.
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
            // The icon value is treated as a drawable resource id and set as the image's
            // background.
            holder.imgIcon.setBackgroundResource(homeScan.getIcon());
            return convertView;
        }
    }
}
