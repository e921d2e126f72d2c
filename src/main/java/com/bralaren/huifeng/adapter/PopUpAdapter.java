/*
 * Backs a drop-down pop-up list: each string of the list becomes one row in the platform's
 * single-line list layout, its text set into android.R.id.text1, with recycled rows reused.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉弹窗的列表, 每行一个文字
 */
public class PopUpAdapter extends BaseAdapter {

    private List<String> mList;
    private Context mContext;

    public PopUpAdapter(List<String> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks this adapter for no items.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows skip inflation and only have their text replaced.
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position));
        return convertView;
    }
}
