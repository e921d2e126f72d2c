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
import com.bralaren.huifeng.adapter.ScanListImgAdapter;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.dbframe.sql.WhereSql;
import com.bralaren.huifeng.entity.ShiftClass;
import com.bralaren.huifeng.entity.TruckInfoBean;
import com.bralaren.huifeng.entity.Xieche;
import com.bralaren.huifeng.entity.ZxingTrans;

import java.util.ArrayList;
import java.util.List;

/**
 * 卸车扫描: 车牌, 上一站 (车辆线路的到达站点), 班次; 卸车网点为登录网点.
 */
public class XieCheActivity extends BaseRedScanActivity implements View.OnClickListener {

    private static String TAG = XieCheActivity.class.getSimpleName();
    private EditText etNumber;
    private EditText etPreSite;
    private EditText beforeNoEdit;
    private AutoCompleteTextView etCar;
    private Spinner etClasses;
    private ListView lvXieche;
    private Button tvUploadList;
    private String classes;
    private Xieche xieche;
    private List<Xieche> xiecheList;
    private ScanListImgAdapter<List<Xieche>, Xieche> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieche);
        initView();
        initListData();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.img_xieche_scan)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ivCar)).setOnClickListener(this);
        ((Button) findViewById(R.id.comeinbtn_sel)).setOnClickListener(this);
        ((TextView) findViewById(R.id.text_xieche_save)).setOnClickListener(this);
        etNumber = (EditText) findViewById(R.id.et_xieche_number);
        etCar = (AutoCompleteTextView) findViewById(R.id.et_car);
        initAutoCar();
        beforeNoEdit = (EditText) findViewById(R.id.comeinedit_beforeno);
        etPreSite = (EditText) findViewById(R.id.et_preSite);
        etClasses = (Spinner) findViewById(R.id.et_classes);
        initClasses();
        tvUploadList = (Button) findViewById(R.id.tv_xieche_uploadList);
        tvUploadList.setOnClickListener(this);
        lvXieche = (ListView) findViewById(R.id.lv_xieche);
        TextView tvSiteShow = (TextView) findViewById(R.id.tv_xieche_siteShow);
        tvSiteShow.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME, "") + "\n" + getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        lvXieche.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(xiecheList.get(position).getWaybill(), position);
                return false;
            }
        });
    }

    private void showDeleteDialog(final String waybill, final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("您确定要删除吗?");
        View view = View.inflate(this, R.layout.dialog_delte_lvitem, null);
        Button btnOk = (Button) view.findViewById(R.id.btn_delok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_delcancle);
        dialog.setView(view);
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhereSql whereSql = SqlFactory.delete(Xieche.class).where("waybill", "=", waybill);
                mDbExecutor.execute(whereSql);
                Toast.makeText(XieCheActivity.this, "您删除了单号:" + waybill, Toast.LENGTH_LONG).show();
                xiecheList.remove(position);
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

    private void initClasses() {
        final List<String> typeList = new ArrayList<String>();
        List<ShiftClass> list = mDbExecutor.findAll(ShiftClass.class);
        for (ShiftClass sc : list) {
            typeList.add(sc.getClassName());
        }
        etClasses.setAdapter(new ArrayAdapter<String>(this, R.layout.item_probtype_spinner, typeList));
        etClasses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                classes = typeList.get(position);
                Log.i(TAG, "probtype:" + classes);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initAutoCar() {
        List<String> list = new ArrayList<String>();
        for (TruckInfoBean truck : mDbExecutor.findAll(TruckInfoBean.class)) {
            list.add(truck.getTRUCK_NUM());
        }
        etCar.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list));
        etCar.setThreshold(1);
    }

    private void initListData() {
        FindSql findSql = SqlFactory.find(Xieche.class).where("uploadResultCode=? LIMIT 0, 10", new Object[]{0});
        xiecheList = mDbExecutor.executeQuery(findSql);
        adapter = new ScanListImgAdapter<List<Xieche>, Xieche>(this, xiecheList);
        lvXieche.setAdapter(adapter);
        tvUploadList.setText(String.format("上传列表 待上传:%d", xiecheList.size()));
    }

    private void refreshView() {
        FindSql findSql = SqlFactory.find(Xieche.class).where("uploadResultCode=? LIMIT 0, 10", new Object[]{0});
        List<Xieche> list = mDbExecutor.executeQuery(findSql);
        tvUploadList.setText(String.format("上传列表 待上传:%d", list.size()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        initListData();
    }

    @Override
    public void receiveScanStr(String scanStr) {
        etNumber.setText(scanStr);
        save();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comeinbtn_sel:
                Intent intent = new Intent(this, CommonSelectActivity.class);
                intent.putExtra("extra_type", "xiecheLine");
                startActivityForResult(intent, 1);
                break;
            case R.id.ivCar:
                startActivityForResult(new Intent(this, TruckSelectActivity.class), 2);
                break;
            case R.id.img_xieche_scan:
                if (!checkParams(false)) {
                    return;
                }
                ZxingTrans trans = new ZxingTrans();
                trans.setPreSite(xieche.getPreSite());
                trans.setUnLoadSite(xieche.getUnloadSite());
                trans.setShiftNum(TextUtils.isEmpty(classes) ? "汽运" : classes);
                trans.setCarNum(xieche.getChannel());
                zxMutilScan(5, trans);
                break;
            case R.id.text_xieche_save:
                save();
                break;
            case R.id.tv_xieche_uploadList:
                startActivity(new Intent(this, UploadListActivity.class));
                break;
            default:
                break;
        }
    }

    private void save() {
        if (!checkParams(true)) {
            sm.playFailureSound();
            return;
        }
        saveWaybillXieChe(xieche);
    }

    /**
     * @param needWaybill 保存时需要单号, 连续扫描时不需要
     */
    private boolean checkParams(boolean needWaybill) {
        String waybill = etNumber.getText().toString().trim();
        String preSite = etPreSite.getText().toString().trim();
        String car = etCar.getText().toString().trim();
        if (needWaybill && TextUtils.isEmpty(waybill)) {
            toast("运单号没有填写");
            return false;
        }
        if (car.length() > 10) {
            toast("车牌号名称太长，请检查");
            return false;
        }
        if (TextUtils.isEmpty(preSite)) {
            toast("上一站没有填写");
            return false;
        }
        xieche = new Xieche();
        xieche.setWaybill(waybill);
        xieche.setPreSite(preSite);
        xieche.setShiftNum(classes);
        xieche.setChannel(car);
        xieche.setUnloadSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
        xieche.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
        xieche.setScanSiteCode(getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            beforeNoEdit.setText(data.getStringExtra("data_codeid"));
            etPreSite.setText(data.getStringExtra("data_codename"));
        } else if (requestCode == 2) {
            String truckNum = data.getStringExtra("data_codeid");
            etCar.setText(truckNum);
            ZhuangCheActivity.queryLineCar(this, truckNum);
        }
    }

    @Override
    public void nofityXieCheSuccess(Xieche xieche) {
        etNumber.setText("");
        xiecheList.add(0, xieche);
        adapter.notifyDataSetChanged();
        refreshView();
    }

    @Override
    public void scanComplete(String result) {
    }
}
