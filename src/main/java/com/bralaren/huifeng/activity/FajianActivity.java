/*
 * Records outgoing waybill scans, each tagged with the next site, shift and truck plate, as Fajian
 * rows in the local database. It lists up to 10 rows not yet uploaded and shows the full pending
 * count on the upload button. A typed or scanned waybill goes through save(). When offline,
 * checkParams builds the Fajian and saveWaybillFajian stores it. Otherwise CheckSubBillControl
 * checks the bill and answers through checkbillSuccess or checkbillFail. The shared fajian field
 * is rebuilt by setValue or checkParams before each use, and the two pickers report back through
 * onActivityResult with request codes 1 and 2.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.ScanListFaJianAdapter;
import com.bralaren.huifeng.control.CheckSubBillControl;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.dbframe.sql.WhereSql;
import com.bralaren.huifeng.entity.Destination;
import com.bralaren.huifeng.entity.Fajian;
import com.bralaren.huifeng.entity.ShiftClass;
import com.bralaren.huifeng.entity.TruckInfoBean;
import com.bralaren.huifeng.entity.ZxingTrans;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描出件Activity
 *
 */
public class FajianActivity extends BaseRedScanActivity implements View.OnClickListener, CheckSubBillControl.OnCheckSubBillListener {

    private static String TAG = FajianActivity.class.getSimpleName();
    private TextView tvSave;
    private EditText etNumber;
    private EditText etNextSite;
    private Button selButton;
    private Spinner etClasses;
    private ImageView ivCar;
    private AutoCompleteTextView etCar;
    private ScanListFaJianAdapter adapter;
    /**
     * Holds the record being built; setValue fills it for the camera scan launch and checkParams
     * fills it for saving, each replacing the previous object.
     */
    private Fajian fajian;
    private ListView lvFajian;
    private AutoCompleteTextView beforeNoEdit;
    private EditText beforeNameEdit;
    private Button tv_uploadList;
    private TextView tvSiteShow;
    private ImageView imgScan;
    private CheckSubBillControl checkSubBillControl;
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fajian);
        initView();
        initListData();
        // Created after the views exist; this activity is both the context and the listener that
        // receives checkbillSuccess and checkbillFail.
        checkSubBillControl = new CheckSubBillControl(this,this);

    }

    /**
     * Shift name last picked in the spinner; setValue substitutes a default when it is empty,
     * while checkParams copies it unchanged.
     */
    private String classes;
    private String channel;
    /**
     * Backs the list adapter; deletes and successful saves change this same list, and initListData
     * replaces it with a fresh query.
     */
    private List<Fajian> fajianList;

    /**
     * Runs from onCreate and again from every onResume, so coming back from another screen reloads
     * the rows and builds a new adapter.
     */
    private void initListData() {
        // 获得最多10条未上传的数据
        FindSql findSql = SqlFactory.find(Fajian.class).where(
                "uploadResultCode=? LIMIT 0, 10",
                new Object[]{0});
        fajianList = mDbExecutor.executeQuery(findSql);
        Log.i(TAG, "查到的收件长度<最多10>:" + fajianList.size());
        adapter = new ScanListFaJianAdapter(FajianActivity.this, fajianList);
        lvFajian.setAdapter(adapter);
        // The pending count comes from a separate unlimited query, so with 25 pending rows the
        // list shows 10 while the button reads 25.
        refreshView();
    }

    private void initView() {
        imgScan = (ImageView) findViewById(R.id.img_scan);
        imgScan.setOnClickListener(this);
        ivCar = (ImageView) findViewById(R.id.ivCar);
        ivCar.setOnClickListener(this);
        etNumber = (EditText) findViewById(R.id.et_number);

        etCar = (AutoCompleteTextView) findViewById(R.id.et_car);
        initAutoCar(); //设置车牌号的自动补齐
        selButton = (Button) findViewById(R.id.comeinbtn_sel);
        selButton.setOnClickListener(this);

        beforeNoEdit = (AutoCompleteTextView) findViewById(R.id.comeinedit_beforeno); // 目的地代码输入框
        etNextSite = (EditText) findViewById(R.id.et_nextSite); // 目的地名称
        initAutoSite();

        etClasses = (Spinner) findViewById(R.id.et_classes);
        initClasses();

        tvSave = (TextView) findViewById(R.id.text_fajian_save);
        tvSave.setOnClickListener(this);

        lvFajian = (ListView) findViewById(R.id.lv_fajian);

        tv_uploadList = (Button) findViewById(R.id.tv_fajian_upLoadList);
        tv_uploadList.setOnClickListener(this);

        tvSiteShow = (TextView) findViewById(R.id.tv_fajian_site_show);
        // Login site name above user name, each empty when not stored in preferences.
        tvSiteShow.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME, "") + "\n" + getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        lvFajian.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // The adapter was built from fajianList, so the list position indexes it directly.
                final Fajian fajian = fajianList.get(position);
                showDeleteDialog(fajian.getWaybill(), position);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    // 点击条目弹出对话框
    private void showDeleteDialog(final String waybill, final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("您确定要删除吗?");

        // 初始化对话框
        View inflate = View
                .inflate(this, R.layout.dialog_delte_lvitem, null);
        Button btn_delok = (Button) inflate.findViewById(R.id.btn_delok);
        Button btn_delcancle = (Button) inflate
                .findViewById(R.id.btn_delcancle);

        dialog.setView(inflate);
        // The dialog is shown first and its buttons are wired afterwards; the listeners are
        // attached before any click can be handled.
        dialog.show();

        btn_delok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes only the stored row of the long-pressed item.
                WhereSql whereSql = SqlFactory.delete(Fajian.class).where(
                        "_id", "=", fajianList.get(position).get_id());
                mDbExecutor.execute(whereSql);
                Toast.makeText(FajianActivity.this, "您删除了单号:" + waybill,
                        Toast.LENGTH_LONG).show();
                // The in-memory list is trimmed after the database delete, then the adapter is
                // told to redraw and refreshView re-counts pending rows.
                fajianList.remove(position);
                adapter.notifyDataSetChanged();
                refreshView();
                dialog.dismiss();
            }
        });

        btn_delcancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 班次设置
     */
    private void initClasses() {
        // Names are added in table order, so a spinner position maps to the same index here.
        final List<String> typeList = new ArrayList<>();
        List<ShiftClass> list = mDbExecutor.findAll(ShiftClass.class);
        for (ShiftClass sc : list) {
            typeList.add(sc.getClassName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_probtype_spinner, typeList);
        etClasses.setAdapter(adapter);
        etClasses.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                classes = typeList.get(position);// 获取班次
                Log.i(TAG, "probtype:" + classes);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    /**
     * 设置目的站自动补全
     */
    private void initAutoSite() {
        List<Destination> destinationList = mDbExecutor
                .findAll(Destination.class);
        List<String> list = new ArrayList<String>();
        for (Destination destination : destinationList) {
            // Entries use the form code----name; the item click handler splits on the same
            // separator.
            list.add(destination.getSiteCode() + "----"
                    + destination.getDestinationName());
        }
        ArrayAdapter<String> siteAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list);

        beforeNoEdit.setAdapter(siteAdapter);
        beforeNoEdit
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        String string = beforeNoEdit.getText().toString(); // 组成结构:siteCode+"----"+destinationName;
                        // A limit of -1 keeps trailing empty parts, so "A01----" gives ["A01", ""]
                        // and split[1] still exists; "A01----Hub" puts A01 in the code field and
                        // Hub in the name field.
                        String[] split = string.split("----", -1);
                        beforeNoEdit.setText(split[0]);

                        etNextSite.setText(split[1]);
                    }

                });
    }

    /**
     * 初始化车牌号自动补齐
     */
    private void initAutoCar() {
        List<TruckInfoBean> truckList = mDbExecutor.findAll(TruckInfoBean.class);
        List<String> list = new ArrayList<>();
        for (TruckInfoBean truck : truckList) {
            String truckNum = truck.getTRUCK_NUM();
            list.add(truckNum);
        }
        ArrayAdapter<String> siteAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, list);
        etCar.setAdapter(siteAdapter);
        // Suggestions appear after one typed character.
        etCar.setThreshold(1);//在输入第一个文字的时候触发

    }

    @Override
    protected void onResume() {
        super.onResume();
        initListData();
    }

    @Override
    public int getTodoUploadNum() {
        // Count read from preferences, 0 when nothing was stored.
        return getSP().getInt(JGConfig.TODO_UPLOAD_NUM, 0);
    }

    @Override
    public void receiveScanStr(String scanStr) {
        // A scanned code goes into the waybill field and is saved at once, with the same checks as
        // a manual save.
        etNumber.setText(scanStr);
        save();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comeinbtn_sel:
                Intent intent = new Intent(this, SiteSelectActivity.class);
                // The picker receives "stationid" as extra_type, and its reply arrives in case 1
                // of onActivityResult.
                intent.putExtra("extra_type", "stationid");
                startActivityForResult(intent, 1);
                break;

            case R.id.img_scan:
                // The next site and plate are validated first, and fajian is built without a
                // waybill; the scan screen gets the site, shift and plate through ZxingTrans.
                if (!setValue()) {
                    return;
                }
                ZxingTrans trans = new ZxingTrans();
                trans.setNextSite(fajian.getNextSite());
                trans.setShiftNum(fajian.getShiftNum());
                //车牌号
                trans.setCarNum(fajian.getChannel());
                // Type 1 and request 1 are passed with the transfer object to zxMultiScan.
                trans.setType(1);
                zxMultiScan(1, trans);
                break;

            case R.id.ivCar:
                Intent intent1 = new Intent(this, TruckSelectActivity.class);
                // Reply arrives in case 2 of onActivityResult with the chosen plate.
                startActivityForResult(intent1, 2);
                break;

            case R.id.text_fajian_save:
                save();
                break;

            case R.id.tv_fajian_upLoadList:
                startActivity(new Intent(this, UploadListActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * The waybill must be non-empty and match the bill rules, and the plate is optional but capped
     * at 10 characters; an 11-character plate is rejected.
     */
    private void save() {
        String waybill = etNumber.getText().toString().trim();
        if (TextUtils.isEmpty(waybill)) {
            toast("运单号没有填写");
            return;
        }
        if (!checkMatchAllBill(waybill)) {
            toast("您扫描的单号规则不正确!");
            return;
        }
        if (!etCar.getText().toString().trim().equals("") && etCar.getText().toString().trim().length() > 10) {
            toast("车牌号名称太长，请检查");
            return;
        }
        // The offline path stores directly; the online path waits for the sub-bill check callback.
        if (isOffline) {
            if (!checkParams("0")) {
                sm.playFailureSound();//提示音:有报的时候调用
                return;
            }
            saveWaybillFajian(fajian);
        } else {
            // The outcome comes back through checkbillSuccess or checkbillFail.
            checkSubBillControl.checkDzSubBillCode(waybill);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:    //返回目的站
                // Request code 1 comes from the site picker opened in onClick.
                if (resultCode == RESULT_OK) {
                    String codeId = data.getStringExtra("data_codeid");
                    String codeName = data.getStringExtra("data_codename");
                    beforeNoEdit.setText(codeId);
                    etNextSite.setText(codeName);
                    // When the picker returns no name, focus moves to the code field for manual
                    // entry.
                    if (TextUtils.isEmpty(codeName)) {
                        beforeNoEdit.requestFocus();
                    }
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    // The truck picker returns the plate under the data_codeid key.
                    String dataString = data.getStringExtra("data_codeid");
                    etCar.setText(dataString);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置输入框
     */
    private boolean setValue() {

        // Returns false after a toast on the first failed check; on success fajian holds the next
        // site, shift, plate and the login site from preferences.
        String nextSite = etNextSite.getText().toString().trim(); // 下一站

        if (TextUtils.isEmpty(nextSite)) {
            toast("下一站没有填写");
            return false;
        }

        if (!etCar.getText().toString().trim().equals("") && etCar.getText().toString().trim().length() > 10) {
            toast("车牌号名称太长，请检查");
            return false;
        }

        if (TextUtils.isEmpty(classes)) {
            // With no shift selected the record defaults to this shift name.
            classes = "汽运";
        }

        fajian = new Fajian();
        fajian.setNextSite(nextSite);
        fajian.setShiftNum(classes);
        fajian.setChannel(etCar.getText().toString().trim());// 车牌号就是ETCAR的值
        fajian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
        fajian.setScanSiteCode(getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));

        return true;
    }

    /**
     * 获取输入框相关参数
     */
    private boolean checkParams(String subBill) {

        // The waybill and the next site are both checked here, because this runs from the offline
        // save and from checkbillSuccess.
        String nextSite = etNextSite.getText().toString().trim(); // 下一站
        String waybill = etNumber.getText().toString().trim();

        if (TextUtils.isEmpty(waybill)) {
            toast("运单号没有填写");
            return false;
        }

        if (!checkMatchAllBill(waybill)) {
            toast("您扫描的单号规则不正确!");
            return false;
        }

        if (TextUtils.isEmpty(nextSite)) {
            toast("下一站没有填写");
            return false;
        }

        // Replaces any fajian left by setValue, now with the waybill set.
        fajian = new Fajian();
        fajian.setWaybill(waybill);
        fajian.setNextSite(nextSite);
        fajian.setShiftNum(classes);
        fajian.setChannel(etCar.getText().toString().trim());// 车牌号就是ETCAR的值
        fajian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));// 默认从sp中取出扫描站点
        fajian.setScanSiteCode(getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));// 默认从sp中取出扫描站点

        return true;
    }
    @Override
    public void notifyFajianSuccess(Fajian fajian) {

        // The waybill field is cleared for the next scan.
        etNumber.setText("");
        // Inserted at the top so the newest scan shows first. The in-memory list can grow past 10
        // until the next reload.
        fajianList.add(0, fajian);
        adapter.notifyDataSetChanged();
        refreshView();
    }

    @Override
    public void checkbillSuccess(String billCode) {
        // billCode is the checked waybill; it goes back into the field that checkParams reads.
        etNumber.setText(billCode);
        if (!checkParams(billCode)) {
            sm.playFailureSound();
            return;
        }
        // Stores the record just rebuilt by checkParams.
        saveWaybillFajian(fajian);
    }

    @Override
    public void checkbillFail(String reason) {
        // Only the failure sound is played; the reason text is not shown.
        sm.playFailureSound();
    }

    @Override
    public void scanComplete(String billCode) {

    }

    /**
     * Counts every row whose uploadResultCode is 0 and writes it into the upload button, e.g. 3
     * rows give "上传列表 待上传:3".
     */
    private void refreshView() {
        // 获得所有未上传的数据
        FindSql findSql = SqlFactory.find(Fajian.class).where(
                "uploadResultCode=?",
                new Object[]{0});
        List<Fajian> pendingList = mDbExecutor.executeQuery(findSql);

        tv_uploadList.setText(String.format("上传列表 待上传:%d",
                pendingList.size()));
    }
}
