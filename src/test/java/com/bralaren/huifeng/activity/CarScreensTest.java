/*
 * Drives the 装车, 卸车 and 留车 screens under Robolectric against the server that StubServerRule
 * provides. Each test logs in, fills a screen through the ScanKit helpers and checks the rows
 * stored locally. For 装车 and 卸车, the shared chooseTruckAndLineSite step must run before any
 * waybill is entered, because the saved next or previous site is the one the line picker returns.
 * Each test ends by long-pressing a listed row and checking that the local table shrinks by one.
 */
package com.bralaren.huifeng.activity;

import static com.bralaren.huifeng.activity.ScanKit.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.bralaren.huifeng.R;
import com.bralaren.huifeng.StubServerRule;
import com.bralaren.huifeng.entity.LineCar;
import com.bralaren.huifeng.entity.Liuche;
import com.bralaren.huifeng.entity.Xieche;
import com.bralaren.huifeng.entity.Zhuangche;
import com.bralaren.huifeng.entity.ZxingTrans;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 装车, 卸车, 留车 (S10-S12). */
@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * The broadcast action scanKey sends, with the code in the "data" extra, to act as a hardware
     * scan.
     */
    private static final String SCAN_ACTION = "com.android.receive_scan_action";

    /** Picks the truck, then opens the line picker for real and taps the given row. */
    private static void chooseTruckAndLineSite(Activity a, int row, String expectedSite) throws Exception {
        pick(a, R.id.ivCar, "粤A12345", "张司机");
        // Waits until the truck's line is stored as exactly one LineCar row before the line picker
        // is opened.
        await(() -> rows(LineCar.class).size() == 1);
        click(a, R.id.comeinbtn_sel);
        // The picker intent the screen started for a result is used to build the real
        // CommonSelectActivity instead of faking its answer.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        CommonSelectActivity picker = open(CommonSelectActivity.class, started);
        Intent chosen = tapRow(picker, row);
        // The row number picks the site: row 2 is 广州中心 in the 装车 test and row 1 is 福田网点 in the 卸车
        // test.
        assertEquals(expectedSite, chosen.getStringExtra("data_codename"));
        // Hands the picker's own result back to the screen, then idles so the chosen site is
        // applied before the caller continues.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, chosen);
        idle();
    }

    @Test
    public void zhuangcheSavesNextSiteOfTheTrucksLine() throws Exception {
        login(false, false);
        ZhuangCheActivity a = open(ZhuangCheActivity.class);
        chooseTruckAndLineSite(a, 2, "广州中心");
        // The first waybill is typed and saved by button and the second arrives as a scanner
        // broadcast, so both entry paths are covered.
        type(a, R.id.et_zhuangche_number, "900000000001");
        click(a, R.id.text_zhuangche_save);
        scanKey(SCAN_ACTION, "data", "900000000002");

        // Index 1 holds the scanned waybill; the typed one is at index 0.
        Zhuangche z = rows(Zhuangche.class).get(1);
        assertEquals("900000000002", z.getWaybill());
        assertEquals("广州中心", z.getNextSite());
        assertEquals("天河网点", z.getLoadSite());
        assertEquals("粤A12345", z.getChannel());
        assertEquals(6, z.getScanType());
        // Both saves are listed; long-pressing list row 0 must leave one stored row.
        assertEquals(2, listed(a, R.id.lv_zhuangche));
        longPressDelete(a, R.id.lv_zhuangche, 0);
        assertEquals(1, rows(Zhuangche.class).size());

        // The camera scan button must pass a ZxingTrans carrying the line site chosen above.
        click(a, R.id.img_zhuangche_scan);
        ZxingTrans trans = (ZxingTrans) shadowOf(a).getNextStartedActivity().getSerializableExtra("zxing_trans");
        assertEquals(4, trans.getType());
        assertEquals("广州中心", trans.getNextSite());
    }

    @Test
    public void xiecheSavesPreviousSiteOfTheTrucksLine() throws Exception {
        login(false, false);
        XieCheActivity a = open(XieCheActivity.class);
        chooseTruckAndLineSite(a, 1, "福田网点");
        scanKey(SCAN_ACTION, "data", "900000000004");

        Xieche x = rows(Xieche.class).get(0);
        assertEquals("福田网点", x.getPreSite());
        assertEquals("天河网点", x.getUnloadSite());
        assertEquals(9, x.getScanType());
        assertEquals(1, listed(a, R.id.lv_xieche));
        longPressDelete(a, R.id.lv_xieche, 0);
        assertEquals(0, rows(Xieche.class).size());
    }

    @Test
    public void liucheSavesTruckReasonAndRemark() throws Exception {
        login(false, false);
        LiuCheActivity a = open(LiuCheActivity.class);
        Spinner reasons = a.findViewById(R.id.et_liuche_reason);
        // The reason spinner is filled later, so the test waits for at least one item before
        // selecting position 0.
        await(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 0);
        reasons.setSelection(0);
        idle();
        // An empty driver name is passed because 留车 stores only the plate, which is what gets
        // asserted.
        pick(a, R.id.ivCar, "粤B67890", "");
        type(a, R.id.et_liuche_remark, "明早卸");
        type(a, R.id.et_liuche_waybill, "900000000001");
        click(a, R.id.text_liuche_save);

        Liuche l = rows(Liuche.class).get(0);
        assertEquals("粤B67890", l.getLeaveCar());
        // The stored reason must match the spinner's first item text, whatever that item is.
        assertEquals(String.valueOf(reasons.getItemAtPosition(0)), l.getReason());
        assertEquals("明早卸", l.getRemark());
        assertEquals("天河网点", l.getScanSite());
        longPressDelete(a, R.id.lv_liuche, 0);
        assertEquals(0, rows(Liuche.class).size());
    }
}
