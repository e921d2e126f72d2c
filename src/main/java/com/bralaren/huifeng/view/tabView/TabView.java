/*
 * Inflates the title-bar layout into this LinearLayout and sends clicks to one
 * OnTitleClickListener: a click on the title text calls onTitleClick, and a click on the left
 * button calls onLeftButtonClick. The view itself acts as the click handler for both children.
 */
package com.bralaren.huifeng.view.tabView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.listener.OnTitleClickListener;

/**
 * Title bar: a back button on the left and the title.
 */
public class TabView extends LinearLayout implements View.OnClickListener {
    public TextView mTvTitle;
    private OnTitleClickListener onTitleClickListener;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tab, this, true);
        mTvTitle = (TextView) findViewById(R.id.tab_title);
        findViewById(R.id.tab_left).setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    @Override
    public void onClick(View v) {
        // Any click other than one on the title is taken as the left button, since only these two
        // views get this handler; a listener must be set before the first click.
        if (v == mTvTitle) {
            onTitleClickListener.onTitleClick();
        } else {
            onTitleClickListener.onLeftButtonClick();
        }
    }
}
