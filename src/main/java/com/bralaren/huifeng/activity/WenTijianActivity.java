/*
 * Records problem shipments: a waybill number typed or scanned, a problem type from a spinner
 * filled from the local ProblemType table, a receiving site, a remark and, for some types, a
 * camera photo. Scanning a waybill starts a remote query that fills the site name and site bill
 * fields. Saving runs checkParams to build beanWenTiJian, then asks the server for the bill's lock
 * value, and only when it is not positive does saveRepeatToDB write the row, first marking older
 * rows with the same waybill as repeated and ineffective. The list shows at most ten rows with
 * uploadResultCode 0, the upload button shows the full count of such rows, and a pending counter
 * in SharedPreferences is changed on each save and delete.
 */
package com.bralaren.huifeng.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.ScanListWentiJianAdapter;
import com.bralaren.huifeng.async.QryBillDataTask;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.Sql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.dbframe.sql.WhereSql;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.ProblemType;
import com.bralaren.huifeng.entity.TabBillDataEntity;
import com.bralaren.huifeng.entity.WenTijian;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.BitmapTools;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.JGDateUtils;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题件
 */
public class WenTijianActivity extends BaseRedScanActivity implements View.OnClickListener {

    private static String TAG = WenTijianActivity.class.getSimpleName();
    private int count = 0;
    private TextView tvSiteShow, tvSave;
    private EditText etWayBill, etRemark,etWebSite;
    private Spinner etType;
    private EditText beforeNoEdit;
    private ListView mListView;
    private Button tvUploadList,selButton;
    private ScanListWentiJianAdapter wentiAdapter;
    private List<WenTijian> wentiList;
    private ImageView imgScan, imgCamera,imgPicture;
    /**
     * Built by checkParams when the form is valid, then read later inside the asynchronous
     * checkBill callback, so it holds the form values from the moment Save was tapped.
     */
    private WenTijian beanWenTiJian;
    /**
     * Set only by the spinner's selection listener; stays null until a selection event arrives,
     * e.g. when the ProblemType table is empty.
     */
    private String type;
    /**
     * Path returned by BitmapTools.saveImage after a photo is taken; reset to "" after a
     * successful save or a waybill mismatch, which forces a new photo.
     */
    private String imagePath;
    private File dir;
    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wentijian);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        // Runs after initView because it needs mListView; onResume calls it again, so the list is
        // reloaded whenever the screen returns to the front.
        initListData();
    }

    private void initListData() {
        // The LIMIT clause rides inside the where string, so at most ten rows with
        // uploadResultCode 0 (the rows refreshView counts as pending) reach the adapter.
        String condition = "uploadResultCode=? LIMIT 0, 10";// 条件
        FindSql sql = SqlFactory.find(WenTijian.class).where(condition, new Object[]{0});
        wentiList = mDbExecutor.executeQuery(sql);
        Log.i(TAG, "查到的收件长度<最多10>:" + wentiList.size());
        wentiAdapter = new ScanListWentiJianAdapter(this, wentiList);
        mListView.setAdapter(wentiAdapter);
        refreshView();

    }

    private void initView() {

        tvSave = (TextView) findViewById(R.id.text_wentijian_save);
        tvSave.setOnClickListener(this);
        imgScan = (ImageView) findViewById(R.id.img_wentijian_scan);
        imgScan.setOnClickListener(this);
        imgCamera = (ImageView) findViewById(R.id.img_wentijian_camera);
        imgCamera.setOnClickListener(this);
        imgPicture = (ImageView) findViewById(R.id.img_wentijian_picture);
        etWayBill = (EditText) findViewById(R.id.et_wentijian_wayBill);
        etType = (Spinner) findViewById(R.id.et_wentijian_type);
        initProType();
        beforeNoEdit= (EditText)findViewById(R.id.comeinedit_beforeno);
        selButton=(Button)findViewById(R.id.comeinbtn_sel);
        selButton.setOnClickListener(this);

        etWebSite=(EditText)findViewById(R.id.et_wentijian_website);
        initRecSite();
        etRemark = (EditText) findViewById(R.id.et_wentijian_remark);
        tvUploadList = (Button) findViewById(R.id.tv_wentijian_uploadList);
        tvUploadList.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv_wentijian);
        tvSiteShow = (TextView) findViewById(R.id.tv_wtj_siteShow);
        tvSiteShow.setText(getSP().getString(JGConfig.LOGIN_SITE_NAME, "") + "\n" + getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // The position indexes wentiList directly because the same list object backs the
                // adapter.
                WenTijian wentijian = wentiList.get(position);
                showDeleteDialog(wentijian.getWaybill(), position);
                // Returns false, so the long click is not reported as consumed.
                return false;
            }
        });
        // Starts from the stored counter, so the count survives process restarts.
        count = getTodoUploadNum();


    }

    /**
     * 删除列表上某项item
     *
     * @param waybill 当前项的单号
     * @param position 当前项的索引
     */
    private void showDeleteDialog(final String waybill, final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("您确定要删除吗?");
        View view = View.inflate(WenTijianActivity.this, R.layout.dialog_delte_lvitem, null);
        Button btnOK = (Button) view.findViewById(R.id.btn_delok);
        Button btnCancle = (Button) view.findViewById(R.id.btn_delcancle);
        dialog.setView(view);
        dialog.show();
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row is deleted by its _id, read from the list at the moment OK is tapped.
                WhereSql sql = SqlFactory.delete(WenTijian.class).where("_id", "=", wentiList.get(position).get_id());
                mDbExecutor.execute(sql);
                Toast.makeText(WenTijianActivity.this, "您删除了单号:" + waybill, Toast.LENGTH_LONG).show();
                // Removed from the in-memory list at the same position so list and adapter stay
                // aligned with the table; the delete result is not checked first.
                wentiList.remove(position);
                wentiAdapter.notifyDataSetChanged();
                // Pre-decrement stores the lowered value, e.g. a count of 5 is saved as 4.
                saveTodoUploadNum(--count);
                refreshView();
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private List<String> typeList;

    /**
     * Fills the spinner with the problem names in the order findAll returns them; the chosen text
     * is what isNeedTakephoto compares against.
     */
    private void initProType() {
        typeList = new ArrayList<String>();
        List<ProblemType> typeListFromDB = mDbExecutor.findAll(ProblemType.class);
        for (ProblemType bean : typeListFromDB) {
            typeList.add(bean.getProblem());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_probtype_spinner, typeList);
        etType.setAdapter(adapter);
        etType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The stored value is the display text itself, so saved rows carry the problem
                // name, not an id.
                type = typeList.get(position);
                Log.i(TAG, "probtype:" + type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void initRecSite() {
    }
    @Override
    protected void onResume() {
        super.onResume();
        initListData();
    }

    /**
     * 重写实现待上传数量
     */
    @Override
    public int getTodoUploadNum() {
        // Returns 0 when the counter was never saved.
        return getSP().getInt(JGConfig.TODO_UPLOAD_NUM, 0);
    }

    @Override
    public void receiveScanStr(String receiveresult) {
        // Same flow as a camera scan: fill the waybill, move focus to the remark field, toggle the
        // keyboard and look up the site for the trimmed number.
        etWayBill.setText(receiveresult);
        etRemark.requestFocus();
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        selectSiteInfo(receiveresult.trim());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_wentijian_camera:
                // A waybill is needed before shooting because the photo file name embeds it and
                // checkParams later compares it.
                if (TextUtils.isEmpty(etWayBill.getText().toString().trim())) {
                    toast("运单号没有填写");
                    return;
                }
                intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 0 is handled by the photo branch of onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.img_wentijian_scan:
                zxScan();


                break;
            case R.id.text_wentijian_save:
                // checkParams both validates and builds beanWenTiJian; nothing is saved when it
                // fails.
                if (!checkParams()) {
                    sm.playFailureSound();
                    return;
                }
                // Does not write yet; it starts the remote lock check, and the insert happens only
                // in that callback.
                saveWaybill();
                break;
            case R.id.tv_wentijian_uploadList:
                startActivity(new Intent(this, UploadListActivity.class));
                break;
            case  R.id.comeinbtn_sel:
                //查询站点
                intent=new Intent(this, CommonSelectActivity.class);
                intent.putExtra("extra_type","stationid");
                // Request code 1 is handled by the site selection branch of onActivityResult.
                startActivityForResult(intent,1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //zbar
        if (requestCode == REQUEST_ZXING_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String str = intent.getStringExtra("Code");
                    Log.e("zs", "扫描结果：" + str);
                    // A null "Code" extra would fail here at trim; scanComplete fills the waybill
                    // and queries the site.
                    scanComplete(str.trim());
                }
            }
        }


        if (requestCode == 0) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Photos go to the app-specific external pictures folder under
                    // JGExpress/WenTijian, created on first use.
                    File outDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    dir = new File(outDir + "/JGExpress/WenTijian/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Without an output URI the camera app returns a small thumbnail bitmap in the
                    // "data" extra.
                    Bitmap bitmap = intent.getParcelableExtra("data");
                    // The name is siteCode_userCode_waybill; checkParams takes the text between
                    // the last "_" and the last "." of the returned path, so a path ending
                    // S1_U7_123.jpg yields 123, while a waybill that itself contains "_" yields
                    // only its last part.
                    imagePath = BitmapTools.saveImage(dir, bitmap, getSP().getString(JGConfig.LOGIN_SITE_CODE, "")+"_"+getSP().getString(JGConfig.LOGIN_USER_CODE, "")
                            +"_"+etWayBill.getText().toString().trim(), this);


                    imgPicture.setImageBitmap(bitmap);
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(WenTijianActivity.this, "取消拍摄", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;

            }
        }
        //启动查询站点返回的处理
        if(requestCode==1&&resultCode==Activity.RESULT_OK){

            String select_code=intent.getStringExtra("data_codeid");
            String select_name=intent.getStringExtra("data_codename");
            // Code and name come back from the selection screen under data_codeid and
            // data_codename.
            beforeNoEdit.setText(select_code);
            etWebSite.setText(select_name);

            // When no name came back, focus goes to the code field so the user can type it.
            if(TextUtils.isEmpty(select_name)){
                beforeNoEdit.requestFocus();
            }

        }



    }

    /**
     * 判断是否是需要拍照的类型
     */
    private boolean isNeedTakephoto() {
        // Only these seven problem names require a photo; the match is exact text, so names in the
        // ProblemType table must be spelled the same way.
        return type != null && (type.equals("地址不详") || type.equals("破损件") ||
                type.equals("违禁品") || type.equals("大笔未写") ||
                type.equals("大笔错写") || type.equals("双面单") ||
                type.equals("操作不规范"));
    }

    private boolean checkParams() {

        String wayBill = etWayBill.getText().toString().trim();
        if (TextUtils.isEmpty(wayBill)) {
            toast("运单号没有填写");
            return false;
        }
        if (isNeedTakephoto()) {
            if (imagePath == null || "".equals(imagePath)) {
                toast("必须正确拍照才能保存");
                return false;
            } else {
                Log.i(TAG, "图片名称:" + imagePath);
                Log.i(TAG, "_位置" + imagePath.lastIndexOf("_"));
                Log.i(TAG, ".位置" + imagePath.lastIndexOf("."));
                // Recovers the waybill embedded in the photo name so a photo taken for one waybill
                // cannot be saved under another.
                String imageWaybill=imagePath.substring(imagePath.lastIndexOf("_")+1, imagePath.lastIndexOf("."));
                Log.i(TAG, "图片单号:" + imageWaybill);
                if (!wayBill.equals(imageWaybill)) {
                    toast("照片和单号不匹配请重拍");
                    // On mismatch the photo is dropped and the preview reset, so the user must
                    // shoot again.
                    imagePath = "";
                    imgPicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
                    return false;
                }
            }
        }
        // The receiving site is taken from the site name field, not from the site bill field
        // beforeNoEdit.
        String site=etWebSite.getText().toString().trim();
        if (TextUtils.isEmpty(site)) {
            toast("接收网点没有填写");
            return false;
        }
        String mark = etRemark.getText().toString().trim();
        if (TextUtils.isEmpty(mark)) {
            toast("备注没有填写");
            return false;
        }
        // The bean is built only after every check passes; type may still be null when no type was
        // selected and none needed a photo.
        beanWenTiJian = new WenTijian();
        beanWenTiJian.setWaybill(wayBill);
        beanWenTiJian.setProblemType(type);
        beanWenTiJian.setReceiveSite(site);
        beanWenTiJian.setRemark(mark);
        beanWenTiJian.setImagePath(imagePath);
        beanWenTiJian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
        beanWenTiJian.setScanSiteCode(getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));
        return true;
    }

    //保存前查询账单是否加锁
    private void saveWaybill() {
        // The waybill is read again here, so the lock check uses the field's text at save time.
        String enterNo=etWayBill.getText().toString().trim();
        checkBill(enterNo);
    }

    /**
     * 保存容许重复单号数据
     */
    private void saveRepeatToDB() {
        // 把以前的同单号数据设置为重复且无效
        Sql findSql = SqlFactory
                .find(WenTijian.class)
                .where("waybill", "=", beanWenTiJian.getWaybill());

        System.out.println(TAG + ">" + findSql);
        System.out.println(TAG + ">" + findSql.getBindValues());
        // Finds every local row with this waybill, uploaded or not.
        List<WenTijian> wenlist = mDbExecutor.executeQuery(findSql);
        for (int i = 0; i < wenlist.size(); i++) {
            WenTijian wens = wenlist.get(i);
            // Each older row gets isRepeat=1 and unEffective=1; the first failed update stops the
            // method with no insert, while updates already done stay in place.
            WhereSql whereSql = SqlFactory
                    .update(WenTijian.class, new String[]{"isRepeat", "unEffective"}, new Object[]{1, 1})
                    .where("_id", "=", wens.get_id());
            Log.i(TAG, "把单号设置无效:" + wens.getWaybill());
            boolean success = mDbExecutor.execute(whereSql);
            if (!success) {
                sm.playFailureSound();
                toast("数据库更新重复单发生异常");
                return;
            }
        }
        // 重复保存
        beanWenTiJian.setIsRepeat(wenlist.isEmpty() ? 0 : 1);
        beanWenTiJian.setUnEffective(0);
        saveToDB();
    }

    /**
     * 存到数据库 不容许重复
     */
    private void saveNoRepeatToDB() {
        Sql sql = SqlFactory.find(WenTijian.class).where("waybill", "=", beanWenTiJian.getWaybill());
        List<WenTijian> findAll = mDbExecutor.executeQuery(sql);
        if (findAll.size() > 0) {
            sm.playFailureSound();
            toast(beanWenTiJian.getWaybill() + "不能重复扫描");
            return;
        }
        //保存
        beanWenTiJian.setIsRepeat(0);
        beanWenTiJian.setUnEffective(0);
        saveToDB();
    }


    private void saveToDB() {
        // One timestamp feeds all three time fields so they describe the same instant.
        long now = System.currentTimeMillis();
        beanWenTiJian.setTimeStamps(now);
        beanWenTiJian.setDateTime(JGDateUtils.convertString(now));
        beanWenTiJian.setTodayTime(JGDateUtils.convertInt(now));
        beanWenTiJian.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
        beanWenTiJian.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        if (mDbExecutor.insert(beanWenTiJian)) {
            Log.i(TAG, "单号:" + beanWenTiJian.getWaybill() + "=数据库保存成功");
            // The message depends on the inherited isRepeatScan flag, not on the bean's isRepeat
            // value.
            if (isRepeatScan) {
                toast(beanWenTiJian.getWaybill() + "重复保存数据成功");
            } else {
                toast(beanWenTiJian.getWaybill() + "保存数据成功");
            }
            // The new row is appended to the shown list, which can then hold more than the ten
            // rows loaded at start.
            wentiList.add(beanWenTiJian);
            wentiAdapter.notifyDataSetChanged();
            // Only the waybill and photo are cleared; type, site and remark stay filled for the
            // next entry.
            etWayBill.setText("");
            imagePath = "";
            imgPicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
            // The counter is raised only after a successful insert and saved at once.
            count++;
            saveTodoUploadNum(count);
            sm.playSuccessSound();//播放成功的声音
            refreshView();
        } else {
            sm.playFailureSound();
        }
    }

    private void refreshView() {
        // Same condition as initListData but without LIMIT, so the button shows the full pending
        // total even when the list shows ten.
        String condition = "uploadResultCode=?";// 条件
        FindSql sql = SqlFactory.find(WenTijian.class).where(condition, new Object[]{0});
        List<WenTijian> wentilist = mDbExecutor.executeQuery(sql);
        tvUploadList.setText(String.format("上传列表 待上传:%d", wentilist.size()));
    }

    /**
     * 保存待上传的数量（进程关闭后重新进入时，数据不会丢失）
     */
    public void saveTodoUploadNum(int num) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(JGConfig.TODO_UPLOAD_NUM, num);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }

    @Override
    public void scanComplete(String result) {
        etWayBill.setText(result);
        // The null check guards only the lookup; setText has already run with the raw value.
        if (result != null) {
            selectSiteInfo(result.trim());
        }
    }

    /**
     * 根据扫描得到的单号，查询所在站点信息
     *
     * @param bill 单号
     */
    private void selectSiteInfo(String bill) {
        // The query runs asynchronously; on success only the first returned row fills the site
        // name and the site bill fields.
        CommonAbsHttpAsyncTask dataTask = new QryBillDataTask<List<TabBillDataEntity>>(
                new AbsHttpCallback<List<TabBillDataEntity>>(this) {

                    @Override
                    public void onSuccess(JGFilter<List<TabBillDataEntity>> t) {
                        if (t.getDATABASE() != null && t.getDATABASE().size() > 0) {
                            etWebSite.setText(t.getDATABASE().get(0).getSEND_SITE());
                            beforeNoEdit.setText(t.getDATABASE().get(0).getSEND_SITE_BILL());
                        } else {
                            toast("查无数据");
                        }
                    }

                    @Override
                    public void onEndDoNext() {
                        super.onEndDoNext();
                    }

                    @Override
                    public void onSuccessDataNull(String message) {
                        toast("未找到结果");
                    }

                });
        List<Map<String, String>> listSql = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        // 单引号转义，避免单号拼接进SQL时被注入
        map.put("SQL", "select t.* from tab_bill t where t.bill_code ='" + bill.replace("'", "''") + "'");
        listSql.add(map);

        Map<String, List<Map<String, String>>> params = new HashMap<String, List<Map<String, String>>>();
        params.put("DATABASE_QRY", listSql);
        // Serialises to a body of the form {"DATABASE_QRY":[{"SQL":"..."}]} sent to the
        // qryDATABASE_INTERFACE method.
        String jsonParams = GsonTools.getGson().toJson(params);
        dataTask.setParms(jsonParams, String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);
        // The real parameters are passed through setParms; execute gets an empty map.
        dataTask.execute(new Map[]{new HashMap<Object, Object>()});

    }


    /**
     * 查询账单是否加锁
     *
     * @param bill 单号
     */
    private void checkBill(String bill) {
        // The save finishes inside this callback: a positive lock value blocks it, a non-positive
        // one calls saveRepeatToDB, and an empty or null result saves nothing.
        CommonAbsHttpAsyncTask dataTask = new QryBillDataTask<List<TabBillDataEntity>>(
                new AbsHttpCallback<List<TabBillDataEntity>>(this) {

                    @Override
                    public void onSuccess(JGFilter<List<TabBillDataEntity>> t) {
                        if (t.getDATABASE() != null && t.getDATABASE().size() > 0) {
                            // Only the first returned row's lock value is checked.
                            int lckid=t.getDATABASE().get(0).getBL_LOCK();
                            if (lckid>0){
                                toast("账单已锁，请联系结算处理！");
                                sm.playFailureSound();
                            }else {
                                // Uses the beanWenTiJian built earlier by checkParams, not the
                                // current field values.
                                saveRepeatToDB();
                            }

                        } else {
                            toast("查无数据");
                        }
                    }

                    @Override
                    public void onEndDoNext() {
                        super.onEndDoNext();
                    }

                    @Override
                    public void onSuccessDataNull(String message) {
                        toast("未找到结果");
                    }

                });
        List<Map<String, String>> listSql = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        // 单引号转义，避免单号拼接进SQL时被注入
        map.put("SQL", "select nvl(a.bl_lock,0) as bl_lock,t.bill_code from tab_bill t left join tab_account_list a on a.bill_code=t.bill_code where t.bill_code ='" + bill.replace("'", "''") + "'");
        listSql.add(map);

        Map<String, List<Map<String, String>>> params = new HashMap<String, List<Map<String, String>>>();
        params.put("DATABASE_QRY", listSql);
        String jsonParams = GsonTools.getGson().toJson(params);
        dataTask.setParms(jsonParams, String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE), this);
        dataTask.execute(new Map[]{new HashMap<Object, Object>()});

    }


}
