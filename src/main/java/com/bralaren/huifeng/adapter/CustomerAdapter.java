/*
 * Shows a list of either sender or receiver contacts in a RecyclerView, with each row giving a
 * name and a phone number. The type string picks the source: "send" reads the sender list and
 * "accept" reads the receiver list, in both onBindViewHolder and getItemCount. Taps and long
 * presses on a row are passed to OnItemClickListener with the row view only. updateData and
 * updateDataSend only swap the list, so the caller must notify the adapter afterwards for the
 * RecyclerView to redraw.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.entity.AcceptManMessageEntity;
import com.bralaren.huifeng.entity.SendManMessageEntity;

import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Receiver entries, read only when type is "accept".
         */
        private List<AcceptManMessageEntity> customerList;

        /**
         * Sender entries, read only when type is "send".
         */
        private List<SendManMessageEntity> sendCustomerList;

        private final Context mContext;

        private final OnItemClickListener onItemClickListener;
        /**
         * 用来标示是发货人还是收货人
         * send 发货人
         * accept 收货人
         * */
        private String type;

        /**
         * The list that does not match type is never read, so the unused one may be null.
         */
        public CustomerAdapter(Context context, List<AcceptManMessageEntity> customerInfoList, List<SendManMessageEntity> sendCustomerList, String type, OnItemClickListener onItemClickListener) {
            this.mContext = context;
            this.customerList = customerInfoList;
            this.sendCustomerList = sendCustomerList;
            this.onItemClickListener = onItemClickListener;
            this.type = type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout and one holder class whatever the viewType, which is
            // why onBindViewHolder can cast without checking.
            return new CustomerHolder(LayoutInflater.from(mContext).inflate(R.layout.site_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CustomerHolder customerHolder = (CustomerHolder) holder;
            // A type other than the two values sets no text, but getItemCount then returns 0, so
            // no row is bound in that case.
            if("send".equals(type)){
                customerHolder.tvCustomerName.setText(sendCustomerList.get(position).getSEND_MAN());
                customerHolder.tvCustomerPhone.setText(sendCustomerList.get(position).getSEND_MAN_PHONE());
            }else if("accept".equals(type)){
                customerHolder.tvCustomerName.setText(customerList.get(position).getACCEPT_MAN());
                customerHolder.tvCustomerPhone.setText(customerList.get(position).getACCEPT_MAN_PHONE());
            }

            // A new listener is set on every bind and replaces the one left on a recycled row. The
            // callback gets only the view, so the receiver has to work out which entry was hit
            // from the view itself.
            customerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view);
                }
            });
            customerHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemClickListener.onItemLongClick(view);
                    // Returning true consumes the long press, so releasing the finger does not
                    // also fire the plain click.
                    return true;
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts come from the list that matches type: "send" with 3 entries gives 3, "accept"
            // with an empty list gives 0, and any other type gives 0.
            if("send".equals(type)){
                if(sendCustomerList.size() > 0){
                    return sendCustomerList.size();
                }
            }else if("accept".equals(type)){
                if(customerList.size() > 0){
                    return customerList.size();
                }
            }
            return 0;
        }

        /**
         * Replaces the receiver list without calling notifyDataSetChanged.
         */
        public void updateData(List<AcceptManMessageEntity> customerList) {
            this.customerList = customerList;
        }

        public void updateDataSend(List<SendManMessageEntity> sendCustomerInfoList) {
            this.sendCustomerList = sendCustomerInfoList;
        }

        public interface OnItemClickListener {
            void onItemClick(View view);

            void onItemLongClick(View view);
        }
}
