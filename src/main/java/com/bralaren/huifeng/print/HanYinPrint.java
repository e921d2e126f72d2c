/*
 * Drives a HanYin A300 label printer over Bluetooth through the HandlePrinter interface and
 * reports connection events to a PrinterCallBack. connect must run first, because it builds the
 * HPRTPrinterHelper that openConnection and closeConnection use. openConnection opens the port on
 * a worker thread and posts the result code to a Handler, which shows a toast and forwards the
 * event to the callback. printSub picks the checked child entries of a PrintEntity2 and hands each
 * one to a layout class for printing. It records each print by posting a row to the server through
 * uploadPrintCount. The Handler, selectID and the helper reference are the state these paths
 * share.
 */
package com.bralaren.huifeng.print;

import HPRTAndroidSDKA300.HPRTPrinterHelper;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bralaren.huifeng.async.UploadSubPrintAsyncTask;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.PrintEntity2;
import com.bralaren.huifeng.entity.User;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.CommonUtils;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.SQLMethEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HanYinPrint implements HandlePrinter {
    private Context context;
    private int selectID;
    private String strBtAddr;// 蓝牙地址
    private HPRTPrinterHelper hprtPrinterHelper;
    /**
     * Message codes posted to the handler as msg.what; each one selects a branch of handleMessage.
     */
    public final int CONNECT_SUCCESS = 1;
    public final int CONNECT_FAILED = -1;
    public final int CONNECT_CLOSE = 0;
    public final int CONNECT_OK = 2;
    private final PrinterCallBack printerCallBack;

    public HanYinPrint(PrinterCallBack printerCallBack) {
        this.printerCallBack = printerCallBack;
    }

    @Override
    public void connect(BluetoothDevice devices, Context context, String strBtAddr) {
        this.context = context;
        this.strBtAddr = strBtAddr;
        hprtPrinterHelper = new HPRTPrinterHelper(this.context, HPRTPrinterHelper.PRINT_NAME_A300);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so toasts
     * and callbacks run there even when the worker thread in openConnection posts the message.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // While the context is finishing, every message is dropped, including CONNECT_CLOSE,
            // so the helper and address are then not cleared and no callback fires.
            if (!CommonUtils.isContextFinishing(context)) {
                switch (msg.what) {
                    case CONNECT_SUCCESS:
                        Toast.makeText(context, "汉印通连接成功", Toast.LENGTH_SHORT).show();
                        printerCallBack.connectSuccess();
                        break;
                    case CONNECT_FAILED:
                        Toast.makeText(context, "汉印连接失败，请检查相关设备", Toast.LENGTH_SHORT).show();
                        printerCallBack.connectFailed();
                        break;
                    case CONNECT_CLOSE:
                        Toast.makeText(context, "汉印连接关闭", Toast.LENGTH_SHORT).show();
                        // With the helper cleared, a later openConnection needs a fresh connect
                        // call first.
                        hprtPrinterHelper = null;
                        strBtAddr = null;
                        // closeConnection stores selectID before posting this message, so the
                        // callback receives the id passed to that call.
                        printerCallBack.closeSuccess(selectID);
                        break;
                    case CONNECT_OK:
                        printerCallBack.printerOK();
                        break;
                    default:
                        // Any code other than the four constants is reported as a failed close.
                        printerCallBack.closeFailed(selectID);
                        break;
                }
            }
        }
    };

    @Override
    public void openConnection(final String address) {
        // The port is opened off the calling thread, and the outcome comes back only through the
        // handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    int nErrorID = hprtPrinterHelper.PortOpen("Bluetooth," + address);
                    Log.e("zs", nErrorID + "打印");
                    // Only a PortOpen result of 0 counts as success; any other value is reported
                    // as a failure. If PortOpen throws, nothing is posted and neither callback
                    // fires.
                    if (nErrorID == 0) {
                        handler.sendEmptyMessage(CONNECT_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(CONNECT_FAILED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    public void initPrinter() {

    }

    @Override
    public void printSub(PrintEntity2 printEntity) {
        String subCode = printEntity.getBillCodeSub();
        // A null or empty sub bill code prints nothing.
        if (subCode != null && !"".equals(subCode)) {
            for (int i = 0; i < printEntity.getChilds().size(); i++) {
                if (printEntity.getChilds().get(i).isChecked()) {
                    try {
                        //是否是零担
                        if (!printEntity.getBusinessType().equals("零担")) {  //不是零担
                            PrintHySubCodeUtils2 pb = new PrintHySubCodeUtils2(context, printEntity, i, printEntity.getBillCodeSub());
                            pb.doPrint();
                            uploadPrintCount(printEntity.getBillCode(), "专线打印");
                            return;
                        } else {
                            // For 零担, each checked child is printed in turn, and its own sub bill
                            // code is written into the shared entity first, so the entity ends up
                            // holding the last printed child's code.
                            printEntity.setBillCodeSub(printEntity.getChilds().get(i).getSubBillCode());
                            PrintSubBillToHanYin pb = new PrintSubBillToHanYin(context, printEntity);
                            pb.doPrint(null, i, 1);//零担打印电子子单
                            uploadPrintCount(printEntity.getChilds().get(i).getSubBillCode(), "电子子单");
                        }
                    } catch (Exception e) {
                        // A failure on one child is logged, and the loop moves on to the next
                        // checked child.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Posts one print record for billCode, tagged with type, to the TAB_PRINT_COUNT_ADD table; the
     * callback ignores the result.
     */
    private void uploadPrintCount(String billCode, String type) {
        CommonAbsHttpAsyncTask printAsyncTask;
        printAsyncTask = new UploadSubPrintAsyncTask<>(new AbsHttpCallback<String>(context) {
            @Override
            public void onSuccess(JGFilter<String> result) {

            }

            @Override
            public void onEndDoNext() {
                super.onEndDoNext();

            }

            @Override
            public void onSuccessDataNull(String result) {


            }
        });
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        //生成六位随机数
        int num = (int) ((Math.random() * 9 + 1) * 100000);
        Log.i("zss", "num=" + num);
        //System.currentTimeMillis() 获取以毫秒为单位的当前的时间
        String GUID = System.currentTimeMillis() + "" + num;
        Log.i("zss", "guid=" + GUID);

        // Site and employee fields come from the first stored User row; with no rows, get(0)
        // throws and the exception reaches the caller.
        List<User> user = DBExecutor.getInstance(context).findAll(User.class);
        map.put("GUID", GUID);
        map.put("BILL_CODE", billCode);
        map.put("TYPE", type);
        map.put("CREATE_SITE", user.get(0).getSiteName());
        map.put("CREATE_MAN", user.get(0).getEmpName());
        map.put("CREATE_SITE_CODE", user.get(0).getSiteCode());
        map.put("CREATE_MAN_CODE", user.get(0).getEmpCode());
        map.put("DATA_FROM", "APP");
        map.put("INTERFACE_TYPE", "APP打印");
        list.add(map);

        // The body sent is {"TAB_PRINT_COUNT_ADD": [record]}, serialized by Gson and tagged with
        // the saveTAB_TABLES method name.
        Map<String, List<Map<String, String>>> mapp = new HashMap<>();
        mapp.put("TAB_PRINT_COUNT_ADD", list);
        printAsyncTask.setParms(GsonTools.getGson().toJson(mapp), String.valueOf(SQLMethEnum.saveTAB_TABLES), context);
        printAsyncTask.execute(new Map[]{new HashMap()});
    }

    @Override
    public void closeConnection(int selectID) {
        // Stored before posting, so the handler can report this id.
        this.selectID = selectID;
        try {
            // A failed close is only logged; CONNECT_CLOSE is still posted afterwards.
            hprtPrinterHelper.PortClose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(CONNECT_CLOSE);
    }

    @Override
    public void getPrinterStatus() {
        // No query reaches the printer; the callback is told the printer is OK unconditionally.
        handler.sendEmptyMessage(CONNECT_OK);
    }

    @Override
    public Object getPrinter() {
        // Null before connect and after a handled close.
        return hprtPrinterHelper;
    }
}
