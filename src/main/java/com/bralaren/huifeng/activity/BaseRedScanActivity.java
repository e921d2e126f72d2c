/*
 * Abstract base for screens that take input from scanner broadcasts. onCreate registers two
 * receivers: one handles two scan actions and the other handles "com.scanner.broadcast". Both
 * receivers pass the scanned text to the subclass's receiveScanStr. onDestroy unregisters
 * whichever receivers were created. SPD_ACTION_RECE_DATA comes from BaseScanActivity.
 */
package com.bralaren.huifeng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

public abstract class BaseRedScanActivity extends BaseScanActivity {

    private static final String TAG = BaseRedScanActivity.class.getSimpleName();
    private ScanReceiver scanReceiver;
    private BarcodeDataReceiver barcodeDataReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerScanReceiver();
        registerScanReceiverC600();
    }

    private void registerScanReceiverC600() {
        barcodeDataReceiver = new BarcodeDataReceiver();
        IntentFilter bdfilter = new IntentFilter();
        bdfilter.addAction("com.scanner.broadcast");
        registerReceiver(barcodeDataReceiver, bdfilter);
    }

    public void registerScanReceiver() {
        IntentFilter filter = new IntentFilter("com.android.receive_scan_action");
        filter.addAction(SPD_ACTION_RECE_DATA);
        scanReceiver = new ScanReceiver();
        registerReceiver(scanReceiver, filter);
        Log.i(TAG, "扫描接收者广播注册");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks skip unregistering when onCreate did not reach registration.
        if (scanReceiver != null) {
            unregisterReceiver(scanReceiver);
        }
        if (barcodeDataReceiver != null) {
            unregisterReceiver(barcodeDataReceiver);
        }
    }

    /**
     * Called once per received scan. ScanReceiver can pass null when the extra is missing, while
     * BarcodeDataReceiver passes "Scan fail" instead of null.
     */
    public abstract void receiveScanStr(String str);

    class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.receive_scan_action".equals(intent.getAction())) {
                String scanStr = intent.getStringExtra("data");
                Log.i(TAG, "扫描收到的内容:" + scanStr);
                receiveScanStr(scanStr);
            } else if (SPD_ACTION_RECE_DATA.equals(intent.getAction())) {
                // This action carries its text under "se4500" rather than "data".
                String scan_str = intent.getStringExtra("se4500");
                Log.i(TAG, "扫描收到的内容:" + scan_str);
                receiveScanStr(scan_str);
            }
            // Stops lower-priority receivers from getting the broadcast when it is sent as an
            // ordered broadcast.
            abortBroadcast();//中断广播
        }
    }

    class BarcodeDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String scan_str = intent.getStringExtra("data");
            String status = intent.getStringExtra("SCAN_STATE");
            // A "cancel" scan state is dropped without calling receiveScanStr.
            if (status != null && status.equals("cancel")) {
                return;
            }
            if (scan_str == null) {
                scan_str = "Scan fail";
            }
            receiveScanStr(scan_str);
        }
    }

}
