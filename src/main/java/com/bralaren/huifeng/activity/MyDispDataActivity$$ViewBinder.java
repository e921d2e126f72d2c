/*
 * Binds the views of MyDispDataActivity's layout onto its fields and sends their clicks to its
 * onClick method. bind looks up each required view by id, casts it to the field's type and stores
 * it on the target. Seven views get a debouncing click listener that calls target.onClick with the
 * clicked view: ivQry, ivScan, the two time fields, tvType, tvEmpSelect and ivBack. unbind later
 * sets the fifteen stored fields back to null.
 */
package com.bralaren.huifeng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baoyz.widget.PullRefreshLayout;
import com.bralaren.huifeng.R;

/**
 * T is bounded by MyDispDataActivity, so bind can write straight into that class's package-visible
 * fields from this same package.
 */
public class MyDispDataActivity$$ViewBinder<T extends MyDispDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id; the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.ivQry, "field 'ivQry' and method 'onClick'");
    target.ivQry = finder.castView(view, R.id.ivQry, "field 'ivQry'");
    // The debouncing listener ignores a click that comes too soon after the last one, so a double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A field-only binding: the view is cast and stored, and no listener is attached.
    target.etBillCode = finder.castView(finder.findRequiredView(source, R.id.etBillCode, "field 'etBillCode'"), R.id.etBillCode, "field 'etBillCode'");
    view = finder.findRequiredView(source, R.id.ivScan, "field 'ivScan' and method 'onClick'");
    target.ivScan = finder.castView(view, R.id.ivScan, "field 'ivScan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_updetail_starttime, "field 'textUpdetailStarttime' and method 'onClick'");
    target.textUpdetailStarttime = finder.castView(view, R.id.text_updetail_starttime, "field 'textUpdetailStarttime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_updetail_endtime, "field 'textUpdetailEndtime' and method 'onClick'");
    target.textUpdetailEndtime = finder.castView(view, R.id.text_updetail_endtime, "field 'textUpdetailEndtime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType' and method 'onClick'");
    target.tvType = finder.castView(view, R.id.tvType, "field 'tvType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These display views are only written to by the activity, so they need no listeners.
    target.tvPiece = finder.castView(finder.findRequiredView(source, R.id.tvPiece, "field 'tvPiece'"), R.id.tvPiece, "field 'tvPiece'");
    target.tvNum = finder.castView(finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'"), R.id.tvNum, "field 'tvNum'");
    target.tvWeight = finder.castView(finder.findRequiredView(source, R.id.tvWeight, "field 'tvWeight'"), R.id.tvWeight, "field 'tvWeight'");
    target.tvTopayment = finder.castView(finder.findRequiredView(source, R.id.tvTopayment, "field 'tvTopayment'"), R.id.tvTopayment, "field 'tvTopayment'");
    target.tvGoodsPayment = finder.castView(finder.findRequiredView(source, R.id.tvGoodsPayment, "field 'tvGoodsPayment'"), R.id.tvGoodsPayment, "field 'tvGoodsPayment'");
    target.tvEmpName = finder.castView(finder.findRequiredView(source, R.id.tvEmpName, "field 'tvEmpName'"), R.id.tvEmpName, "field 'tvEmpName'");
    view = finder.findRequiredView(source, R.id.tvEmpSelect, "field 'tvEmpSelect' and method 'onClick'");
    target.tvEmpSelect = finder.castView(view, R.id.tvEmpSelect, "field 'tvEmpSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recycleView = finder.castView(finder.findRequiredView(source, R.id.recycle_view, "field 'recycleView'"), R.id.recycle_view, "field 'recycleView'");
    target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // ivBack is found only for its click handler and is never stored, so unbind has nothing of it
    // to clear.
    view = finder.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners attached in bind remain on the
   * views.
   */
  @Override public void unbind(T target) {
    target.ivQry = null;
    target.etBillCode = null;
    target.ivScan = null;
    target.textUpdetailStarttime = null;
    target.textUpdetailEndtime = null;
    target.tvType = null;
    target.tvPiece = null;
    target.tvNum = null;
    target.tvWeight = null;
    target.tvTopayment = null;
    target.tvGoodsPayment = null;
    target.tvEmpName = null;
    target.tvEmpSelect = null;
    target.recycleView = null;
    target.swipeRefreshLayout = null;
  }
}
