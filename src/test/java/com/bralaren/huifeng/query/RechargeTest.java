/*
 * Covers the recharge screen and the recharge-records screen against the StubServerRule server,
 * reading its tables to check what an order stored. openRecharge logs in, opens HFRechargeActivity
 * and waits until the current balance is shown. recharge types an amount, presses the recharge
 * control and idles the main looper so that the toast or confirm dialog appears. After a confirmed
 * order, the QR code on screen is decoded with ZXing and compared with the pay link stored on the
 * server.
 */
package com.bralaren.huifeng.query;

import static com.bralaren.huifeng.query.QueryScreensTest.await;
import static com.bralaren.huifeng.query.QueryScreensTest.text;
import static com.bralaren.huifeng.query.QueryScreensTest.todayNoon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.StubServerRule;
import com.bralaren.huifeng.TestLogin;
import com.bralaren.huifeng.activity.HFRechargeActivity;
import com.bralaren.huifeng.activity.QryHFRechargeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** 充值 and 充值记录 against the stand-in payment service (never paid unless a test says so). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private HFRechargeActivity openRecharge() throws Exception {
        TestLogin.login();
        final HFRechargeActivity a = Robolectric.buildActivity(HFRechargeActivity.class).setup().get();
        // Waiting for the balance means the screen's startup request has finished before a test
        // types an amount.
        await(() -> text(a, R.id.tvCurMoney).length() > 0);
        return a;
    }

    private static void recharge(HFRechargeActivity a, String amount) {
        ((EditText) a.findViewById(R.id.etRechargeMoney)).setText(amount);
        a.findViewById(R.id.tvRecharge).performClick();
        // Idling lets the toast or confirm dialog caused by the click appear before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rechargeShowsTheOrderAndTheQrCodeOfItsLink() throws Exception {
        final HFRechargeActivity a = openRecharge();
        assertEquals(1200.5, Double.parseDouble(text(a, R.id.tvCurMoney)), 0.001);
        recharge(a, "300");
        // 300 is below the minimum, so a toast appears instead of the confirm dialog.
        assertEquals("预付款充值限制充值金额需大于500", ShadowToast.getTextOfLatestToast());
        recharge(a, "600.50");
        // Confirming 600.50 places the order, and the QR area becomes visible once the answer
        // arrives.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> a.findViewById(R.id.ll_qrcode_area).getVisibility() == View.VISIBLE);
        // The order number is the text after the 订单号： label, and it keys both server tables.
        String orderNo = text(a, R.id.tv_orderNum).replace("订单号：", "");
        List<Map<String, Object>> order = server.server().query(
                "select PAY_URL, ORDER_AMOUNT, STATE from TAB_PAY_ORDER where ORDER_NO = ?", orderNo);
        assertEquals(1, order.size());
        // The amount is compared as a double, so 600.5 matches whatever numeric type the query
        // returns.
        assertEquals(600.5, Double.parseDouble(String.valueOf(order.get(0).get("ORDER_AMOUNT"))), 0.001);
        assertEquals("UNPAID", order.get(0).get("STATE"));
        // the order carries the superior finance centre's code that QrySupSiteCodeTask fetched
        assertEquals("200000", server.server().query(
                "select CENTER_NAME_CODE from TAB_RECHARGE_RECORD where SEQ_NO = ?", orderNo).get(0).get("CENTER_NAME_CODE"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivErweima)).getDrawable()).getBitmap();
        // Reads every pixel into an ARGB array so ZXing can binarize it and decode the code from a
        // luminance source.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals(order.get(0).get("PAY_URL"), decoded);
    }

    @Test
    public void amountRules() throws Exception {
        HFRechargeActivity a = openRecharge();
        EditText money = a.findViewById(R.id.etRechargeMoney);
        money.setText("");
        // A leading dot becomes 0., and a third decimal is dropped, so appending 5 to 12.34 leaves
        // 12.34.
        money.getText().append(".");
        assertEquals("0.", money.getText().toString());
        money.setText("12.34");
        money.getText().append("5");
        assertEquals("12.34", money.getText().toString());
        recharge(a, "");
        // An empty amount is refused with its own toast before the minimum is checked.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // 499.99 fails and exactly 500 passes, so 500 itself is accepted.
        recharge(a, "499.99");
        assertEquals("预付款充值限制充值金额需大于500", ShadowToast.getTextOfLatestToast());
        // Toasts are reset so that the null below proves the 500 case showed none.
        ShadowToast.reset();
        recharge(a, "500");
        assertNull(ShadowToast.getTextOfLatestToast());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message names the site and the amount as typed.
        assertEquals("是否确认对本网点【天河网点】进行预付款充值，充值金额为：500",
                shadowOf(confirm).getMessage().toString());
    }

    @Test
    public void recordsShowEachOrdersPaidState() throws Exception {
        // Only S0002 gets today's balance date, so the default range shows that single record.
        server.server().update("update TAB_RECHARGE_RECORD set BALANCE_DATE = ? where SEQ_NO = 'S0002'", todayNoon());
        TestLogin.login();
        final QryHFRechargeActivity a = Robolectric.buildActivity(QryHFRechargeActivity.class).setup().get();
        final ListView lv = a.findViewById(R.id.lv_nh);
        await(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("S0002", QueryScreensTest.text(row, R.id.tvRechargeNo));
        assertEquals("待支付", QueryScreensTest.text(row, R.id.tvRechargeStauts));
        // the account type chosen filters the records
        ((TextView) a.findViewById(R.id.tvChoose)).setText("代收货款");
        await(() -> lv.getAdapter().getCount() == 0);
        ((TextView) a.findViewById(R.id.tvChoose)).setText("预付款");
        await(() -> lv.getAdapter().getCount() == 1);
        // After BL_CONFIRM is set on the server, pressing the query button must turn the row's
        // state to 已支付.
        server.server().update("update TAB_RECHARGE_RECORD set BL_CONFIRM = '1' where SEQ_NO = 'S0002'");
        a.findViewById(R.id.btn_query).performClick();
        await(() -> "已支付".equals(QueryScreensTest.text(lv.getAdapter().getView(0, null, lv), R.id.tvRechargeStauts)));
    }
}
