/*
 * Shows the current site's dispatched waybills for a time range, filtered by payment or sign
 * status and an optional search text, and totals them. onCreate binds views, fills default
 * filters, attaches listeners and runs a first query. query builds an SQL string from the filter
 * fields and sends it through QryBillDataTask. Its callbacks refill mList in place and call
 * setData to update the totals. A text change in the time, type or employee fields re-runs query,
 * so the picker dialogs, the type pop-up and the employee dialog reload the list by setting text.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.MySendDataAdapter;
import com.bralaren.huifeng.async.QryBillDataTask;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.Employee;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.TabBillDataEntity;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.BottomDialog;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.JGDateUtils;
import com.bralaren.huifeng.utils.PopUpWindow;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的派件数据
 */
public class MyDispDataActivity extends BaseRedScanActivity implements BottomDialog.onEmpListener {
    /**
     * Package-visible so the generated ViewBinder can assign these views; unbind sets them back to
     * null.
     */
    ImageView ivQry;
    EditText etBillCode;
    ImageView ivScan;
    TextView textUpdetailStarttime;
    TextView textUpdetailEndtime;
    TextView tvType;
    TextView tvPiece;
    TextView tvNum;
    TextView tvWeight;
    TextView tvTopayment;
    TextView tvGoodsPayment;
    TextView tvEmpName;
    TextView tvEmpSelect;
    RecyclerView recycleView;
    PullRefreshLayout swipeRefreshLayout;
    /**
     * Shared with the adapter, which is built on this same list; query callbacks clear and refill
     * it rather than replace it, so the adapter sees each new result.
     */
    private List<TabBillDataEntity> mList = new ArrayList<>();
    private MySendDataAdapter adapter;
    /**
     * Read once in initData and put into every query's SQL to restrict rows to this dispatch site.
     */
    private String siteName;

    /**
     * Scratch state for the date/time dialog: reset to now when it opens, changed by the picker
     * listeners, read when the user confirms.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    private PopUpWindow mPopType;
    private BottomDialog bottomDialog;
    /**
     * Replaced on each query call; onEndDoNext dismisses whichever dialog was created last.
     */
    private ProgressDialog pdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydisp);
        // Must run before initData, which writes to the bound views.
        ButterKnife.bind(this);
        // initData runs before initListener, so the default texts it sets fire no watcher queries;
        // the explicit query below does the first load.
        initData();
        initListener();
        //查询
        query();
    }

    private void initListener() {
        // Pull-to-refresh re-runs the same query; onEndDoNext stops the spinner when the request
        // ends.
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                query();
            }
        });

        textUpdetailStarttime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires for any text change, including a setText from the picker
                // dialog, so each change starts a new request.
                query();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        textUpdetailEndtime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                query();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                query();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvEmpName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                query();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // position is used as an index into mList, the same list the adapter displays.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tvBillCode:
                        copy(mList.get(position).getBILL_CODE());
                        break;

                    case R.id.tvGo:
                        //查询
                        Intent intent = new Intent(MyDispDataActivity.this, YunDanFollowActivity.class);
                        intent.putExtra("flag", 1);
                        intent.putExtra("billCode", mList.get(position).getBILL_CODE());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Puts the text on the system clipboard as plain text and shows a toast naming it.
     */
    private void copy(String content) {

        ClipboardManager clipManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", content);
        Toast.makeText(this, content+"已复制", Toast.LENGTH_SHORT).show();
        clipManager.setPrimaryClip(clipData);
    }


    /**
     * 绑定数据
     */
    private void initData() {
        //获取营业部名称
        siteName = getSP().getString(JGConfig.LOGIN_SITE_NAME, "");
        //登录用户名
        tvEmpName.setText(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        //起止时间
        Calendar calendar = Calendar.getInstance();
        // Default range is today from 00:00 to 23:59, built by appending the time part to the date
        // string.
        textUpdetailStarttime.setText(JGDateUtils.convertStringNotGetHour(calendar) + " 00:00");
        textUpdetailEndtime.setText(JGDateUtils.convertStringNotGetHour(calendar) + " 23:59");

        // 设置 LinearLayoutManager
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setHasFixedSize(true);
        // 设置 Adapter
        adapter = new MySendDataAdapter(mList, this);
        recycleView.setAdapter(adapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.ivQry:
                query();
                break;

            case R.id.ivScan:
                zxScan();
                break;

            case R.id.text_updetail_starttime:
                showTimerPicker(textUpdetailStarttime);
                break;

            case R.id.text_updetail_endtime:
                showTimerPicker(textUpdetailEndtime);
                break;

            case R.id.tvType:
                showPopType();
                break;

            case R.id.tvEmpSelect:
                // This local re-reads the site name from preferences and hides the field of the
                // same name.
                String siteName = getSP().getString(JGConfig.LOGIN_SITE_NAME, "");
                // Loads this site's employees from the local database; passing this as listener
                // makes BottomDialog report the pick through empSuccess.
                FindSql findSql = SqlFactory.find(Employee.class).where("ownerSite=?", siteName);
                List<Employee> list = mDbExecutor.executeQuery(findSql);
                bottomDialog = new BottomDialog(this, R.style.BottomDialog, list, this);
                bottomDialog.show();
                break;
        }
    }

    private void showPopType() {
        // The list is rebuilt on every call, but it reaches PopUpWindow only the first time.
        final List<String> mData = new ArrayList<>();
        mData.add("全部");
        mData.add("寄付");
        mData.add("月结");
        mData.add("到付");
        mData.add("有代收");
        mData.add("已签收");
        mData.add("未签收");

        // The pop-up is created once and reused; choosing an entry changes tvType's text, and its
        // watcher then runs query.
        if (mPopType == null) {
            mPopType = new PopUpWindow(this, tvType, mData);
        }
        mPopType.showPopUpWindow(tvType, tvType);
    }

    private void showTimerPicker(final TextView tv) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.dialog_timepicker, null);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePickr);
        //初始化日期
        Calendar calendar = Calendar.getInstance();
        // Resetting to now on each open means confirming without touching the pickers yields the
        // current date and time.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);

        // DatePicker months are zero-based like Calendar.MONTH, so the stored value goes straight
        // back into calendar.set (the third month is index 2 on both sides).
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                MyDispDataActivity.this.year = year;
                MyDispDataActivity.this.month = monthOfYear;
                MyDispDataActivity.this.day = dayOfMonth;
            }
        });
        TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                MyDispDataActivity.this.hour = hourOfDay;
                MyDispDataActivity.this.min = minute;
            }
        });
        mBuilder.setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar calendar = Calendar.getInstance();
                // Sets year through minute on a fresh instance; seconds and milliseconds keep the
                // current time's values.
                calendar.set(year, month, day, hour, min);
                // Writing the text fires this field's TextWatcher, which re-runs query with the
                // new bound.
                tv.setText(JGDateUtils.convertString(calendar));
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .create().show();
    }

    private void query() {
        // A new progress dialog is created per call and stored in the shared field.
        pdDialog = new ProgressDialog(this);
        pdDialog.setTitle("查询中。。。");
        pdDialog.show();

        CommonAbsHttpAsyncTask<List<TabBillDataEntity>> task = new QryBillDataTask<>(new AbsHttpCallback<List<TabBillDataEntity>>(this) {
            @Override
            public void onSuccess(JGFilter<List<TabBillDataEntity>> result) {
                // Clears first so an empty or missing result shows an empty list, with a toast.
                mList.clear();
                if (result.getDATABASE() != null && result.getDATABASE().size() > 0) {
                    mList.addAll(result.getDATABASE());
                } else {
                    toast("查无数据");
                }
                // The adapter redraws from mList, and setData then recomputes the summary fields
                // from the same list.
                adapter.notifyDataSetChanged();
                setData(mList);
            }

            @Override
            public void onEndDoNext() {
                super.onEndDoNext();
                // Runs when the request ends, and also hides the pull-to-refresh spinner started
                // by a swipe.
                pdDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccessDataNull(String msg) {
                toast("未找到结果");
                mList.clear();
                adapter.notifyDataSetChanged();
                setData(mList);
            }
        });

        //提交的SQL
        List<Map<String, String>> sqlList = new ArrayList<>();
        Map<String, String> mapParms = new HashMap<>();
        String startTime = textUpdetailStarttime.getText().toString();
        String endTime = textUpdetailEndtime.getText().toString();
        String empName = tvEmpName.getText().toString().trim();
        String selType = tvType.getText().toString();
        //派件状态

        String where = "";
        // Each type option maps to one extra SQL condition; "全部" or any text not listed adds
        // nothing.
        if (!selType.equals("全部")) {
            //寄付
            if (selType.equals("寄付")) {
                where = "and a.payment_type = '现金'";
            }
            //月结
            if (selType.equals("月结")) {
                where = "and a.payment_type = '月结'";
            }
            //到付
            if (selType.equals("到付")) {
                where = "and a.payment_type = '到付'";
            }
            //有代收
            if (selType.equals("有代收")) {
                where = "and nvl(a.goods_payment,0)>0";
            }
            //已签收
            if (selType.equals("已签收")) {
                where = "and nvl(a.BL_SIGNS_MARKING,0)=1";
            }
            //未签收
            if (selType.equals("未签收")) {
                where = "and nvl(a.BL_SIGNS_MARKING,0)=0";
            }
        }


        // 接收模糊查询，单引号转义后再拼入SQL
        String billCode = etBillCode.getText().toString().trim().replace("'", "''");
        // Empty search text adds no condition; otherwise a row matches if its bill_code equals the
        // text or any of the listed name, company, phone, address or remark columns contains it.
        String like = "";
        if (!billCode.equals("")) {
            like = " and (\n" +
                    "            a.bill_code = '" + billCode + "' or a.remark like '%" + billCode + "%'\n" +
                    "            or a.send_man like '%" + billCode + "%' or a.accept_man like '%" + billCode + "%'\n" +
                    "            or a.send_man_company like '%" + billCode + "%' or a.send_man_phone like '%" + billCode + "%'\n" +
                    "            or a.accept_man_company like '%" + billCode + "%' or a.accept_man_phone like '%" + billCode + "%'\n" +
                    "            or a.send_man_address like '%" + billCode + "%' or a.accept_man_address like '%" + billCode + "%'\n" +
                    "            )";
        }

        // Selects rows whose DISPATCH_DATE is between the start and end texts inclusive, whose
        // dispatch or underling site is siteName, plus the type and search conditions; nvl turns
        // null amounts and weights into 0.
        mapParms.put("SQL", "select BILL_CODE,SEND_DATE,SEND_MAN,SEND_MAN_COMPANY,SEND_MAN_PHONE,SEND_MAN_ADDRESS,ACCEPT_MAN,ACCEPT_MAN_COMPANY,\n" +
                "            ACCEPT_MAN_PHONE,ACCEPT_MAN_ADDRESS,piece_number,r_billcode,nvl(goods_payment, 0) goods_payment,payment_type,\n" +
                "            nvl(freight, 0) freight,nvl(a.bl_question_id, 0) as is_problem,nvl(topayment, 0) topayment,\n" +
                "            nvl(settlement_weight, 0) settlement_weight\n" +
                "        from TAB_BILL a\n" +
                "        where a.DISPATCH_DATE >= to_date('" + startTime + "','yyyy-mm-dd hh24:mi:ss')\n" +
                "        and a.DISPATCH_DATE <= to_date('" + endTime + "' ,'yyyy-mm-dd hh24:mi:ss')\n" +
                "        and (a.DISPATCH_SITE = '" + siteName + "' or a.DISPATCH_UNDERLING_SITE='" + siteName + "')" + where + like
        );
        sqlList.add(mapParms);
        Map<String, Object> param = new HashMap<>();
        // The payload serializes as {"DATABASE_QRY":[{"SQL":"select ..."}]}.
        param.put("DATABASE_QRY", sqlList);
        String s = GsonTools.getGson().toJson(param);

        // Parameters must be set before execute; the map passed to execute is empty.
        task.setParms(s, String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);
        task.execute(new HashMap<String, String>());
    }

    private void setData(List<TabBillDataEntity> mList) {

        int pieceCount = 0;
        double weightCount = 0;
        double cashCount = 0;
        double monthCount = 0;
        double arrivalCount = 0;
        double goodsPaymentCount = 0;

        if (mList != null && mList.size() > 0) {
            // tvPiece shows the number of rows, while tvNum below shows the summed piece numbers;
            // two rows with 3 and 2 pieces give "2" and "5".
            tvPiece.setText(mList.size() + "");
            //计算件数、重量、金额
            for (int i = 0; i < mList.size(); i++) {
                TabBillDataEntity model = mList.get(i);
                pieceCount += model.getPIECE_NUMBER();
                weightCount += model.getSETTLEMENT_WEIGHT();
                // Freight is summed separately for cash and monthly payment types; other payment
                // types add to neither.
                if (model.getPAYMENT_TYPE().equals("现金")) {
                    cashCount += model.getFREIGHT();
                } else if (model.getPAYMENT_TYPE().equals("月结")) {
                    monthCount += model.getFREIGHT();
                }
                arrivalCount += model.getTOPAYMENT();
                goodsPaymentCount += model.getGOODS_PAYMENT();
            }
        } else {
            tvPiece.setText("0");
        }

        tvNum.setText(pieceCount + "");
        // Doubles concatenate in Java's default form, so totals 1.5 and 2 show as "1.5" and "2.0".
        tvWeight.setText(weightCount + "");
        tvTopayment.setText(arrivalCount + "");
        tvGoodsPayment.setText(goodsPaymentCount + "");
    }

    /*
    *
    * 正常扫描
    * */
    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        // Acts only on a successful scan result that carries data; anything else is ignored.
        if (req == REQUEST_ZXING_SCAN && res == RESULT_OK && data != null) {
            String code = data.getStringExtra("Code");
            etBillCode.setText(code);
            // etBillCode has no TextWatcher, so the scanned code needs this explicit query.
            query();

        }
    }

    @Override
    public void empSuccess(String empCode, String empName) {
        // Setting the name fires tvEmpName's TextWatcher, which starts a new query.
        tvEmpName.setText(empName);
        bottomDialog.dismiss();
    }

    @Override
    public void receiveScanStr(String arg0) {
    }

    @Override
    public void scanComplete(String arg0) {
    }
}
