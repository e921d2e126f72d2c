/*
 * Connects the recharge screen's layout to the activity's fields and click handling. bind looks up
 * each view by id, casts it to the field's type and stores it on the target activity. Four of
 * those views (back, record, refresh and recharge) also get a listener that forwards the click to
 * the activity's single onClick method. unbind clears the ten stored fields so the activity no
 * longer holds the views after teardown.
 */
package com.bralaren.huifeng.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bralaren.huifeng.R;

public class HFRechargeActivity$$ViewBinder<T extends com.bralaren.huifeng.activity.HFRechargeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind call, before the activity touches any of these fields. If the layout lacks
   * one of the ids, findRequiredView fails, and the quoted description in its error message names
   * the missing field or method.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tvBack, "field 'tvBack'");
    // The debouncing listener drops a rapid repeat click, so onClick cannot fire twice for one tap
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSite = finder.castView(finder.findRequiredView(source, R.id.tv_site, "field 'tvSite'"), R.id.tv_site, "field 'tvSite'");
    view = finder.findRequiredView(source, R.id.tvRecord, "field 'tvRecord' and method 'onClick'");
    target.tvRecord = finder.castView(view, R.id.tvRecord, "field 'tvRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCurMoney = finder.castView(finder.findRequiredView(source, R.id.tvCurMoney, "field 'tvCurMoney'"), R.id.tvCurMoney, "field 'tvCurMoney'");
    view = finder.findRequiredView(source, R.id.tvRefresh, "field 'tvRefresh' and method 'onClick'");
    target.tvRefresh = finder.castView(view, R.id.tvRefresh, "field 'tvRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etRechargeMoney = finder.castView(finder.findRequiredView(source, R.id.etRechargeMoney, "field 'etRechargeMoney'"), R.id.etRechargeMoney, "field 'etRechargeMoney'");
    target.etRemark = finder.castView(finder.findRequiredView(source, R.id.etRemark, "field 'etRemark'"), R.id.etRemark, "field 'etRemark'");
    target.tvOrderNum = finder.castView(finder.findRequiredView(source, R.id.tv_orderNum, "field 'tvOrderNum'"), R.id.tv_orderNum, "field 'tvOrderNum'");
    target.ivErweima = finder.castView(finder.findRequiredView(source, R.id.ivErweima, "field 'ivErweima'"), R.id.ivErweima, "field 'ivErweima'");
    target.llQrcodeArea = finder.castView(finder.findRequiredView(source, R.id.ll_qrcode_area, "field 'llQrcodeArea'"), R.id.ll_qrcode_area, "field 'llQrcodeArea'");
    // The recharge button is looked up only to attach the click listener, so no field holds it.
    view = finder.findRequiredView(source, R.id.tvRecharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.tvBack = null;
    target.tvSite = null;
    target.tvRecord = null;
    target.tvCurMoney = null;
    target.tvRefresh = null;
    target.etRechargeMoney = null;
    target.etRemark = null;
    target.tvOrderNum = null;
    target.ivErweima = null;
    target.llQrcodeArea = null;
  }
}
