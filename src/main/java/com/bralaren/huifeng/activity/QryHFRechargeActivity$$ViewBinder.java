/*
 * Ties QryHFRechargeActivity's package-visible view fields to its layout through ButterKnife. bind
 * finds each view by id as a required view and casts it into its field. For the back, start-time,
 * end-time, choose and query views it also installs a listener that forwards clicks to the
 * activity's onClick. unbind sets each of the nine fields back to null.
 */
package com.bralaren.huifeng.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bralaren.huifeng.R;

public class QryHFRechargeActivity$$ViewBinder<T extends com.bralaren.huifeng.activity.QryHFRechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, so each setOnClickListener goes to the view found
    // just before it.
    View view;
    // The description string names the field, and the method when there is one, so a missing id is
    // reported by field name.
    view = finder.findRequiredView(source, R.id.tv_scanquery_siteShow, "field 'tvScanquerySiteShow'");
    target.tvScanquerySiteShow = finder.castView(view, R.id.tv_scanquery_siteShow, "field 'tvScanquerySiteShow'");
    view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tvBack, "field 'tvBack'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.text_scanquery_starttime, "field 'textScanqueryStarttime'");
    target.textScanqueryStarttime = finder.castView(view, R.id.text_scanquery_starttime, "field 'textScanqueryStarttime'");
    view = finder.findRequiredView(source, R.id.rl_scanquery_starttime, "field 'rlScanqueryStarttime' and method 'onClick'");
    target.rlScanqueryStarttime = finder.castView(view, R.id.rl_scanquery_starttime, "field 'rlScanqueryStarttime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.text_scanquery_endtime, "field 'textScanqueryEndtime'");
    target.textScanqueryEndtime = finder.castView(view, R.id.text_scanquery_endtime, "field 'textScanqueryEndtime'");
    view = finder.findRequiredView(source, R.id.rl_scanquery_endtime, "field 'rlScanqueryEndtime' and method 'onClick'");
    target.rlScanqueryEndtime = finder.castView(view, R.id.rl_scanquery_endtime, "field 'rlScanqueryEndtime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tvChoose, "field 'tvChoose' and method 'onClick'");
    target.tvChoose = finder.castView(view, R.id.tvChoose, "field 'tvChoose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'onClick'");
    target.btnQuery = finder.castView(view, R.id.btn_query, "field 'btnQuery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The list gets no click handler; only its field is bound.
    view = finder.findRequiredView(source, R.id.lv_nh, "field 'lvNh'");
    target.lvNh = finder.castView(view, R.id.lv_nh, "field 'lvNh'");
  }

  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order they were bound, so the activity holds no views after
    // unbind.
    target.tvScanquerySiteShow = null;
    target.tvBack = null;
    target.textScanqueryStarttime = null;
    target.rlScanqueryStarttime = null;
    target.textScanqueryEndtime = null;
    target.rlScanqueryEndtime = null;
    target.tvChoose = null;
    target.btnQuery = null;
    target.lvNh = null;
  }
}
