/*
 * Opens the query screens after TestLogin and checks what they show. Some screens are backed by
 * the StubServerRule server; others read the local database, a file or their intent. Where a
 * screen filters by date, the test first moves server rows onto today with todayNoon. It then
 * opens the screen, triggers its query and waits in await until a view condition holds. open logs
 * in and builds an activity through setup, and text reads a TextView from an activity or a list
 * row. RechargeTest also uses await, text and todayNoon.
 */
package com.bralaren.huifeng.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.StubServerRule;
import com.bralaren.huifeng.TestLogin;
import com.bralaren.huifeng.activity.BillDetail;
import com.bralaren.huifeng.activity.DaZiQueryActivity;
import com.bralaren.huifeng.activity.DaiKuanQueryActivity;
import com.bralaren.huifeng.activity.DaojianQryActivity;
import com.bralaren.huifeng.activity.GongGaoQueryActivity;
import com.bralaren.huifeng.activity.HFRechargeSearchActivity;
import com.bralaren.huifeng.activity.MyDispDataActivity;
import com.bralaren.huifeng.activity.MySendDataActivity;
import com.bralaren.huifeng.activity.ShowImageActivity;
import com.bralaren.huifeng.activity.YunDanDetailQueryActivity;
import com.bralaren.huifeng.activity.YunDanFollowActivity;
import com.bralaren.huifeng.adapter.DaziAdapter;
import com.bralaren.huifeng.adapter.QueryDaikuanAdapter;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.entity.BillNumbel;
import com.bralaren.huifeng.entity.Employee;
import com.bralaren.huifeng.entity.QueryDaikuan;
import com.bralaren.huifeng.entity.QueryDazi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

/** The query screens (search grid and those started by intent) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QueryScreensTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Only the hour and minute are reset, so seconds and milliseconds stay as they were at the
     * call. The result always falls on today's date.
     */
    static Timestamp todayNoon() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        return new Timestamp(c.getTimeInMillis());
    }

    /**
     * Tries up to 200 times: it runs main-looper work, checks the condition and sleeps 50 ms,
     * about ten seconds in all. On timeout the latest toast goes into the error message.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Logs in before building so the screen finds a user when it starts. setup takes the activity
     * through create, start and resume.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        TestLogin.login();
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void daziFindsDestinationsByKeyword() throws Exception {
        final DaZiQueryActivity a = open(DaZiQueryActivity.class, null);
        a.findViewById(R.id.bt_dazi_query).performClick();
        // An empty keyword is refused with a toast.
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_daziquery_guanjianzi)).setText("华强北");
        a.findViewById(R.id.bt_dazi_query).performClick();
        final ListView lv = a.findViewById(R.id.lv_daziquery);
        // The list fills asynchronously, so the test waits for rows before inflating the first
        // one.
        await(() -> lv.getAdapter().getCount() > 0);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("福田网点", text(row, R.id.tv_item_dazi_destination));
        assertEquals("褚站长", text(row, R.id.tv_man));
        // the row recycled for a record without a principal shows no name
        new DaziAdapter(Collections.singletonList(new QueryDazi()), a).getView(0, row, lv);
        assertEquals("", text(row, R.id.tv_man));
        // a city that the site isn't in: nothing found, the no-data label shows and the old rows go
        ((TextView) a.findViewById(R.id.et_daziquery_city)).setText("广州市");
        a.findViewById(R.id.bt_dazi_query).performClick();
        await(() -> a.findViewById(R.id.tv_daziquery_nodata).getVisibility() == View.VISIBLE);
        // Waiting for the no-data label first means the empty adapter reflects this second query.
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void followListsScansOfABillFromAMySendRow() throws Exception {
        // Moves this employee's bills to today so that all three appear in the send list's default
        // range.
        server.server().update("update TAB_BILL set SEND_DATE = ? where TAKE_PIECE_EMPLOYEE = '张三'", todayNoon());
        TestLogin.login();
        ActivityController<MySendDataActivity> sendScreen = Robolectric.buildActivity(MySendDataActivity.class).setup();
        final MySendDataActivity send = sendScreen.get();
        final RecyclerView rv = send.findViewById(R.id.recycle_view);
        // The test waits for both the adapter count and a laid-out child, because the row is read
        // from the RecyclerView's children.
        await(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() > 0);
        View row = rv.getChildAt(0);
        String bill = text(row, R.id.tvBillCode);
        // The row's go control starts the follow screen with flag 1 and the row's bill code as
        // extras.
        row.findViewById(R.id.tvGo).performClick();
        Intent go = shadowOf(send).getNextStartedActivity();
        assertEquals(1, go.getIntExtra("flag", 0));
        assertEquals(bill, go.getStringExtra("billCode"));
        // The send screen is destroyed before the follow screen is opened on its own intent.
        sendScreen.pause().stop().destroy();

        final YunDanFollowActivity a = open(YunDanFollowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YunDanFollowActivity.class)
                        .putExtra("flag", 1).putExtra("billCode", "900000000002"));
        final ListView lv = a.findViewById(R.id.lv_follow);
        // The bill's trace has three scans, listed in order.
        await(() -> lv.getAdapter().getCount() == 3);
        assertEquals("录单", text(lv.getAdapter().getView(0, null, lv), R.id.tv_follow_type));
        View first = lv.getAdapter().getView(1, null, lv);
        assertEquals("发件", text(first, R.id.tv_follow_type));
        assertEquals("福田网点", text(first, R.id.tv_follow_site));
        assertEquals("孙八", text(first, R.id.tv_follow_man));
        assertEquals("到件", text(lv.getAdapter().getView(2, null, lv), R.id.tv_follow_type));
        // the PDA's scan key asks for the scanned bill
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.receive_scan_action").putExtra("data", "900000000001"));
        // The follow screen queries the bill carried in the broadcast's data extra, and that
        // bill's trace has two entries.
        await(() -> lv.getAdapter().getCount() == 2);
        assertEquals("收件", text(lv.getAdapter().getView(1, null, lv), R.id.tv_follow_type));
        // the camera's code comes back as the result of zxScan
        a.findViewById(R.id.iv_follow_scan).performClick();
        // The camera result comes back as RESULT_OK with the code under the Code extra. The wait
        // checks both the bill field and the refreshed list.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("Code", "900000000004"));
        await(() -> "900000000004".equals(text(a, R.id.et_follow_billcode)) && lv.getAdapter().getCount() == 2
                && "发件".equals(text(lv.getAdapter().getView(1, null, lv), R.id.tv_follow_type)));
    }

    @Test
    public void detailShowsABill() throws Exception {
        final YunDanDetailQueryActivity a = open(YunDanDetailQueryActivity.class, null);
        ((TextView) a.findViewById(R.id.et_detail_billcode)).setText("600000000005");
        a.findViewById(R.id.bt_detail_query).performClick();
        // Waiting on the bill-code view means the detail answer is shown before the other fields
        // are read.
        await(() -> text(a, R.id.tv_detail_billcode).length() > 0);
        assertEquals("天河网点", text(a, R.id.tv_detail_send_site));
        assertEquals("深圳", text(a, R.id.tv_detail_destination));
        // Amounts and weight are shown with one decimal, as in 100.0 and 2.0.
        assertEquals("100.0", text(a, R.id.tv_detail_goods_payment));
        assertEquals("2.0", text(a, R.id.tv_detail_weight));
    }

    @Test
    public void expectedArrivalsListsParcelsSentToMySite() throws Exception {
        // Moves every send scan to today so that all three fall in the expected-arrivals list's
        // default range.
        server.server().update("update TAB_SCAN_SEND set SCAN_DATE = ?", todayNoon());
        final DaojianQryActivity a = open(DaojianQryActivity.class, null);
        final ListView lv = a.findViewById(R.id.list_view);
        await(() -> lv.getAdapter().getCount() == 3);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("福田网点", text(row, R.id.tv_send_site));
        assertEquals("天河网点", text(row, R.id.tv_pre_station));
        ((TextView) a.findViewById(R.id.text_updetail_endtime)).setText("2000-01-01 00:00:00");
        // With the end time set in 2000, query refuses the range and shows a toast.
        a.query(null);
        assertEquals("结束时间必须大于起始时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mySendTotalsAndFiltersByPaymentTypeAndKeyword() throws Exception {
        server.server().update("update TAB_BILL set SEND_DATE = ? where TAKE_PIECE_EMPLOYEE = '张三'", todayNoon());
        final MySendDataActivity a = open(MySendDataActivity.class, null);
        // Waiting on the piece count means the totals are filled. Three bills carry 4 pieces, 6.5
        // weight, 35.0 freight, 30.0 monthly freight and 100.0 goods payment.
        await(() -> "3".equals(text(a, R.id.tvPiece)));
        assertEquals("4", text(a, R.id.tvNum));
        assertEquals("6.5", text(a, R.id.tvWeight));
        assertEquals("35.0", text(a, R.id.tvFreight));
        assertEquals("30.0", text(a, R.id.tvMonthFreight));
        assertEquals("100.0", text(a, R.id.tvGoodsPayment));
        // Each pair is a filter label and the bill count it should leave. Setting the type text
        // alone starts a new query, as the waits show.
        String[][] filters = {{"寄付", "2"}, {"月结", "1"}, {"到付", "0"}, {"有代收", "1"}, {"已签收", "1"}, {"未签收", "2"}, {"全部", "3"}};
        for (final String[] f : filters) {
            ((TextView) a.findViewById(R.id.tvType)).setText(f[0]);
            await(() -> f[1].equals(text(a, R.id.tvPiece)));
        }
        ((TextView) a.findViewById(R.id.etBillCode)).setText("白云商行");
        // A keyword queried through the search icon narrows the list to one bill with 10.0
        // freight.
        a.findViewById(R.id.ivQry).performClick();
        await(() -> "1".equals(text(a, R.id.tvPiece)));
        assertEquals("10.0", text(a, R.id.tvFreight));
    }

    @Test
    public void mySendPicksPaymentTypeAndEmployeeFromItsDialogs() throws Exception {
        TestLogin.login();
        Employee e = new Employee();
        e.setEmployeeCode("1005");
        e.setEmployeeName("钱七");
        e.setOwnerSite("天河网点");
        // Adds an employee to the local table so the employee dialog has a row. Picking that
        // employee re-queries, and the piece count becomes 0.
        DBExecutor.getInstance(RuntimeEnvironment.getApplication()).insert(e);
        final MySendDataActivity a = open(MySendDataActivity.class, null);
        a.findViewById(R.id.tvType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_lv);
        // Position 2 of the popup's list is the 月结 type, and performItemClick is given the row
        // view, its position and its id.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        assertEquals("月结", text(a, R.id.tvType));
        a.findViewById(R.id.tvEmpSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView emps = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The dialog's RecyclerView has no children until it is measured and laid out, so there
        // would be nothing to click.
        emps.measure(0, 0);
        emps.layout(0, 0, 480, 800);
        emps.getChildAt(0).performClick();
        assertEquals("钱七", text(a, R.id.tvEmpName));
        await(() -> "0".equals(text(a, R.id.tvPiece)));
    }

    @Test
    public void myDispListsTheSitesDispatchedBills() throws Exception {
        // Moves the site's dispatched bills to today so both fall in the default range, with 50.0
        // to-pay and 50.0 goods payment.
        server.server().update("update TAB_BILL set DISPATCH_DATE = ? where DISPATCH_SITE = '天河网点'", todayNoon());
        final MyDispDataActivity a = open(MyDispDataActivity.class, null);
        await(() -> "2".equals(text(a, R.id.tvPiece)));
        assertEquals("50.0", text(a, R.id.tvTopayment));
        assertEquals("50.0", text(a, R.id.tvGoodsPayment));
        ((TextView) a.findViewById(R.id.tvType)).setText("有代收");
        await(() -> "1".equals(text(a, R.id.tvPiece)));
    }

    @Test
    public void balanceShowsTheSitesAccount() throws Exception {
        final HFRechargeSearchActivity a = open(HFRechargeSearchActivity.class, null);
        // The values are parsed as doubles so the check does not depend on how many decimals the
        // screen prints.
        await(() -> text(a, R.id.tv_account).length() > 0);
        assertEquals(1200.5, Double.parseDouble(text(a, R.id.tv_account)), 0.001);
        assertEquals(200, Double.parseDouble(text(a, R.id.tv_watch_account)), 0.001);
        assertEquals(1000, Double.parseDouble(text(a, R.id.tv_close_account)), 0.001);
    }

    @Test
    public void goodsPaymentTotalsPerCustomer() throws Exception {
        server.server().update("update TAB_BILL set SEND_DATE = ?", todayNoon());
        final DaiKuanQueryActivity a = open(DaiKuanQueryActivity.class, null);
        assertEquals("天河网点", text(a, R.id.actv_daikuai_site));
        // With the default dates, query refuses the range. Both dates are therefore picked through
        // their dialogs before the next query.
        a.query(null);
        assertEquals("结束日期应大于起始日期", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.rl_daikuan_starttime, R.id.rl_daikuan_endtime}) {
            a.findViewById(id).performClick();
            // Confirming each date dialog unchanged sets the start to 00:00 and the end to 23:59.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text(a, R.id.text_daikuan_starttime).endsWith(" 00:00"));
        assertTrue(text(a, R.id.text_daikuan_endtime).endsWith(" 23:59"));
        a.query(null);
        final ListView lv = a.findViewById(R.id.lv_daikuanquery);
        await(() -> lv.getAdapter().getCount() == 2);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("华强电子", text(row, R.id.tv_item_daikuan_customer));
        // The first customer's uncollected amount is parsed, so 100 matches whatever number format
        // is shown.
        assertEquals(100, Double.parseDouble(text(row, R.id.tv_item_daikuan_weitui)), 0.001);
        // the row recycled for a customer without a name or amounts shows none
        new QueryDaikuanAdapter(Collections.singletonList(new QueryDaikuan()), a).getView(0, row, lv);
        assertEquals("", text(row, R.id.tv_item_daikuan_customer) + text(row, R.id.tv_item_daikuan_weitui));
        // an emptied site field is refused; a site without payments clears the list
        ((TextView) a.findViewById(R.id.actv_daikuai_site)).setText("");
        a.query(null);
        assertEquals("请输入站点", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.actv_daikuai_site)).setText("无此网点");
        a.query(null);
        // A site with no payments returns no rows, and the adapter is emptied instead of keeping
        // the two customers.
        await(() -> lv.getAdapter().getCount() == 0);
        // the dates take room for their text, and the list still has room on the screen below them
        assertTrue(a.findViewById(R.id.text_daikuan_starttime).getWidth() > 0);
        assertTrue(lv.getHeight() > 0);
    }

    @Test
    public void noticeScreenGoesBack() {
        GongGaoQueryActivity a = open(GongGaoQueryActivity.class, null);
        // back takes a view argument, like a layout click handler, and null is enough for it.
        a.back(null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void billDetailShowsALocalBill() {
        TestLogin.login();
        BillNumbel b = new BillNumbel();
        b.setBillCode("900000000001");
        b.setSendMan("刘一");
        b.setPieceNumber("2");
        b.setBillCodeSub("900000000001001");
        DBExecutor db = DBExecutor.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(db.insert(b));
        // The id is read back after the insert and passed to BillDetail as a string extra.
        int id = db.findAll(BillNumbel.class).get(0).getId();
        BillDetail a = open(BillDetail.class, new Intent(RuntimeEnvironment.getApplication(), BillDetail.class)
                .putExtra("id", String.valueOf(id)));
        assertEquals("900000000001", text(a, R.id.recBillcode));
        assertEquals("刘一", text(a, R.id.send_man));
        assertEquals("2", text(a, R.id.piece));
        // The sub-bill code is shown after a fixed prefix.
        assertEquals("您生成的子单有:900000000001001", text(a, R.id.tv_birth_bill));
    }

    @Test
    public void showImageShowsAPhotoFile() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40×30 PNG is written to the cache directory so ShowImageActivity loads a real file
            // from the path in its IMG_FLAG extra.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShowImageActivity a = open(ShowImageActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                .putExtra(ShowImageActivity.IMG_FLAG, f.getPath()));
        assertNotNull(((ImageView) a.findViewById(R.id.iv_show)).getDrawable());
    }
}
