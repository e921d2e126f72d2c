/*
 * The leave-vehicle scan screen. It loads the list of reasons from the server into a spinner, and
 * the vehicle field gets its car suggestions from ZhuangCheActivity. It shows the first 10 records
 * not yet uploaded together with the total pending count. A typed or hardware-scanned waybill goes
 * through checkParams, which builds a new Liuche from the form, and then saveWaybillLiuChe. The
 * base class calls back notifyLiuCheSuccess, which puts the record at the top of the list. The
 * camera button instead sends the vehicle, reason and remark to the continuous-scan screen.
 */
package com.bralaren.huifeng.activity;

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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.ScanListImgAdapter;
import com.bralaren.huifeng.async.QryAcceptManTask;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.AcceptManMessageEntity;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.Liuche;
import com.bralaren.huifeng.entity.ZxingTrans;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 留车扫描: 留在哪辆车上, 原因 (服务器的留仓原因), 备注.
 */
public class LiuCheActivity extends BaseRedScanActivity implements View.OnClickListener {

    private static String TAG = LiuCheActivity.class.getSimpleName();
    private EditText etWayBill;
    private EditText etRemark;
    private AutoCompleteTextView etCar;
    private Spinner etReason;
    private ListView lvLiuche;
    private Button tvUploadList;
    private String reason;
    private Liuche liuche;
    private List<Liuche> liucheList;
    private ScanListImgAdapter<List<Liuche>, Liuche> adapter;
    /**
     * Filled by the server reply. The spinner's positions index into this list.
     */
    private List<String> reasonList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liuche);
        getReasons();
        initView();
        initListData();
    }

    private void getReasons() {
        // The reply rows are AcceptManMessageEntity objects, and only their REMARK field is used;
        // the SQL below aliases the reason name as REMARK.
        CommonAbsHttpAsyncTask task = new QryAcceptManTask<List<AcceptManMessageEntity>>(
                new AbsHttpCallback<List<AcceptManMessageEntity>>(this) {
                    @Override
                    public void onSuccess(JGFilter<List<AcceptManMessageEntity>> result) {
                        List<AcceptManMessageEntity> database = result.getDATABASE();
                        if (database != null) {
                            reasonList.clear();
                            for (AcceptManMessageEntity entity : database) {
                                reasonList.add(entity.getREMARK());
                            }
                        }
                    }

                    @Override
                    public void onEndDoNext() {
                        super.onEndDoNext();
                        // The spinner adapter is set here from whatever reasonList holds at that
                        // point. Until a selection fires, reason stays null and is saved as null.
                        initReason();
                    }

                    @Override
                    public void onSuccessDataNull(String msg) {
                    }
                });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        // The request body is {"DATABASE_QRY":[{"SQL":...}]} in JSON, sent with the
        // qryDATABASE_INTERFACE method name.
        map.put("SQL", "select t.name as REMARK from TAB_LC_TYPE t");
        list.add(map);
        Map<String, List<Map<String, Object>>> m = new HashMap<String, List<Map<String, Object>>>();
        m.put("DATABASE_QRY", list);
        task.setParms(GsonTools.getGson().toJson(m), String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);
        task.execute(new Map[]{new HashMap<String, Object>()});
    }

    private void initReason() {
        etReason.setAdapter(new ArrayAdapter<String>(this, R.layout.item_probtype_spinner, reasonList));
        etReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner shows reasonList, so a position always maps to the same entry.
                reason = reasonList.get(position);
                Log.i(TAG, "reason:" + reason);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initView() {
        findViewById(R.id.img_liuche_scan).setOnClickListener(this);
        findViewById(R.id.ivCar).setOnClickListener(this);
        findViewById(R.id.text_liuche_save).setOnClickListener(this);
        etWayBill = (EditText) findViewById(R.id.et_liuche_waybill);
        etCar = (AutoCompleteTextView) findViewById(R.id.et_car);
        ZhuangCheActivity.initAutoCar(this, etCar);
        etReason = (Spinner) findViewById(R.id.et_liuche_reason);
        etRemark = (EditText) findViewById(R.id.et_liuche_remark);
        tvUploadList = (Button) findViewById(R.id.tv_liuche_uploadList);
        tvUploadList.setOnClickListener(this);
        lvLiuche = (ListView) findViewById(R.id.lv_liuche);
        TextView tvSiteShow = (TextView) findViewById(R.id.tv_liuche_siteShow);
        tvSiteShow.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME, "") + "\n" + getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        lvLiuche.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The runnable removes the row from the screen and recounts the pending total only
                // after the dialog's delete action runs it.
                ZhuangCheActivity.showDeleteDialog(LiuCheActivity.this, Liuche.class, liucheList.get(position).getWaybill(), new Runnable() {
                    @Override
                    public void run() {
                        liucheList.remove(position);
                        adapter.notifyDataSetChanged();
                        refreshView();
                    }
                });
                return false;
            }
        });
    }

    private void initListData() {
        // The LIMIT is appended inside the where text, so the list holds at most 10 pending
        // records, while refreshView counts all of them. For example, with 25 pending records the
        // list shows 10 and the button reads 待上传:25.
        FindSql findSql = SqlFactory.find(Liuche.class).where("uploadResultCode=? LIMIT 0, 10", new Object[]{0});
        liucheList = mDbExecutor.executeQuery(findSql);
        adapter = new ScanListImgAdapter<List<Liuche>, Liuche>(this, liucheList);
        lvLiuche.setAdapter(adapter);
        refreshView();
    }

    private void refreshView() {
        FindSql findSql = SqlFactory.find(Liuche.class).where("uploadResultCode=?", new Object[]{0});
        List<Liuche> list = mDbExecutor.executeQuery(findSql);
        tvUploadList.setText(String.format("上传列表 待上传:%d", list.size()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume brings the list and count up to date after the upload list or the
        // continuous-scan screen has run.
        initListData();
    }

    @Override
    public void receiveScanStr(String scanStr) {
        etWayBill.setText(scanStr);
        // A hardware scan saves at once, using the current vehicle, reason and remark.
        save();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCar:
                startActivityForResult(new Intent(this, TruckSelectActivity.class), 2);
                break;
            case R.id.img_liuche_scan:
                // Here the waybill may be empty, but the vehicle length is still checked.
                if (!checkParams(false)) {
                    return;
                }
                ZxingTrans trans = new ZxingTrans();
                trans.setLeaveCar(liuche.getLeaveCar());
                trans.setReason(liuche.getReason());
                trans.setRemark(liuche.getRemark());
                // The type passed to the continuous-scan screen is 6.
                zxMultiScan(6, trans);
                break;
            case R.id.text_liuche_save:
                save();
                break;
            case R.id.tv_liuche_uploadList:
                startActivity(new Intent(this, UploadListActivity.class));
                break;
            default:
                break;
        }
    }

    private void save() {
        if (!checkParams(true)) {
            // checkParams has already shown the reason for the failure, so only the sound is
            // played here.
            sm.playFailureSound();
            return;
        }
        saveWaybillLiuChe(liuche);
    }

    /**
     * @param needWaybill 保存时需要单号, 连续扫描时不需要
     */
    private boolean checkParams(boolean needWaybill) {
        String waybill = etWayBill.getText().toString().trim();
        String car = etCar.getText().toString().trim();
        if (needWaybill && TextUtils.isEmpty(waybill)) {
            toast("运单号没有填写");
            return false;
        }
        // A vehicle of more than 10 characters after trimming is rejected. An empty vehicle is
        // allowed.
        if (car.length() > 10) {
            toast("车牌号名称太长，请检查");
            return false;
        }
        // Each call builds a new record, so the one saved or sent to the scan screen always
        // reflects the form at that moment.
        liuche = new Liuche();
        liuche.setWaybill(waybill);
        liuche.setLeaveCar(car);
        liuche.setReason(reason);
        liuche.setRemark(etRemark.getText().toString().trim());
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // The request code 2 matches the TruckSelectActivity launch in onClick. Other results
            // are ignored.
            etCar.setText(data.getStringExtra("data_codeid"));
        }
    }

    @Override
    public void notifyLiuCheSuccess(Liuche liuche) {
        etWayBill.setText("");
        // The saved record goes to the top of the visible list and the waybill field is cleared
        // for the next scan.
        liucheList.add(0, liuche);
        adapter.notifyDataSetChanged();
        refreshView();
    }

    @Override
    public void scanComplete(String result) {
    }
}
