/*
 * Queries one bill's details from the server and fills a fixed set of text views. The bill number
 * is typed, taken from the camera scanner or read by a hardware scanner. Each scan path goes
 * through scanComplete, which trims the code, writes it into the field and calls query. query
 * shows a progress dialog and posts billCode to the detail URL on a background task; the callback
 * then fills the views and dismisses the dialog in onEndDoNext.
 */
package com.bralaren.huifeng.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.async.QueryYundanDetailAsyncTask;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.YundanDetail;
import com.bralaren.huifeng.http.AbsHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 运单查询: one bill's details from the server.
 */
public class YunDanDetailQueryActivity extends BaseRedScanActivity implements View.OnClickListener {

    private EditText etBillCode;
    private TextView tvBillCode, tvSendSite, tvDispSite, tvDestination, tvRegisterDate, tvDispatchDate,
            tvPiece, tvWeight, tvTopayment, tvGoodsPayment, tvNodata;
    /**
     * Created anew on each query; onEndDoNext dismisses the one from the latest query.
     */
    private ProgressDialog pdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yundan_detail);
        etBillCode = (EditText) findViewById(R.id.et_detail_billcode);
        tvBillCode = (TextView) findViewById(R.id.tv_detail_billcode);
        tvSendSite = (TextView) findViewById(R.id.tv_detail_send_site);
        tvDispSite = (TextView) findViewById(R.id.tv_detail_disp_site);
        tvDestination = (TextView) findViewById(R.id.tv_detail_destination);
        tvRegisterDate = (TextView) findViewById(R.id.tv_detail_register_date);
        tvDispatchDate = (TextView) findViewById(R.id.tv_detail_dispatch_date);
        tvPiece = (TextView) findViewById(R.id.tv_detail_piece);
        tvWeight = (TextView) findViewById(R.id.tv_detail_weight);
        tvTopayment = (TextView) findViewById(R.id.tv_detail_topayment);
        tvGoodsPayment = (TextView) findViewById(R.id.tv_detail_goods_payment);
        tvNodata = (TextView) findViewById(R.id.tv_detail_nodata);
        findViewById(R.id.iv_detail_scan).setOnClickListener(this);
        findViewById(R.id.bt_detail_query).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_detail_scan:
                zxScan();
                break;
            case R.id.bt_detail_query:
                query();
                break;
        }
    }

    private void query() {
        String billCode = etBillCode.getText().toString().trim();
        // An empty or whitespace-only field stops here with a toast, before any dialog or request.
        if (TextUtils.isEmpty(billCode)) {
            toast("请输入运单号");
            return;
        }
        pdDialog = new ProgressDialog(this);
        pdDialog.setMessage("查询中...");
        pdDialog.show();
        QueryYundanDetailAsyncTask<YundanDetail> task = new QueryYundanDetailAsyncTask<>(new AbsHttpCallback<YundanDetail>(this) {
            @Override
            public void onSuccess(JGFilter<YundanDetail> filter) {
                YundanDetail d = filter.getData();
                // A response with null data shows the no-data label and fills every view from an
                // empty YundanDetail, which clears the results of an earlier query.
                tvNodata.setVisibility(d == null ? View.VISIBLE : View.GONE);
                if (d == null) {
                    d = new YundanDetail();
                }
                tvBillCode.setText(d.getBillCode());
                tvSendSite.setText(d.getSendSite());
                tvDispSite.setText(d.getDispSite());
                tvDestination.setText(d.getDestination());
                tvRegisterDate.setText(d.getRegisterDate());
                tvDispatchDate.setText(d.getDispatchDate());
                // Concatenating with an empty string turns these values into text for setText.
                tvPiece.setText(d.getPieceNumber() + "");
                tvWeight.setText(d.getFeeWeight() + "");
                tvTopayment.setText(d.getTopayment() + "");
                tvGoodsPayment.setText(d.getGoodsPayment() + "");
            }

            @Override
            public void onSuccessDataNull(String msg) {
                toast("未找到结果");
            }

            @Override
            public void onEndDoNext() {
                // Dismisses the dialog opened in query.
                pdDialog.dismiss();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("billCode", billCode);
        task.setURL(router.getYunDanDetail());
        task.execute(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera scanner's result, under REQUEST_ZXING_SCAN, is handled; its code arrives
        // in the Code extra.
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
        // A null code becomes an empty field, which query then rejects with its toast.
        etBillCode.setText(code == null ? "" : code.trim());
        query();
    }
}
