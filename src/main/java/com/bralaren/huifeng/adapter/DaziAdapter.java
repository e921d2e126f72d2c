/*
 * Adapts QueryDazi records to a ListView. Each row shows the area, destination, delivered and
 * not-delivered ranges, the person in charge, and a mobile number. getView reuses the row passed
 * in as convertView and finds its TextViews through a ViewHolder stored as the view's tag. Rows
 * are read from the list on every call and identified by their position.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.entity.QueryDazi;

import java.util.List;

public class DaziAdapter extends BaseAdapter {

    /**
     * Held as passed in; getCount reads its size on each call.
     */
    private List<QueryDazi> list;

    private Context context;


    public DaziAdapter(List<QueryDazi> list, Context context) {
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
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are inflated and looked up only for a fresh row. The holder is saved as the tag so
        // a recycled row gets its TextViews back from getTag without searching again.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_querydazi, parent, false);
            viewHolder.tvArea = (TextView) convertView.findViewById(R.id.tv_item_dazi_area);
            viewHolder.tvDestination = (TextView) convertView.findViewById(R.id.tv_item_dazi_destination);
            viewHolder.tvDispatch = (TextView) convertView.findViewById(R.id.tv_dispatch);
            viewHolder.tvMan = (TextView) convertView.findViewById(R.id.tv_man);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tvNoDispatch = (TextView) convertView.findViewById(R.id.tv_no_dispatch);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every one of the six views is set on each call, either to the value or to an empty
        // string.
        QueryDazi queryDazi = list.get(position);
        // A null value clears its view, so a recycled row keeps no text of an earlier row.
        if( queryDazi.getRANGENAME() != null){
            viewHolder.tvArea.setText(queryDazi.getRANGENAME());
        } else {
            viewHolder.tvArea.setText("");
        }
        if (queryDazi.getDESTINATIONNAME() != null) {
            viewHolder.tvDestination.setText(queryDazi.getDESTINATIONNAME());
        } else {
            viewHolder.tvDestination.setText("");
        }
        if (queryDazi.getDISPATCHRANGE() != null){
            viewHolder.tvDispatch.setText(queryDazi.getDISPATCHRANGE());
        } else {
            viewHolder.tvDispatch.setText("");
        }
        if (queryDazi.getNOTDISPATCHRANGE() != null){
            viewHolder.tvNoDispatch.setText(queryDazi.getNOTDISPATCHRANGE());
        } else {
            viewHolder.tvNoDispatch.setText("");
        }
        if (queryDazi.getPRINCIPAL() != null){
            viewHolder.tvMan.setText(queryDazi.getPRINCIPAL());
        } else {
            viewHolder.tvMan.setText("");
        }
        if (queryDazi.getMOBILE() != null){
            viewHolder.tvPhone.setText(queryDazi.getMOBILE());
        } else {
            viewHolder.tvPhone.setText("");
        }

        return convertView;
    }

    /**
     * Caches the six TextViews of one item_querydazi row.
     */
    class ViewHolder{
        TextView tvArea;//配送区域
        TextView tvDestination;//目的地
        TextView tvDispatch;//配送乡镇
        TextView tvNoDispatch;//不配送乡镇
        TextView tvMan;//负责人
        TextView tvPhone;//联系方式
    }
}
