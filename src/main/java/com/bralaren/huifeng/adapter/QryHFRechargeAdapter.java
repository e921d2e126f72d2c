/*
 * Lists recharge records in a ListView. Each row shows the sequence number, site, person, time,
 * account type, amount, and a paid or pending status derived from BL_CONFIRM. Rows are recycled
 * through a ViewHolder kept as the view tag. A copy button on each row puts that row's sequence
 * number on the clipboard. setNewData swaps in a new list and redraws. callPhone opens the dialer
 * for a given number, and a delete listener can be stored through its setter.
 */
package com.bralaren.huifeng.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.entity.TabRechargeRecordEntity;

import java.util.List;

public class QryHFRechargeAdapter extends BaseAdapter {
    private List<TabRechargeRecordEntity> list;

    private Context context;

    private onItemDeleteListener mOnItemDeleteListener;


    public QryHFRechargeAdapter(Context context, List<TabRechargeRecordEntity> list) {
        this.list = list;
        this.context = context;

    }

    /**
     * Replaces the list and notifies, so the ListView requeries the count and redraws every row.
     */
    public void setNewData(List<TabRechargeRecordEntity> datas) {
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and view lookup happen only for a fresh row; a recycled row gets its holder
        // back from the tag.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_qry_recharge, parent, false);
            viewHolder.tvRechargeNo = (TextView) convertView.findViewById(R.id.tvRechargeNo);
            viewHolder.btn_copy = (Button) convertView.findViewById(R.id.btn_copy);
            viewHolder.tvRechargeSite = (TextView) convertView.findViewById(R.id.tvRechargeSite);
            viewHolder.tvRechargeMan = (TextView) convertView.findViewById(R.id.tvRechargeMan);
            viewHolder.tvRechargeTime = (TextView) convertView.findViewById(R.id.tvRechargeTime);
            viewHolder.tvRechargeType = (TextView) convertView.findViewById(R.id.tvRechargeType);
            viewHolder.tvRechargeMoney = (TextView) convertView.findViewById(R.id.tvRechargeMoney);
            viewHolder.tvRechargeStauts = (TextView) convertView.findViewById(R.id.tvRechargeStauts);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TabRechargeRecordEntity q = list.get(position);
        viewHolder.tvRechargeNo.setText(q.getSEQ_NO());//充值流水号
        viewHolder.tvRechargeSite.setText(q.getSITE_NAME());//网点名称
        // Appending "" turns non-string values into text; a null value is shown as the word
        // "null".
        viewHolder.tvRechargeMan.setText(q.getBALANCE_MAN()+"");//充值人
        viewHolder.tvRechargeTime.setText(q.getBALANCE_DATE()+"");//充值时间
        viewHolder.tvRechargeType.setText(q.getACCOUNT_TYPE()+"");//充值类型

        viewHolder.tvRechargeMoney.setText(q.getBALANCE_MONEY()+"");//金额
        // Only the exact value "1" counts as paid; anything else, such as "0", shows 待支付.
        if(q.getBL_CONFIRM().equals("1")){
            viewHolder.tvRechargeStauts.setText("已支付");

        }else {
            viewHolder.tvRechargeStauts.setText("待支付");
        }

        // The listener is replaced on every call and captures this row's final entity, so a
        // recycled row copies the current sequence number, not the one from an earlier row.
        viewHolder.btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copy(q.getSEQ_NO());
            }
        });
        return convertView;
    }

    //拨打指定号码
    public void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in, for example "tel:" plus the
        // number, but does not place the call itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        context.startActivity(intent);
    }

    /**
     * Stores the listener passed in, replacing any earlier one.
     */
    public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }

    public interface onItemDeleteListener {
        void onDeleteClick(int i);

        void onLockPicClick(int i);
    }
    //复制到剪切板
    private void copy(String copyStr) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", copyStr);
        Toast.makeText(context, copyStr + "已复制", Toast.LENGTH_SHORT).show();
        cmb.setPrimaryClip(mClipData);

    }
    /**
     * Caches the row's views: seven TextViews and the copy button.
     */
    private class ViewHolder{
        TextView tvRechargeNo;//充值流水号
        Button btn_copy;//复制
        TextView tvRechargeSite;
        TextView tvRechargeMan;//充值人
        TextView tvRechargeTime;//充值日期
        TextView tvRechargeType;
        TextView tvRechargeMoney;
        TextView tvRechargeStauts;//状态 1:已支付
    }


}
