/*
 * Lists the user's shipped bills through BaseQuickAdapter. convert fills the sender and receiver
 * details and the amounts, and shows or hides three marker views based on the payment type and the
 * goods payment. Taps on the bill code and on tvGo are registered as child clicks, which the
 * library reports to whatever child-click listener the caller sets.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.entity.TabBillDataEntity;

import java.util.List;

public class MySendDataAdapter extends BaseQuickAdapter<TabBillDataEntity,BaseViewHolder> {

    private Context context;

    public MySendDataAdapter(List<TabBillDataEntity> data, final Context context) {
        super(R.layout.item_my_send_data, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TabBillDataEntity p) {
        helper.setText(R.id.tvBillCode,p.getBILL_CODE());
        helper.setText(R.id.tvTime,p.getSEND_DATE());
        helper.setText(R.id.tvSendMan,p.getSEND_MAN());
        helper.setText(R.id.tvSendManCompany,p.getSEND_MAN_COMPANY());
        helper.setText(R.id.tvSendManPhone,p.getSEND_MAN_PHONE());
        helper.setText(R.id.tvSendManAddress,p.getSEND_MAN_ADDRESS());
        helper.setText(R.id.tvRecMan,p.getACCEPT_MAN());
        helper.setText(R.id.tvRecManCompany,p.getACCEPT_MAN_COMPANY());
        helper.setText(R.id.tvRecManPhone,p.getACCEPT_MAN_PHONE());
        helper.setText(R.id.tvRecManAddress,p.getACCEPT_MAN_ADDRESS());
        helper.setText(R.id.tvPieceNum,"件数:"+p.getPIECE_NUMBER());
        helper.setText(R.id.tvWeight,"重量:"+p.getSETTLEMENT_WEIGHT());
        helper.setText(R.id.tvFreight,"到付:"+p.getTOPAYMENT());
        helper.setText(R.id.tvGoodsPayment,"货款:"+p.getGOODS_PAYMENT());
        // The parentheses make the two amounts combine before the label is put in front of them.
        helper.setText(R.id.tvCountAdd,"合计:"+(p.getTOPAYMENT()+p.getGOODS_PAYMENT()));
        // Each marker is set both ways on every bind so a recycled row drops the markers of the
        // previous bill. For example, "现金" or "月结" shows tvJi and hides tvDao.
        if(p.getPAYMENT_TYPE().equals("现金")||p.getPAYMENT_TYPE().equals("月结")){
            helper.setVisible(R.id.tvJi,true);
        }else {
            helper.setVisible(R.id.tvJi,false);
        }

        // Only "到付" shows tvDao; every other payment type hides it.
        if(p.getPAYMENT_TYPE().equals("到付")){
            helper.setVisible(R.id.tvDao,true);
        }else {
            helper.setVisible(R.id.tvDao,false);
        }

        // tvDai shows only for a positive goods payment; zero or less hides it.
        if(p.getGOODS_PAYMENT()>0){
            helper.setVisible(R.id.tvDai,true);
        }else {
            helper.setVisible(R.id.tvDai,false);
        }



        helper.addOnClickListener(R.id.tvBillCode);//各个控件的ClickListener手动添加
        helper.addOnClickListener(R.id.tvGo);
    }
}
