/*
 * Shows the waybills one pickup employee took in a time range, with totals for that list. The
 * start time, end time, payment filter and employee name are held in TextViews, and a TextWatcher
 * on each one reruns query() whenever its text changes. Pull-to-refresh, the query icon and a scan
 * result also rerun it. query() builds one SQL string from these views and the search box and
 * sends it through QryBillDataTask. Its callbacks refill mList in place, refresh the adapter and
 * call setData to recompute the summary row.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
 * Description:我的寄件
 */
public class MySendDataActivity extends BaseRedScanActivity implements BottomDialog.onEmpListener {

    /**
     * Filled by ButterKnife.bind in onCreate. The ids and field names must match the bindings made
     * in MySendDataActivity$$ViewBinder.
     */
    @Bind(R.id.ivQry)
    ImageView ivQry; //查询按钮
    @Bind(R.id.etBillCode)
    EditText etBillCode; //运单号查询框
    @Bind(R.id.ivScan)
    ImageView ivScan; //扫码按钮
    @Bind(R.id.text_updetail_starttime)
    TextView textUpdetailStarttime; //开始时间
    @Bind(R.id.text_updetail_endtime)
    TextView textUpdetailEndtime; //结束时间
    @Bind(R.id.tvType)
    TextView tvType; //付款方式筛选
    @Bind(R.id.tvPiece)
    TextView tvPiece; //总票数
    @Bind(R.id.tvNum)
    TextView tvNum; //总件数
    @Bind(R.id.tvWeight)
    TextView tvWeight; //总重量
    @Bind(R.id.tvFreight)
    TextView tvFreight; //总运费
    @Bind(R.id.tvMonthFreight)
    TextView tvMonthFreight; //月结总运费
    @Bind(R.id.tvTopayment)
    TextView tvTopayment; //总到付
    @Bind(R.id.tvGoodsPayment)
    TextView tvGoodsPayment; //总代收款
    @Bind(R.id.tvEmpName)
    TextView tvEmpName;  //揽件工姓名
    @Bind(R.id.tvEmpSelect)
    TextView tvEmpSelect; //员工切换
    @Bind(R.id.recycle_view)
    RecyclerView recycleView; //揽件明细信息列表
    @Bind(R.id.swipeRefreshLayout)
    PullRefreshLayout swipeRefreshLayout; //刷新控件
    /**
     * Built on the first tap of tvType and reused after that.
     */
    private PopUpWindow mPopType; //付款方式筛选pop
    /**
     * year through min hold the picker state. showTimerPicker seeds them with the current time,
     * the picker listeners update them, and the confirm button reads them.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    /**
     * Replaced by a new dialog on each query. onEndDoNext dismisses whichever dialog this field
     * refers to at that moment.
     */
    private ProgressDialog pdDialog;
    private BottomDialog bottomDialog;
    private MySendDataAdapter adapter;
    /**
     * The list handed to the adapter. Query callbacks clear and refill it instead of reassigning
     * it, and the positions passed to item clicks index into it.
     */
    private List<TabBillDataEntity> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysend);
        ButterKnife.bind(this);
        // initData must come before initListener. It creates the adapter that initListener
        // registers on, and its setText calls run before any watcher is attached, so they start no
        // queries.
        initData();
        initListener();
        // Explicit first load, because setting the initial texts did not fire the watchers.
        query();
    }


    /**
     * Connects every filter control to query(), and row taps to copying a bill code or opening
     * bill tracking.
     */
    private void initListener() {
        //刷新查询
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                query();
            }
        });
        //开始时间
        textUpdetailStarttime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs on every text change, including those made by the picker, the payment popup and
            // the employee dialog, so each change sends one server query.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                query();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //结束时间
        textUpdetailEndtime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                query();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //付款方式
        tvType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                query();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //揽件工
        tvEmpName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                query();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // adapter is non-null here only because initData created it first.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // position indexes mList directly, which holds because the adapter displays
                    // that same list.
                    case R.id.tvBillCode:
                        //点击复制
                        copy(mList.get(position).getBILL_CODE());
                        break;
                    case R.id.tvGo:
                        //跳转至运单跟踪界面
                        Intent cc = new Intent(MySendDataActivity.this, YunDanFollowActivity.class);
                        // Passes flag 1 and the row's bill code as extras to the tracking screen.
                        cc.putExtra("flag", 1);
                        cc.putExtra("billCode", mList.get(position).getBILL_CODE());
                        startActivity(cc);
                        break;
                }

            }
        });
    }

    //复制
    private void copy(String content) {
        // The toast is shown before the clip is set. The clip uses the label "Label" and the plain
        // bill code as its text.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clipData = ClipData.newPlainText("Label", content);
        Toast.makeText(MySendDataActivity.this, content + "已复制", Toast.LENGTH_SHORT).show();
        cmb.setPrimaryClip(clipData);
    }

    private void initData() {
        // The default employee is the logged-in user name from preferences, or empty if none is
        // stored.
        tvEmpName.setText(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        Calendar date = Calendar.getInstance();
        // The default range covers today, from 00:00 to 23:59, with the date part from
        // convertStringNotGetHour.
        textUpdetailStarttime.setText(JGDateUtils.convertStringNotGetHour(date) + " 00:00");
        textUpdetailEndtime.setText(JGDateUtils.convertStringNotGetHour(date) + " 23:59");
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        //设置固定大小
        recycleView.setHasFixedSize(true);
        // The adapter gets mList itself, so later in-place edits plus notifyDataSetChanged update
        // the rows.
        adapter = new MySendDataAdapter(mList, this);
        recycleView.setAdapter(adapter);
    }

    @OnClick({R.id.ivBack, R.id.ivQry, R.id.ivScan, R.id.text_updetail_starttime, R.id.text_updetail_endtime, R.id.tvType
            , R.id.tvEmpSelect})
    public void onClick(View view) {
        // Shared click handler for every widget bound with a listener in the ViewBinder.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivQry:
                query();
                break;
            case R.id.ivScan:
                zxScan();
                break;
            //选择开始时间
            case R.id.text_updetail_starttime:
                showTimerPicker(textUpdetailStarttime);
                break;
            //选择结束时间
            case R.id.text_updetail_endtime:
                showTimerPicker(textUpdetailEndtime);
                break;
            //付款方式
            case R.id.tvType:
                showPopType();
                break;
            //切换员工
            case R.id.tvEmpSelect:
                // Loads employees from the local database whose ownerSite equals the current login
                // site name. Passing this as the listener returns the choice through empSuccess.
                String curSiteName = getSP().getString(JGConfig.LOGIN_SITE_NAME, "");
                FindSql sql = SqlFactory.find(Employee.class)
                        .where("ownerSite=?", curSiteName);
                List<Employee> employees = mDbExecutor.executeQuery(sql);
                bottomDialog = new BottomDialog(this, R.style.BottomDialog, employees, this);
                bottomDialog.show();
                break;
        }
    }

    /**
     * 付款方式筛选
     */
    private void showPopType() {
        // This local mList shadows the field and holds only the filter labels. query() matches
        // these exact strings, so a label changed here also needs changing there.
        List<String> mList = new ArrayList<>();
        mList.add("全部");
        mList.add("寄付");
        mList.add("月结");
        mList.add("到付");
        mList.add("有代收");
        mList.add("已签收");
        mList.add("未签收");

        // The popup is built once with these labels. Later calls only show it again under tvType.
        if (mPopType == null) {
            mPopType = new PopUpWindow(this, tvType, mList);
        }
        mPopType.showPopUpWindow(tvType, tvType);
    }

    /**
     * 时间选择器
     *
     * @param updetailStarttime 显示所选时间的控件
     */
    private void showTimerPicker(final TextView updetailStarttime) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_timepicker, null);
        DatePicker datePickr = (DatePicker) view.findViewById(R.id.datePickr);
        // The fields are seeded with the current time, not with the value already shown in the
        // TextView, so any part the user leaves untouched defaults to now.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);

        // DatePicker months are zero-based like Calendar's, so they pass straight to calendar.set.
        // For example, March arrives as 2 and stays 2.
        datePickr.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                year = i;
                month = i1;
                day = i2;
            }
        });
        TimePicker timePickr = (TimePicker) view.findViewById(R.id.timePicker);
        timePickr.setIs24HourView(true);
        timePickr.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                hour = i;
                min = i1;
            }
        });
        builder.setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar calendar = Calendar.getInstance();
                        // set replaces year, month, day, hour and minute only. Seconds and
                        // milliseconds keep the current time's values.
                        calendar.set(year, month, day, hour, min);
                        // This setText fires the TextWatcher on that view, which reruns query().
                        updetailStarttime.setText(JGDateUtils.convertString(calendar));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /***查询揽件信息接口
     * */
    private void query() {
        // A new progress dialog is shown for every query, including those started by each watcher.
        pdDialog = new ProgressDialog(this);
        pdDialog.setTitle("查询中。。。");
        pdDialog.show();
        CommonAbsHttpAsyncTask<List<TabBillDataEntity>> httpAsyncTask =
                new QryBillDataTask<>(new AbsHttpCallback<List<TabBillDataEntity>>(this) {
                    @Override
                    public void onSuccess(JGFilter<List<TabBillDataEntity>> result) {
                        // Clearing first means an empty result does not leave old rows behind.
                        mList.clear();
                        if (result.getDATABASE() != null && result.getDATABASE().size() > 0) {
                            mList.addAll(result.getDATABASE());
                        }else{
                            toast("查无数据");
                        }
                        // The list is refreshed before the totals, so both reflect the same
                        // result.
                        adapter.notifyDataSetChanged();
                        setData(mList);
                    }

                    @Override
                    public void onSuccessDataNull(String msg) {
                        //提示未查询到结果
                        toast("未找到结果");
                        // A null data result empties the list and resets the totals to zero, the
                        // same as an empty result.
                        mList.clear();
                        adapter.notifyDataSetChanged();
                        setData(mList);
                    }


                    @Override
                    public void onEndDoNext() {
                        // Dismisses the progress dialog and stops the pull-to-refresh spinner.
                        super.onEndDoNext();
                        //dialog消失
                        pdDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

        //设置查询条件
        List<Map<String, String>> sendParm = new ArrayList<>();
        // The request body becomes {"DATABASE_QRY":[{"SQL":...}]}, with a single query in the
        // list.
        Map<String, String> parms = new HashMap<>();
        //开始时间
        String startDateTime = textUpdetailStarttime.getText().toString();
        //结束时间
        String endDateTime = textUpdetailEndtime.getText().toString();
        //单引号转义，防止拼接的SQL被破坏
        String empName = tvEmpName.getText().toString().trim().replace("'", "''");
        // The visible label picks the extra condition. "寄付" maps to the stored type '现金', and
        // "有代收" keeps rows whose goods_payment is above 0, treating null as 0. The signed filters
        // test BL_SIGNS_MARKING against 1 or 0, so a null counts as unsigned. "全部", or any text
        // not listed, adds no condition.
        String pay = tvType.getText().toString();
        String strWhere = "";
        if (!pay.equals("全部")) {
            if (pay.equals("寄付")) {
                strWhere += "and a.payment_type = '现金'";
            } else if (pay.equals("月结")) {
                strWhere += "and a.payment_type = '月结'";
            } else if (pay.equals("到付")) {
                strWhere += "and a.payment_type = '到付'";
            } else if (pay.equals("有代收")) {
                strWhere += "and nvl(a.goods_payment,0)>0";
            } else if (pay.equals("已签收")) {
                strWhere += "and nvl(a.BL_SIGNS_MARKING,0)=1";
            } else if (pay.equals("未签收")) {
                strWhere += "and nvl(a.BL_SIGNS_MARKING,0)=0";
            }
        }

        //单引号转义，防止拼接的SQL被破坏
        String billCode = etBillCode.getText().toString().trim().replace("'", "''");
        String searchSql = "";
        // An empty search box adds no clause. Otherwise, for input "138", the bill code must equal
        // 138 or any listed text column must contain 138.
        if (!billCode.equals("")) {
            //查询条件加到括号内
            searchSql = " and (\n" +
                    "            a.bill_code = '" + billCode + "' or a.remark like '%" + billCode + "%'\n" +
                    "            or a.send_man like '%" + billCode + "%' or a.accept_man like '%" + billCode + "%'\n" +
                    "            or a.send_man_company like '%" + billCode + "%' or a.send_man_phone like '%" + billCode + "%'\n" +
                    "            or a.accept_man_company like '%" + billCode + "%' or a.accept_man_phone like '%" + billCode + "%'\n" +
                    "            or a.send_man_address like '%" + billCode + "%' or a.accept_man_address like '%" + billCode + "%'\n" +
                    "            )";
        }

        // nvl returns 0 instead of null for goods_payment, freight, topayment, settlement_weight
        // and the problem flag (aliased is_problem).
        parms.put("SQL", "select BILL_CODE,SEND_DATE,SEND_MAN,SEND_MAN_COMPANY,SEND_MAN_PHONE,SEND_MAN_ADDRESS,ACCEPT_MAN,ACCEPT_MAN_COMPANY,\n" +
                "            ACCEPT_MAN_PHONE,ACCEPT_MAN_ADDRESS,piece_number,r_billcode,nvl(goods_payment, 0) goods_payment,payment_type,\n" +
                "            nvl(freight, 0) freight,nvl(a.bl_question_id, 0) as is_problem,nvl(topayment, 0) topayment,\n" +
                "            nvl(settlement_weight, 0) settlement_weight\n" +
                "        from TAB_BILL a\n" +
                "        where a.send_date >= to_date('" + startDateTime + "','yyyy-mm-dd hh24:mi:ss')\n"
                +
                "        and a.send_date <= to_date('" + endDateTime + "' ,'yyyy-mm-dd hh24:mi:ss')\n" +
                "        and a.take_piece_employee ='" + empName + "'" + strWhere + searchSql
                );
        sendParm.add(parms);

        Map<String, List<Map<String, String>>> maps = new HashMap<>();
        maps.put("DATABASE_QRY", sendParm);
        // Gson serializes the map into the JSON string the task sends.
        String jsonData = GsonTools.getGson().toJson(maps);
        // The remote method name comes from SQLMethEnum.qryDATABASE_INTERFACE. The activity is
        // passed as the context.
        httpAsyncTask.setParms(jsonData,
                String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), MySendDataActivity.this);
        // Empty map, since every request value was already given through setParms.
        httpAsyncTask.execute(new HashMap<String, String>());
    }


    /**
     * 计算当前页面数据总件数、总票数，总重量，总运费 总到付
     */
    private void setData(List<TabBillDataEntity> list) {
        // Totals start at zero, so a null or empty list shows 0 tickets and 0 pieces, and 0.0 for
        // every amount.
        int totalPiece = 0;
        double totalWeight = 0;
        double totalFreight = 0;
        double totalMonFreight = 0;
        double totalTopayment = 0;
        double totalgoodspayment = 0;
        // The ticket count is the number of rows, and pieces sums PIECE_NUMBER.
        if (list != null && list.size() > 0) {
            //总票数
            int totalNum = list.size();
            tvPiece.setText(totalNum + "");
            for (int i = 0; i < list.size(); i++) {
                TabBillDataEntity dataTab = list.get(i);
                //件数
                totalPiece += dataTab.getPIECE_NUMBER();
                //重量
                totalWeight += dataTab.getSETTLEMENT_WEIGHT();
                //运费
                if (dataTab.getPAYMENT_TYPE().equals("现金")) {
                    totalFreight += dataTab.getFREIGHT();
                } else if (dataTab.getPAYMENT_TYPE().equals("月结")) {
                    totalMonFreight += dataTab.getFREIGHT();
                }
                //到付
                totalTopayment += dataTab.getTOPAYMENT();
                totalgoodspayment += dataTab.getGOODS_PAYMENT();
            }
        } else {
            tvPiece.setText("0");
        }
        // Doubles are printed with Java's default formatting, so 12.5 shows as "12.5" and zero
        // shows as "0.0".
        tvNum.setText(totalPiece + "");
        tvWeight.setText(totalWeight + "");
        tvFreight.setText(totalFreight + "");
        tvMonthFreight.setText(totalMonFreight + "");
        tvTopayment.setText(totalTopayment + "");
        tvGoodsPayment.setText(totalgoodspayment + "");
    }

    /**
     * Left empty. Scan results reach this screen through onActivityResult instead.
     */
    @Override
    public void receiveScanStr(String result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful scan request that returned data.
        if (requestCode == REQUEST_ZXING_SCAN && resultCode == RESULT_OK && data != null) {
            // etBillCode has no TextWatcher, so the query after filling it has to be started
            // explicitly.
            etBillCode.setText(data.getStringExtra("Code"));
            query();
        }

    }

    /**
     * Left empty. This screen does not act on this callback.
     */
    @Override
    public void scanComplete(String code) {

    }

    @Override
    public void empSuccess(String empCode, String empName) {
        // Setting the name fires the employee TextWatcher, which reruns query() for the chosen
        // employee. Only the name is used, and empCode is ignored.
        tvEmpName.setText(empName);
        bottomDialog.dismiss();
    }
}
