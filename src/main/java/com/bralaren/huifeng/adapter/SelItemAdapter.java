/*
 * Binds each KeyValue of a selector list into the row layout passed to the constructor: its key
 * goes into commonselcodeid and its value into commonselcodename. Every layout given here must
 * hold both ids.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.utils.KeyValue;

import java.util.List;

/**
 * 选择器的行: 编码在 commonselcodeid, 名称在 commonselcodename.
 */
public class SelItemAdapter extends ArrayAdapter<KeyValue> {

    private final int resource;

    public SelItemAdapter(Context context, int resource, List<KeyValue> items) {
        super(context, resource, items);
        // Stored here so getView can inflate the same layout the superclass was given.
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent for its layout params but not attached, since the list view
            // adds rows itself.
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        KeyValue item = getItem(position);
        ((TextView) convertView.findViewById(R.id.commonselcodeid)).setText(item.getKey());
        ((TextView) convertView.findViewById(R.id.commonselcodename)).setText(item.getValue());
        return convertView;
    }
}
