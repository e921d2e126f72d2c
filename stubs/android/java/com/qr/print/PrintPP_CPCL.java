/*
 * Stand-in for the QiRui (启锐) Bluetooth label printer's CPCL SDK, not the vendor's library: it
 * "connects" to a Bluetooth address, records each page it is given (size, texts, barcodes and lines
 * with their positions) and, on print(), appends the page to files/printer_qirui.txt under the app's
 * files folder, so a run can read what was printed.
 */
package com.qr.print;

import android.app.ActivityThread;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrintPP_CPCL {
    private static final String FILE_NAME = "printer_qirui.txt";

    private String mac;
    private boolean connected;
    private StringBuilder page;

    public boolean connect(String name, String mac) {
        return connect(mac);
    }

    public boolean connect(String mac) {
        connected = BluetoothAdapter.checkBluetoothAddress(mac);
        this.mac = connected ? mac : null;
        return connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public void pageSetup(int width, int height) {
        page = new StringBuilder("PAGE " + width + " " + height + "\n");
    }

    public void drawText(int x, int y, int width, int height, String text, int fontSize, int rotate,
                         int bold, boolean underline, boolean reverse) {
        add("TEXT " + x + " " + y + " " + width + " " + height + " size=" + fontSize + " rotate=" + rotate
                + " bold=" + bold + " |" + text);
    }

    public void drawBarCode(int x, int y, String text, int type, int rotate, int lineWidth, int height) {
        add("BARCODE " + x + " " + y + " type=" + type + " rotate=" + rotate + " line=" + lineWidth
                + " height=" + height + " |" + text);
    }

    public void drawLine(int lineWidth, int x0, int y0, int x1, int y1, boolean fullLine) {
        add("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " width=" + lineWidth);
    }

    public void print(int horizontal, int skip) {
        if (page == null) return;
        page.append("END\n");
        write(ActivityThread.currentApplication(), FILE_NAME,
                "# stand-in for the QiRui printer: pages printed to " + mac + "\n", page.toString());
        page = null;
    }

    private void add(String line) {
        if (connected && page != null) page.append(line).append('\n');
    }

    /** Appends one page to the file, writing the header first when the file is new. */
    private static synchronized void write(Context context, String name, String header, String text) {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            if (file.length() == 0) out.write(header.getBytes("UTF-8"));
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
