/*
 * Holds the name and phone TextViews of one site_list_item row, so CustomerAdapter binds them
 * without looking them up again on each bind.
 */
package com.bralaren.huifeng.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralaren.huifeng.R;

class CustomerHolder extends RecyclerView.ViewHolder {
        public final TextView tvCustomerName;
        public final TextView tvCustomerPhone;

        public CustomerHolder(View view) {
            super(view);
            tvCustomerName = (TextView) view.findViewById(R.id.site_list_item_tv);
            tvCustomerPhone = (TextView) view.findViewById(R.id.site_list_item_phone);
        }

    }
