/*
 * Shows a bill's scan history from the server in a list. rows is the adapter's backing list, so
 * each successful query clears it, refills it and notifies the adapter. The bill number is typed,
 * scanned or taken from the launching intent's extras, and every path ends in query. query shows a
 * progress dialog and posts billCode to the follow URL, and onEndDoNext closes the dialog.
 */
package com.bralaren.huifeng.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.async.QueryYundanFollowAsyncTask;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.YinDaoEnity;
import com.bralaren.huifeng.http.AbsHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快件跟踪查询: a bill's scans in time order. Extras "flag" = 1 and "billCode" query that bill at once.
 */
public class YunDanFollowActivity extends BaseRedScanActivity implements View.OnClickListener {

    private EditText etBillCode;
    private TextView tvNodata;
    private ProgressDialog pdDialog;
    /**
     * Shared with the SimpleAdapter, so it is changed in place rather than reassigned; a new list
     * would not reach the adapter.
     */
    private List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yundan_follow);
        etBillCode = (EditText) findViewById(R.id.et_follow_billcode);
        tvNodata = (TextView) findViewById(R.id.tv_follow_nodata);
        findViewById(R.id.iv_follow_scan).setOnClickListener(this);
        findViewById(R.id.bt_follow_query).setOnClickListener(this);
        // Each map key is bound to the text view at the same position; for example, SCAN_SITE
        // fills tv_follow_site.
        adapter = new SimpleAdapter(this, rows, R.layout.item_yundan_follow,
                new String[]{"SCAN_DATE", "SCAN_TYPE", "SCAN_SITE", "SCAN_MAN"},
                new int[]{R.id.tv_follow_time, R.id.tv_follow_type, R.id.tv_follow_site, R.id.tv_follow_man});
        ((ListView) findViewById(R.id.lv_follow)).setAdapter(adapter);
        // Any other flag value, including a missing one (0), leaves the field empty and waits for
        // input.
        if (getIntent().getIntExtra("flag", 0) == 1) {
            etBillCode.setText(getIntent().getStringExtra("billCode"));
            query();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_follow_scan:
                zxScan();
                break;
            case R.id.bt_follow_query:
                query();
                break;
        }
    }

    private void query() {
        String billCode = etBillCode.getText().toString().trim();
        if (TextUtils.isEmpty(billCode)) {
            toast("请输入运单号");
            return;
        }
        pdDialog = new ProgressDialog(this);
        pdDialog.setMessage("查询中...");
        pdDialog.show();
        QueryYundanFollowAsyncTask<List<YinDaoEnity>> task = new QueryYundanFollowAsyncTask<>(new AbsHttpCallback<List<YinDaoEnity>>(this) {
            @Override
            public void onSuccess(JGFilter<List<YinDaoEnity>> filter) {
                // Clearing first means a result with null data empties the list and shows the
                // no-data label, instead of keeping the previous bill's scans.
                rows.clear();
                if (filter.getData() != null) {
                    // Scans are listed in the order the server returns them.
                    for (YinDaoEnity scan : filter.getData()) {
                        Map<String, String> row = new HashMap<>();
                        row.put("SCAN_DATE", scan.getSCAN_DATE());
                        row.put("SCAN_TYPE", scan.getSCAN_TYPE());
                        row.put("SCAN_SITE", scan.getSCAN_SITE());
                        row.put("SCAN_MAN", scan.getSCAN_MAN());
                        rows.add(row);
                    }
                }
                tvNodata.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccessDataNull(String msg) {
                // No rows are changed here, so the previous result stays on screen.
                toast("未找到结果");
            }

            @Override
            public void onEndDoNext() {
                pdDialog.dismiss();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("billCode", billCode);
        task.setURL(router.getYundanFollow());
        task.execute(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera scanner's result is handled; its code arrives in the Code extra.
        if (requestCode == REQUEST_ZXING_SCAN && resultCode == RESULT_OK && data != null) {
            scanComplete(data.getStringExtra("Code"));
        }
    }

    @Override
    public void receiveScanStr(String str) {
        scanComplete(str);
    }

    @Override
    public void scanComplete(String code) {
        // Trims the scanned code; a null code empties the field, and query then stops at its
        // empty-input toast.
        etBillCode.setText(code == null ? "" : code.trim());
        query();
    }
}
