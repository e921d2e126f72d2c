/*
 * Each group is one bill, and its children are the bill's sub-bill codes, with recycled rows for
 * both. A group checkbox click writes POST_FLAG, copies the new state to every child and redraws.
 * A child checkbox click changes only that child and leaves the group's flag as it was.
 */
package com.bralaren.huifeng.view.EBListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.entity.PrintEntity2;
import com.bralaren.huifeng.entity.SubCodeEntry;

import java.util.List;

/**
 * Bills as groups (checked = POST_FLAG 1, which checks all of their sub-bills), sub-bill codes as
 * checkable children. Keeps the caller's list, so the caller changes it and notifies.
 */
public class EB1Adapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * The caller's own list: changing it and calling notifyDataSetChanged should be done on the UI
     * thread.
     */
    private final List<PrintEntity2> list;

    public EB1Adapter(Context context, List<PrintEntity2> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getChilds() must not be null for any bill, or this and the child methods throw.
        return list.get(groupPosition).getChilds().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The ids are positions, so they change when the list changes; hasStableIds therefore
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attach false gives the row the parent's layout params without
            // attaching it to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_print_group, parent, false);
        }
        final PrintEntity2 bill = list.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_group_code)).setText(bill.getBillCode());
        ((TextView) convertView.findViewById(R.id.tv_group_info)).setText(bill.getSendManCompany()
                + (bill.isHasPrinted() ? " 已打印" : ""));
        final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_group);
        // setChecked does not fire an OnClickListener, so restoring the state here triggers no
        // writes. Setting the listener again on each bind ties a recycled row to its current bill.
        cb.setChecked(bill.getPOST_FLAG() == 1);
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the click has already toggled the box, so isChecked()
                // is the new state.
                bill.setPOST_FLAG(cb.isChecked() ? 1 : 0);
                for (SubCodeEntry item : bill.getChilds()) {
                    item.setChecked(cb.isChecked());
                }
                // Redraws the visible child rows so their boxes show the copied state.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_print_child, parent, false);
        }
        final SubCodeEntry item = list.get(groupPosition).getChilds().get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_child_code)).setText(item.getSubBillCode()
                + (item.isPrinted() ? " 已打印" : ""));
        final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_child);
        // Restores the child's own state, because the recycled row may still show another child's.
        cb.setChecked(item.isChecked());
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes only this child; unchecking one sub-bill leaves the bill's POST_FLAG at
                // 1.
                item.setChecked(cb.isChecked());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks.
        return true;
    }
}
