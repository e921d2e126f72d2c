/*
 * Lists arrival-scan records in a ListView. Each row shows a 1-based row number, the bill code,
 * sites, pieces, weight, amounts, scan time, destination, and the receiver's name and address.
 * Rows are recycled through a ViewHolder kept as the view tag. setNewDatas swaps the whole list
 * and redraws.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.entity.YinDaoEnity;

import java.util.List;

public class QueryYindaoAdapter extends BaseAdapter {

    private List<YinDaoEnity> list;

    private Context context;

    public QueryYindaoAdapter(List<YinDaoEnity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the list and notifies, so the row count and all rows are refreshed.
     */
    public void setNewDatas(List<YinDaoEnity> datas) {
        this.list = datas;
        notifyDataSetChanged();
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
        // The position is the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and the 13 lookups happen only for a fresh row; a recycled row gets the holder
        // back from getTag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.qury_yindao_adapter, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            viewHolder.tv_bill_code = (TextView) convertView.findViewById(R.id.tv_bill_code);
            viewHolder.tv_send_site = (TextView) convertView.findViewById(R.id.tv_send_site);
            viewHolder.tv_pre_station = (TextView) convertView.findViewById(R.id.tv_pre_station);
            viewHolder.tv_piece = (TextView) convertView.findViewById(R.id.tv_piece);
            viewHolder.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
            // The holder's names differ from some view ids: tv_daofu is bound to tv_TOPAYMENT,
            // tv_goods_payment to tv_GOODS_PAYMENT, and tv_accept_man_address to tv_accept_add.
            viewHolder.tv_daofu = (TextView) convertView.findViewById(R.id.tv_TOPAYMENT);
            viewHolder.tv_goods_payment = (TextView) convertView.findViewById(R.id.tv_GOODS_PAYMENT);
            viewHolder.tv_scan_time = (TextView) convertView.findViewById(R.id.tv_scan_time);
            viewHolder.tv_destination = (TextView) convertView.findViewById(R.id.tv_destination);
            viewHolder.tv_DISPATCH_SITE = (TextView) convertView.findViewById(R.id.tv_DISPATCH_SITE);
            viewHolder.tv_accept_man = (TextView) convertView.findViewById(R.id.tv_accept_man);
            viewHolder.tv_accept_man_address = (TextView) convertView.findViewById(R.id.tv_accept_add);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        YinDaoEnity enity = list.get(position);
        // Java evaluates this from left to right, so the sum comes first and then "" turns it into
        // text: position 4 gives "5", not "41".
        viewHolder.tv_no.setText(position+1+"");
        // Every view is overwritten on each call, so a recycled row shows nothing left over from
        // an earlier record.
        viewHolder.tv_bill_code.setText(enity.getBILL_CODE());
        viewHolder.tv_send_site.setText(enity.getSCAN_SITE());
        // Numeric fields are turned into text by appending "".
        viewHolder.tv_piece.setText(enity.getPIECE_NUMBER()+"");
        viewHolder.tv_weight.setText(enity.getSETTLEMENT_WEIGHT()+"");
        viewHolder.tv_daofu.setText(enity.getTOPAYMENT()+"");
        viewHolder.tv_goods_payment.setText(enity.getGOODS_PAYMENT()+"");
        // The scan site goes to tv_send_site above, and the previous or next station goes here.
        viewHolder.tv_pre_station.setText(enity.getPRE_OR_NEXT_STATION());
        viewHolder.tv_scan_time.setText(enity.getSCAN_DATE());
        viewHolder.tv_destination.setText(enity.getDESTINATION());
        viewHolder.tv_DISPATCH_SITE.setText(enity.getDISPATCH_SITE());
        viewHolder.tv_accept_man.setText(enity.getACCEPT_MAN());
        viewHolder.tv_accept_man_address.setText(enity.getACCEPT_MAN_ADDRESS());

        return convertView;
    }
    /**
     * Cached views of one qury_yindao_adapter row; tv_no holds the displayed row number.
     */
    class ViewHolder{
        TextView tv_no;
        TextView tv_bill_code;
        TextView tv_send_site;//发货网点
        TextView tv_pre_station;//上一站或下一站
        TextView tv_piece;//到件件数
        TextView tv_weight;//重量
        TextView tv_daofu;//到付金额
        TextView tv_goods_payment; //代收货款
        TextView tv_scan_time;//到件时间
        TextView tv_destination;//目的地
        TextView tv_DISPATCH_SITE;//派件网点
        TextView tv_accept_man;//收货人
        TextView tv_accept_man_address; //收货人地址

    }
}
