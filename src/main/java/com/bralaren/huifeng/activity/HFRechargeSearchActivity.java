/*
 * Queries the balance account for the logged-in user's site and shows its current, watch and close
 * amounts in three text views. onCreate binds the views and starts one request through
 * QryDaZiAsyncTask, with a loading dialog shown first. The callback fills the views from the first
 * returned row, and its end hook closes the dialog. The dialog field is shared by showLoading,
 * that callback and onDestroy, and the back view closes the screen.
 */
package com.bralaren.huifeng.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.async.QryDaZiAsyncTask;
import com.bralaren.huifeng.dialog.DbProgressDialog;
import com.bralaren.huifeng.entity.Dazi2;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HFRechargeSearchActivity extends BaseRedScanActivity {
    /**
     * Holds the most recent dialog from showLoading. It is null before the first call and after
     * onDestroy, so every dismiss is guarded.
     */
    DbProgressDialog dialog;
    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.tv_watch_account)
    TextView tvWatchAccount;
    @Bind(R.id.tv_close_account)
    TextView tvCloseAccount;

    /**
     * Scan input is ignored on this screen.
     */
    @Override
    public void scanComplete(String str) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonghangchongzhi_search);
        // Binding must follow setContentView so the views exist in the inflated layout, and
        // precede initData so the callback writes to bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        qryBalanceAccount();
    }

    private void qryBalanceAccount() {
        // The empty listener means that cancelling the dialog only hides it, while the request
        // keeps running.
        showLoading("查询中", new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

            }
        });
        CommonAbsHttpAsyncTask<List<Dazi2>> task = new QryDaZiAsyncTask<List<Dazi2>>(new AbsHttpCallback<List<Dazi2>>(this) {
            @Override
            public void onSuccess(JGFilter<List<Dazi2>> result) {
                List<Dazi2> database = result.getDATABASE();

                // Only the first row is shown. For a null or empty list the three views keep their
                // layout text.
                if (null != database && database.size() > 0) {
                    // The empty-string concatenation turns the value into text, so a null object
                    // would display as the word null.
                    tvAccount.setText("" + database.get(0).getCUR_MONEY());
                    tvWatchAccount.setText("" + database.get(0).getWATCH_MONEY());
                    tvCloseAccount.setText("" + database.get(0).getCLOSE_MONEY());
                }
            }

            @Override
            public void onSuccessDataNull(String msg) {
                toast("未找到结果");
            }

            @Override
            public void onEndDoNext() {
                super.onEndDoNext();
                // This closes the dialog opened before the request was sent. The null check covers
                // a dialog reference already cleared by onDestroy.
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        List<Map<String, String>> list = new ArrayList<>();
        // The query is sent as one map whose "SQL" key holds the statement text.
        Map<String, String> sqlMap = new HashMap<>();
        // single quotes are doubled so the site name stays a string literal
        sqlMap.put("SQL", "select t.cur_money,t.WATCH_MONEY,t.CLOSE_MONEY from tab_balance_account t where t.site_name='" +
                String.valueOf(getStoredUser().getSiteName()).replace("'", "''") +
                "'");
        // For a site name such as A'B, the literal becomes 'A''B'. A null site name becomes the
        // text null through String.valueOf.
        list.add(sqlMap);
        Map<String, List<Map<String, String>>> stringListMap = new HashMap<>();
        // The serialized body has the form {"DATABASE_QRY":[{"SQL":"..."}]}, which is the same
        // shape HomeActivity uses.
        stringListMap.put("DATABASE_QRY", list);
        // The JSON body and the interface method name must be set before execute is called.
        task.setParms(GsonTools.getGson().toJson(stringListMap), String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);
        task.execute(new HashMap());

    }


    /**
     * Only the back view is wired to this method, by the view binder.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack://返回
                finish();
                break;
        }
    }

    @Override
    public void receiveScanStr(String str) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (this.dialog != null)
            this.dialog.dismiss();
        // Clearing the field after dismissing means a later onEndDoNext skips the dismiss.
        this.dialog = null;
    }

    /**
     * Each call builds a new dialog and overwrites the field. Any dialog still showing from an
     * earlier call is no longer referenced.
     */
    public void showLoading(String message, DialogInterface.OnCancelListener cancelListener) {
        this.dialog = new DbProgressDialog(this, R.style.Custom_Progress);
        this.dialog.setTitle("");
        this.dialog.setContentView(R.layout.progress_custom);
        // A null or empty message hides the message view instead of showing blank text.
        if (TextUtils.isEmpty(message)) {
            this.dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) this.dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        this.dialog.setCancelable(true);
        this.dialog.setOnCancelListener(cancelListener);
        // Gravity is set directly on the window's attribute object. The setAttributes call below
        // applies it together with a 0.2 dim, so the screen behind is darkened by 20 percent.
        this.dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2F;
        this.dialog.getWindow().setAttributes(lp);
        this.dialog.show();
    }
}
