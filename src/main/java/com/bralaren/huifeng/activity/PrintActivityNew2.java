/*
 * Lists waybills and sends them to a Bluetooth label printer. Bills come either from a server
 * query over a bill code and time window or from the local controller's search, and each bill's
 * semicolon-separated sub-bill codes become child rows of an expandable list. To connect, the user
 * enables Bluetooth, picks a device, gets a printer implementation chosen by the device name,
 * pairs if needed and then connects on a worker thread. Bond broadcasts and the PrinterCallBack
 * methods move the connection along. Connection state (isConnected, mDevice, name, address) is
 * static, so it outlives one instance of the screen. Printing runs on a background thread and
 * posts its completion back to the UI thread.
 */
package com.bralaren.huifeng.activity;

import android.annotation.SuppressLint;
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
import com.bralaren.huifeng.print.HanYinPrint;
import com.bralaren.huifeng.print.HandlePrinter;
import com.bralaren.huifeng.print.PrinterCallBack;
import com.bralaren.huifeng.print.QiRuiPrint;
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

@SuppressLint("SimpleDateFormat")
public class PrintActivityNew2 extends BaseRedScanActivity implements View.OnClickListener,
        ExpandableListView.OnGroupExpandListener, OnTitleClickListener, RecPrintBillControler.OnRecPrintBillControler,
        PrinterCallBack {
    /**
     * Request codes for the device list and the enable-Bluetooth prompt; they are matched in
     * onActivityResult.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Printer type codes returned by getPrinterType; 0 means the device name matched neither
     * family.
     */
    private static final int QR = 1;
    private static final int HY = 2;
    private EditText etBillCode;// 查询单号
    private Button btnPrint;// 打印
    private Button btnQurey;// 查询
    private Button btnSearch;// 搜索蓝牙设备
    private Button btnSelectAll;
    private PrintPP_CPCL mPrinter;
    private WithHeaderExpandableListView lv;
    private EB1Adapter adapter;
    TabView tabView;
    private List<PrintEntity2> subList;// 分运单列表
    List<PrintEntity> list;
    private CheckBox cbSelectAll;// 全选复选框
    LayoutEdiText leStartTime;// 查询开始时间
    LayoutEdiText leEndTime;// 查询结束时间
    EditText etStartTime;// 查询开始时间值
    EditText etEndTime;// 查询结束时间值
    Button btnDiDanPrint;// 底单打印
    ImageButton printScan;// 扫描
    CheckBox cbSubBillCodePrint;//打印分运单号;
    CheckBox cbBillCodePrint;//打印主单号
    /**
     * Message codes that the handler distinguishes, each showing msg.obj as a toast.
     */
    private final int CONNECT_SUCCESS = 1;
    private final int CONNECT_FAILED = -1;
    private String printStatus = "";
    /**
     * Static, so a connection made in an earlier instance counts here too; onCreate skips the
     * device picker when it is still true.
     */
    public static boolean isConnected;
    public static BluetoothDevice mDevice;
    /**
     * Mirrors cbBillCodePrint through its change listener.
     */
    public boolean isBillCodePint = true;
    /**
     * Mirrors cbSubBillCodePrint; when false, the print loop marks bills printed without calling
     * printSub.
     */
    public boolean isSubBillCodePrint = true;
    /**
     * Holds the device list's result: the device name followed directly by its 17-character MAC
     * address.
     */
    public String strBtAddr = null;
    private HandlePrinter printer;
    private int printCount = 0;
    int startPageSubCode = 0;
    int endPageSubCode = 0;
    private TextView tvDevice;
    /**
     * Static address and name of the chosen printer, split out of strBtAddr; releaseBle resets
     * both to empty.
     */
    private static String address = "";
    private static String name = "";
    private BluetoothAdapter btAdapter;
    RecPrintBillControler recPrintBillControler;
    private ProgressDialog dialog;
    /**
     * Bill code passed in by the caller; when present, setConnView writes it back into the search
     * field.
     */
    private String mainBillCode;
    boolean isSingle = false;
    /**
     * Set by the stub-print button; while true the loop skips printSub for every bill, and it is
     * cleared after the run or when preparePrint refuses to print.
     */
    boolean onlyPrintLiuCunLian = false;

    /**
     * The controller is built before initDate, which may call its searchBill; btAdapter is set
     * before findDevice, which reads it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_print);
        recPrintBillControler = new RecPrintBillControler(this, this);
        // 注册接收器
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(bundReciver, filter);
        initView();
        initEvent();
        initTimeData();
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        dialog = new ProgressDialog(this);
        initDate();
        // Only opens the device picker when no connection survives in the static state.
        if (!isConnected) {
            findDevice();
        }
    }

    /**
     * 设置蓝牙状态呈现
     */
    private void setConnView() {
        // A missing or disabled adapter wipes the connection state through releaseBle instead of
        // only updating the label.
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
     * Resets the label and all static connection fields, so later screens and callbacks see no
     * device.
     */
    private void releaseBle() {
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
     * Binds views and click listeners, and puts an adapter on the empty subList; the adapter reads
     * that same list, so later code changes subList in place and then calls notifyDataSetChanged.
     */
    private void initView() {
        btnDiDanPrint = (Button) findViewById(R.id.btnDiDanPrint);
        printScan = (ImageButton) findViewById(R.id.printScan);
        //打印分运单号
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

    /**
     * Each listener is registered before setChecked(true), so if a box starts unchecked the
     * listener runs and the flag matches the box.
     */
    private void initEvent() {
        cbBillCodePrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cbSubBillCodePrint.isChecked()) {
                    isSubBillCodePrint = true;
                } else {
                    isSubBillCodePrint = false;
                }
            }
        });
        cbSubBillCodePrint.setChecked(true);


        // 添加扫描查询单号
        printScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zxScan();
            }
        });

        // 只打印留存联
        btnDiDanPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before preparePrint, because print reads it on the worker
                // thread.
                onlyPrintLiuCunLian = true;
                preparePrint();
            }
        });
    }

    /**
     * The default query window runs from 08:00:00 yesterday to 23:59:59 today.
     */
    private void initTimeData() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar ca = Calendar.getInstance();
        // On the first of a month, day 0 is rolled back by the lenient Calendar to the last day of
        // the previous month; milliseconds are left as they are, but the format drops them.
        ca.set(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DATE) - 1, 8, 0, 0);
        String dateTime1 = dateFormat.format(ca.getTime());
        etStartTime.setText(dateTime1);
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar ca2 = Calendar.getInstance();
        ca2.set(ca2.get(Calendar.YEAR), ca2.get(Calendar.MONTH), ca2.get(Calendar.DATE), 23, 59, 59);
        String dateTime2 = dateFormat2.format(ca2.getTime());
        etEndTime.setText(dateTime2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setConnView();
    }

    /**
     * Posts the search fields and the stored user's name to the bill query; on success it replaces
     * subList rather than appending to it.
     */
    public void loadQryTabBillNew() {
        isSingle = false;
        AbsHttpAsyncTask task = new QryTabBillNewAsyncTask<List<PrintEntity2>>(
                new AbsHttpCallback<List<PrintEntity2>>(this) {
                    @Override
                    public void onSuccess(JGFilter<List<PrintEntity2>> data) {
                        List<PrintEntity2> list = data.getData();

                        // Clearing first keeps repeated queries from stacking results.
                        subList.clear();
                        for (PrintEntity2 pe : list) {
                            String billcodes = pe.getBillCodeSub();
                            if (billcodes != null && !"".equals(billcodes)) {
                                // For "S1;;S2" the split gives three pieces; the empty one is
                                // skipped, leaving two child rows.
                                String[] billcode = billcodes.split(";");
                                for (int i = 0; i < billcode.length; i++) {
                                    SubCodeEntry entry = new SubCodeEntry();
                                    if (!billcode[i].equals("")) {
                                        entry.setSubBillCode(billcode[i]);
                                        pe.getChilds().add(entry);
                                    }
                                }
                            }
                            subList.add(pe);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccessDataNull(String msg) {
                        PrintActivityNew2.this.toast(msg);
                    }

                });

        task.setURL(router.getQryTabBillNew());
        Map<String, String> params = new HashMap<String, String>();
        params.put("billCode", etBillCode.getText().toString().trim());
        params.put("startTime", etStartTime.getText().toString().trim());
        params.put("endTime", etEndTime.getText().toString().trim());
        // Sent as userName together with the trimmed field values.
        params.put("userName", getStoredUser().getEmpName());
        task.execute(new Map[]{params});
    }

    /**
     * Either branch ends in startActivityForResult; onActivityResult continues the flow with
     * REQUEST_ENABLE_BT or REQUEST_CONNECT_DEVICE.
     */
    private void findDevice() {
        // Check Bluetooth is enabled.
        if (!btAdapter.isEnabled()) {
            Toast.makeText(getApplicationContext(), "请打开蓝牙设备", Toast.LENGTH_SHORT).show();
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);// 弹出打开蓝牙对话框
        } else {
            Intent serverIntent = new Intent(this, DeviceListActivity.class);// 选择蓝牙设备
            startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
        }
    }

    /**
     * Dispatches the search, print and query buttons, select-all, and the two time pickers.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_print_search:
                findDevice();
                break;
            case R.id.btn_print_print:
                preparePrint();
                break;
            case R.id.btn_print_query:
                query();
                break;
            case R.id.cbSelectAll:
                // An empty list returns early, leaving the checkbox toggled with nothing to mark.
                if (subList == null || subList.size() <= 0) return;
                if (cbSelectAll.isChecked()) {
                    for (int i = 0; i < subList.size(); i++) {
                        // Select-all sets POST_FLAG to 1 on each bill and checks every child;
                        // clearing sets 0 and unchecks them.
                        subList.get(i).setPOST_FLAG(1);
                        List<SubCodeEntry> items = subList.get(i).getChilds();
                        for (SubCodeEntry item : items) {
                            item.setChecked(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    for (int j = 0; j < subList.size(); j++) {
                        subList.get(j).setPOST_FLAG(0);
                        List<SubCodeEntry> items = subList.get(j).getChilds();
                        for (SubCodeEntry item : items) {
                            item.setChecked(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                break;
            case R.id.leStartTime:
                // isFastClick(500) drops repeated taps so only one picker opens.
                if (CommonUtils.isFastClick(500)) break;
                DateTimePickerDialog dialog = new DateTimePickerDialog(this, new DateTimePickerDialog.OnClickListener() {
                    @Override
                    public void selectClick() {
                        // After a pick, checkTime validates the start against the end.
                        CommonUtils.checkTime(PrintActivityNew2.this, etStartTime.getText().toString().trim(), etEndTime.getText().toString().trim());
                    }
                });
                dialog.dateTimePicKDialog(etStartTime, -1);
                break;
            case R.id.leEndTime:
                if (CommonUtils.isFastClick(500)) break;
                DateTimePickerDialog dialog1 = new DateTimePickerDialog(this, new DateTimePickerDialog.OnClickListener() {
                    @Override
                    public void selectClick() {
                        CommonUtils.checkTime(PrintActivityNew2.this, etStartTime.getText().toString().trim(), etEndTime.getText().toString().trim());
                    }
                });
                dialog1.dateTimePicKDialog(etEndTime, -1);
                break;
        }

    }

    /**
     * Printing needs a live connection and a non-empty list; a refusal clears onlyPrintLiuCunLian
     * so a later normal print is not treated as a stub-only print.
     */
    private void preparePrint() {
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

    /**
     * Loads only when CommonUtils.checkTime accepts the window.
     */
    private void query() {
        if (CommonUtils.checkTime(this, etStartTime.getText().toString().trim(), etEndTime.getText()
                .toString().trim())) {
            loadQryTabBillNew();
        }
    }

    /**
     * A non-empty mainBillCode fills the field and queries the server; otherwise the controller's
     * local search fills the list through onSearchBill.
     */
    private void initDate() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:// 连接蓝牙设备结果
                if (resultCode == RESULT_OK) {
                    // Drops any existing connection before switching to the newly chosen device.
                    if (isConnected & mPrinter != null) {
                        mPrinter.disconnect();
                        isConnected = false;
                    }
                    this.strBtAddr = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // A MAC address in colon form is 17 characters (six hex pairs, five colons),
                    // so the tail is the address and the rest is the name; a result shorter than
                    // 17 characters would make substring throw.
                    address = strBtAddr.substring(strBtAddr.length() - 17);
                    name = strBtAddr.substring(0, strBtAddr.length() - 17);
                    // The spinner stays up until a connect callback, a bond broadcast or a failed
                    // check closes it.
                    dialog.setMessage("连接中...");
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.show();
                    if (BluetoothAdapter.checkBluetoothAddress(address)) {// 验证蓝牙地址 aa:bb:cc
                        mDevice = btAdapter.getRemoteDevice(address);
                        int type = getPrinterType();
                        // Type 0 stops here; getPrinterType has already shown a toast and hidden
                        // the spinner.
                        if (type == 0) return;
                        if (type == QR) {
                            printer = new QiRuiPrint(this);
                        } else if (type == HY) {
                            printer = new HanYinPrint(this);
                        }
                        // The printer is given the device and this screen as its callback before
                        // pairing, so the BOND_BONDED broadcast finds printer set.
                        printer.connect(mDevice, this, address);
                        // An unpaired device is paired first and the bond receiver starts the
                        // connection; a paired one connects at once.
                        if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                            IntentFilter intentFilter = new IntentFilter(
                                    BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                            registerReceiver(bundReciver, intentFilter);
                            bundBeforeConn(true);
                        } else {
                            bundBeforeConn(false);
                        }
                    } else {
                        dialog.dismiss();
                        toast("蓝牙连接地址有误！");
                    }
                }
                break;
            case REQUEST_ENABLE_BT:// 请求开启蓝牙设备
                if (resultCode == RESULT_OK) {// 打开
                    Intent intentOpenBT = new Intent(this, DeviceListActivity.class);// 选择蓝牙设备
                    startActivityForResult(intentOpenBT, REQUEST_CONNECT_DEVICE);
                } else {// 取消打开
                    Toast.makeText(getApplicationContext(), "未能打开蓝牙，请到设置界面打开", Toast.LENGTH_SHORT).show();
                }
                break;
            // The scanned code, read from the "Code" extra, replaces the bill code and runs a
            // query.
            case REQUEST_ZXING_SCAN:
                if (resultCode == RESULT_OK && data != null) {
                    String str = data.getStringExtra("Code");
                    etBillCode.setText(str);
                    query();
                }
                break;
        }
    }

    /**
     * Picks the printer family from the device name: "LTK" or "QR" gives QR and is checked first,
     * then "HM" gives HY; anything else, or an exception such as a null name, gives 0.
     */
    public int getPrinterType() {
        try {
            if (mDevice.getName().contains("LTK")
                    || mDevice.getName().contains("QR")) {
                return QR;
            } else if (mDevice.getName().contains("HM")) {
                return HY;
            } else {
                toast("选择的蓝牙与连接的机型不匹配"
                        + mDevice.getName());
                if (dialog.isShowing()) {
                    dialog.hide();
                }
            }
        } catch (Exception e) {
            toast(e.toString());
            if (dialog.isShowing()) {
                dialog.hide();
            }
        }
        return 0;
    }

    /**
     * createBond is looked up and called by reflection; a failure is only printed, leaving the
     * spinner showing until a bond broadcast arrives.
     */
    private void bundBeforeConn(boolean isNeed) {
        if (isNeed) {
            Method creMethod;
            try { // 使用反射方法调用蓝牙设备配对函数配对
                creMethod = BluetoothDevice.class.getMethod("createBond");
                creMethod.invoke(mDevice);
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
            // The connection is opened off the UI thread.
            ConnectThread connect = new ConnectThread();
            connect.start();
        }
    }

    @Override
    public void onRightButtonClick() {
    }

    /**
     * The title bar's left button closes the screen; the right button and title click do nothing.
     */
    @Override
    public void onLeftButtonClick() {
        PrintActivityNew2.this.finish();
    }

    /**
     * Scans arrive through zxScan and REQUEST_ZXING_SCAN instead of this callback.
     */
    @Override
    public void receiveScanStr(String str) {
    }

    @Override
    public void onSaveBill() {

    }

    /**
     * Appends to subList without clearing it; initDate clears it before asking the controller.
     */
    @Override
    public void onSearchBill(List<PrintEntity> list) {
        // Each local bill is copied into a PrintEntity2, its sub-bill codes becoming its children.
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
            // The piece count is stored as a String in PrintEntity2.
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
            // Empty pieces from leading or doubled semicolons are skipped, as in the server path.
            for (String code : printEntity2.getBillCodeSub().split(";")) {
                if (!code.equals("")) {
                    SubCodeEntry entry = new SubCodeEntry();
                    entry.setSubBillCode(code);
                    printEntity2.getChilds().add(entry);
                }
            }
            subList.add(printEntity2);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Called by the printer after a connect attempt; hide() keeps the dialog object for the next
     * spinner.
     */
    public void connectSuccess() {
        isConnected = true;
        if (dialog.isShowing()) {
            dialog.hide();
        }
        setConnView();
    }

    public void connectFailed() {
        isConnected = false;
        if (dialog.isShowing()) {
            dialog.hide();
        }
        setConnView();
    }

    /**
     * After a successful close, the device and printer are cleared and the device picker opens
     * again.
     */
    public void closeSuccess(int code) {
        isConnected = false;
        mDevice = null;
        strBtAddr = null;
        printer = null;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        findDevice();
        setConnView();
    }

    /**
     * Each failure callback below marks the link down, closes the spinner and refreshes the label.
     */
    public void closeFailed(int code) {
        isConnected = false;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        setConnView();
    }

    /**
     * No action is taken when the printer reports it is ready.
     */
    public void printerOK() {

    }

    public void noDevice() {
        isConnected = false;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        setConnView();
    }

    public void socketError() {
        isConnected = false;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        setConnView();
    }

    public void printStopAndAutoStart() {
        isConnected = false;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        setConnView();
    }


    /**
     * 在后台线程中打印列表
     */
    public void print() {
        dialog.setMessage("正在打印");
        dialog.show();
        // The worker prints a copy of the list, so a query result that replaces subList meanwhile
        // does not change the run.
        final List<PrintEntity2> printList = new ArrayList<PrintEntity2>(subList);
        new Thread(new Runnable() {
            public void run() {
                // preparePrint already rejects an empty list, so this check only guards direct
                // calls to print.
                if (printList.isEmpty()) {
                    toast("打印列表空了");
                    return;
                }
                for (PrintEntity2 data : printList) {
                    if (isSubBillCodePrint && !onlyPrintLiuCunLian) {
                        printer.printSub(data);
                    }
                    // Each bill is marked printed even when printSub is skipped, as in a stub-only
                    // run.
                    data.setHasPrinted(true);
                }
                // Cleared after the loop, so the next run prints sub-bills again unless the stub
                // button is pressed.
                onlyPrintLiuCunLian = false;
                printSuccess();

            }
        }).start();
    }

    /**
     * The dialog and Toast are touched from the print thread, so this work is posted to the UI
     * thread. By then the spinner may have been cancelled and the screen destroyed, which sets
     * dialog to null.
     */
    private void printSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "打印完成", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs the same loop as print in an AsyncTask, with refresh and dismiss done in onPostExecute
     * on the UI thread.
     */
    private class PrintTask extends AsyncTask<Integer, String, String> {

        private List<PrintEntity2> recEntities;

        public PrintTask(List<PrintEntity2> entities) {
            this.recEntities = entities;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(Integer... arg0) {
            if (recEntities == null || recEntities.size() == 0) {
                toast("打印列表空了");
                return null;
            }
            for (PrintEntity2 data : recEntities) {
                if (isSubBillCodePrint && !onlyPrintLiuCunLian) {
                    printer.printSub(data);
                }

                data.setHasPrinted(true);
            }

            onlyPrintLiuCunLian = false;
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Refreshing shows the printed marks set in doInBackground.
            adapter.notifyDataSetChanged();
            //  打印成功之后 刷新列表
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "打印成功", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is removed here. The printer's connection is closed
        // (its close message is dropped, this screen being destroyed), and releaseBle() also clears
        // the static connection state, so the next instance starts unconnected.
        recPrintBillControler.isContextExitInLowVersion();
        if (bundReciver != null) {
            unregisterReceiver(bundReciver);
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (printer != null) {
            printer.closeConnection(0);
        }
        releaseBle();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_FAILED:
                    Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case CONNECT_SUCCESS:
                    Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            setConnView();
        }
    };
    private BroadcastReceiver bundReciver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // 得到蓝牙设备对象
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                // BOND_NONE covers both unpairing and a failed pairing attempt, so it closes the
                // connecting spinner. BOND_BONDED connects once a printer has been chosen. Only
                // the chosen printer's bond state matters.
                if (!intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE).equals(mDevice)) return;
                switch (((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        // 解绑(如果存在) || 绑定失败
                        if (mPrinter != null) {
                            mPrinter.disconnect();
                        }
                        dialog.dismiss();
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        // 绑定成功 || 已绑定
                        if (printer == null) {
                            return;
                        } else {
                            // Pairing finished, so the connection proceeds as
                            // bundBeforeConn(false) would.
                            new ConnectThread().start();
                        }
                        break;
                    default:
                        break;
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                // A link drop of the chosen printer ends the connection; other devices' drops only
                // refresh the label.
                if (address.equals(((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getAddress())) {
                    isConnected = false;
                }
                setConnView();
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    };

    /**
     * Opens the printer connection by address when a printer and its underlying printer object
     * exist; the outcome is left to the printer object.
     */
    class ConnectThread extends Thread {
        @Override
        public void run() {
            super.run();
            if (printer != null && printer.getPrinter() != null) {
                printer.openConnection(address);
            }
        }
    }
    /**
     * Upload and delete callbacks from the controller need no action here.
     */
    @Override
    public void onUpLoadBillSuccess(PrintEntity entity) {
    }

    @Override
    public void onUpLoadBillFail(PrintEntity entity) {

    }

    @Override
    public void onDeleteBill(Integer billId) {
    }

    @Override
    public void onTitleClick() {
    }

    /**
     * Scan results reach this screen through onActivityResult, so this hook is left empty.
     */
    @Override
    public void scanComplete(String editText) {
    }

}
