/*
 * Records dispatch scans. A waybill number is typed in or scanned, then checked against the bill
 * rules. When offline it is saved at once; otherwise it goes through CheckSubBillControl, whose
 * checkbillSuccess or checkbillFail callback finishes the job. The salesman picked on
 * CommonSelectActivity is kept in salesMan. setValue or checkParams copies that name and the login
 * site from shared preferences into a new Paijian, which the scan launcher and saveWaybillPaijian
 * read. The list shows up to ten records not yet uploaded, while refreshView counts all of them
 * for the upload button.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.ScanListPaiJianAdapter;
import com.bralaren.huifeng.control.CheckSubBillControl;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.dbframe.sql.WhereSql;
import com.bralaren.huifeng.entity.Paijian;
import com.bralaren.huifeng.entity.ZxingTrans;

import java.util.List;

/**
 * 派件
 */
public class PaijianActivity extends BaseRedScanActivity implements View.OnClickListener, CheckSubBillControl.OnCheckSubBillListener {

    private static String TAG = PaijianActivity.class.getSimpleName();

    private ImageView imgScan;
    private TextView tvSave;//点击之后保存输入的单号
    private EditText etNumber;//输入的单号
    private EditText beforeNoEdit;//业务员编号
    private EditText etSalesMan;//业务员名称
    private Button selButton;//业务员选择按钮
    private TextView tvSiteShow;//"站点\n用户"
    private Button tvUploadList;//上传，和待上传的数字的合体 "上传列表 待上传:0"
    private ListView lvPaijian;//待上传的派件记录

    /**
     * Built in onCreate with this activity as its listener. save() uses it only when online, and
     * it answers through checkbillSuccess or checkbillFail.
     */
    private CheckSubBillControl checkSubBillControl;
    /**
     * Holds the rows the adapter is built from. Code here edits this list and then calls
     * notifyDataSetChanged, and initListData replaces it with a fresh query result.
     */
    private List<Paijian> mPaijianList;
    private ScanListPaiJianAdapter adapter;

    /**
     * Rebuilt by setValue, which sets salesman and site, or by checkParams, which also sets the
     * waybill. It is null until one of them succeeds, and it is what the scan launcher and
     * saveWaybillPaijian read.
     */
    private Paijian beanPaijian;

    /**
     * Assigned only in onActivityResult when a non-empty name comes back. setValue and checkParams
     * both stop with a toast while it is empty.
     */
    private String salesMan;//业务员(取自业务员选择)
    private List<String> salesmanNameList;//业务员名单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paijian);
        // Must run before initListData, which sets the adapter on lvPaijian and writes the count
        // into tvUploadList.
        initView();
        initListData();
        checkSubBillControl = new CheckSubBillControl(this, this);
    }

    /**
     * 初始化view的显示
     */
    private void initView() {
        imgScan = (ImageView) findViewById(R.id.img_paijian_scan);
        imgScan.setOnClickListener(this);

        tvSave = (TextView) findViewById(R.id.text_paijian_save);
        tvSave.setOnClickListener(this);

        etNumber = (EditText) findViewById(R.id.et_paijian_number);
        beforeNoEdit = (EditText) findViewById(R.id.comeinedit_beforeno);
        etSalesMan = (EditText) findViewById(R.id.et_nextSite);
        selButton = (Button) findViewById(R.id.comeinbtn_sel);
        selButton.setOnClickListener(this);
        tvUploadList = (Button) findViewById(R.id.tv_paijian_uploadList);
        tvUploadList.setOnClickListener(this);

        lvPaijian = (ListView) findViewById(R.id.lv_paijian);

        tvSiteShow = (TextView) findViewById(R.id.tv_paijian_siteShow);
        // Site name and user name from shared preferences on two lines, each empty when not
        // stored.
        tvSiteShow.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME, "") + "\n" + getSP().getString(JGConfig.LOGIN_USER_NAME, ""));

        //listview长点击事件：
        lvPaijian.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mPaijianList, the list the adapter was built from, so the
                // dialog gets that row's waybill.
                Paijian entity = mPaijianList.get(position);
                //需要的数据是（运单号，位置）
                showDeleteDialog(entity.getWaybill(), position);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * 弹出dialog对listView中的某一项进行删除。
     * 联系db。
     *
     * @param waybill  运单号
     * @param position 该项位置数
     */
    private void showDeleteDialog(final String waybill, final int position) {
        // The buttons live in a custom layout, so their listeners are set on the inflated view
        // rather than through the builder.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("您确定要删除吗?");
        //指定View菜单界面
        View view = View.inflate(this, R.layout.dialog_delte_lvitem, null);
        Button btnOk = (Button) view.findViewById(R.id.btn_delok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_delcancle);
        dialog.setView(view);
        dialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除该运单号
                WhereSql whereSql = SqlFactory.delete(Paijian.class).where("_id", "=", mPaijianList.get(position).get_id());
                // Deletes by the row's _id rather than by waybill, so the stored row picked in the
                // list is the one removed.
                mDbExecutor.execute(whereSql);
                Toast.makeText(PaijianActivity.this, "您删除了单号:" + waybill, Toast.LENGTH_LONG).show();
                //刷新显示：
                mPaijianList.remove(position);
                adapter.notifyDataSetChanged();
                refreshView();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 从db中查询 uploadResultCode=0 的前10个数据【序号，单号，状态】，刷新更新上传的按钮的个数显示。
     */
    private void initListData() {
        // LIMIT is appended inside the where text, so at most ten pending rows come back. With 25
        // pending rows, for example, the list shows 10 while the button reads 25.
        FindSql find = SqlFactory.find(Paijian.class).where("uploadResultCode=? LIMIT 0, 10", new Object[]{0});//上传代码为0，表示未上传的。
        mPaijianList = mDbExecutor.executeQuery(find);
        Log.i(TAG, "查到的收件长度<最多10>:" + mPaijianList.size());
        // A new adapter is made on every call because mPaijianList has just been replaced.
        adapter = new ScanListPaiJianAdapter(this, mPaijianList);
        lvPaijian.setAdapter(adapter);
        //刷新待上传数目：
        refreshView();
    }

    /**
     * 刷新view视图
     */
    private void refreshView() {
        // No LIMIT here, so this counts every row whose upload code is 0.
        FindSql find = SqlFactory.find(Paijian.class).where("uploadResultCode=?", new Object[]{0});//上传代码为0，表示未上传的。
        List<Paijian> tempList = mDbExecutor.executeQuery(find);
        //刷新待上传数目：
        tvUploadList.setText(String.format("上传列表 待上传:%d", tempList.size()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns, for example from UploadListActivity.
        // Since onResume follows onCreate, the first start queries twice.
        initListData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the salesman picker started in onClick, and cancelled results are
        // ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String codeId = data.getStringExtra("data_codeid");
            String codeName = data.getStringExtra("data_codename");
            beforeNoEdit.setText(codeId);
            etSalesMan.setText(codeName);
            // Both fields are filled even when the name is empty; an empty name moves focus to the
            // code field and keeps the earlier salesMan.
            if (TextUtils.isEmpty(codeName)) {
                beforeNoEdit.requestFocus();
            } else {
                //成功选择result
                salesMan = etSalesMan.getText().toString();
            }
        }
    }

    /**
     * 查询待上传数目
     */
    @Override
    public int getTodoUploadNum() {
        // Reads a stored count from shared preferences, defaulting to 0; this is not the database
        // count shown on the button.
        return getSP().getInt(JGConfig.TODO_UPLOAD_NUM, 0);
    }

    @Override
    public void receiveScanStr(String scanStr) {
        // A scanned code takes the same path as pressing Save.
        etNumber.setText(scanStr);
        save();
    }

    @Override
    public void scanComplete(String result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The choice comes back in onActivityResult with request code 1.
            case R.id.comeinbtn_sel:
                //选择业务员，结果在onActivityResult中处理
                Intent intent = new Intent(this, CommonSelectActivity.class);
                intent.putExtra("extra_type", "stationMan");
                startActivityForResult(intent, 1);
                break;
            case R.id.img_paijian_scan:
                //1.业务员没有选择，提醒选择业务员。
                if (!setValue()) {
                    return;
                } else {
                    //2.进入连续扫描
                    ZxingTrans beanZxing = new ZxingTrans();
                    beanZxing.setSalesMan(beanPaijian.getSalesMan());
                    beanZxing.setScanSite(beanPaijian.getScanSite());
                    // Type 3 is passed both in the bean and to zxMultiScan.
                    beanZxing.setType(3);

                    zxMultiScan(3, beanZxing);
                }
                break;
            case R.id.text_paijian_save:
                save();
                break;
            case R.id.tv_paijian_uploadList:
                startActivity(new Intent(this, UploadListActivity.class));
                break;
        }

    }

    /**
     * 保存输入的单号：
     */
    private void save() {
        String waybill = etNumber.getText().toString().trim();
        if (TextUtils.isEmpty(waybill)) {
            toast("运单号没有填写");
            return;
        }
        // Rejects numbers that fail checkMatchAllBill before any offline or online branch.
        if (!checkMatchAllBill(waybill)) {
            toast("您扫描的单号规则不正确!");
            return;
        }

        // The offline flag decides whether the local rules are enough or a remote check is needed
        // first.
        if (isOffline) {
            //离线时直接校验并保存
            if (!checkParams("0")) {
                sm.playFailureSound();
                return;
            }
            saveWaybillPaijian(beanPaijian, 0);
        } else {
            // The save finishes asynchronously in checkbillSuccess, or stops in checkbillFail.
            checkSubBillControl.checkDzSubBillCode(waybill);
        }
    }

    /**
     * 将派件结果赋值，或者判定
     *
     * @return 是否输入的都是正常项目。
     */
    private boolean setValue() {
        //判定业务员是否选择
        if (TextUtils.isEmpty(salesMan)) {
            toast("业务员没有填写");
            return false;
        }
        // Unlike checkParams, no waybill is set here; this bean only seeds the ZxingTrans for
        // continuous scanning.
        beanPaijian = new Paijian();
        //1.业务员
        beanPaijian.setSalesMan(salesMan);
        //2.录入站点
        beanPaijian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
        beanPaijian.setScanSiteCode(getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));

        return true;
    }

    /**
     * 业务型判定
     */
    private boolean checkParams(String remoteChkResult) {
        //1.判定是否有运单号
        String waybill = etNumber.getText().toString().trim();
        // The checks run again because checkbillSuccess writes the remotely returned code into
        // etNumber just before calling this, so that code must pass the same rules.
        if (TextUtils.isEmpty(waybill)) {
            toast("运单号没有填写");
            return false;
        }
        if (!checkMatchAllBill(waybill)) {
            toast("您扫描的单号规则不正确!");
            return false;
        }
        //2.判定业务员是否选择
        if (TextUtils.isEmpty(salesMan)) {
            toast("请先选择业务员");
            return false;
        }
        // Runs only after every check passes, so the bean handed to saveWaybillPaijian always has
        // waybill, salesman and site.
        beanPaijian = new Paijian();
        //1.设置运单号
        beanPaijian.setWaybill(waybill);
        //2.业务员
        beanPaijian.setSalesMan(salesMan);
        //3.录入站点
        beanPaijian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
        beanPaijian.setScanSiteCode(getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));

        return true;
    }

    /**
     * 派件成功通知页面刷新。
     */
    @Override
    public void notifyPaijianSuccess(Paijian paijian) {
        // Clears the field so the next scan starts empty.
        etNumber.setText("");
        //更新UI在这里解决
        mPaijianList.add(0, paijian);
        adapter.notifyDataSetChanged();
        refreshView();
    }

    /**
     * 判单成功之后的动作
     */
    @Override
    public void checkbillSuccess(String billCode) {
        // The code returned by the check replaces what was typed, so that is the value saved.
        etNumber.setText(billCode);
        if (!checkParams(billCode)) {
            sm.playFailureSound();
            return;
        }
        saveWaybillPaijian(beanPaijian, 0);
    }

    @Override
    public void checkbillFail(String reason) {
        // Only the sound plays; the input stays so the user can correct it.
        sm.playFailureSound();
    }
}
