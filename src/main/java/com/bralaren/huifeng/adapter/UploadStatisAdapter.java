/*
 * Shows one row per UploadStatis in item_upload_statis: the type label, a 待上传 count and a 今日已上传
 * count, with reused rows refilled. The list is held as given, so changes made to it appear once
 * the adapter is told the data changed.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.entity.UploadStatis;

import java.util.List;

/**
 * One item_upload_statis row per record type: its label, pending count and today's uploaded count.
 */
public class UploadStatisAdapter extends BaseAdapter {

    private Context context;
    private List<UploadStatis> data;

    public UploadStatisAdapter(Context context, List<UploadStatis> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // There is no null guard here, so the list passed in must not be null.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_statis, parent, false);
        }
        // The counts are joined to their labels by string concatenation, so a count of 0 shows as
        // 待上传:0.
        UploadStatis statis = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_upload_type)).setText(statis.getOperaType());
        ((TextView) convertView.findViewById(R.id.tv_upload_count)).setText("待上传:" + statis.getUploadCount());
        ((TextView) convertView.findViewById(R.id.tv_upload_done)).setText("今日已上传:" + statis.getUpDoneCount());
        return convertView;
    }
}
