package com.bralaren.huifeng.view.EBListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The print screen's bill list: bills as groups, their sub-bill codes as children.
 */
public class WithHeaderExpandableListView extends ExpandableListView {

    public WithHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
