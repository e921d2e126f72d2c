/*
 * Callbacks for printer connection and close results, the latter with an int flag, plus printer
 * status events.
 */
package com.bralaren.huifeng.print;

public interface PrinterCallBack {

	public void socketError();

	public void connectFailed();

	public void connectSuccess();

	public void closeSuccess(int Flag);

	public void closeFailed(int Flag);

	public void printStopAndAutoStart();

	public void noDevice();

	public void printerOK();

}
