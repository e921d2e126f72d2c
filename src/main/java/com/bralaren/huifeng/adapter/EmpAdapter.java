/*
 * Binds Employee records to item_emp rows through BaseQuickAdapter, which inflates the layout and
 * calls convert once per row to set the employee code and name.
 */
package com.bralaren.huifeng.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.entity.Employee;

import java.util.List;

public class EmpAdapter extends BaseQuickAdapter<Employee,BaseViewHolder> {

    private Context context;

    public EmpAdapter(List<Employee> data, final Context context) {
        super(R.layout.item_emp, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Employee p) {
        helper.setText(R.id.tvEmpCode,p.getEmployeeCode());
        helper.setText(R.id.tvEmpName,p.getEmployeeName());
    }
}
