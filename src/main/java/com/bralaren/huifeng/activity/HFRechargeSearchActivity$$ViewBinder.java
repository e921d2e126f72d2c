/*
 * Binds three TextView fields of HFRechargeSearchActivity to their layout views and routes clicks
 * on the back view to the activity's onClick. unbind clears only the three fields and leaves the
 * back view's click listener in place.
 */
package com.bralaren.huifeng.activity;

import com.bralaren.huifeng.R;

public class HFRechargeSearchActivity$$ViewBinder<T extends com.bralaren.huifeng.activity.HFRechargeSearchActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is absent from the source, and the quoted field
    // description goes into that error message.
    target.tvAccount = finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'"), R.id.tv_account, "field 'tvAccount'");
    target.tvWatchAccount = finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_watch_account, "field 'tvWatchAccount'"), R.id.tv_watch_account, "field 'tvWatchAccount'");
    target.tvCloseAccount = finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_close_account, "field 'tvCloseAccount'"), R.id.tv_close_account, "field 'tvCloseAccount'");
    ((android.view.View) finder.findRequiredView(source, R.id.tvBack, "method 'onClick'")).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // The debouncing listener drops a click that follows too closely on the previous one, so a
        // rapid double tap on back calls onClick once.
        @Override public void doClick(final android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvAccount = null;
    target.tvWatchAccount = null;
    target.tvCloseAccount = null;
  }
}
