/*
 * Shows a list of waybills, each with its sub-bill codes as child rows, and prints the checked
 * sub-bills on a Bluetooth CPCL printer. Rows come either from a server query by bill code, time
 * range and user, or from local bills delivered by RecPrintBillControler into onSearchBill.
 * Connecting runs as a chain: findDevice opens the device picker, onActivityResult pairs through
 * reflection or starts ConnectThread, the bond receiver starts ConnectThread once pairing ends,
 * and the handler refreshes the status label. Connection state is held in static fields, so it
 * outlives one screen instance until releaseBle clears it. Printing runs on a worker thread over a
 * copy of the row list.
 */
package com.bralaren.huifeng.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qr.print.PrintPP_CPCL;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.async.AbsHttpAsyncTask;
import com.bralaren.huifeng.async.QryTabBillNewAsyncTask;
import com.bralaren.huifeng.control.RecPrintBillControler;
import com.bralaren.huifeng.dialog.DateTimePickerDialog;
import com.bralaren.huifeng.dialog.LayoutEdiText;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.PrintEntity;
import com.bralaren.huifeng.entity.PrintEntity2;
import com.bralaren.huifeng.entity.SubCodeEntry;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.listener.OnTitleClickListener;
import com.bralaren.huifeng.other.PrintPageMainNew;
import com.bralaren.huifeng.utils.CommonUtils;
import com.bralaren.huifeng.view.EBListView.EB1Adapter;
import com.bralaren.huifeng.view.EBListView.WithHeaderExpandableListView;
import com.bralaren.huifeng.view.tabView.TabView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打印界面
 */
public class PrintActivityNew extends BaseRedScanActivity implements View.OnClickListener,
        ExpandableListView.OnGroupExpandListener, OnTitleClickListener, RecPrintBillControler.OnRecPrintBillControler {

    /**
     * Expandable list of waybills; each group is a PrintEntity2 and its children are the
     * SubCodeEntry objects parsed from its sub-bill string.
     */
    private WithHeaderExpandableListView lv;
    private EB1Adapter adapter;
    /**
     * Backing list shared with the adapter and never reassigned, so every change to it must be
     * followed by adapter.notifyDataSetChanged to reach the screen.
     */
    private List<PrintEntity2> subList;
    TabView tabView;

    private Button btnQurey;

    ImageButton printScan;

    LayoutEdiText leStartTime, leEndTime;
    EditText etStartTime, etEndTime;// 起始时间
    CheckBox cbSubBillCodePrint;
    CheckBox cbBillCodePrint;
    Button btnDiDanPrint;

    /**
     * 运单号
     */
    private EditText etBillCode;

    private Button btnSearch;

    private Button btnPrint;

    private ProgressDialog dialog;

    private CheckBox cbSelectAll;

    private final static int REQUEST_CONNECT_DEVICE = 1;    //宏定义查询设备句柄
    private final static int REQUEST_ENABLE_BT = 2;

    private BluetoothAdapter btAdapter;

    /**
     * address, name, isConnected and mDevice are static, so a new instance of this screen sees the
     * connection made by an earlier one; releaseBle is the one place that resets all four.
     */
    private static String address = "";//定义蓝牙mac地址
    private static String name = "";//定义蓝牙名称
    public static boolean isConnected = false;
    public static BluetoothDevice mDevice;
    private Button btnSelectAll;
    private TextView tvDevice;
    private PrintPP_CPCL mPrinter;
    List<PrintEntity> list;
    /**
     * Bill code passed in the starting intent; setConnView writes it back into the bill field on
     * each resume.
     */
    private String mainBillCode;
    private long currentTimeMillis1;

    /**
     * 连接结果消息类型
     */
    private final int CONNECT_SUCCESS = 1;
    private final int CONNECT_FAILED = -1;
    private String printStatus = "";
    /**
     * Kept in step with the bill checkbox by its listener in initEvent.
     */
    public boolean isBillCodePint = true;// 打印大单号
    /**
     * Kept in step with the sub-bill checkbox; when false, a print run prints no pages and only
     * marks the rows as printed.
     */
    public boolean isSubBillCodePrint = true;
    public String strBtAddr = null;
    private int printCount = 0;// 表示要打印的单据的数量
    int startPageSubCode = 0;
    int endPageSubCode = 0;
    RecPrintBillControler recPrintBillControler;// 打印单据控制器
    /**
     * Reset to false on each server query.
     */
    boolean isSingle = false;
    /**
     * Set by the bottom-copy button; while true, a print run skips printSubBill. preparePrint
     * resets it when it refuses to print, and the print worker resets it when the run ends, so it
     * never carries over to a later normal print.
     */
    boolean onlyPrintLiuCunLian=false;

    /**
     * Order matters here: the controller must exist before initDate calls searchBill, views must
     * be found before initEvent and initTimeData use them, and btAdapter must be set before
     * findDevice reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_print);
        recPrintBillControler = new RecPrintBillControler(this, this);
        //接收广播
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Registered for bond changes and link drops of any device; unregistered in onDestroy.
        registerReceiver(bundReciver, filter);
        initView();
        initEvent();
        initTimeData();

        btAdapter = BluetoothAdapter.getDefaultAdapter();
        mPrinter = new PrintPP_CPCL();
        //dialog提前初始化，避免闪退情况发生
        dialog = new ProgressDialog(this);
        initDate();

        // isConnected is static, so the device picker opens only when no earlier instance left a
        // live connection.
        if (!isConnected) {
            findDevice();
        }
    }

    /**
     * 刷新连接状态显示
     */
    private void setConnView() {
        // Called on resume, after each connect attempt and on link drops; with Bluetooth off or
        // absent, releaseBle clears the connection state and label.
        if (btAdapter != null && btAdapter.isEnabled()) {
            if (!isConnected) {
                tvDevice.setText("当前连接设备:未连接");
            } else {
                tvDevice.setText("当前连接设备：" + name);
            }
            if (!TextUtils.isEmpty(mainBillCode)) {
                etBillCode.setText(mainBillCode);
            }
        } else {
            releaseBle();
        }
    }

    /**
     * 释放蓝牙
     */
    private void releaseBle() {
        // Disconnects the printer and resets the static connection fields, so the next onCreate
        // opens the device picker again.
        if (mPrinter != null) {
            mPrinter.disconnect();
        }
        tvDevice.setText("当前连接设备:未连接");
        name = "";
        address = "";
        isConnected = false;
        mDevice = null;
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        // Click listeners set to this all route into the onClick switch; the adapter wraps subList
        // itself rather than a copy of it.
        btnDiDanPrint = (Button) findViewById(R.id.btnDiDanPrint);
        printScan = (ImageButton) findViewById(R.id.printScan);
        cbSubBillCodePrint = (CheckBox) findViewById(R.id.cbSubBillCodePrint);
        cbBillCodePrint = (CheckBox) findViewById(R.id.cbBillCodePrint);
        leEndTime = (LayoutEdiText) findViewById(R.id.leEndTime);
        leEndTime.setOnClickListener(this);
        leStartTime = (LayoutEdiText) findViewById(R.id.leStartTime);
        leStartTime.setOnClickListener(this);
        etEndTime = (EditText) findViewById(R.id.etEndTime);
        etStartTime = (EditText) findViewById(R.id.etStartTime);

        tabView = (TabView) findViewById(R.id.tabView);
        lv = (WithHeaderExpandableListView) findViewById(R.id.lv_print);
        lv.setOnGroupExpandListener(this);
        subList = new ArrayList<PrintEntity2>();

        adapter = new EB1Adapter(this, subList);
        lv.setAdapter(adapter);

        btnSearch = (Button) findViewById(R.id.btn_print_search);
        btnSearch.setOnClickListener(this);
        btnPrint = (Button) findViewById(R.id.btn_print_print);
        btnPrint.setOnClickListener(this);
        btnQurey = (Button) findViewById(R.id.btn_print_query);
        btnQurey.setOnClickListener(this);
        cbSelectAll = (CheckBox) findViewById(R.id.cbSelectAll);
        cbSelectAll.setOnClickListener(this);

        etBillCode = (EditText) findViewById(R.id.et_print_no);
        tabView.setOnTitleClickListener(this);

        tabView.mTvTitle.setText("打印");
        tvDevice = (TextView) findViewById(R.id.tv_deviceName);
    }

    private void initEvent() {
        // The listener is attached before setChecked(true), so the flag follows the checkbox from
        // the start.
        cbBillCodePrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (cbBillCodePrint.isChecked()) {
                    isBillCodePint = true;
                } else {
                    isBillCodePint = false;
                }
            }
        });
        cbBillCodePrint.setChecked(true);
        cbSubBillCodePrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (cbSubBillCodePrint.isChecked()) {
                    isSubBillCodePrint = true;
                } else {
                    isSubBillCodePrint = false;
                }
            }
        });
        cbSubBillCodePrint.setChecked(true);
        printScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zxScan();
            }
        });
        // The mode flag must be set before preparePrint, because the print worker reads it while
        // it runs.
        btnDiDanPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlyPrintLiuCunLian=true;
                preparePrint();
            }
        });
    }

    /**
     * 初始化时间
     */
    private void initTimeData() {
        // Default range is yesterday 08:00:00 to today 23:59:59. On the 1st of a month, DATE - 1
        // is 0, which the lenient Calendar rolls back to the last day of the previous month.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        Calendar curr = Calendar.getInstance();
        curr.set(curr.get(Calendar.YEAR), curr.get(Calendar.MONTH), curr.get(Calendar.DATE) - 1, 8, 0, 0);
        String startTime = df.format(curr.getTime()); //前一天8点
        etStartTime.setText(startTime);
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置输出时间格式
        curr = Calendar.getInstance();
        curr.set(curr.get(Calendar.YEAR), curr.get(Calendar.MONTH), curr.get(Calendar.DATE), 23, 59, 59);
        String endTime = df.format(curr.getTime());
        etEndTime.setText(endTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the status after returning from the device picker or the Bluetooth enable
        // prompt.
        setConnView();
    }

    /**
     * 查询数据
     */
    public void loadQryTabBillNew() {
        // Sends billCode, startTime, endTime and userName to the server; a successful result
        // replaces the rows.
        isSingle = false;
        AbsHttpAsyncTask<List<PrintEntity2>> task = new QryTabBillNewAsyncTask<List<PrintEntity2>>(new AbsHttpCallback<List<PrintEntity2>>(this) {

            @Override
            public void onSuccess(JGFilter<List<PrintEntity2>> jg) {
                List<PrintEntity2> printEntities = jg.getData();
                // Clearing happens only on success, so a failed or empty query leaves the old rows
                // on screen.
                subList.clear();
                for (PrintEntity2 item : printEntities) {
                    String tempSub = item.getBillCodeSub();
                    if (tempSub != null && !"".equals(tempSub)) {
                        // The sub-bill string is split on ";". For "A;;B;" Java drops the trailing
                        // empty piece, giving "A", "", "B"; the empty one is skipped, so the row
                        // gets children A and B.
                        String[] sArr = tempSub.split(";");
                        for (int i = 0; i < sArr.length; i++) {
                            SubCodeEntry scEntry = new SubCodeEntry();
                            if (sArr[i].equals("")) {
                                continue;
                            }
                            scEntry.setSubBillCode(sArr[i]);
                            // Appends to the item's existing children rather than replacing them.
                            item.getChilds().add(scEntry);
                        }
                    }
                    subList.add(item);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccessDataNull(String resultStr) {
                PrintActivityNew.this.toast(resultStr);
            }
        });
        task.setURL(router.getQryTabBillNew());
        Map<String, String> map = new HashMap<String, String>();
        map.put("billCode", etBillCode.getText().toString().trim());// 运单
        map.put("startTime", etStartTime.getText().toString().trim());// 起始时间
        map.put("endTime", etEndTime.getText().toString().trim());// 结束时间
        map.put("userName", getStoredUser().getEmpName());// 用户
        task.execute(map);
    }

    /**
     * 搜索 打印机
     */
    private void findDevice() {
        // With Bluetooth off, this asks the user to enable it, and the REQUEST_ENABLE_BT result
        // opens the picker. Otherwise the picker opens at once, and its choice arrives as
        // REQUEST_CONNECT_DEVICE.
        if (!btAdapter.isEnabled()) {
            Toast.makeText(getApplicationContext(), "请打开蓝牙设备", Toast.LENGTH_SHORT).show();
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            Intent serverIntent = new Intent(PrintActivityNew.this, DeviceListActivity.class); //选择打印机
            startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);  //设置返回宏定义
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_print_search: {
                findDevice();
            }
            break;
            case R.id.btn_print_print: {
                preparePrint();
            }
            break;
            case R.id.btn_print_query:
                query();
                break;
            case R.id.leStartTime: {
                // When isFastClick(500) reports a repeat tap, this returns without opening a
                // second picker.
                if (CommonUtils.isFastClick(500)) {
                    return;
                }
                new DateTimePickerDialog(this, new DateTimePickerDialog.OnClickListener() {

                    @Override
                    public void selectClick() {
                        // Re-checks the range after a pick; the result is ignored here, because
                        // query checks the range again before loading.
                        CommonUtils.checkTime(PrintActivityNew.this, etStartTime.getText().toString().trim(),
                                etEndTime.getText().toString().trim());
                    }
                }).dateTimePicKDialog(etStartTime, -1);
                break;
            }
            case R.id.leEndTime: {
                if (CommonUtils.isFastClick(500)) {
                    return;
                }
                new DateTimePickerDialog(this, new DateTimePickerDialog.OnClickListener() {

                    @Override
                    public void selectClick() {
                        CommonUtils.checkTime(PrintActivityNew.this, etStartTime.getText().toString().trim(),
                                etEndTime.getText().toString().trim());
                    }
                }).dateTimePicKDialog(etEndTime, -1);
                break;
            }
            // Select-all sets each group's POST_FLAG to 1 or 0 and marks every child checked or
            // unchecked. Checked children are the only sub-bills printSubBill prints.
            case R.id.cbSelectAll:
                if (subList != null && subList.size() > 0) {
                    if (cbSelectAll.isChecked()) {
                        for (int i = 0; i < subList.size(); i++) {
                            subList.get(i).setPOST_FLAG(1);
                            for (SubCodeEntry scEntry : subList.get(i).getChilds()) {
                                scEntry.setChecked(true);
                            }
                        }
                    } else {
                        for (int i = 0; i < subList.size(); i++) {
                            subList.get(i).setPOST_FLAG(0);
                            for (SubCodeEntry scEntry : subList.get(i).getChilds()) {
                                scEntry.setChecked(false);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 已连接打印机且列表不为空时开始打印
     */
    private void preparePrint() {
        // Both refusal paths reset the bottom-copy flag, so a refused bottom-copy tap cannot turn
        // the next normal print into a bottom-copy run.
        if (isConnected) {
            if (subList.size() > 0) {
                print();
            } else {
                onlyPrintLiuCunLian = false;
                toast("无可打印内容");
            }
        } else {
            onlyPrintLiuCunLian = false;
            Toast.makeText(getApplicationContext(), "请先连接到打印机", Toast.LENGTH_SHORT).show();
        }
    }

    private void query() {
        // Loads only when CommonUtils.checkTime accepts the start and end text.
        boolean isPass = CommonUtils.checkTime(this, etStartTime.getText().toString().trim(),
                etEndTime.getText().toString().trim());
        if (isPass) {
            loadQryTabBillNew();
        }
    }

    /**
     * 初始化数据：有传入单号时按单号查询，否则加载本地单据
     */
    private void initDate() {
        // With a bill code in the intent, rows come from the server query, which clears the list
        // again on success. Otherwise onSearchBill appends the local bills to the list emptied
        // here. A null intent loads nothing.
        subList.clear();
        Intent intent = getIntent();
        if (intent != null) {
            mainBillCode = intent.getStringExtra("mainBillCode");
            if (!TextUtils.isEmpty(mainBillCode)) {
                etBillCode.setText(mainBillCode);
                query();
            } else {
                recPrintBillControler.searchBill();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:    //连接结果，由DeviceListActivity设置返回
                // 响应返回结果
                if (resultCode == RESULT_OK) {   //连接成功，由DeviceListActivity设置返回
                    // Any existing link is dropped before a new device is set up, so only one
                    // printer is connected at a time.
                    if ((isConnected == true) & (mPrinter != null)) {
                        mPrinter.disconnect();
                        isConnected = false;
                    }
                    // ConnectThread later treats the last 17 characters of this value as the MAC
                    // address and anything before them as the name. For a 25-character value, name
                    // is the first 8 characters; for a bare 17-character MAC, name is empty.
                    strBtAddr = intent.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    dialog.setMessage("连接中...");
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.show();

                    // 检查配对是否正常
                    if (BluetoothAdapter.checkBluetoothAddress(strBtAddr)) {// 判断蓝牙地址是否正确
                        // When the whole value is a valid MAC, it is resolved to a device so its
                        // bond state can be checked; any other value goes straight to
                        // ConnectThread below.
                        mDevice = btAdapter.getRemoteDevice(strBtAddr);
                        // 检查是否已配对，没配对先配对
                        if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                            // 还没配对，先去配对
                            bundBeforeConn(true);
                        } else {
                            // 已配对，连接
                            bundBeforeConn(false);
                            dialog.dismiss();
                        }
                    } else {
                        // 直接连接打印机
                        new ConnectThread().start();
                    }
                }
                break;
            case REQUEST_ENABLE_BT: //请求开启蓝牙
                // 当请求蓝牙开启返回的数据
                if (resultCode == RESULT_OK) {   //已开启蓝牙，搜索设备
                    Intent serverIntent = new Intent(PrintActivityNew.this, DeviceListActivity.class); //选择打印机
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);  //设置返回宏定义
                } else {
                    //用户不允许开启蓝牙
                    Toast.makeText(getApplicationContext(), "未能打开蓝牙，请到设置界面打开", Toast.LENGTH_SHORT).show();
                }
                break;
            // A scanned code returned under the "Code" extra fills the bill field and runs the
            // same checked query as the query button.
            case REQUEST_ZXING_SCAN:// 扫一扫发回来的结果
                if (resultCode == RESULT_OK && intent != null) {
                    String codeNum = intent.getStringExtra("Code");
                    etBillCode.setText(codeNum);
                    query();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 未配对时先发起配对，配对成功后由广播触发连接；已配对则直接连接
     * @param isNeed 是否需要先配对
     */
    private void bundBeforeConn(boolean isNeed) {
        // createBond is called through reflection. On success the connection is started later by
        // the BOND_BONDED broadcast. Any reflection failure is only logged, and no connection
        // attempt follows from this path.
        if (isNeed) {
            Method createBondMethod = null;
            try {
                createBondMethod = BluetoothDevice.class.getMethod("createBond");
                //配对
                createBondMethod.invoke(mDevice);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            new ConnectThread().start();
        }
    }

    /**
     * 客户端连接打印设备线程
     *
     */
    class ConnectThread extends Thread {
        @Override
        public void run() {
            // Runs the printer connect off the UI thread. The message comes from the handler, so
            // sendToTarget delivers the result to handleMessage on the main thread.
            super.run();
            Message msg = handler.obtainMessage();
            if (mPrinter != null) {
                // Requires strBtAddr to hold at least 17 characters; the split sets the static
                // name and address that setConnView and the link-drop check read.
                address = strBtAddr.substring(strBtAddr.length() - 17);
                name = strBtAddr.substring(0, strBtAddr.length() - 17);

                // When already connected, this reports success without reconnecting.
                if (isConnected == false) {
                    //链接打印机
                    if (mPrinter.connect(name, address)) {
                        isConnected = true;
                        msg.what = CONNECT_SUCCESS;
                        msg.obj = "连接成功";
                    } else {
                        // A failed connect is followed by disconnect, so the printer object is
                        // left in the same state as after releaseBle.
                        mPrinter.disconnect();
                        isConnected = false;
                        msg.what = CONNECT_FAILED;
                        msg.obj = "连接失败";
                    }
                } else {
                    msg.what = CONNECT_SUCCESS;
                    msg.obj = "已经连接";
                }
            } else {
                msg.what = CONNECT_FAILED;
                msg.obj = "打印机未初始化";
            }
            msg.sendToTarget();
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so it handles messages there and
     * may touch views. Every message closes the spinner and refreshes the status label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_SUCCESS:
                case CONNECT_FAILED:
                    Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            setConnView();
        }
    };

    /**
     * No-op; expanding a group needs no extra loading.
     */
    @Override public void onGroupExpand(int groupPosition) {}

    @Override
    public void onLeftButtonClick() {
        finish();
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onRightButtonClick() {
    }

    /**
     * 本地单据查询结果回调
     * @param list
     */
    @Override
    public void onSearchBill(List<PrintEntity> list) {
        // Each local bill is copied into a PrintEntity2, its sub-bill codes becoming its children.
        // Entries are appended, because initDate cleared subList before searchBill was called.
        for (PrintEntity printEntity : list) {
            PrintEntity2 printEntity2 = new PrintEntity2();
            printEntity2.setBillCode(printEntity.getBillCode());
            printEntity2.setSendManCompany(printEntity.getSendCompany());
            printEntity2.setSendMan(printEntity.getSendMan());
            printEntity2.setSendProvince(printEntity.getSendProvince());
            printEntity2.setSendCity(printEntity.getSendCity());
            printEntity2.setSendManAddress(printEntity.getSendAddress());
            printEntity2.setAcceptManCompany(printEntity.getAcceptManCompany());
            printEntity2.setAcceptMan(printEntity.getAcceptMan());
            printEntity2.setAcceptManPhone(printEntity.getAcceptManPhone());
            printEntity2.setAcceptProvince(printEntity.getRecProvince());
            printEntity2.setAcceptCity(printEntity.getRecCity());
            printEntity2.setAcceptManAddress(printEntity.getRecAddress());
            printEntity2.setDestination(printEntity.getDestination());
            // Piece count is stored as text in the list row.
            printEntity2.setPieceNumber(String.valueOf(printEntity.getPieceNumber()));
            printEntity2.setWeight(printEntity.getWeight());
            printEntity2.setTopayMent(printEntity.getFeeDaoFu());
            printEntity2.setGoodsPayment(printEntity.getFeeDaiShou());
            printEntity2.setFreight(printEntity.getFreight());
            printEntity2.setBillCodeSub(printEntity.getBillCodeSub());
            printEntity2.setBillType(printEntity.getBillType());
            printEntity2.setRegisterSite(printEntity.getRegisterSite());
            printEntity2.setDispatchSite(printEntity.getDispatchSite());
            printEntity2.setSendFinanceCenter(printEntity.getSendFinanceCenter());
            printEntity2.setDispatchFinanceCenter(printEntity.getDispatchFinanceCenter());
            printEntity2.setDeclareFee(printEntity.getDeclareFee());
            printEntity2.setTakePieceEmployee(printEntity.getTakePieceEmployee());
            printEntity2.setSendSite(printEntity.getSendSite());
            // Unlike the server path, no null check is made here, so each local bill needs a
            // non-null sub-bill string; empty pieces are skipped as in loadQryTabBillNew.
            for (String code : printEntity2.getBillCodeSub().split(";")) {
                if (!code.equals("")) {
                    SubCodeEntry entry = new SubCodeEntry();
                    entry.setSubBillCode(code);
                    printEntity2.getChilds().add(entry);
                }
            }
            subList.add(printEntity2);
        }
        // One refresh after the whole batch is added.
        adapter.notifyDataSetChanged();
    }

    /**
     * Upload and save callbacks of the controller are not used by this screen.
     */
    @Override
    public void onUpLoadBillFail(PrintEntity printEntity) {
    }

    @Override
    public void onUpLoadBillSuccess(PrintEntity printEntity) {
    }

    @Override
    public void onSaveBill() {
    }

    /**
     * 打印
     */
    public void print() {
        dialog.setMessage("正在打印");
        dialog.show();
        // Printing runs on a worker thread so printer output stays off the UI thread. printSuccess
        // switches back with runOnUiThread to close the spinner. The worker prints a copy of the
        // list, so a query result that replaces subList meanwhile does not change the run.
        final List<PrintEntity2> printList = new ArrayList<PrintEntity2>(subList);
        new Thread(new Runnable() {

			@Override
			public void run() {
				 // preparePrint has already rejected an empty list, so this branch only applies
				 // when print is called directly.
				 if (printList.isEmpty()){
		                toast("打印列表空了");
		                return;
		            }
		            // The copy holds the same entity objects as subList, so the printed flags and
		            // sub-bill changes made here show up in the rows on screen.
		            for (PrintEntity2 printEntity : printList) {
		                // Pages are printed only when sub-bill printing is on and the run is not
		                // bottom-copy only; each row is marked printed in either case.
		                if (isSubBillCodePrint&&!onlyPrintLiuCunLian) {
		                    printSubBill(printEntity);
		                }
		                printEntity.setHasPrinted(true);
		            }		
		            onlyPrintLiuCunLian=false;
		            printSuccess();
			}
			/**
			 * 打印选中的子单
			 * 
			 * @param printEntity
			 */
			private void printSubBill(PrintEntity2 printEntity) {
				// Before each page, billCodeSub is overwritten with the one child code being
				// printed. With children A, B, C and only A and C checked, two pages are printed
				// with indexes 0 and 2, and billCodeSub ends as "C". The index passed is the
				// child's position, counting unchecked children.
				String tempSub = printEntity.getBillCodeSub();
				if (tempSub != null && !"".equals(tempSub)) {
					for (int i = 0; i < printEntity.getChilds().size(); i++) {
						if (printEntity.getChilds().get(i).isChecked() == false) {
							continue;
						}
						printEntity.setBillCodeSub(printEntity.getChilds().get(i)
								.getSubBillCode());
						new PrintPageMainNew(PrintActivityNew.this, printEntity).doPrint(mPrinter, i,1);
					}
				}
			}
    		
		}).start();        
    }
    /**
     * 打印成功
     */
    private void printSuccess() {
        // Switches to the UI thread, because the dialog and Toast must be touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The spinner may have been cancelled and the screen destroyed, which sets dialog
                // to null, before the print worker ends.
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "打印完成", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 打印线程
     */
    private class PrintTask extends AsyncTask<Integer, String, String> {
        /**
         * Runs the same print loop as print() inside an AsyncTask, so its onPostExecute can
         * refresh the list and close the spinner on the UI thread.
         */
        private List<PrintEntity2> recEntities;

        public PrintTask(List<PrintEntity2> printEntities) {
            recEntities = printEntities;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Returns without printing when given a null or empty list.
            if (recEntities == null || recEntities.size() == 0){
                toast("打印列表空了");
                return null;
            }
            for (PrintEntity2 printEntity : recEntities) {
                if (isSubBillCodePrint&&!onlyPrintLiuCunLian) {
                    printSubBill(printEntity);
                }
                printEntity.setHasPrinted(true);
            }		
            onlyPrintLiuCunLian=false;
            return null;
        }

        /**
         * 打印选中的子单
         * 
         * @param printEntity
         */
        private void printSubBill(PrintEntity2 printEntity) {
            String tempSub = printEntity.getBillCodeSub();
            if (tempSub != null && !"".equals(tempSub)) {
                for (int i = 0; i < printEntity.getChilds().size(); i++) {
                    if (printEntity.getChilds().get(i).isChecked() == false) {
                        continue;
                    }
                    printEntity.setBillCodeSub(printEntity.getChilds().get(i)
                            .getSubBillCode());
                    new PrintPageMainNew(PrintActivityNew.this, printEntity).doPrint(mPrinter, i,1);
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Redraws the rows so the printed flags set in the background become visible.
            adapter.notifyDataSetChanged();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "打印成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the bond receiver, drops the dialog so a late print worker skips it, and
        // releases the printer, clearing the static state for the next screen.
        super.onDestroy();
        recPrintBillControler.isContextExitInLowVersion(); //activity销毁时
        if (bundReciver != null) {
            unregisterReceiver(bundReciver);
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        releaseBle();
    }

    /**
     * 接收绑定广播
     */
    private BroadcastReceiver bundReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                // 获取蓝牙设备
                BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only the bond state of the device being paired as the printer matters here.
                if (!remoteDevice.equals(mDevice)) {
                    return;
                }
                switch (remoteDevice.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        // 正在配对
                        break;
                    // Pairing finished, so the connection proceeds with the strBtAddr stored in
                    // onActivityResult.
                    case BluetoothDevice.BOND_BONDED:
                        // 配对结束
                        if (mPrinter != null) {
                            new ConnectThread().start();
                        }
                        break;
                    // Pairing failed or was cancelled; the spinner shown in onActivityResult is
                    // closed here.
                    case BluetoothDevice.BOND_NONE:
                        if (mPrinter != null) {
                            mPrinter.disconnect();
                        }
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                // 断开连接: a link drop of the printer itself ends the connection
                BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // address is set by ConnectThread and is empty before any connection, so only a
                // drop of the printer's own link clears isConnected.
                if (address.equals(remoteDevice.getAddress())) {
                    isConnected = false;
                }
                // 检查按钮状态
                setConnView();
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        }
    };

    private void ensureDiscoverable() {
        // Asks the user for 300 seconds of discoverable mode, unless the adapter is already
        // connectable and discoverable.
        if (btAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE); //设置可被附近蓝牙设备发现
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            startActivity(discoverableIntent);
        }
    }

    /**
     * Left empty, so these scan callbacks change nothing on this screen.
     */
    @Override
    public void scanComplete(String code) {
    }

    @Override
    public void receiveScanStr(String code) {
    }

    /**
     * Deleting local bills has no effect on this screen.
     */
    @Override
    public void onDeleteBill(Integer recPrintType) {
    }

}
