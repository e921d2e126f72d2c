/*
 * Tests 录单 under Robolectric. setUp logs in and seeds one sender and one receiver into the local
 * customer book; fillAndSave fills RecordActivity from that book, saves the bill and checks its
 * detail screen. The tests then click the saved row to upload it and open printing, stop the
 * server so the upload fails, or work the customer book on its own. assertListed and printStarted
 * are shared checks on the print screen and on the intents RecordActivity started, and polling
 * uses PrintActivityTest.waitFor.
 */
package com.bralaren.huifeng.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.StubServerRule;
import com.bralaren.huifeng.TestLogin;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.entity.AcceptManMessageEntity;
import com.bralaren.huifeng.entity.BillNumbel;
import com.bralaren.huifeng.entity.PrintEntity;
import com.bralaren.huifeng.entity.PrintEntity2;
import com.bralaren.huifeng.entity.SubCodeEntry;
import com.bralaren.huifeng.entity.SendManMessageEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.bralaren.huifeng.activity.PrintActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 录单 (P3 RecordActivity) with the customer book (CustomerActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * Bill code saved by fillAndSave; its two pieces give sub-bills with 001 and 002 appended.
     */
    private static final String BILL = "900000000099";

    @Rule
    public StubServerRule server = new StubServerRule();

    /** The login and the customer book as 数据更新 leaves them (the stand-in's customers of 天河网点). */
    @Before
    public void setUp() {
        TestLogin.login();
        // Both rows carry 天河网点 as their site and fixed GUIDs; CD-001 is the receiver that
        // customerBookFiltersAndDeletes expects the server to delete.
        DBExecutor db = DBExecutor.getInstance(RuntimeEnvironment.getApplication());
        SendManMessageEntity send = new SendManMessageEntity();
        send.setGUID("CS-001");
        send.setUSE_SITE("天河网点");
        send.setSEND_MAN("刘一");
        send.setSEND_MAN_COMPANY("天河数码城");
        send.setSEND_MAN_PHONE("13900000001");
        send.setSEND_MAN_ADDRESS("广州市天河区天河路100号");
        db.insert(send);
        AcceptManMessageEntity accept = new AcceptManMessageEntity();
        accept.setGUID("CD-001");
        accept.setUSE_SITE("天河网点");
        accept.setACCEPT_MAN("林三");
        accept.setACCEPT_MAN_COMPANY("华强电子");
        accept.setACCEPT_MAN_PHONE("13900000003");
        accept.setACCEPT_MAN_ADDRESS("深圳市福田区华强北路1号");
        db.insert(accept);
    }

    /** Picks the first customer of the CustomerActivity that `record` opened. */
    static CustomerActivity openCustomers(RecordActivity record, int button, String type) throws InterruptedException {
        // The pick button must start CustomerActivity for a result with extra_type "send" or
        // "accept"; the real screen is then built from that intent.
        record.findViewById(button).performClick();
        Intent started = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(type, started.getStringExtra("extra_type"));
        return Robolectric.buildActivity(CustomerActivity.class, started).setup().get();
    }

    private RecordActivity fillAndSave() throws InterruptedException {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        TextView money = (TextView) record.findViewById(R.id.tv_cur_money);
        // Waits until the 实时代款 label shows 1200.5, which appears only some time after the screen
        // starts, before filling anything in.
        waitFor(() -> money.getText().toString().equals("实时代款：1200.5"));
        for (String type : new String[]{"send", "accept"}) {
            CustomerActivity customers = openCustomers(record, "send".equals(type) ? R.id.btn_pick_send : R.id.btn_pick_accept, type);
            RecyclerView rv = (RecyclerView) customers.findViewById(R.id.rv_customer);
            // RecyclerView has no child views until it is measured and laid out, so a 480x800
            // layout is forced before row 0 is clicked.
            rv.measure(0, 0);
            rv.layout(0, 0, 480, 800);
            rv.getChildAt(0).performClick();
            // Feeds the customer screen's own result back to the record screen, which must fill
            // the sender or receiver fields.
            shadowOf(record).receiveResult(customers.getIntent(), shadowOf(customers).getResultCode(),
                    shadowOf(customers).getResultIntent());
        }
        assertEquals("天河数码城", ((EditText) record.findViewById(R.id.et_send_company)).getText().toString());
        assertEquals("深圳市福田区华强北路1号", ((EditText) record.findViewById(R.id.et_accept_address)).getText().toString());
        TextView destination = (TextView) record.findViewById(R.id.actv_destination);
        // The destination gets 福田 only some time after the receiver is applied, so the field is
        // polled.
        waitFor(() -> destination.getText().toString().equals("福田"));
        ((EditText) record.findViewById(R.id.et_bill_code)).setText(BILL);
        ((EditText) record.findViewById(R.id.et_piece_number)).setText("2");
        ((EditText) record.findViewById(R.id.et_weight)).setText("3.5");
        ((EditText) record.findViewById(R.id.et_freight)).setText("25");
        record.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) record.findViewById(R.id.lv_record);
        waitFor(() -> list.getCount() == 1);
        // BillDetail is opened with the saved bill's database id as a string extra.
        int id = DBExecutor.getInstance(record).findAll(BillNumbel.class).get(0).getId();
        BillDetail detail = Robolectric.buildActivity(BillDetail.class, new Intent().putExtra("id", String.valueOf(id)))
                .setup().get();
        assertEquals("林三", ((TextView) detail.findViewById(R.id.rec_man)).getText().toString());
        // A piece count of 2 gives two sub-bills, the bill code plus 001 and 002, joined by ';'.
        assertEquals("您生成的子单有:" + BILL + "001;" + BILL + "002",
                ((TextView) detail.findViewById(R.id.tv_birth_bill)).getText().toString());
        return record;
    }

    /** The print screen lists the bill with one sub-bill per piece. */
    private static void assertListed(PrintActivityNew2 print) throws InterruptedException {
        ExpandableListAdapter bills = ((ExpandableListView) print.findViewById(R.id.lv_print)).getExpandableListAdapter();
        waitFor(() -> bills.getGroupCount() == 1);
        assertEquals(BILL, ((PrintEntity2) bills.getGroup(0)).getBillCode());
        // Child 1 must be the 002 sub-bill, so sub-bills are listed in suffix order.
        assertEquals(BILL + "002", ((SubCodeEntry) bills.getChild(0, 1)).getSubBillCode());
        assertEquals(2, bills.getChildrenCount(0));
    }

    /** The intent that opened the print screen, or null. */
    private static Intent printStarted(RecordActivity record) {
        // Drains the recorded started intents in order and returns the first one aimed at
        // PrintActivityNew2, skipping any others.
        for (Intent i; (i = shadowOf(record).getNextStartedActivity()) != null; ) {
            if (PrintActivityNew2.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void recordsUploadsAndOpensPrinting() throws Exception {
        RecordActivity record = fillAndSave();
        ListView list = (ListView) record.findViewById(R.id.lv_record);
        list.performItemClick(null, 0, 0);
        // Clicking the row uploads the bill; success shows 上传成功 and then starts printing with
        // mainBillCode set.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent started = printStarted(record);
        assertEquals(BILL, started.getStringExtra("mainBillCode"));
        PrintActivityNew2 print = Robolectric.buildActivity(PrintActivityNew2.class, started).setup().get();
        assertListed(print);
        PrintEntity2 printed = (PrintEntity2) ((ExpandableListView) print.findViewById(R.id.lv_print))
                .getExpandableListAdapter().getGroup(0);
        assertEquals("福田网点", printed.getDispatchSite());
        assertEquals("深圳中心", printed.getSuperiorSite());
        // Checks the server's TAB_BILL row: destination, receiver and piece count from the form,
        // and the logged-in 张三 as taker.
        List<Map<String, Object>> rows = server.server().query("select PIECE_NUMBER, DESTINATION, SEND_MAN, ACCEPT_MAN,"
                + " TAKE_PIECE_EMPLOYEE from TAB_BILL where BILL_CODE = ?", BILL);
        assertEquals(1, rows.size());
        assertEquals("福田", rows.get(0).get("DESTINATION"));
        assertEquals("张三", rows.get(0).get("TAKE_PIECE_EMPLOYEE"));
        assertEquals("林三", rows.get(0).get("ACCEPT_MAN"));
        // PIECE_NUMBER is read through Number so the check holds whichever integer type the query
        // returns.
        assertEquals(2, ((Number) rows.get(0).get("PIECE_NUMBER")).intValue());
    }

    @Test
    public void uploadFailureKeepsTheBillAndLongPressDeletesIt() throws Exception {
        RecordActivity record = fillAndSave();
        // With the server stopped the upload fails; any toast ends the wait, and no print screen
        // may start.
        server.server().stop();
        ListView list = (ListView) record.findViewById(R.id.lv_record);
        ShadowToast.reset();
        list.performItemClick(null, 0, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(printStarted(record));
        DBExecutor db = DBExecutor.getInstance(RuntimeEnvironment.getApplication());
        // The local PrintEntity and the list row survive the failure, and a print screen opened
        // without extras still lists the bill.
        assertEquals(1, db.findAll(PrintEntity.class).size());
        assertEquals(1, list.getCount());

        assertListed(Robolectric.buildActivity(PrintActivityNew2.class).setup().get());

        // Calls the long-click listener directly; the delete must clear both the list row and the
        // PrintEntity.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        waitFor(() -> list.getCount() == 0);
        assertEquals(0, db.findAll(PrintEntity.class).size());
    }

    /** P4: the book filters as typed and a long press deletes the customer on the server and locally. */
    @Test
    public void customerBookFiltersAndDeletes() throws Exception {
        CustomerActivity customers = Robolectric.buildActivity(CustomerActivity.class,
                new Intent().putExtra("extra_type", "accept")).setup().get();
        RecyclerView rv = (RecyclerView) customers.findViewById(R.id.rv_customer);
        EditText filter = (EditText) customers.findViewById(R.id.clear_et);
        // 黄 matches no customer, while the phone prefix matches only the seeded receiver.
        filter.setText("黄");
        assertEquals(0, rv.getAdapter().getItemCount());
        filter.setText("139000000");
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(0).performLongClick();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        // On the server only CD-001 is gone and one other TAB_CUSTOMER_DISP row remains; locally
        // the receiver table must be empty.
        assertEquals(0, server.server().query("select * from TAB_CUSTOMER_DISP where GUID = 'CD-001'").size());
        assertEquals(1, server.server().query("select * from TAB_CUSTOMER_DISP").size());
        assertEquals(0, DBExecutor.getInstance(customers).findAll(AcceptManMessageEntity.class).size());
    }
}
