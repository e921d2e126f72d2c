/*
 * Stand-in for the HanYin (汉印) HM-A300 printer's CPCL SDK, not the vendor's library: PortOpen
 * "connects" to a Bluetooth address, the static commands record the page (size, texts, barcodes and
 * lines with their positions) and Print() appends it to files/printer_hanyin.txt under the app's
 * files folder, so a run can read what was printed.
 */
package HPRTAndroidSDKA300;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HPRTPrinterHelper {
    public static final String PRINT_NAME_A300 = "HM-A300";
    public static final String TEXT = "T";
    public static final String BARCODE = "BARCODE";
    public static final String VBARCODE = "VBARCODE";
    public static final String code128 = "128";
    private static final String FILE_NAME = "printer_hanyin.txt";

    private static Context context;
    private static String mac;
    private static StringBuilder page;
    private static String mag = "1 1";
    private static String bold = "0";

    public HPRTPrinterHelper(Context context, String printerName) {
        HPRTPrinterHelper.context = context.getApplicationContext();
    }

    /** "Bluetooth,&lt;mac&gt;": 0 when the address is a valid Bluetooth address, else -1. */
    public static int PortOpen(String port) {
        String address = port.substring(port.indexOf(',') + 1);
        mac = BluetoothAdapter.checkBluetoothAddress(address) ? address : null;
        return mac != null ? 0 : -1;
    }

    public static boolean PortClose() {
        mac = null;
        return true;
    }

    public static int printAreaSize(String offset, String hRes, String vRes, String height, String qty) {
        page = new StringBuilder("PAGE height=" + height + " qty=" + qty + "\n");
        return 0;
    }

    public static int PageWidth(String width) {
        return add("WIDTH " + width);
    }

    public static int SetMag(String w, String h) {
        mag = w + " " + h;
        return 0;
    }

    public static int SetBold(String b) {
        bold = b;
        return 0;
    }

    /**
     * This stub ignores command, n, center and width and records only position, font, the last
     * SetMag and SetBold values and the text, whereas the vendor SDK sends these to the printer as
     * a CPCL text command.
     */
    public static int PrintTextCPCL(String command, int font, String x, String y, String text, int n,
                                    boolean center, int width) {
        return add("TEXT " + x + " " + y + " font=" + font + " mag=" + mag + " bold=" + bold + " |" + text);
    }

    public static int AutLine(String x, String y, int width, int size, boolean isBold, boolean dbl, String text) {
        return add("TEXT " + x + " " + y + " font=" + size + " wrap=" + width + " |" + text);
    }

    /**
     * Width, ratio, underText, number, size and offset are dropped in this stub, while the vendor
     * SDK puts them into the CPCL barcode command.
     */
    public static int Barcode(String command, String type, String width, String ratio, String height, String x,
                              String y, boolean underText, String number, String size, String offset, String data) {
        return add(command + " " + x + " " + y + " type=" + type + " height=" + height + " |" + data);
    }

    public static int Line(String x0, String y0, String x1, String y1, String width) {
        return add("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " width=" + width);
    }

    public static int Form() {
        return add("FORM");
    }

    public static int Print() {
        if (page == null || mac == null) return -1;
        page.append("END\n");
        File file = new File(context.getFilesDir(), FILE_NAME);
        synchronized (HPRTPrinterHelper.class) {
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                if (file.length() == 0) {
                    out.write(("# stand-in for the HanYin printer: pages printed to " + mac + "\n").getBytes("UTF-8"));
                }
                out.write(page.toString().getBytes("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }
        page = null;
        return 0;
    }

    private static int add(String line) {
        if (page == null) return -1;
        page.append(line).append('\n');
        return 0;
    }
}
