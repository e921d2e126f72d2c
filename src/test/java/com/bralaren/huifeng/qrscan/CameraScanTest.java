/*
 * Checks that a code shown to the camera screens is saved in the local database. One test covers
 * the single-scan capture that ShoujianActivity starts, the other the continuous capture that
 * FajianActivity starts. Each test logs in through TestLogin with the offline-login flag set, then
 * uses CameraFeed to present a code to the capture activity. The single scan hands its result back
 * to the caller through receiveResult. The continuous scan saves each code itself and opens
 * ZXingBlankActivity after every code; backFromBlank checks that activity and then pauses and
 * resumes the scanner before the next code.
 */
package com.bralaren.huifeng.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.bralaren.huifeng.CameraFeed;
import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.TestLogin;
import com.bralaren.huifeng.activity.FajianActivity;
import com.bralaren.huifeng.activity.ShoujianActivity;
import com.bralaren.huifeng.activity.ZXingBlankActivity;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.Fajian;
import com.bralaren.huifeng.entity.ShiftClass;
import com.bralaren.huifeng.entity.Shoujian;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The phone camera as scanner (S13 single scan, S14 continuous scan): a barcode shown to the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraScanTest {

    private DBExecutor db;

    @Before
    public void offlineLogin() {
        TestLogin.login();
        // The flag is written after login and committed synchronously, so the screens see it when
        // they start.
        RuntimeEnvironment.getApplication().getSharedPreferences(JGConfig.SP_NAME, 0).edit()
                .putBoolean(JGConfig.IS_OFFLINE_LOGIN, true).commit();
        db = DBExecutor.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void shoujianCameraButtonSavesTheShownCode() throws Exception {
        ShoujianActivity a = Robolectric.buildActivity(ShoujianActivity.class).setup().get();
        a.findViewById(R.id.img_scan).performClick();
        // The scan button starts the capture for a result. Its request intent is reused to build
        // the capture activity and to send the result back.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        Activity capture = Robolectric.buildActivity(MipcaActivityCapture.class, req.intent).setup().get();

        CameraFeed.show(capture, "900000000007");

        // The capture screen finishes by itself once it has read a code.
        assertTrue(capture.isFinishing());
        // receiveResult delivers the capture's result code and intent to the caller. Idling the
        // main looper then lets posted work run before the database is read.
        shadowOf(a).receiveResult(req.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        List<Shoujian> saved = db.findAll(Shoujian.class);
        assertEquals(1, saved.size());
        assertEquals("900000000007", saved.get(0).getWaybill());
    }

    @Test
    public void fajianContinuousScanSavesEachShownCodeAndRefusesABadOne() throws Exception {
        // Gives the shift spinner an entry, which the saved records later carry as their shift.
        db.execute(SqlFactory.makeSql(ShiftClass.class, "insert into shiftclass (className) values (?)", "早班"));
        ActivityController<FajianActivity> fc = Robolectric.buildActivity(FajianActivity.class).setup();
        FajianActivity a = fc.get();
        ((EditText) a.findViewById(R.id.et_nextSite)).setText("福田网点");
        Spinner shifts = a.findViewById(R.id.et_classes);
        // The selection listener is called directly for position 0, so the screen records that
        // shift as chosen.
        shifts.getOnItemSelectedListener().onItemSelected(shifts, null, 0, 0);
        a.findViewById(R.id.img_scan).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        ActivityController<NewMipcaActivityCapture> cc = Robolectric.buildActivity(NewMipcaActivityCapture.class, started).setup();

        CameraFeed.show(cc.get(), "900000000011");
        backFromBlank(cc);
        // A five-digit code fails the bill-number rule: a toast is shown and nothing is saved, so
        // three shown codes leave two records.
        CameraFeed.show(cc.get(), "12345");
        assertEquals("单号规则不正确！", ShadowToast.getTextOfLatestToast());
        backFromBlank(cc);
        CameraFeed.show(cc.get(), "900000000012");

        List<Fajian> saved = db.findAll(Fajian.class);
        assertEquals(2, saved.size());
        // Index 1 is the second accepted code. It carries the next site and the shift that were
        // set on the sending screen.
        assertEquals("900000000012", saved.get(1).getWaybill());
        assertEquals("福田网点", saved.get(1).getNextSite());
        assertEquals("早班", saved.get(1).getShiftNum());
        // The capture screen lists both accepted bills. The sending screen's list is checked only
        // after a pause and resume of that screen.
        assertEquals(2, ((ListView) cc.get().findViewById(R.id.list_zxing_waybill)).getAdapter().getCount());
        fc.pause().resume();
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_fajian)).getAdapter().getCount());
    }

    /** After each code the screen starts ZXingBlankActivity, which closes at once: the scanner is paused and resumed. */
    private static void backFromBlank(ActivityController<NewMipcaActivityCapture> cc) {
        // The blank screen must be the next started activity, and it must already be finishing
        // right after create.
        Intent blank = shadowOf(cc.get()).getNextStartedActivity();
        assertEquals(ZXingBlankActivity.class.getName(), blank.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(ZXingBlankActivity.class, blank).create().get().isFinishing());
        cc.pause().resume();
    }
}
