/*
 * An Android screen that reads a ZxingTrans from its starting intent, runs a ScannerView, and
 * handles each decoded code in onDecodeCompletion. A non-empty result is written into the
 * ZxingTrans as its waybill, and saveZxingToDB turns it into one or two scan records, depending on
 * the transfer type. Those records go to the inherited save methods, and then ZXingBlankActivity
 * is started. The success callbacks and onActivityResult share billList, its adapter and the
 * position counter, so every confirmed waybill appears as a numbered row in the list view.
 */
package com.bralaren.huifeng.qrscan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.activity.BaseScanActivity;
import com.bralaren.huifeng.activity.ZXingBlankActivity;
import com.bralaren.huifeng.entity.Daojian;
import com.bralaren.huifeng.entity.Fajian;
import com.bralaren.huifeng.entity.Liuche;
import com.bralaren.huifeng.entity.Paijian;
import com.bralaren.huifeng.entity.Xieche;
import com.bralaren.huifeng.entity.Zhuangche;
import com.bralaren.huifeng.entity.ZxingTrans;
import com.bralaren.huifeng.qrscan.decoding.CaptureActivityHandler;
import com.bralaren.huifeng.qrscan.decoding.InactivityTimer;
import com.bralaren.huifeng.scan.OnDecodeCompletionListener;
import com.bralaren.huifeng.scan.ScannerView;
import com.bralaren.huifeng.utils.JGDateUtils;
import com.bralaren.huifeng.utils.SoundManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Listens for decoded results through OnDecodeCompletionListener and reports saved records through
 * the notify…Success overrides of BaseScanActivity.
 */
@SuppressLint("HandlerLeak")
public class NewMipcaActivityCapture extends BaseScanActivity implements OnDecodeCompletionListener {

    /**
     * Tag for the log line written when a code is decoded.
     */
    private static final String TAG = NewMipcaActivityCapture.class
            .getSimpleName();

    private CaptureActivityHandler handler;
    boolean playBeep = true;
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    /**
     * playBeepSoundAndVibrate starts this player only when it is non-null and playBeep is true.
     */
    private MediaPlayer mediaPlayer;
    private boolean vibrate;
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    private ScannerView scannerView;
    /**
     * Transfer settings passed in by the caller. onDecodeCompletion writes the scanned waybill
     * into this object before saveZxingToDB copies its fields into a record.
     */
    private ZxingTrans zt;
    private ListView mListView;
    /**
     * Backed directly by billList, so each change to billList must be followed by
     * notifyDataSetChanged before the list view shows it.
     */
    private ArrayAdapter<String> adapter;
    private List<String> billList;
    private SoundManager sm;
    /**
     * Number shown at the start of the next row. It starts at 1 and goes up by one after each row
     * is added, so the rows read 1, 2, 3 and so on.
     */
    private int position = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this call
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing_capture);
        // If the extra is missing, finish() only schedules the close, so the rest of onCreate
        // still runs.
        readZxingTrans();
        initView();
        inactivityTimer = new InactivityTimer(this);
        sm = SoundManager.getInstance(this);
        scannerView = (ScannerView) findViewById(R.id.scannerView);
        // Registers this activity so that decoded text from the view reaches onDecodeCompletion.
        scannerView.setOnDecodeListener(this);
        initBeepSound();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.list_zxing_waybill);
        billList = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, billList);
        mListView.setAdapter(adapter);
    }

    private void readZxingTrans() {
        // Returns null when the intent carries no "zxing_trans" extra.
        zt = (ZxingTrans) getIntent().getSerializableExtra("zxing_trans");
        if (zt == null) {
            Toast.makeText(this, "启动扫描出错", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Beeps only if playBeep is true and a player exists, and vibrates for 200 ms only if vibrate
     * is true. The two checks are independent.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public void onDecodeCompletion(String barcodeFormat, final String text, final Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        if (text.equals("")) {
            sm.playFailureSound();
            Toast.makeText(NewMipcaActivityCapture.this, "Scan failed!",
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            sm.playQrCodeSound();
            Log.i(TAG, "扫描到:" + text);
            // zt is shared across scans, so each new decode overwrites the waybill left by the
            // previous one.
            zt.setWaybill(text);
            saveZxingToDB(zt);
        }
    }

    private void initBeepSound() {
        // Assigns sm from SoundManager.getInstance again, the same call that onCreate already
        // made.
        sm = SoundManager.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the lifecycle on to the scanner view, matching the pause in onPause.
        scannerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps zxingTrans.getType() to a record and a scanType code: 1 gives Fajian/2, 2 gives
     * Daojian/3, 3 gives Paijian/4, 4 gives Zhuangche/6, 5 gives Xieche/9, 6 gives Liuche/10, and
     * 7 gives both a Daojian/3 and a Paijian/4. Any other type builds nothing.
     */
    private void saveZxingToDB(ZxingTrans zxingTrans) {
        switch (zxingTrans.getType()) {
            case 1: // 发件扫描
                Fajian fajian_2 = new Fajian();
                fajian_2.setChannel(zxingTrans.getChannel());
                fajian_2.setNextSite(zxingTrans.getNextSite());
                // Reading the clock once keeps the date string, the day value and the raw
                // millisecond stamp of the record in agreement.
                long timeStamps2 = System.currentTimeMillis();
                fajian_2.setDateTime(JGDateUtils.convertString(timeStamps2));
                fajian_2.setTodayTime(JGDateUtils.convertInt(timeStamps2));
                fajian_2.setScanType(2);
                fajian_2.setShiftNum(zxingTrans.getShiftNum());
                fajian_2.setWaybill(zxingTrans.getWaybill());
                fajian_2.setTimeStamps(timeStamps2);
                fajian_2.setUnEffective(0);
                // Operator code, name and site come from the inherited shared preferences, with ""
                // when a key is absent.
                fajian_2.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
                fajian_2.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
                fajian_2.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
                // This second setChannel replaces the value set from getChannel, so the stored
                // channel is the car number.
                fajian_2.setChannel(zxingTrans.getCarNum());
                // Types 1, 2, 3 and 7 save only when checkMatchAllBill accepts the waybill.
                // Otherwise a toast is shown and nothing is saved.
                if (!checkMatchAllBill(fajian_2.getWaybill())){
                    toast("单号规则不正确！");
                }else {
                    saveWaybillFajian(fajian_2);
                }
                break;
            case 2: // 到件扫描
                Daojian daojian_2 = new Daojian();
                daojian_2.setChannel(zxingTrans.getChannel());
                daojian_2.setPreSite(zxingTrans.getPreSite());
                long timeStamps3 = System.currentTimeMillis();
                daojian_2.setDateTime(JGDateUtils.convertString(timeStamps3));
                daojian_2.setTodayTime(JGDateUtils.convertInt(timeStamps3));
                daojian_2.setScanType(3);
                daojian_2.setShiftNum(zxingTrans.getShiftNum());
                daojian_2.setWaybill(zxingTrans.getWaybill());
                daojian_2.setTimeStamps(timeStamps3);
                daojian_2.setUnEffective(0);
                daojian_2.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
                daojian_2.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
                daojian_2.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
                daojian_2.setChannel(zxingTrans.getCarNum());
                if (!checkMatchAllBill(daojian_2.getWaybill())){
                    toast("单号规则不正确！");
                }else {
                    saveWaybillDaojian(daojian_2);
                }
                break;
            case 3: // 派件扫描
                Paijian paijian_4 = new Paijian();
                paijian_4.setSalesMan(zxingTrans.getSalesMan());
                long timeStamps4 = System.currentTimeMillis();
                paijian_4.setDateTime(JGDateUtils.convertString(timeStamps4));
                paijian_4.setTodayTime(JGDateUtils.convertInt(timeStamps4));
                paijian_4.setScanType(4);
                paijian_4.setScanSite(zxingTrans.getScanSite());
                paijian_4.setWaybill(zxingTrans.getWaybill());
                paijian_4.setTimeStamps(timeStamps4);
                paijian_4.setUnEffective(0);
                paijian_4.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
                paijian_4.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
                if (!checkMatchAllBill(paijian_4.getWaybill())){
                    toast("单号规则不正确！");
                }else {
                    // The second argument is 0 here, while the combined type 7 passes 1.
                    saveWaybillPaijian(paijian_4,0);
                }
                break;
            case 4: // 装车扫描
                Zhuangche zhuangche_6 = new Zhuangche();
                zhuangche_6.setNextSite(zxingTrans.getNextSite());
                zhuangche_6.setLoadSite(zxingTrans.getLoadSite());
                zhuangche_6.setShiftNum(zxingTrans.getShiftNum());
                long timeStamps6 = System.currentTimeMillis();
                zhuangche_6.setDateTime(JGDateUtils.convertString(timeStamps6));
                zhuangche_6.setTodayTime(JGDateUtils.convertInt(timeStamps6));
                zhuangche_6.setScanType(6);
                zhuangche_6.setWaybill(zxingTrans.getWaybill());
                zhuangche_6.setTimeStamps(timeStamps6);
                zhuangche_6.setUnEffective(0);
                zhuangche_6.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
                zhuangche_6.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
                // Unlike types 1 to 3, loading, unloading and hold records are saved without the
                // waybill rule check.
                saveWaybillZhuangChejian(zhuangche_6);
                break;
            case 5: // 卸车扫描
                Xieche xieche_9 = new Xieche();
                xieche_9.setPreSite(zxingTrans.getPreSite());
                xieche_9.setUnloadSite(zxingTrans.getUnLoadSite());
                xieche_9.setShiftNum(zxingTrans.getShiftNum());
                long timeStamps9 = System.currentTimeMillis();
                xieche_9.setDateTime(JGDateUtils.convertString(timeStamps9));
                xieche_9.setTodayTime(JGDateUtils.convertInt(timeStamps9));
                xieche_9.setScanType(9);
                xieche_9.setWaybill(zxingTrans.getWaybill());
                xieche_9.setTimeStamps(timeStamps9);
                xieche_9.setUnEffective(0);
                xieche_9.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
                xieche_9.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
                saveWaybillXieChe(xieche_9);
                break;
            case 6: // 留车扫描
                Liuche liuche_10 = new Liuche();
                liuche_10.setLeaveCar(zxingTrans.getLeaveCar());
                liuche_10.setReason(zxingTrans.getReason());
                liuche_10.setRemark(zxingTrans.getRemark());
                long timeStamps10 = System.currentTimeMillis();
                liuche_10.setDateTime(JGDateUtils.convertString(timeStamps10));
                liuche_10.setTodayTime(JGDateUtils.convertInt(timeStamps10));
                liuche_10.setScanType(10);
                liuche_10.setWaybill(zxingTrans.getWaybill());
                liuche_10.setTimeStamps(timeStamps10);
                liuche_10.setUnEffective(0);
                liuche_10.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
                liuche_10.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
                saveWaybillLiuChe(liuche_10);
                break;
            case 7: // 到派扫描
                // Type 7 builds an arrival record and a delivery record that share one timestamp
                // and waybill. Both are saved only if the check passes, arrival first, and neither
                // is saved if it fails.
                Daojian daojian = new Daojian();
                daojian.setChannel(zxingTrans.getChannel());
                daojian.setPreSite(zxingTrans.getPreSite());
                long timeStamps7 = System.currentTimeMillis();
                daojian.setDateTime(JGDateUtils.convertString(timeStamps7));
                daojian.setTodayTime(JGDateUtils.convertInt(timeStamps7));
                daojian.setScanType(3);
                daojian.setShiftNum(zxingTrans.getShiftNum());
                daojian.setWaybill(zxingTrans.getWaybill());
                daojian.setTimeStamps(timeStamps7);
                daojian.setUnEffective(0);
                daojian.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
                daojian.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
                daojian.setScanSite(getSP().getString(JGConfig.LOGIN_SITE_NAME, ""));
                // As in type 1, the channel ends up as the car number.
                daojian.setChannel(zxingTrans.getCarNum());

                Paijian paijian = new Paijian();
                paijian.setSalesMan(zxingTrans.getSalesMan());
                paijian.setDateTime(JGDateUtils.convertString(timeStamps7));
                paijian.setTodayTime(JGDateUtils.convertInt(timeStamps7));
                paijian.setScanType(4);
                paijian.setScanSite(zxingTrans.getScanSite());
                paijian.setWaybill(zxingTrans.getWaybill());
                paijian.setTimeStamps(timeStamps7);
                paijian.setUnEffective(0);
                paijian.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
                paijian.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
                // The check uses the delivery record's waybill, which is the same string as the
                // arrival record's.
                if (!checkMatchAllBill(paijian.getWaybill())){
                    toast("单号规则不正确！");
                }else {
                    saveWaybillDaojian(daojian);
                    saveWaybillPaijian(paijian,1);
                }
                break;
            default:
                break;
        }
        // Runs after every branch, including a failed rule check and an unknown type.
        Intent newIntent = new Intent(this, ZXingBlankActivity.class);
        startActivity(newIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only request code 2313 with RESULT_OK adds a row. The row text is built before position
        // is incremented, so numbering matches the callbacks below.
        if(requestCode == 2313 && resultCode == RESULT_OK){
            String waybill = data.getStringExtra("waybill");
            String code = position+"    "+waybill;
            position++;
            billList.add(code);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyFajianSuccess(Fajian fajian) {
        // For example, with position 3 and waybill "123", the row reads "3    123" (four spaces).
        // Position then becomes 4.
        String code = position+"    "+fajian.getWaybill();
        billList.add(code);
        adapter.notifyDataSetChanged();
        position++;
    }

    @Override
    public void notifyDaojianSuccess(Daojian daojian) {
        // The arrival row uses the same numbering and format as the other callbacks.
        String code = position+"    "+daojian.getWaybill();
        billList.add(code);
        adapter.notifyDataSetChanged();
        position++;
    }

    @Override
    public void notifyPaijianSuccess(Paijian paijian) {
        // In type 7, a successful save of both records would add two rows with consecutive
        // numbers.
        String code = position+"    "+paijian.getWaybill();
        billList.add(code);
        adapter.notifyDataSetChanged();
        position++;
    }

    @Override
    public void notifyZhuangChejianSuccess(Zhuangche zhuangche) {
        // The loading row is numbered the same way.
        String code = position+"    "+zhuangche.getWaybill();
        billList.add(code);
        adapter.notifyDataSetChanged();
        position++;
    }

    @Override
    public void notifyXieCheSuccess(Xieche xieche) {
        // The unloading row is numbered the same way.
        String code = position+"    "+xieche.getWaybill();
        billList.add(code);
        adapter.notifyDataSetChanged();
        position++;
    }

    @Override
    public void notifyLiuCheSuccess(Liuche liuche) {
        // The hold row is numbered the same way.
        String code = position+"    "+liuche.getWaybill();
        billList.add(code);
        adapter.notifyDataSetChanged();
        position++;
    }

    @Override
    public void scanComplete(String text) {

    }
}
