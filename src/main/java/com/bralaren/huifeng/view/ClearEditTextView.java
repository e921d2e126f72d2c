/*
 * Shows or hides a right-hand compound drawable from a TextWatcher, according to whether there is
 * text. The touch handler treats a finger lifted inside the right padding strip as a tap on the
 * icon while the icon is shown. Only the XML-inflation constructor exists.
 */
package com.bralaren.huifeng.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end, shown while it holds text; a tap on the icon clears it.
 */
public class ClearEditTextView extends EditText {

    private Drawable clearIcon;

    public ClearEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws only with bounds set; here the icon is drawn at half its
        // natural size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth() / 2, clearIcon.getIntrinsicHeight() / 2);
        showClearIcon(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClearIcon(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showClearIcon(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Index 2 is the right-hand drawable; the left, top and bottom ones are kept as they are.
        setCompoundDrawables(d[0], d[1], visible ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is visible. With width 400 and total right
        // padding 60, any lift at x of 340 or more counts as a tap on the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            // Consuming the event stops EditText from also handling the lift, e.g. moving the
            // cursor there.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
