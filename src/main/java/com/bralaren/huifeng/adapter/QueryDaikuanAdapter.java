/*
 * Adapts QueryDaikuan summaries to a ListView. Each row shows a customer name and two payment
 * totals. getView reuses the row passed in as convertView, keeping its three TextViews in a
 * ViewHolder stored as the tag. Entries are read from the list on each call, and their positions
 * serve as ids.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.entity.QueryDaikuan;

import java.util.List;

public class QueryDaikuanAdapter extends BaseAdapter {

    /**
     * Held as passed in; no method here replaces it, so changes must go through the same list
     * followed by notifyDataSetChanged.
     */
    private List<QueryDaikuan> list;

    private Context context;

    public QueryDaikuanAdapter(List<QueryDaikuan> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change if entries are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            // Only a fresh row is inflated and searched; the holder saved as its tag lets a
            // recycled row skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_querydaikuan, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_customer = (TextView) convertView.findViewById(R.id.tv_item_daikuan_customer);
            viewHolder.tv_yitui = (TextView) convertView.findViewById(R.id.tv_item_daikuan_yitui);
            viewHolder.tv_weitui = (TextView) convertView.findViewById(R.id.tv_item_daikuan_weitui);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        QueryDaikuan daikuan = list.get(position);

        // The customer name is trimmed before display. A null name or amount clears its view.
        if(daikuan.getCustomerName()!=null) {
            viewHolder.tv_customer.setText(daikuan.getCustomerName().trim());
        } else {
            viewHolder.tv_customer.setText("");
        }
        // getGoodsPayment2 goes to tv_yitui and getGoodsPayment to tv_weitui. A value of 200 is
        // shown as "200".
        if (daikuan.getGoodsPayment2() != null) {
            viewHolder.tv_yitui.setText(daikuan.getGoodsPayment2() + "");
        } else {
            viewHolder.tv_yitui.setText("");
        }

        if (daikuan.getGoodsPayment() != null) {
            viewHolder.tv_weitui.setText(daikuan.getGoodsPayment() + "");
        } else {
            viewHolder.tv_weitui.setText("");
        }

        return convertView;
    }
    /**
     * Cached views of one item_querydaikuan row: the customer name and the two totals.
     */
    class ViewHolder{
        TextView tv_customer; //客户名称
        TextView tv_yitui;//已回退总额
        TextView tv_weitui;//未回退总额
    }
}
