/*
 * Shows a list of strings as a drop-down under a given view and writes the tapped entry into a
 * text view. The constructor only stores the context, view and list; each showPopUpWindow call
 * inflates a fresh layout, builds a new adapter over the same list and opens a new popup, which
 * closes itself once an item is chosen.
 */
package com.bralaren.huifeng.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.PopUpAdapter;

import java.util.List;

/**
 * 显示下拉列表的类
 */
public class PopUpWindow {

    private Context mContext;
    private View mView;
    private List<String> mList;

    /**
     * The list is kept by reference, so later changes to it show up on the next call.
     */
    public PopUpWindow(Context mContext, View mView, List<String> mList) {
        this.mContext = mContext;
        this.mView = mView;
        this.mList = mList;
    }

    /**
     * 将PopUp显示在指定组件的下方 并且宽度与tvText一致
     *
     * @param PopSource 要在哪里显示(View)
     * @param tvText    要在哪个控件上显示(TextView)
     */
    public void showPopUpWindow(View PopSource, final TextView tvText) {

        //初始化popup_window
        View view = View.inflate(mContext, R.layout.popup_window, null);
        //初始化ListView
        ListView pop_lv = (ListView) view.findViewById(R.id.pop_lv);
        //初始化adapter
        PopUpAdapter adapter = new PopUpAdapter(mList, mContext);
        adapter.notifyDataSetChanged();
        pop_lv.setAdapter(adapter);
        //创建PopupWindow
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可触摸
        popupWindow.setTouchable(true);
        // Copies tvText's measured width, so tvText must already be laid out; before layout this
        // reads 0.
        popupWindow.setWidth(tvText.getWidth());
        // Focusable together with a background drawable lets a touch outside or the back key
        // dismiss the popup.
        popupWindow.setFocusable(true);
        //设置背景色
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.bg_gray_c7c7c7));
        //设置显示位置
        popupWindow.showAsDropDown(PopSource);
        //设置listView的条目回调事件
        pop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes mList directly, matching the adapter built over the same list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置item条目点击的颜色回调
                view.setBackgroundColor(0x0f00);
                //把点击的条目显示到tvText上
                tvText.setText(mList.get(position));
                //关闭弹窗
                popupWindow.dismiss();
                // Logs the chosen entry under a fixed tag.
                Log.i("选中:", mList.get(position));

            }
        });

    }
}
