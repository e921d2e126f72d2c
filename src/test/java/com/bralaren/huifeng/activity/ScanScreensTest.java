/*
 * Runs each scan screen end to end under Robolectric against a stub server rule. Each test logs in
 * online or offline through ScanKit, opens one screen, feeds it bills by typing, scan-key
 * broadcasts or camera results, then checks the rows stored in DBExecutor, the list shown and any
 * toast or alert. Online flows wait with await because the server's answer arrives on other
 * threads; offline flows assert right after idling. Most tests end with a long-press delete to
 * show the list and the table drop the same row. The last tests cover bill-number rules, the
 * repeat-scan switch and the sign-off status answers.
 */
package com.bralaren.huifeng.activity;

import static com.bralaren.huifeng.activity.ScanKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.StubServerRule;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.entity.Daojian;
import com.bralaren.huifeng.entity.Destination;
import com.bralaren.huifeng.entity.Fajian;
import com.bralaren.huifeng.entity.Liucangjian;
import com.bralaren.huifeng.entity.Paijian;
import com.bralaren.huifeng.entity.ProblemType;
import com.bralaren.huifeng.entity.Qianshoujian;
import com.bralaren.huifeng.entity.Shoujian;
import com.bralaren.huifeng.entity.WenTijian;
import com.bralaren.huifeng.entity.ZxingTrans;
import com.bralaren.huifeng.qrscan.MipcaActivityCapture;
import com.bralaren.huifeng.qrscan.NewMipcaActivityCapture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The scan screens 收件 … 到派扫描 (S1-S9) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScanScreensTest {

    /**
     * Stub server the online screens call; one test stops it mid-run to show that saving needs its
     * answer.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Scan-key action most screens listen to, with the bill under the "data" extra; the Shoujian
     * and Liucangjian tests use other actions and extras.
     */
    private static final String SCAN_ACTION = "com.android.receive_scan_action";

    @Test
    public void shoujianSavesTypedAndScanKeyBillsListsAndDeletes() {
        login(true, false);
        ShoujianActivity a = open(ShoujianActivity.class);
        type(a, R.id.et_waybill, "900000000009");
        // The photo is taken while 900000000009 is typed, then the field changes to 900000000001
        // before saving, which is why the first row is expected to carry an empty image path.
        click(a, R.id.img_camera);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        type(a, R.id.et_waybill, "900000000001");
        click(a, R.id.text_shoujian_save);
        scanKey(BaseScanActivity.SPD_ACTION_RECE_DATA, "se4500", "900000000002");

        List<Shoujian> saved = rows(Shoujian.class);
        assertEquals(2, saved.size());
        assertEquals("天河网点", saved.get(0).getScanSite());
        assertEquals("200100", saved.get(0).getScanSiteCode());
        assertEquals("1001", saved.get(0).getScanUserCode());
        assertEquals("the optional photo was of another waybill", "", saved.get(0).getImagePath());
        // Position 1 holds the scanned bill, so the list keeps save order: typed bill first,
        // scan-key bill second.
        assertEquals("900000000002", listedWaybill(a, R.id.list_shoujian_bill, 1));

        // Removing list position 0 must delete the matching table row too, leaving one of each.
        longPressDelete(a, R.id.list_shoujian_bill, 0);
        assertEquals(1, rows(Shoujian.class).size());
        assertEquals(1, listed(a, R.id.list_shoujian_bill));
    }

    @Test
    public void fajianAsksTheServerThenSavesTypedAndScanKeyBills() throws Exception {
        login(false, false);
        FajianActivity a = open(FajianActivity.class);
        pick(a, R.id.comeinbtn_sel, "300100", "福田网点");
        type(a, R.id.et_car, "粤A12345");
        type(a, R.id.et_number, "900000000001");
        click(a, R.id.text_fajian_save);
        // The save waits on the server's bill check, so the row count is polled rather than read
        // right after the click.
        await(() -> rows(Fajian.class).size() == 1);
        scanKey(SCAN_ACTION, "data", "900000000002");
        await(() -> rows(Fajian.class).size() == 2);

        Fajian f = rows(Fajian.class).get(0);
        assertEquals("福田网点", f.getNextSite());
        // The truck number typed into et_car is stored as the row's channel.
        assertEquals("粤A12345", f.getChannel());
        assertEquals("天河网点", f.getScanSite());
        assertEquals(2, listed(a, R.id.lv_fajian));
        longPressDelete(a, R.id.lv_fajian, 0);
        assertEquals(1, rows(Fajian.class).size());

        // With the server stopped, the save has no answer; the 1.5 s sleep gives a background call
        // time to fail before the count is checked.
        server.server().stop();
        type(a, R.id.et_number, "900000000004");
        click(a, R.id.text_fajian_save);
        Thread.sleep(1500);
        idle();
        assertEquals("online, nothing is saved without the server's bill check", 1, rows(Fajian.class).size());
    }

    @Test
    public void daojianSavesPreviousSiteAndTruck() throws Exception {
        login(false, false);
        DaojianActivity a = open(DaojianActivity.class);
        pick(a, R.id.comeinbtn_sel, "300100", "福田网点");
        // The truck picker answers with the plate as its code and an empty name; the plate ends up
        // in channel.
        pick(a, R.id.ivCar, "粤B67890", "");
        scanKey(SCAN_ACTION, "data", "900000000004");
        await(() -> rows(Daojian.class).size() == 1);

        Daojian d = rows(Daojian.class).get(0);
        assertEquals("福田网点", d.getPreSite());
        assertEquals("粤B67890", d.getChannel());
        assertEquals(1, listed(a, R.id.lv_daojian));
        longPressDelete(a, R.id.lv_daojian, 0);
        assertEquals(0, rows(Daojian.class).size());
    }

    @Test
    public void paijianSavesTheChosenSalesman() throws Exception {
        login(false, false);
        PaijianActivity a = open(PaijianActivity.class);
        type(a, R.id.et_paijian_number, "900000000002");
        click(a, R.id.text_paijian_save);
        // Saving before a salesman is chosen must give the prompt toast and store nothing.
        await(() -> "请先选择业务员".equals(toast()));

        Intent picker = pick(a, R.id.comeinbtn_sel, "1005", "钱七");
        // pick returns the intent the screen started, so the test can check the picker was asked
        // for the stationMan list.
        assertEquals("stationMan", picker.getStringExtra("extra_type"));
        click(a, R.id.text_paijian_save);
        await(() -> rows(Paijian.class).size() == 1);
        assertEquals("钱七", rows(Paijian.class).get(0).getSalesMan());
        longPressDelete(a, R.id.lv_paijian, 0);
        assertEquals(0, rows(Paijian.class).size());
    }

    @Test
    public void daoPaijianSavesArrivalAndDeliveryTogether() throws Exception {
        login(false, false);
        DaoPaijianActivity a = open(DaoPaijianActivity.class);
        pick(a, R.id.comeinbtn_sel, "300100", "福田网点");
        pick(a, R.id.comeinbtn_sel_emp, "1005", "钱七");
        type(a, R.id.et_car, "粤A12345");
        scanKey(SCAN_ACTION, "data", "900000000004");
        // One scan here stores both a Daojian and a Paijian row; waiting on the Paijian count
        // covers the pair.
        await(() -> rows(Paijian.class).size() == 1);

        assertEquals("福田网点", rows(Daojian.class).get(0).getPreSite());
        assertEquals("粤A12345", rows(Daojian.class).get(0).getChannel());
        assertEquals("钱七", rows(Paijian.class).get(0).getSalesMan());
        assertEquals(1, listed(a, R.id.lv_daojian));
        longPressDelete(a, R.id.lv_daojian, 0);
        // A single long-press delete in the arrival list must remove both rows of the pair, so the
        // combined count drops to zero.
        assertEquals(0, rows(Daojian.class).size() + rows(Paijian.class).size());

        // A salesman typed into et_emp, rather than picked, must be used for the next scans.
        type(a, R.id.et_emp, "孙八");
        for (String bill : new String[]{"900000000001", "900000000002"}) {
            // Both broadcasts are sent before any idling, so the screen handles them back to back;
            // await then checks both were saved, in send order.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SCAN_ACTION).putExtra("data", bill));
        }
        await(() -> rows(Paijian.class).size() == 2);
        assertEquals("each checked bill is stored", "900000000001", rows(Paijian.class).get(0).getWaybill());
        assertEquals("the typed salesman", "孙八", rows(Paijian.class).get(0).getSalesMan());

        click(a, R.id.img_daojian_scan);
        // The capture screen is started with startActivity, not for a result, so it is read from
        // the plain started-activity queue.
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(NewMipcaActivityCapture.class.getName(), camera.getComponent().getClassName());
        ZxingTrans trans = (ZxingTrans) camera.getSerializableExtra("zxing_trans");
        assertEquals(7, trans.getType());
        // The truck typed before the delete is still in et_car and must travel inside the
        // ZxingTrans extra.
        assertEquals("the capture screen reads the truck from carNum", "粤A12345", trans.getCarNum());
    }

    @Test
    public void destinationSuggestionWithoutNameFillsItsCode() {
        login(true, false);
        Destination d = new Destination();
        d.setSiteCode("300100");
        d.setDestinationName("");
        // A destination whose name is empty, so its suggestion text must fall back to the site
        // code.
        DBExecutor.getInstance(RuntimeEnvironment.getApplication()).insert(d);
        for (Activity a : new Activity[]{open(FajianActivity.class), open(DaoPaijianActivity.class)}) {
            AutoCompleteTextView code = a.findViewById(R.id.comeinedit_beforeno);
            // Fills the field with the first suggestion and then fires the item click by hand,
            // with null parent and view, as a tap on the dropdown would.
            code.setText((String) code.getAdapter().getItem(0));
            code.getOnItemClickListener().onItemClick(null, null, 0, 0);
            assertEquals("300100", code.getText().toString());
        }
    }

    @Test
    public void wenTijianFillsTheSenderSiteSavesAndRefusesALockedBill() throws Exception {
        login(false, false);
        ProblemType type = new ProblemType();
        type.setProblem("其他");
        // One problem type gives the spinner a single entry, so selection 0 is "其他".
        DBExecutor.getInstance(RuntimeEnvironment.getApplication()).insert(type);
        WenTijianActivity a = open(WenTijianActivity.class);
        ((Spinner) a.findViewById(R.id.et_wentijian_type)).setSelection(0);
        idle();

        scanKey(SCAN_ACTION, "data", "900000000001");
        // Scanning a bill makes the screen fill the sender-site field from the server; saving
        // before that field is filled would not reflect the real flow.
        await(() -> !a.<android.widget.EditText>findViewById(R.id.et_wentijian_website).getText().toString().isEmpty());
        type(a, R.id.et_wentijian_remark, "外包装破");
        click(a, R.id.text_wentijian_save);
        await(() -> rows(WenTijian.class).size() == 1);
        WenTijian w = rows(WenTijian.class).get(0);
        assertEquals("其他", w.getProblemType());
        assertEquals("外包装破", w.getRemark());
        assertEquals("天河网点", w.getScanSite());
        assertEquals("200100", w.getScanSiteCode());
        // A bill never saved before must be stored with isRepeat 0.
        assertEquals("never saved before: no repeat", 0, w.getIsRepeat());

        type(a, R.id.et_wentijian_wayBill, "900000000003");
        type(a, R.id.et_wentijian_remark, "锁单");
        click(a, R.id.text_wentijian_save);
        // Bill 900000000003 must be refused with the locked-bill toast, leaving the table at one
        // row.
        await(() -> "账单已锁，请联系结算处理！".equals(toast()));
        assertEquals(1, rows(WenTijian.class).size());
        longPressDelete(a, R.id.lv_wentijian, 0);
        assertEquals(0, rows(WenTijian.class).size());
    }

    @Test
    public void wenTijianSavesWhenNoProblemTypeIsLoaded() throws Exception {
        login(false, false);
        WenTijianActivity a = open(WenTijianActivity.class);
        type(a, R.id.et_wentijian_wayBill, "900000000001");
        type(a, R.id.et_wentijian_website, "天河网点");
        type(a, R.id.et_wentijian_remark, "外包装破");
        click(a, R.id.text_wentijian_save);
        await(() -> rows(WenTijian.class).size() == 1);
    }

    @Test
    public void liuCangjianSavesTheServerReasonAndRemark() throws Exception {
        login(false, false);
        LiuCangjianActivity a = open(LiuCangjianActivity.class);
        Spinner reasons = a.findViewById(R.id.et_liucangjian_reason);
        // The reasons come from the server on another thread; the spinner is only used after its
        // adapter has entries.
        await(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 0);
        reasons.setSelection(1);
        idle();
        type(a, R.id.et_liucangjian_remark, "客户要求");
        // This screen listens for its own broadcast action; the row is read straight after, with
        // no await, so the save runs on the main looper.
        scanKey("com.scanner.broadcast", "data", "900000000001");

        Liucangjian l = rows(Liucangjian.class).get(0);
        // The stored reason must equal the text of the spinner entry chosen, not its position.
        assertEquals(String.valueOf(reasons.getItemAtPosition(1)), l.getReason());
        assertEquals("客户要求", l.getRemark());
        assertEquals("天河网点", l.getScanSite());
        longPressDelete(a, R.id.lv_liucangjian, 0);
        assertEquals(0, rows(Liucangjian.class).size());
    }

    @Test
    public void qianShoujianSignsAnArrivedBillAndRefusesALockedOne() throws Exception {
        login(false, false);
        QianShoujianActivity a = open(QianShoujianActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QianShoujianActivity.class).putExtra("fromWhere", "签收"));
        type(a, R.id.et_qianshou_signMan, "陈生");
        scanKey(SCAN_ACTION, "data", "900000000002");
        await(() -> rows(Qianshoujian.class).size() == 1);
        Qianshoujian q = rows(Qianshoujian.class).get(0);
        assertEquals("陈生", q.getSignMan());
        // The scan site is expected in the distination field of the signed row.
        assertEquals("天河网点", q.getDistination());

        type(a, R.id.et_qianshou_signMan, "陈生");
        scanKey(SCAN_ACTION, "data", "900000000003");
        await(() -> "账单已锁，请联系结算处理！".equals(toast()));
        assertEquals(1, rows(Qianshoujian.class).size());
        longPressDelete(a, R.id.lv_qianshou, 0);
        assertEquals(0, rows(Qianshoujian.class).size());
    }

    @Test
    public void huidanQianshouChecksTheReturnBillRuleThenSaves() throws Exception {
        login(false, false);
        QianShoujianActivity a = open(QianShoujianActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QianShoujianActivity.class).putExtra("fromWhere", "回单签收"));
        type(a, R.id.et_qianshou_signMan, "陈生");
        type(a, R.id.et_qianshou_waybill, "900000000002");
        click(a, R.id.text_qianshou_save);
        // The 12-digit bill is refused as soon as it is saved, with no await, so this check runs
        // on the main thread before any server call.
        assertEquals("回单编号输入有误!", toast());

        type(a, R.id.et_qianshou_waybill, "H123456");
        click(a, R.id.text_qianshou_save);
        await(() -> rows(Qianshoujian.class).size() == 1);
        assertEquals("H123456", rows(Qianshoujian.class).get(0).getWaybill());
    }

    @Test
    public void signOffAnswers() {
        login(true, false);
        QianShoujianActivity sign = open(QianShoujianActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QianShoujianActivity.class).putExtra("fromWhere", "签收"));
        String[][] answers = {{"2", "请求参数为空!"}, {"5", "没有做到件不能做签收!"}, {"6", "没有录单不能做签收!"},
                {"7", "java内部错误,请联系开发人员!"}, {"9", "数据扫描异常,请联系开发人员1"}, {"", "数据扫描异常,请联系开发人员2"}};
        for (String[] answer : answers) {
            // Feeds the server answer straight into onDataBind as {"stauts":n}, or an empty string
            // for the last case; each status must raise the alert paired with it in the table
            // above.
            sign.onDataBind(answer[0].isEmpty() ? "" : "{\"stauts\":" + answer[0] + "}");
            idle();
            assertEquals(answer[1], alert());
        }
    }

    @Test
    public void billNumberRules() {
        login(true, false);
        FajianActivity a = open(FajianActivity.class);
        type(a, R.id.et_nextSite, "福田网点");
        type(a, R.id.et_number, "90000000001");
        click(a, R.id.text_fajian_save);
        // An 11-digit number breaks the default rule and must be refused with the rule toast.
        assertEquals("您扫描的单号规则不正确!", toast());
        // H12345 passes the default rule, so it is stored as the first of the two rows counted at
        // the end.
        type(a, R.id.et_number, "H12345");
        click(a, R.id.text_fajian_save);
        // Stores a new rule in the screen's preferences; from now on only X followed by three
        // digits is accepted.
        a.getEditor().putString(JGConfig.ALLBILL_RULE, "^X[0-9]{3}$").commit();
        type(a, R.id.et_number, "900000000001");
        click(a, R.id.text_fajian_save);
        // The 12-digit number saved elsewhere under the default rule is now refused; X123 passes
        // and becomes the second row.
        assertEquals("您扫描的单号规则不正确!", toast());
        type(a, R.id.et_number, "X123");
        click(a, R.id.text_fajian_save);
        assertEquals(2, rows(Fajian.class).size());
    }

    @Test
    public void repeatScanRefusedWhenTheSwitchIsOff() {
        login(true, false);
        PaijianActivity a = open(PaijianActivity.class);
        pick(a, R.id.comeinbtn_sel, "1005", "钱七");
        for (int i = 0; i < 2; i++) {
            scanKey(SCAN_ACTION, "data", "900000000001");
        }
        // With the switch off, the second scan of the same bill gives the no-repeat toast and
        // stores nothing.
        assertEquals("900000000001不能重复扫描", toast());
        assertEquals(1, rows(Paijian.class).size());
        assertEquals(0, rows(Paijian.class).get(0).getIsRepeat());
    }

    @Test
    public void repeatScanMarksEarlierRowsWhenTheSwitchIsOn() {
        login(true, true);
        PaijianActivity a = open(PaijianActivity.class);
        pick(a, R.id.comeinbtn_sel, "1005", "钱七");
        for (int i = 0; i < 2; i++) {
            scanKey(SCAN_ACTION, "data", "900000000001");
        }
        List<Paijian> saved = rows(Paijian.class);
        assertEquals(2, saved.size());
        // With the switch on, the second scan stores a new row with isRepeat 1 and marks the
        // earlier row unEffective, leaving one effective row.
        assertEquals(1, saved.get(0).getUnEffective());
        assertEquals(0, saved.get(1).getUnEffective());
        assertEquals(1, saved.get(1).getIsRepeat());
        assertEquals("900000000001重复保存数据成功", toast());
        // Both saves count toward the pending-upload number kept in preferences.
        assertEquals(2, a.getSP().getInt(JGConfig.TODO_UPLOAD_NUM, 0));
    }

    @Test
    public void cameraButtonStartsTheSingleScanForCode() {
        login(true, false);
        ShoujianActivity a = open(ShoujianActivity.class);
        click(a, R.id.img_scan);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), started.intent.getComponent().getClassName());
        // The single-scan camera is started for a result with request code 291; the result below
        // is answered with that same request.
        assertEquals(291, started.requestCode);
        shadowOf(a).receiveResult(started.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("Code", "900000000005"));
        idle();
        // The code returned under the "Code" extra is saved directly as the waybill of a Shoujian
        // row.
        assertTrue(rows(Shoujian.class).get(0).getWaybill().equals("900000000005"));
    }
}
