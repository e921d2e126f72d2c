/*
 * Fills the item_scan_list row of a scan record list with a one-based serial number, the waybill
 * and an upload state, for any record type. The record's getters are found by name at runtime.
 * Each subclass therefore only fixes the element type and passes its list through.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralaren.huifeng.R;

import java.util.List;

/**
 * 扫描记录列表: 每行【序号，单号，状态】. 记录类型只需有 getWaybill() 和 getUploadResultCode().
 */
public class ScanListImgAdapter<T extends List<E>, E> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final T list;

    public ScanListImgAdapter(Context context, T list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public E getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_scan_list, parent, false);
        }
        // The serial number is position + 1, so the first record shows 1.
        E item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_no)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.tv_item_waybill)).setText(String.valueOf(read(item, "getWaybill")));
        // Only an Integer 1 reads as uploaded; 0, any other value, a missing getter or a failing
        // call (null) all show 未上传.
        Object code = read(item, "getUploadResultCode");
        ((TextView) convertView.findViewById(R.id.tv_item_state)).setText(
                Integer.valueOf(1).equals(code) ? "已上传" : "未上传");
        return convertView;
    }

    /**
     * Calls the public no-argument getter of that name. Any reflection error yields null, which
     * the waybill cell shows as the text null through String.valueOf.
     */
    private static Object read(Object item, String getter) {
        try {
            return item.getClass().getMethod(getter).invoke(item);
        } catch (Exception e) {
            return null;
        }
    }
}
