/*
 * Lets a site top up its prepaid account and pay by scanning a QR code. On start it runs two
 * SQL-query tasks: one finds the superior center's site code by name, the other reads the site's
 * current balance. After the user enters an amount of at least 500 and confirms in a dialog, it
 * posts a payment order on an IO thread and shows the returned payment link as a QR code next to
 * the order number. supName and supCode are filled at start and go into the order request. The
 * dialog field holds the loading dialog that showLoading creates and that the query callbacks and
 * onDestroy dismiss.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.async.QryDaZiAsyncTask;
import com.bralaren.huifeng.async.QrySupSiteCodeTask;
import com.bralaren.huifeng.async.UploadSubPrintAsyncTask;
import com.bralaren.huifeng.dialog.DbProgressDialog;
import com.bralaren.huifeng.entity.Dazi2;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.ShareEntity;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.qrscan.createqr.QRCodeUtil;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.JGDateUtils;
import com.bralaren.huifeng.utils.SQLMethEnum;
import com.bralaren.huifeng.utils.ZtdHTTPUtils;
import com.bralaren.huifeng.utils.ZtdJsonUtils;
import com.bralaren.huifeng.utils.ZtdMD5Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class HFRechargeActivity extends BaseRedScanActivity {


    /**
     * These are set by the generated view binder inside ButterKnife.bind and set back to null by
     * unbind, so they are null before onCreate binds them and after onDestroy.
     */
    TextView tvBack;
    TextView tvSite;
    TextView tvRecord;
    TextView tvCurMoney;
    TextView tvRefresh;
    EditText etRechargeMoney;
    EditText etRemark;
    TextView tvOrderNum;
    ImageView ivErweima;
    LinearLayout llQrcodeArea;
    /**
     * Rewritten by upload each time it builds a record: a timestamp without separators followed by
     * a five-digit random suffix.
     */
    private String seqNo = "";
    private String supName = "";
    /**
     * Filled asynchronously by getSupSiteCode. It stays empty if that query finds nothing or has
     * not returned yet, and any order or record built in the meantime carries an empty center
     * code.
     */
    private String supCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonghangchongzhi);
        // Binding must come before initData, because initData installs a filter on etRechargeMoney
        // and its callbacks write into bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Defaults to empty when the preference is unset; the site-code query below still runs
        // with that value.
        supName = getSP().getString(JGConfig.SuperiorFinanceCenter, "");
        // setFilters replaces the whole filter array, so lengthFilter becomes the only filter on
        // the amount field.
        etRechargeMoney.setFilters(new InputFilter[]{lengthFilter});
        // Both requests start back to back without waiting on each other, so their callbacks may
        // arrive in either order.
        getSupSiteCode();
        qryBalanceAccount();
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // For example, a'b becomes a''b, which keeps the quote inside the SQL string literal. A
        // null input stays null and then joins the query as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Asks the generic database interface for the SITE_CODE of the site whose name equals supName
     * and stores the result in supCode for later orders.
     */
    private void getSupSiteCode() {
        CommonAbsHttpAsyncTask<List<ShareEntity>> asynTask = new QrySupSiteCodeTask<>(new AbsHttpCallback<List<ShareEntity>>(this) {
            @Override
            public void onSuccess(JGFilter<List<ShareEntity>> jgFilter) {
                List<ShareEntity> database = jgFilter.getDATABASE();
                if (null != database && 0 < database.size()) {
                    // When several rows match, each pass overwrites supCode, so the last row's
                    // code is the one kept.
                    for (int i = 0; i < database.size(); i++) {
                        supCode = database.get(i).getSITE_CODE();
                    }
                }

            }

            @Override
            public void onSuccessDataNull(String str) {
                toast("未找到结果");
            }

            @Override
            public void onEndDoNext() {
                super.onEndDoNext();
            }
        });

        /*封装参数*/
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map1 = new HashMap<>();
        // The request body becomes JSON shaped as {"DATABASE_QRY":[{"SQL":"..."}]}: one query per
        // map in the list.
        map1.put("SQL", "select t.SITE_CODE from TAB_SITE t where t.site_name='" + escapeSql(supName) + "'");
        list.add(map1);
        Map<String, List<Map<String, String>>> map = new HashMap<>();
        map.put("DATABASE_QRY", list);

        asynTask.setParms(GsonTools.getGson().toJson(map), String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);
        asynTask.execute(new HashMap<String, String>());
    }


    /**
     * 账户余额查询
     */
    private void qryBalanceAccount() {
        // Replaces the dialog field with a new loading dialog; cancelling it with the back key
        // only hides it, because the listener does nothing.
        showLoading("查询中", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        CommonAbsHttpAsyncTask<List<Dazi2>> task = new QryDaZiAsyncTask<List<Dazi2>>(new AbsHttpCallback<List<Dazi2>>(this) {

            @Override
            public void onSuccess(JGFilter<List<Dazi2>> jgFilter) {
                List<Dazi2> database = jgFilter.getDATABASE();

                // Only the first row is shown. The empty-string concatenation turns the value into
                // text whatever its type.
                if (null != database && 0 != database.size()) {
                    tvCurMoney.setText("" + database.get(0).getCUR_MONEY());
                }
            }

            @Override
            public void onSuccessDataNull(String str) {

                toast("未找到结果");
            }

            @Override
            public void onEndDoNext() {
                super.onEndDoNext();
                // The null check matters because onDestroy sets dialog to null, and a callback may
                // arrive after that.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        });

        /*封装参数*/
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map1 = new HashMap<>();
        // The balance is looked up by the logged-in user's site name, escaped the same way as the
        // center name.
        map1.put("SQL", "select t.cur_money from tab_balance_account t where t.site_name='" + escapeSql(getStoredUser().getSiteName()) + "'");
        list.add(map1);
        Map<String, List<Map<String, String>>> map = new HashMap<>();
        map.put("DATABASE_QRY", list);

        task.setParms(GsonTools.getGson().toJson(map), String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);
        task.execute(new HashMap<String, String>());
    }


    /**
     * Reached only through the debounced listeners set up by the view binder, for the four ids
     * below.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvRecord:
                startActivity(new Intent(HFRechargeActivity.this, QryHFRechargeActivity.class));
                break;
            case R.id.tvRefresh:
                qryBalanceAccount();
                break;
            case R.id.tvRecharge:
                // The empty check has to come first, because parsing an empty string would throw.
                if (etRechargeMoney.getText().toString().trim().equals("")) {
                    toast("请输入充值金额");
                } else {

                    double v = Double.parseDouble(etRechargeMoney.getText().toString().trim());
                    // The limit is inclusive: 500 passes, while 499.99 plays the failure sound and
                    // shows the toast.
                    if (v < 500) {
                        sm.playFailureSound();
                        toast("预付款充值限制充值金额需大于500");
                        return;
                    }
                    showNormalDialog();
                }
                break;
        }
    }

    /**
     * Shows the site name and the typed amount for confirmation. Only the positive button moves on
     * to checkInsureAmount; the negative button just closes the dialog.
     */
    private void showNormalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确认对本网点【" + getStoredUser().getSiteName() + "】进行预付款充值，充值金额为：" + etRechargeMoney.getText().toString().trim());
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkInsureAmount();
                    }
                });
        builder.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // 显示
        builder.show();
    }

    /**
     * Builds one TAB_RECHARGE_RECORD_ADD row describing the top-up, marked with BL_CONFIRM 0, and
     * saves it through the table-save method. Its callbacks do nothing with the result except
     * dismiss the loading dialog.
     */
    private void upload() {
        showLoading("上传中", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        CommonAbsHttpAsyncTask<String> task = new UploadSubPrintAsyncTask<>(new AbsHttpCallback<String>(this) {


            @Override
            public void onSuccess(JGFilter<String> jgFilter) {
            }

            @Override
            public void onSuccessDataNull(String str) {
            }

            @Override
            public void onEndDoNext() {
                super.onEndDoNext();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        });


        /*封装参数*/
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map1 = new HashMap<>();
        // Math.random() in [0,1) gives 1 + r*9 in [1,10), which times 10000 and truncated is 10000
        // to 99999, always five digits. For example, r = 0.5 gives 55000.
        int v = (int) ((1 + Math.random() * (10 - 1)) * 10000);
        map1.put("GUID", UUID.randomUUID() + "");
        // For example, a timestamp string followed by 55000 gives seqNo; BILL_CODE below uses the
        // timestamp alone, without the suffix.
        seqNo = JGDateUtils.convertStringNoSeparator(System.currentTimeMillis()) + v;
        map1.put("SEQ_NO", seqNo);
        map1.put("BALANCE_DATE", JGDateUtils.convertString(System.currentTimeMillis()));

        map1.put("BALANCE_TYPE", "充值");
        map1.put("REMARK", etRemark.getText().toString().trim());
        map1.put("BILL_CODE", JGDateUtils.convertStringNoSeparator(System.currentTimeMillis()));
        map1.put("BALANCE_MONEY", etRechargeMoney.getText().toString().trim());
        map1.put("ACCOUNT_TYPE", "预付款");
        map1.put("PAYMENT_TYPE", "农行");
        map1.put("CENTER_NAME", supName);
        map1.put("CENTER_NAME_CODE", supCode);
        map1.put("SITE_NAME", getStoredUser().getSiteName());
        map1.put("SITE_NAME_CODE", getStoredUser().getSiteCode());
        map1.put("BALANCE_MAN", getStoredUser().getEmpName());
        map1.put("BALANCE_MAN_CODE", getStoredUser().getEmpCode());
        map1.put("BALANCE_SITE", getStoredUser().getSiteName());
        map1.put("BALANCE_SITE_CODE", getStoredUser().getSiteCode());
        map1.put("BL_CONFIRM", "0");
        map1.put("INSERT_DATE", JGDateUtils.convertString(System.currentTimeMillis()));

        list.add(map1);

        Map<String, List<Map<String, String>>> map = new HashMap<>();
        map.put("TAB_RECHARGE_RECORD_ADD", list);

        task.setParms(GsonTools.getGson().toJson(map), String.valueOf(SQLMethEnum.saveTAB_TABLES), this);
        task.execute(new HashMap<String, String>());
    }

    /**
     * Runs the order request on Schedulers.io so the blocking HTTP post stays off the main thread,
     * then hands a Bundle to the main thread. In that Bundle, type 1 carries the payment link and
     * order number, and type 0 carries the server's message.
     */
    public void checkInsureAmount() {
        Observable.create(new ObservableOnSubscribe<Bundle>() {
            @Override
            public void subscribe(ObservableEmitter<Bundle> e) throws Exception {

                // Same five-digit suffix range as in upload, worked above.
                int v = (int) ((1 + Math.random() * (10 - 1)) * 10000);
                Map<String, String> stringStringMap = new HashMap<>();
                Map<String, String> param = new HashMap<String, String>();
                param.put("PayTypeID", "ImmediatePay");
                param.put("OrderDate", JGDateUtils.convertStringSlashDate(System.currentTimeMillis()));
                param.put("OrderTime", JGDateUtils.convertStringTimeOnly(System.currentTimeMillis()));
                //156是人民币
                param.put("CurrencyCode", "156");
                param.put("OrderNo", JGDateUtils.convertStringNoSeparator(System.currentTimeMillis()) + v);
                // The amount is sent as typed; the 500 minimum was checked in onClick before the
                // confirm dialog.
                param.put("OrderAmount", etRechargeMoney.getText().toString().trim());
                param.put("InstallmentMark", "0");
                param.put("CommodityType", "0201");
                param.put("PaymentType", "A");
                param.put("PaymentLinkType", "1");
                param.put("NotifyType", "1");
                param.put("IsBreakAccount", "0");
                //本公司参数
                param.put("accountType", "预付款");
                param.put("centerName", supName);
                param.put("centerNameCode", supCode);
                param.put("siteName", getStoredUser().getSiteName());
                param.put("siteNameCode", getStoredUser().getSiteCode());
                param.put("balanceMan", getStoredUser().getEmpName());
                param.put("balanceManCode", getStoredUser().getEmpCode());

                String path = ZtdJsonUtils.toJsonStr(param);
                Log.i("zs", "data=" + path);
                // The digest is taken over exactly the JSON string sent as data, so both form
                // fields must come from the same path value.
                String enPath = ZtdMD5Utils.MD5Encode(path);
                stringStringMap.put("data", path);
                stringStringMap.put("md5", enPath);
                stringStringMap.put("methodName", "PayOntime");

                System.out.println("http://" + JGConfig.SERVER_IP + "/payinterface/sendData.do" + "?data=" + path + "&md5=" + enPath + "&methodName=PayOntime");
                String result = ZtdHTTPUtils.sendPost("http://" + JGConfig.SERVER_IP + "/payinterface/sendData.do", stringStringMap);
                Log.i("http", "result=" + result);

                // getString and getJSONObject throw when a key is absent. resultData is read
                // before the code is checked, so a reply without it reaches the error consumer
                // below instead of the message branch.
                JSONObject jsonObject = new JSONObject(result);
                String errorCode = jsonObject.getString("resultCode");
                String errorMsg = jsonObject.getString("resultstr");
                JSONObject data = jsonObject.getJSONObject("resultData");
                Bundle bundle = new Bundle();
                // 0000 is the only code treated as success; any other code passes resultstr on to
                // be shown as a toast.
                if (errorCode.equals("0000")) {
                    String OneQRForAll = data.getString("OneQRForAll");
                    String OrderNo = data.getString("OrderNo");
                    bundle.putString("paymentURL", OneQRForAll);
                    bundle.putString("orderNo", OrderNo);
                    bundle.putInt("type", 1);
                } else {
                    bundle.putString("msg", errorMsg);
                    bundle.putInt("type", 0);
                }
                e.onNext(bundle);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) throws Exception {
                // Runs on the main thread because of observeOn, which is why it can touch the
                // views directly.
                if (bundle.getInt("type") == 1) {
                    String paymentURL = bundle.getString("paymentURL");
                    String orderNo = bundle.getString("orderNo");
                    llQrcodeArea.setVisibility(View.VISIBLE);
                    // The order number displayed is the one the server returned, not the one
                    // generated locally.
                    tvOrderNum.setText("订单号：" + orderNo);
                    // Draws the payment link as a 500 by 500 pixel QR bitmap.
                    Bitmap mBitmap = new QRCodeUtil(500, 500).createQRCodeBitmap(paymentURL);
                    ivErweima.setImageBitmap(mBitmap);
                } else {
                    String errorMsg = bundle.getString("msg");
                    toast(errorMsg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                e.printStackTrace();
                toast("充值请求失败");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    @Override
    protected void onResume() {
        // Clears the form on every return to the screen, including coming back from the record
        // list.
        super.onResume();
        etRemark.setText("");
        etRechargeMoney.setText("");

    }

    /**
     * The filter returns null to accept the typed text as is, an empty string to reject it, or
     * other text to replace it. Its job is to keep the amount to at most two decimals.
     */
    public InputFilter lengthFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


            //输入被清空时隐藏二维码
            if (null != source && source.toString().length() == 0) {
                // Every deletion calls the filter with an empty source, so any delete hides the QR
                // area and not only a full clear.
                ivErweima.setImageBitmap(null);
                llQrcodeArea.setVisibility(View.INVISIBLE);
            }

            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            // Typing a dot into an empty field inserts 0. instead, so the text never starts with a
            // bare dot.
            if (dest.length() == 0 && source.equals(".")) {
                return "0.";
            }
            if (splitArray.length > 1 && splitArray[1].length() == 2) {
                // With dest 12.34, an insert at position 5 or 3 leaves fewer than 3 characters
                // after it and is rejected. An insert at position 1, before the dot, leaves 4 and
                // is accepted.
                if ((dest.length() - dstart) < 3) {
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unbinding nulls the view fields, so the dialog cleanup after it must not rely on those
        // views.
        ButterKnife.unbind(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Shared by showLoading, the query callbacks and onDestroy; it holds only the most recently
     * created loading dialog.
     */
    DbProgressDialog dialog;

    /**
     * Each call builds a fresh dialog and stores it in dialog. A null or empty message hides the
     * text view, the back key cancels it and invokes cancelListener, and the background dims to
     * 0.2.
     */
    public void showLoading(String message, DialogInterface.OnCancelListener cancelListener) {
        dialog = new DbProgressDialog(this, R.style.Custom_Progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_custom);
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        // 按返回键是否取消
        dialog.setCancelable(true);
        // 监听返回键处理
        dialog.setOnCancelListener(cancelListener);
        // 设置居中
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置背景层透明度
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);

        dialog.show();
    }

    private void goToNh(String url) {

    }

    @Override
    public void receiveScanStr(String str) {

    }

    @Override
    public void scanComplete(String result) {

    }
}
