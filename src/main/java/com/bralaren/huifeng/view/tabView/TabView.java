package com.bralaren.huifeng.view.tabView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.listener.OnTitleClickListener;

/**
 * Title bar: a back button on the left, the title, and a button on the right.
 */
public class TabView extends LinearLayout implements View.OnClickListener {
    public Button mBtnLeft;
    public TextView mTvTitle;
    public Button mBtnRight;
    private OnTitleClickListener onTitleClickListener;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tab, this, true);
        mBtnLeft = (Button) findViewById(R.id.tab_left);
        mTvTitle = (TextView) findViewById(R.id.tab_title);
        mBtnRight = (Button) findViewById(R.id.tab_right);
        mBtnLeft.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onTitleClickListener == null) return;
        if (v == mBtnLeft) {
            onTitleClickListener.onLeftButtonClick();
        } else if (v == mTvTitle) {
            onTitleClickListener.onTitleClick();
        } else {
            onTitleClickListener.onRightButtonClick();
        }
    }
}
