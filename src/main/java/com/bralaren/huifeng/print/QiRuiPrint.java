/*
 * Wraps a PrintPP_CPCL Bluetooth port as a HandlePrinter and reports each connection outcome to a
 * PrinterCallBack. Calls must come in order: connect stores the context and address and builds the
 * port, openConnection opens the link by address, and printSub prints on it. closeConnection and
 * getPrinterStatus post message codes to the handler. The handler, on the thread that created this
 * object, shows a toast and forwards the code to the callback.
 */
package com.bralaren.huifeng.print;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qr.print.PrintPP_CPCL;
import com.bralaren.huifeng.entity.PrintEntity2;
import com.bralaren.huifeng.other.PrintPageMainNew;
import com.bralaren.huifeng.utils.CommonUtils;

public class QiRuiPrint implements HandlePrinter {
	
	/**
	 * Message codes for the handler's switch; any code not listed here reaches the default branch
	 * and closeFailed.
	 */
	public final int CONNECT_SUCCESS = 0x01;
	public final int CONNECT_FAILED = -0x01;
	public final int CONNECT_CLOSE = 0x00;
	public final int CONNECT_OK = 0x02;
	
	private final PrinterCallBack printerCallBack;
	private BluetoothDevice mDevice;
	private Context context;
	private String strBtAddr = null;
	private int selectID;
	private PrintPP_CPCL printPort;
	public QiRuiPrint(PrinterCallBack printerCallBack){
		this.printerCallBack = printerCallBack;
	}
	public Object getPrinter(){
		return printPort;
	}

	@Override
	public void initPrinter() {
	}
	@Override
	public void connect(BluetoothDevice mDevice, Context context ,String strBtAddr) {
		this.context = context;
		this.mDevice = mDevice;
		this.strBtAddr = strBtAddr;
		// Only builds the port object; no link opens until openConnection.
		printPort = new PrintPP_CPCL();
	}
	
	@Override
	public void getPrinterStatus(){
		handler.sendEmptyMessage(CONNECT_OK);
	}
	
	@Override
	public void closeConnection(int selectID) {
		// Kept in a field because closeSuccess or closeFailed receives it later, when the handler
		// processes the message.
		this.selectID = selectID;
		if(printPort != null){
			try { 
				printPort.disconnect();
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
		// Posted even when disconnect threw or there was no port, so a close is always reported.
		handler.sendEmptyMessage(CONNECT_CLOSE);
	}

	@Override
	public void openConnection(String strBtAddr) {
		// Any open link is dropped first, so reopening the same address starts a fresh connection.
		if(printPort != null && printPort.isConnected()){
			printPort.disconnect();
		}
		boolean isConn = printPort.connect(strBtAddr);
		if(isConn){
			handler.sendEmptyMessage(CONNECT_SUCCESS);
		}else{
			handler.sendEmptyMessage(CONNECT_FAILED);
		}
	}

	@Override
	public void printSub(PrintEntity2 mpe) {
		String subCode = mpe.getBillCodeSub();
		// Prints one page per checked child, writing that child's code into mpe before each page
		// is built. For example, with children 0 and 2 checked, two pages print with indices 0 and
		// 2, and mpe keeps child 2's code afterwards.
		if(subCode != null && !"".equals(subCode)){
			for(int i = 0; i < mpe.getChilds().size(); i++){
				if(mpe.getChilds().get(i).isChecked()){
					mpe.setBillCodeSub(mpe.getChilds().get(i).getSubBillCode());
					PrintPageMainNew print = new PrintPageMainNew(context, mpe);
					print.doPrint(printPort,i,1);
				}
			}
		}
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Once the screen is finishing, messages are dropped with no toast and no callback.
			if(CommonUtils.isContextFinishing(context))return;
			switch (msg.what) {
			case CONNECT_FAILED:
				Toast.makeText(context, "启锐连接失败，请检查相关设备", Toast.LENGTH_SHORT).show();
				printerCallBack.connectFailed();
				break;
			case CONNECT_CLOSE:
				Toast.makeText(context, "启锐连接关闭", Toast.LENGTH_SHORT).show();
				// The port is cleared here, so connect must run again before the next
				// openConnection.
				printPort = null;
				strBtAddr = null;
				printerCallBack.closeSuccess(selectID);
				break;
			case CONNECT_SUCCESS:
				Toast.makeText(context, "启锐通连接成功", Toast.LENGTH_SHORT).show();
				printerCallBack.connectSuccess();
				break;
			case CONNECT_OK:
				printerCallBack.printerOK();
				break;
			
			default:
				printerCallBack.closeFailed(selectID);
				break;
			}
		}
	};
}
