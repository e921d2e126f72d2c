/*
 * Common contract for a Bluetooth label printer: connect, open and close a port, print sub labels,
 * report status and expose the underlying printer object.
 */
package com.bralaren.huifeng.print;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.bralaren.huifeng.entity.PrintEntity2;

public interface HandlePrinter {
    public void connect(BluetoothDevice devices, Context context, String mac);

    public void openConnection(String address);

    public void initPrinter();

    public void printSub(PrintEntity2 se);

    public void closeConnection(int selectID);

    public void getPrinterStatus();

    public Object getPrinter();
}
