/*
 * Unloading scan screen: the operator fills in the previous station, shift and plate, then saves
 * bill numbers one at a time or opens a continuous scanner. Each saved Xieche is put at the top of
 * the on-screen list. checkParams validates the form and rebuilds the shared xieche field, which
 * save and the continuous-scan branch both read right after it; saveWaybillXieChe then passes the
 * record on, and notifyXieCheSuccess updates the list. The list holds at most ten pending rows
 * from the local database and is reloaded on each resume, while the button text counts all pending
 * rows. The delete dialog, shift spinner, plate completion and line lookup come from
 * ZhuangCheActivity's static helpers.
 */
package com.bralaren.huifeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.ScanListImgAdapter;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.Xieche;
import com.bralaren.huifeng.entity.ZxingTrans;

import java.util.List;

/**
 * 卸车扫描: 车牌, 上一站 (车辆线路的到达站点), 班次; 卸车网点为登录网点.
 */
public class XieCheActivity extends BaseRedScanActivity implements View.OnClickListener {

    private EditText etNumber;
    private EditText etPreSite;
    private EditText beforeNoEdit;
    private AutoCompleteTextView etCar;
    private Spinner etClasses;
    private ListView lvXieche;
    private Button tvUploadList;
    /**
     * Rebuilt by each successful checkParams call, and read by save and the scan branch right
     * after that call.
     */
    private Xieche xieche;
    /**
     * Backs the adapter: pending rows from the database plus rows prepended after each save.
     */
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
        findViewById(R.id.img_xieche_scan).setOnClickListener(this);
        findViewById(R.id.ivCar).setOnClickListener(this);
        findViewById(R.id.comeinbtn_sel).setOnClickListener(this);
        findViewById(R.id.text_xieche_save).setOnClickListener(this);
        etNumber = (EditText) findViewById(R.id.et_xieche_number);
        etCar = (AutoCompleteTextView) findViewById(R.id.et_car);
        ZhuangCheActivity.initAutoCar(this, etCar);
        beforeNoEdit = (EditText) findViewById(R.id.comeinedit_beforeno);
        etPreSite = (EditText) findViewById(R.id.et_preSite);
        etClasses = (Spinner) findViewById(R.id.et_classes);
        ZhuangCheActivity.initClasses(this, etClasses);
        tvUploadList = (Button) findViewById(R.id.tv_xieche_uploadList);
        tvUploadList.setOnClickListener(this);
        lvXieche = (ListView) findViewById(R.id.lv_xieche);
        TextView tvSiteShow = (TextView) findViewById(R.id.tv_xieche_siteShow);
        tvSiteShow.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME, "") + "\n" + getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        lvXieche.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Deletes every Xieche row with this bill number; the callback then drops the row
                // at this position from the list and recounts pending rows.
                ZhuangCheActivity.showDeleteDialog(XieCheActivity.this, Xieche.class, xiecheList.get(position).getWaybill(), new Runnable() {
                    @Override
                    public void run() {
                        xiecheList.remove(position);
                        adapter.notifyDataSetChanged();
                        refreshView();
                    }
                });
                return false;
            }
        });
    }

    private void initListData() {
        // The LIMIT is part of the where text, so the screen shows only the first ten rows with
        // uploadResultCode 0.
        FindSql findSql = SqlFactory.find(Xieche.class).where("uploadResultCode=? LIMIT 0, 10", new Object[]{0});
        xiecheList = mDbExecutor.executeQuery(findSql);
        adapter = new ScanListImgAdapter<List<Xieche>, Xieche>(this, xiecheList);
        lvXieche.setAdapter(adapter);
        refreshView();
    }

    private void refreshView() {
        // Counts all pending rows, without the ten-row limit, for the upload-list button label;
        // for example, 23 pending rows show 待上传:23 while the list shows ten.
        FindSql findSql = SqlFactory.find(Xieche.class).where("uploadResultCode=?", new Object[]{0});
        List<Xieche> list = mDbExecutor.executeQuery(findSql);
        tvUploadList.setText(String.format("上传列表 待上传:%d", list.size()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the database on every resume and replaces the list and adapter, so rows
        // uploaded or deleted on other screens drop out; onCreate also loads once before the first
        // resume.
        initListData();
    }

    @Override
    public void receiveScanStr(String scanStr) {
        // A hardware scan fills the bill field and saves at once, through the same validation as
        // the save button.
        etNumber.setText(scanStr);
        save();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comeinbtn_sel:
                Intent intent = new Intent(this, CommonSelectActivity.class);
                // Selector type xiecheLine lists stations from the LineCar row stored by
                // queryLineCar; the choice comes back under request code 1.
                intent.putExtra("extra_type", "xiecheLine");
                startActivityForResult(intent, 1);
                break;
            case R.id.ivCar:
                startActivityForResult(new Intent(this, TruckSelectActivity.class), 2);
                break;
            case R.id.img_xieche_scan:
                // Continuous scanning needs no bill number, only a previous station and a plate of
                // valid length.
                if (!checkParams(false)) {
                    return;
                }
                ZxingTrans trans = new ZxingTrans();
                trans.setPreSite(xieche.getPreSite());
                // An empty shift is sent to the scanner as the fixed 汽运 label.
                trans.setShiftNum(TextUtils.isEmpty(xieche.getShiftNum()) ? "汽运" : xieche.getShiftNum());
                trans.setCarNum(xieche.getChannel());
                zxMultiScan(5, trans);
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
            // Adds the failure sound to the toast that checkParams has already shown.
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
        // With an empty local shift table the spinner has no selection, and this value is null.
        String classes = (String) etClasses.getSelectedItem();
        String car = etCar.getText().toString().trim();
        // Checks run in this order, and only the first failing field is reported; for example,
        // when saving with an empty bill and an empty station, only the bill message appears.
        if (needWaybill && TextUtils.isEmpty(waybill)) {
            toast("运单号没有填写");
            return false;
        }
        // Plates over 10 characters are rejected; an empty plate passes.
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
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty picker results leave the form unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            // Station picker: the code goes to the before-number field and the name to the
            // previous-station field that checkParams reads.
            beforeNoEdit.setText(data.getStringExtra("data_codeid"));
            etPreSite.setText(data.getStringExtra("data_codename"));
        } else if (requestCode == 2) {
            String truckNum = data.getStringExtra("data_codeid");
            etCar.setText(truckNum);
            // Refreshes the stored line for the chosen truck, so the station picker lists its
            // stations.
            ZhuangCheActivity.queryLineCar(this, truckNum);
        }
    }

    @Override
    public void notifyXieCheSuccess(Xieche xieche) {
        etNumber.setText("");
        xiecheList.add(0, xieche);
        adapter.notifyDataSetChanged();
        refreshView();
    }

    @Override
    public void scanComplete(String result) {
    }
}
