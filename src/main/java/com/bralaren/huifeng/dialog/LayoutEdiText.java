package com.bralaren.huifeng.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Wraps a time field and takes its touches, so a tap reaches this view's click listener (which opens
 * a picker) instead of the keyboard.
 */
public class LayoutEdiText extends LinearLayout {

    public LayoutEdiText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
