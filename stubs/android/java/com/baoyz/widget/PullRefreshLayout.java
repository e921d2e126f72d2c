// Stand-in for the PullRefreshLayout library (com.baoyz.widget), which the registry does not serve:
// only the members this app calls. Pulling its content down from the top, far enough, starts a refresh
// and calls the listener; setRefreshing(false) ends it.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;
    private final float triggerDistance;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Passing true only marks the layout busy so that pulls are ignored. Unlike the library, no
     * refresh indicator is drawn and the content is not moved, and neither value calls the
     * listener here or there.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (!refreshing && getChildCount() > 0) {
            getChildAt(0).setTranslationY(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return !refreshing && content != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > touchSlop && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() > 0) getChildAt(0).setTranslationY(Math.max(0, pulled));
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled > triggerDistance && !refreshing) {
                    refreshing = true;
                    if (listener != null) listener.onRefresh();
                } else {
                    setRefreshing(false);
                }
                return true;
            default:
                setRefreshing(false);
                return true;
        }
    }
}
