/*
 * Drives the two print screens, PrintActivityNew2 and PrintActivityNew, through Robolectric, with
 * Bluetooth printers faked on the default adapter and bills served by the rule's server. A typical
 * test picks a paired printer through the real DeviceListActivity, queries a bill, ticks sub-bill
 * rows in the expandable list and presses 打印. It then reads the text file named after the printer
 * from the app's files directory and counts label and barcode markers. Both screens keep a static
 * isConnected flag that setUp clears, and waitFor polls the main looper because connecting,
 * querying and printing finish off the test thread. Further tests cover pairing, link drops,
 * leaving the screen and the checks on the query time range.
 */
package com.bralaren.huifeng.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.StubServerRule;
import com.bralaren.huifeng.TestLogin;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.entity.PrintEntity;
import com.qr.print.PrintPP_CPCL;

import HPRTAndroidSDKA300.HPRTPrinterHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 打印 (P1 PrintActivityNew2, P2 PrintActivityNew) against the stand-in server and printers. */
@RunWith(RobolectricTestRunner.class)
public class PrintActivityTest {
    /**
     * The main bill code used in the queries; SUB1 and SUB2 are its two sub-bills, the main code
     * followed by 001 and 002.
     */
    private static final String BILL = "900000000001";
    private static final String SUB1 = "900000000001001";
    private static final String SUB2 = "900000000001002";

    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        TestLogin.login();
        // isConnected is static and outlives each activity, so a connection left over from an
        // earlier test would let the print checks pass without picking a printer.
        PrintActivityNew2.isConnected = false;
        PrintActivityNew.isConnected = false;
        // Bluetooth is switched on and two bonded devices are registered, QR-386A and HM-A300,
        // which the tests pick by name prefix.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(device("00:11:22:33:44:55", "QR-386A"));
        bonded.add(device("66:77:88:99:AA:BB", "HM-A300"));
        shadowOf(adapter).setBondedDevices(bonded);
    }

    private static BluetoothDevice device(String mac, String name) {
        // Later calls to getRemoteDevice with the same address are expected to see the name and
        // bond state set here.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        return device;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 50 ms pauses, about 10 seconds, idling the main looper each
        // round so posted callbacks run; the final idle and assert make a timeout fail the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Picks the device named like `name` in the DeviceListActivity that `print` opened, and connects. */
    private static void pickPrinter(android.app.Activity print, String name) throws InterruptedException {
        Intent started = shadowOf(print).getNextStartedActivityForResult().intent;
        // The real device list is built from the started intent, so its paired rows come from the
        // adapter set up in setUp.
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, started).setup().get();
        ListView paired = (ListView) list.findViewById(R.id.paired_devices);
        for (int i = 0; i < paired.getCount(); i++) {
            // Rows are matched by prefix because each entry starts with the device name; every
            // matching row is clicked, and the list must finish afterwards.
            if (((String) paired.getItemAtPosition(i)).startsWith(name)) {
                paired.performItemClick(null, i, i);
            }
        }
        assertTrue(list.isFinishing());
        // Passes back the list's own result code and intent, then waits on the static flag of
        // whichever screen class print is.
        shadowOf(print).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor(() -> print instanceof PrintActivityNew2 ? PrintActivityNew2.isConnected : PrintActivityNew.isConnected);
    }

    /** Queries `code` and checks the given children of the first bill through the list's own rows. */
    private static void queryAndCheck(android.app.Activity print, String code, int... children) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView lv = (ExpandableListView) print.findViewById(R.id.lv_print);
        // Remembers the current first group so the wait below needs a new group object, not just a
        // list that already held one bill.
        Object before = lv.getExpandableListAdapter().getGroupCount() > 0 ? lv.getExpandableListAdapter().getGroup(0) : null;
        ((android.widget.EditText) print.findViewById(R.id.et_print_no)).setText(code);
        print.findViewById(R.id.btn_print_query).performClick();
        waitFor(() -> lv.getExpandableListAdapter().getGroupCount() == 1 && lv.getExpandableListAdapter().getGroup(0) != before);
        // The bill has two sub-bills, so child indices 0 and 1 stand for SUB1 and SUB2.
        assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(0));
        for (int child : children) {
            // Each child view is taken from the adapter and its checkbox clicked, so the tick goes
            // through the row's own listener.
            View row = lv.getExpandableListAdapter().getChildView(0, child, false, null, lv);
            row.findViewById(R.id.cb_child).performClick();
        }
    }

    private static String printed(String file, android.app.Activity print) throws Exception {
        // Clears old toasts so an earlier 打印完成 cannot satisfy the wait.
        ShadowToast.reset();
        print.findViewById(R.id.btn_print_print).performClick();
        waitFor(() -> "打印完成".equals(ShadowToast.getTextOfLatestToast()));
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), file);
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static int count(String text, String part) {
        // Split with limit -1 keeps trailing empty pieces, so "aEND\nbEND\n" split on "END\n"
        // gives 3 pieces and a count of 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void qiRuiPrintsTheCheckedSubBills() throws Exception {
        PrintActivityNew2 print = Robolectric.buildActivity(PrintActivityNew2.class).setup().get();
        pickPrinter(print, "QR-386A");
        queryAndCheck(print, BILL, 0, 1);
        String out = printed("printer_qirui.txt", print);
        // Two checked sub-bills give two labels ending in END, with four BARCODE lines in all.
        assertEquals(2, count(out, "END\n"));
        assertEquals(4, count(out, "\nBARCODE "));
        assertTrue(out.contains("|" + SUB1 + "\n") && out.contains("|" + SUB2 + "\n"));
    }

    /** A printer that isn't paired yet connects once the pairing ends. */
    @Test
    public void pairingANewPrinterConnects() throws Exception {
        PrintActivityNew2 print = Robolectric.buildActivity(PrintActivityNew2.class).setup().get();
        // The new device starts unbonded, so picking it alone must not connect; only the
        // bond-state broadcast after bonding should.
        BluetoothDevice fresh = device("00:11:22:33:44:66", "QR-NEW");
        shadowOf(fresh).setBondState(BluetoothDevice.BOND_NONE);
        // The extra holds the name followed by the address, the same shape as the list rows; -1
        // below is Activity.RESULT_OK.
        Intent picked = new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, "QR-NEW00:11:22:33:44:66");
        shadowOf(print).receiveResult(shadowOf(print).getNextStartedActivityForResult().intent, -1, picked);
        // Gives any connection attempt time to run before asserting that nothing is connected yet.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrintActivityNew2.isConnected);
        shadowOf(fresh).setBondState(BluetoothDevice.BOND_BONDED);
        print.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, fresh));
        waitFor(() -> PrintActivityNew2.isConnected);
    }

    /** A 底单打印 refused for want of a printer leaves the next 打印 printing the checked sub-bills. */
    @Test
    public void printActivityNewPrintsOnQiRui() throws Exception {
        PrintActivityNew print = Robolectric.buildActivity(PrintActivityNew.class).setup().get();
        print.findViewById(R.id.btnDiDanPrint).performClick();
        pickPrinter(print, "QR-386A");
        queryAndCheck(print, BILL, 1);
        String out = printed("printer_qirui.txt", print);
        // Only child 1 was ticked, so there is one label, carrying SUB2 and never SUB1.
        assertEquals(1, count(out, "END\n"));
        assertTrue(out.contains("|" + SUB2 + "\n"));
        assertFalse(out.contains(SUB1));
    }

    /** P2 lists a bill that 录单 saved locally with its sub-bills; 全选 prints a label per sub-bill with its data. */
    @Test
    public void printActivityNewPrintsLocalBills() throws Exception {
        PrintEntity pe = new PrintEntity();
        // A locally saved bill with two sub-bill codes joined by ';'; the screen must list it
        // without a query, as two children.
        pe.setBillCode("912345678901");
        pe.setBillCodeSub("912345678901001;912345678901002");
        pe.setAcceptMan("林三");
        pe.setDispatchSite("福田网点");
        DBExecutor.getInstance(RuntimeEnvironment.getApplication()).insert(pe);
        PrintActivityNew print = Robolectric.buildActivity(PrintActivityNew.class).setup().get();
        pickPrinter(print, "QR-386A");
        ExpandableListView lv = (ExpandableListView) print.findViewById(R.id.lv_print);
        waitFor(() -> lv.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(0));
        // 全选 ticks every sub-bill, so two labels print, each carrying the receiver and the
        // dispatch site.
        print.findViewById(R.id.cbSelectAll).performClick();
        String out = printed("printer_qirui.txt", print);
        assertEquals(2, count(out, "END\n"));
        assertTrue(out.contains("|林三\n") && out.contains("|福田网点\n") && out.contains("|912345678901002\n"));
    }

    /** Another device's bond change leaves the printer connected; the printer's own link drop ends it. */
    @Test
    public void printActivityNewFollowsOnlyItsPrinterLink() throws Exception {
        PrintActivityNew print = Robolectric.buildActivity(PrintActivityNew.class).setup().get();
        pickPrinter(print, "QR-386A");
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB");
        // Unbonding HM-A300 must leave the QR-386A link up, which the successful print that
        // follows shows.
        shadowOf(other).setBondState(BluetoothDevice.BOND_NONE);
        print.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        queryAndCheck(print, BILL, 1);
        assertTrue(printed("printer_qirui.txt", print).contains("|" + SUB2 + "\n"));
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // An ACL disconnect for the printer's own address drops the link: the device label reads
        // 未连接 and 打印 is refused.
        print.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前连接设备:未连接", ((TextView) print.findViewById(R.id.tv_deviceName)).getText().toString());
        print.findViewById(R.id.btn_print_print).performClick();
        assertEquals("请先连接到打印机", ShadowToast.getTextOfLatestToast());
    }

    /** A query answered while printing changes neither the run nor its labels, and leaving the screen meanwhile ends it well. */
    @Test
    public void printActivityNewPrintingOutlastsAQueryAndTheScreen() throws Exception {
        ActivityController<PrintActivityNew> screen = Robolectric.buildActivity(PrintActivityNew.class).setup();
        PrintActivityNew print = screen.get();
        pickPrinter(print, "QR-386A");
        queryAndCheck(print, BILL, 1);
        ExpandableListView lv = (ExpandableListView) print.findViewById(R.id.lv_print);
        ShadowToast.reset();
        // While this block holds the lock the print thread cannot finish, so the new query and the
        // teardown both happen mid-print; leaving the block lets the job complete.
        synchronized (PrintPP_CPCL.class) { // the stand-in's page output waits for this lock
            print.findViewById(R.id.btn_print_print).performClick();
            // The print thread has reached the lock once some BLOCKED thread has PrintPP_CPCL in
            // its stack.
            waitFor(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getState() == Thread.State.BLOCKED
                    && Arrays.toString(t.getStackTrace()).contains("PrintPP_CPCL")));
            ((android.widget.EditText) print.findViewById(R.id.et_print_no)).setText("");
            print.findViewById(R.id.btn_print_query).performClick();
            waitFor(() -> lv.getExpandableListAdapter().getGroupCount() > 1);
            // The activity is destroyed before the lock is released, yet the completion toast must
            // still appear and the file must still hold SUB2.
            screen.pause().stop().destroy();
        }
        waitFor(() -> "打印完成".equals(ShadowToast.getTextOfLatestToast()));
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printer_qirui.txt");
        assertTrue(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains("|" + SUB2 + "\n"));
    }

    /** Leaving 打印 closes the printer's connection. */
    @Test
    public void leavingPrintClosesThePrinter() throws Exception {
        ActivityController<PrintActivityNew2> screen = Robolectric.buildActivity(PrintActivityNew2.class).setup();
        pickPrinter(screen.get(), "HM-A300");
        screen.pause().stop().destroy();
        // After teardown a direct HPRT print must return -1, which shows the screen closed the
        // HM-A300 connection.
        HPRTPrinterHelper.printAreaSize("0", "200", "200", "698", "1");
        assertEquals(-1, HPRTPrinterHelper.Print());
    }

    /** HanYin: 专线 bills print one label with the main code; 零担 bills one per checked sub-bill; counts reach the server. */
    @Test
    public void hanYinLabelsFollowTheBusinessType() throws Exception {
        PrintActivityNew2 print = Robolectric.buildActivity(PrintActivityNew2.class).setup().get();
        pickPrinter(print, "HM-A300");
        queryAndCheck(print, BILL, 0, 1);
        String out = printed("printer_hanyin.txt", print);
        // While the bill is 专线, HanYin output is one label with the main code and no barcodes or
        // sub-bills.
        assertEquals(1, count(out, "END\n"));
        assertTrue(out.contains("|专线\n") && out.contains("|" + BILL + "\n"));
        assertFalse(out.contains("BARCODE") || out.contains(SUB1));
        // Each print adds a TAB_PRINT_COUNT row on the server; the wait covers an upload that
        // lands after the toast.
        waitFor(() -> server.server().query("select * from TAB_PRINT_COUNT").size() == 1);

        // Switches the server's bill to 零担 for the next query and deletes the old file, so the
        // counts read only the new run.
        server.server().update("update TAB_BILL set BUSINESS_TYPE = '零担' where BILL_CODE = ?", BILL);
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "printer_hanyin.txt").delete();
        queryAndCheck(print, BILL, 1);
        out = printed("printer_hanyin.txt", print);
        assertEquals(1, count(out, "END\n"));
        assertTrue(out.contains("\nBARCODE ") && out.contains("\nVBARCODE "));
        assertTrue(out.contains("|" + SUB2 + "\n") && !out.contains(SUB1));
        waitFor(() -> server.server().query("select * from TAB_PRINT_COUNT").size() == 2);
        // Sorted by TYPE, the rows are expected as 专线打印 with the main code, then 电子子单 with SUB2.
        List<Map<String, Object>> rows = server.server().query(
                "select BILL_CODE, TYPE, CREATE_MAN from TAB_PRINT_COUNT order by TYPE");
        assertEquals(BILL, rows.get(0).get("BILL_CODE"));
        assertEquals("专线打印", rows.get(0).get("TYPE"));
        assertEquals(SUB2, rows.get(1).get("BILL_CODE"));
        assertEquals("电子子单", rows.get(1).get("TYPE"));
    }

    @Test
    public void queryRangeAndPrinterChecksShowTheirToasts() {
        PrintActivityNew2 print = Robolectric.buildActivity(PrintActivityNew2.class).setup().get();
        // No printer has been picked, so 打印 is refused at once with a toast and no waiting is
        // needed.
        print.findViewById(R.id.btn_print_print).performClick();
        assertEquals("请先连接到打印机", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) print.findViewById(R.id.etStartTime)).setText("2026-01-01 08:00:00");
        ((android.widget.EditText) print.findViewById(R.id.etEndTime)).setText("2026-01-12 08:00:00");
        print.findViewById(R.id.btn_print_query).performClick();
        // The start and end times are 11 days apart, over the 10-day limit, so the query is
        // refused.
        assertEquals("所查时间差大于10天", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) print.findViewById(R.id.etEndTime)).setText("2025-12-31 08:00:00");
        print.findViewById(R.id.btn_print_query).performClick();
        // With the end time now before the start, the order check answers instead.
        assertEquals("起始时间不能大于终止时间", ShadowToast.getTextOfLatestToast());
    }
}
