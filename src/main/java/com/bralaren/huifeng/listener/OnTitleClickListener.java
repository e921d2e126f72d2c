/*
 * Callback for a title bar, with one method for each clickable area: the left button, the title
 * and the right button.
 */
package com.bralaren.huifeng.listener;

public interface OnTitleClickListener {


    /**
     * 左按钮点击事件.
     */
    void onLeftButtonClick();

    /**
     * 标题点击事件.
     */
    void onTitleClick();

    /**
     * 右按钮点击事件.
     */
    void onRightButtonClick();
}
