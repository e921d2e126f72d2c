/*
 * Loading scan screen: the operator picks the next station, shift and plate, then saves bill
 * numbers singly or starts a continuous scanner, and each saved Zhuangche appears at the top of
 * the list. checkParams validates the form and rebuilds the shared zhuangche field, which save and
 * the scan branch read right after it returns true. saveWaybillZhuangChejian then passes the
 * record on, and notifyZhuangChejianSuccess updates the list. The list holds the first ten pending
 * records from the local database and is rebuilt on every resume, while the upload button counts
 * all pending rows. The static helpers for the delete dialog, shift spinner, plate completion and
 * truck line lookup are also used by the unloading screen.
 */
package com.bralaren.huifeng.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.ScanListImgAdapter;
import com.bralaren.huifeng.async.QueryLineCarAsyncTask;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.LineCar;
import com.bralaren.huifeng.entity.ShiftClass;
import com.bralaren.huifeng.entity.TruckInfoBean;
import com.bralaren.huifeng.entity.Zhuangche;
import com.bralaren.huifeng.entity.ZxingTrans;
import com.bralaren.huifeng.http.AbsHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 装车扫描: 车牌, 下一站 (车辆线路的发车站点), 班次; 装车网点为登录网点.
 */
public class ZhuangCheActivity extends BaseRedScanActivity implements View.OnClickListener {

    private EditText etNumber;
    private EditText etNextSite;
    private EditText beforeNoEdit;
    private AutoCompleteTextView etCar;
    private Spinner etClasses;
    private ListView lvZhuangche;
    private Button tvUploadList;
    /**
     * Replaced by each successful checkParams call, and read by save and the scan branch straight
     * after it.
     */
    private Zhuangche zhuangche;
    /**
     * The adapter's backing list: up to ten pending rows from the database plus any rows prepended
     * after saves.
     */
    private List<Zhuangche> zhuangcheList;
    private ScanListImgAdapter<List<Zhuangche>, Zhuangche> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuangche);
        initView();
        initListData();
    }

    private void initView() {
        findViewById(R.id.img_zhuangche_scan).setOnClickListener(this);
        findViewById(R.id.ivCar).setOnClickListener(this);
        findViewById(R.id.comeinbtn_sel).setOnClickListener(this);
        findViewById(R.id.text_zhuangche_save).setOnClickListener(this);
        etNumber = (EditText) findViewById(R.id.et_zhuangche_number);
        etCar = (AutoCompleteTextView) findViewById(R.id.et_car);
        initAutoCar(this, etCar);
        beforeNoEdit = (EditText) findViewById(R.id.comeinedit_beforeno);
        etNextSite = (EditText) findViewById(R.id.et_nextSite);
        etClasses = (Spinner) findViewById(R.id.et_classes);
        initClasses(this, etClasses);
        tvUploadList = (Button) findViewById(R.id.tv_zhuangche_uploadList);
        tvUploadList.setOnClickListener(this);
        lvZhuangche = (ListView) findViewById(R.id.lv_zhuangche);
        TextView tvSiteShow = (TextView) findViewById(R.id.tv_zhuangche_siteShow);
        tvSiteShow.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME, "") + "\n" + getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        lvZhuangche.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Deletes by bill number, then removes this position from the list and recounts
                // pending rows.
                showDeleteDialog(ZhuangCheActivity.this, Zhuangche.class, zhuangcheList.get(position).getWaybill(), new Runnable() {
                    @Override
                    public void run() {
                        zhuangcheList.remove(position);
                        adapter.notifyDataSetChanged();
                        refreshView();
                    }
                });
                return false;
            }
        });
    }

    /**
     * 长按删除 (装车/卸车/留车): 确认后从 table 删除该单号并提示, 再执行 deleted (更新列表).
     */
    static void showDeleteDialog(final BaseActivity activity, final Class<?> table, final String waybill,
                                 final Runnable deleted) {
        // Builds the dialog from a custom layout; its own OK and cancel buttons close it, and the
        // title carries the question.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle("您确定要删除吗?");
        View view = View.inflate(activity, R.layout.dialog_delte_lvitem, null);
        Button btnOk = (Button) view.findViewById(R.id.btn_delok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_delcancle);
        dialog.setView(view);
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every row in the table whose waybill equals this one, so duplicate scans
                // of the same bill are removed together.
                activity.mDbExecutor.execute(SqlFactory.delete(table).where("waybill", "=", waybill));
                Toast.makeText(activity, "您删除了单号:" + waybill, Toast.LENGTH_LONG).show();
                // The callback runs after the delete and the toast, before the dialog closes.
                deleted.run();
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

    /** 班次下拉 (本地班次表); 选中的班次在保存时读取. */
    static void initClasses(BaseActivity activity, Spinner etClasses) {
        // Items follow the order of the local shift table; with no rows the spinner is empty, and
        // getSelectedItem then yields null.
        List<String> typeList = new ArrayList<String>();
        for (ShiftClass sc : activity.mDbExecutor.findAll(ShiftClass.class)) {
            typeList.add(sc.getClassName());
        }
        etClasses.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_probtype_spinner, typeList));
    }

    /** 车牌自动完成 (本地车辆表). */
    static void initAutoCar(BaseActivity activity, AutoCompleteTextView etCar) {
        List<String> list = new ArrayList<String>();
        for (TruckInfoBean truck : activity.mDbExecutor.findAll(TruckInfoBean.class)) {
            list.add(truck.getTRUCK_NUM());
        }
        etCar.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, list));
        // Suggestions appear after the first typed character.
        etCar.setThreshold(1);
    }

    private void initListData() {
        // The LIMIT clause sits inside the where text, so only the first ten rows with
        // uploadResultCode 0 are shown.
        FindSql findSql = SqlFactory.find(Zhuangche.class).where("uploadResultCode=? LIMIT 0, 10", new Object[]{0});
        zhuangcheList = mDbExecutor.executeQuery(findSql);
        adapter = new ScanListImgAdapter<List<Zhuangche>, Zhuangche>(this, zhuangcheList);
        lvZhuangche.setAdapter(adapter);
        refreshView();
    }

    private void refreshView() {
        // Counts every pending row with no limit; for example, 14 pending rows label the button
        // 待上传:14 while the list shows ten.
        FindSql findSql = SqlFactory.find(Zhuangche.class).where("uploadResultCode=?", new Object[]{0});
        List<Zhuangche> list = mDbExecutor.executeQuery(findSql);
        tvUploadList.setText(String.format("上传列表 待上传:%d", list.size()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list and adapter on each resume, so rows uploaded from the upload-list
        // screen drop out when the operator returns.
        initListData();
    }

    @Override
    public void receiveScanStr(String scanStr) {
        // Hardware scans save at once, using the current form values.
        etNumber.setText(scanStr);
        save();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comeinbtn_sel:
                Intent intent = new Intent(this, CommonSelectActivity.class);
                // searchLineCar lists the stations of the line stored by queryLineCar; the choice
                // returns under request code 1.
                intent.putExtra("extra_type", "searchLineCar");
                startActivityForResult(intent, 1);
                break;
            case R.id.ivCar:
                startActivityForResult(new Intent(this, TruckSelectActivity.class), 2);
                break;
            case R.id.img_zhuangche_scan:
                // Batch scanning needs no bill number, but the station and plate are still
                // checked.
                if (!checkParams(false)) {
                    return;
                }
                ZxingTrans trans = new ZxingTrans();
                trans.setNextSite(zhuangche.getNextSite());
                // An empty shift is sent as the fixed 汽运 label.
                trans.setShiftNum(TextUtils.isEmpty(zhuangche.getShiftNum()) ? "汽运" : zhuangche.getShiftNum());
                trans.setCarNum(zhuangche.getChannel());
                zxMultiScan(4, trans);
                break;
            case R.id.text_zhuangche_save:
                save();
                break;
            case R.id.tv_zhuangche_uploadList:
                startActivity(new Intent(this, UploadListActivity.class));
                break;
            default:
                break;
        }
    }

    private void save() {
        if (!checkParams(true)) {
            // The failed check has already shown its toast; this adds the failure sound.
            sm.playFailureSound();
            return;
        }
        saveWaybillZhuangChejian(zhuangche);
    }

    /**
     * @param needWaybill 保存时需要单号, 连续扫描时不需要
     */
    private boolean checkParams(boolean needWaybill) {
        String waybill = etNumber.getText().toString().trim();
        String nextSite = etNextSite.getText().toString().trim();
        String classes = (String) etClasses.getSelectedItem();
        String car = etCar.getText().toString().trim();
        // Checks run in this order: bill (when needed), plate length, next station; only the first
        // failure is reported.
        if (needWaybill && TextUtils.isEmpty(waybill)) {
            toast("运单号没有填写");
            return false;
        }
        // A plate of 11 or more characters fails; an empty plate is accepted.
        if (car.length() > 10) {
            toast("车牌号名称太长，请检查");
            return false;
        }
        if (TextUtils.isEmpty(nextSite)) {
            toast("下一站没有填写");
            return false;
        }
        zhuangche = new Zhuangche();
        zhuangche.setWaybill(waybill);
        zhuangche.setNextSite(nextSite);
        zhuangche.setShiftNum(classes);
        zhuangche.setChannel(car);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the fields as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            // The station code goes to the before-number field; the station name is what
            // checkParams reads as the next site.
            beforeNoEdit.setText(data.getStringExtra("data_codeid"));
            etNextSite.setText(data.getStringExtra("data_codename"));
        } else if (requestCode == 2) {
            String truckNum = data.getStringExtra("data_codeid");
            etCar.setText(truckNum);
            // Looks up the chosen truck's line, so the station picker can list its stations.
            queryLineCar(this, truckNum);
        }
    }

    /**
     * 查询车辆的线路, 存到本地, 供选择器的 searchLineCar / xiecheLine 列出站点.
     */
    static void queryLineCar(final BaseActivity activity, String truckNum) {
        // The callback is bound to the given activity, whose database receives the result.
        QueryLineCarAsyncTask<LineCar> task = new QueryLineCarAsyncTask<LineCar>(new AbsHttpCallback<LineCar>(activity) {
            @Override
            public void onSuccess(JGFilter<LineCar> jgFilter) {
                LineCar lineCar = jgFilter.getData();
                // All stored lines are cleared before the insert, so the table then holds only
                // this truck's line; a null result leaves it empty.
                activity.mDbExecutor.deleteAll(LineCar.class);
                if (lineCar != null) {
                    activity.mDbExecutor.insert(lineCar);
                }
            }

            @Override
            public void onSuccessDataNull(String msg) {
            }
        });
        task.setURL(activity.router.getSearchLineCar());
        Map<String, String> params = new HashMap<String, String>();
        params.put("truckNum", truckNum);
        task.execute(params);
    }

    @Override
    public void notifyZhuangChejianSuccess(Zhuangche zhuangche) {
        etNumber.setText("");
        zhuangcheList.add(0, zhuangche);
        adapter.notifyDataSetChanged();
        refreshView();
    }

    @Override
    public void scanComplete(String result) {
    }
}
