/*
 * Exercises the upload of scans saved on the device: rows of several scan kinds are inserted with
 * DBExecutor, UploadListActivity or UploadAsyncTask sends them to the StubServerRule server, and
 * UploadImageService then sends the photos. setUp stores a logged-in user with TestLogin.login()
 * before each test. Uploads answer on background threads, so tests wait with await, while the
 * image service's work runs synchronously through handle. Results are checked on both sides: the
 * server's TAB_SCAN and TAB_PICTURE rows, and each local row's upload fields.
 */
package com.bralaren.huifeng.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.StubServerRule;
import com.bralaren.huifeng.TestLogin;
import com.bralaren.huifeng.activity.UploadDetailActivity;
import com.bralaren.huifeng.activity.UploadListActivity;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.Liuche;
import com.bralaren.huifeng.entity.Qianshoujian;
import com.bralaren.huifeng.entity.Shoujian;
import com.bralaren.huifeng.entity.UploadError;
import com.bralaren.huifeng.entity.UploadStatis;
import com.bralaren.huifeng.entity.WenTijian;
import com.bralaren.huifeng.entity.Xieche;
import com.bralaren.huifeng.entity.Zhuangche;
import com.bralaren.huifeng.service.UploadImageService;
import com.bralaren.huifeng.utils.BitmapTools;
import com.bralaren.huifeng.utils.JGDateUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/** S16: the upload list sends the scans saved offline to the stand-in server, then their photos. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private DBExecutor db;
    /**
     * Read once per test instance, so every row a test builds carries the same date and day
     * values.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        TestLogin.login();
        db = DBExecutor.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void offlineScansAreCountedUploadedShownAndTheirPhotosSent() throws Exception {
        // commit() writes the offline flag synchronously before the activity starts; a successful
        // upload must clear it, as checked further down.
        RuntimeEnvironment.getApplication().getSharedPreferences(JGConfig.SP_NAME, 0).edit()
                .putBoolean(JGConfig.IS_OFFLINE_LOGIN, true).commit();
        // Six rows, one each of six entity classes, two of them with photo files.
        Shoujian sj = shoujian("900000000001");
        sj.setImagePath(photo("200100_1001_900000000001.jpg"));
        db.insert(sj);
        WenTijian wt = new WenTijian();
        wt.setWaybill("900000000003");
        wt.setProblemType("破损件");
        wt.setReceiveSite("福田网点");
        wt.setRemark("外包装破损");
        wt.setDateTime(JGDateUtils.convertString(now));
        wt.setTodayTime(JGDateUtils.convertInt(now));
        wt.setScanSite("天河网点");
        wt.setScanUserName("张三");
        wt.setImagePath(photo("200100_1001_900000000003.jpg"));
        db.insert(wt);
        Zhuangche zc = new Zhuangche();
        zc.setWaybill("900000000004");
        zc.setLoadSite("天河网点");
        zc.setDateTime(JGDateUtils.convertString(now));
        zc.setTodayTime(JGDateUtils.convertInt(now));
        zc.setScanUserName("张三");
        db.insert(zc);
        Xieche xc = new Xieche();
        xc.setWaybill("900000000005");
        xc.setUnloadSite("天河网点");
        xc.setDateTime(JGDateUtils.convertString(now));
        xc.setTodayTime(JGDateUtils.convertInt(now));
        xc.setScanUserName("张三");
        db.insert(xc);
        Liuche lc = new Liuche();
        lc.setWaybill("900000000006");
        lc.setScanSite("天河网点");
        lc.setDateTime(JGDateUtils.convertString(now));
        lc.setTodayTime(JGDateUtils.convertInt(now));
        lc.setScanUserName("张三");
        db.insert(lc);
        Qianshoujian qs = new Qianshoujian();
        qs.setWaybill("900000000002");
        qs.setScanSite("天河网点");
        qs.setDateTime(JGDateUtils.convertString(now));
        qs.setScanUserName("张三");
        db.insert(qs);

        UploadListActivity a = Robolectric.buildActivity(UploadListActivity.class).setup().get();
        TextView total = a.findViewById(R.id.text_uploadlist_todo);
        // The counter is filled in the background; its total of 6 is one per inserted row.
        await(() -> "待上传总数:6".contentEquals(total.getText()));
        ListView list = a.findViewById(R.id.list_upload_statis);
        // Each entry is kind, pending count and uploaded count; exactly the six inserted kinds
        // show a pending 1.
        assertEquals("收件1/0 发件0/0 到件0/0 派件0/0 问题件1/0 装车1/0 留仓0/0 签收1/0 卸车1/0 留车1/0 ", counts(list));

        a.findViewById(R.id.text_upload_data).performClick();
        await(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));

        // After the upload each pending count moves to the uploaded side, except the 签收 entry,
        // which drops to 0/0.
        assertEquals("收件0/1 发件0/0 到件0/0 派件0/0 问题件0/1 装车0/1 留仓0/0 签收0/0 卸车0/1 留车0/1 ", counts(list));
        // Rows from this upload have a CLIENT_ID, and ordering by BILL_CODE makes the list run
        // from waybill 900000000001 to 900000000006.
        assertEquals("[{SCAN_TYPE=WJ, BILL_CODE=900000000001, SCAN_SITE=天河网点, SCAN_MAN=张三},"
                        + " {SCAN_TYPE=QS, BILL_CODE=900000000002, SCAN_SITE=天河网点, SCAN_MAN=张三},"
                        + " {SCAN_TYPE=YN, BILL_CODE=900000000003, SCAN_SITE=天河网点, SCAN_MAN=张三},"
                        + " {SCAN_TYPE=ZC, BILL_CODE=900000000004, SCAN_SITE=天河网点, SCAN_MAN=张三},"
                        + " {SCAN_TYPE=XC, BILL_CODE=900000000005, SCAN_SITE=天河网点, SCAN_MAN=张三},"
                        + " {SCAN_TYPE=LC, BILL_CODE=900000000006, SCAN_SITE=天河网点, SCAN_MAN=张三}]",
                server.server().query("select SCAN_TYPE, BILL_CODE, SCAN_SITE, SCAN_MAN from TAB_SCAN"
                        + " where CLIENT_ID is not null order by BILL_CODE").toString());
        // Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form, so this also
        // checks the stored dateTime string has that form; the server must hold exactly that time
        // for the first waybill.
        assertEquals(1, server.server().query("select 1 from TAB_SCAN where BILL_CODE = '900000000001'"
                + " and SCAN_DATE = ?", java.sql.Timestamp.valueOf(sj.getDateTime())).size());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(JGConfig.SP_NAME, 0)
                .getBoolean(JGConfig.IS_OFFLINE_LOGIN, true));

        // The started intent is kept so the service can be built from it below.
        Intent photos = shadowOf(a).getNextStartedService();
        assertEquals(UploadImageService.class.getName(), photos.getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedService()); // one photo run and one notice, after the last batch
        // Exactly one dialog is shown over the whole upload.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Only the two rows given photo files produce picture rows.
        handle(Robolectric.buildService(UploadImageService.class, photos).create().get());
        assertEquals("[{BILL_CODE=900000000001, KIND=rec}, {BILL_CODE=900000000003, KIND=pro}]",
                server.server().query("select BILL_CODE, KIND from TAB_PICTURE order by BILL_CODE").toString());

        // Clicking the first statistics row records an intent for the detail screen; Robolectric
        // does not launch it, so the test builds the activity from that intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        UploadDetailActivity detail = Robolectric.buildActivity(UploadDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView records = detail.findViewById(R.id.list_upload_detail);
        assertEquals(1, records.getAdapter().getCount());
        // Each detail line is the waybill, four spaces, the scan time, four spaces and the upload
        // state.
        assertEquals("900000000001    " + sj.getDateTime() + "    已上传", records.getAdapter().getItem(0));
    }

    @Test
    public void withTheServerStoppedTheUploadReportsAnErrorAndScansStayPending() throws Exception {
        db.insert(shoujian("900000000001"));
        UploadListActivity a = Robolectric.buildActivity(UploadListActivity.class).setup().get();
        TextView total = a.findViewById(R.id.text_uploadlist_todo);
        await(() -> "待上传总数:1".contentEquals(total.getText()));
        // Stopping the server only after the pending count has loaded makes the upload request
        // itself fail.
        server.server().stop();

        a.findViewById(R.id.text_upload_data).performClick();
        // Any toast ends the wait; the error toast must begin with its exception prefix, while the
        // row keeps uploadResultCode 0 and the total stays at 1.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("运行异常"));
        assertEquals(0, db.findAll(Shoujian.class).get(0).getUploadResultCode());
        assertEquals("待上传总数:1", total.getText().toString());
    }

    @Test
    public void aBatchSendsFiftyRowsAndPutsRefusedOnesBackToPending() throws Exception {
        // Waybills come from "9%011d": i = 1 gives 900000000001 and i = 51 gives 900000000051; a
        // batch holds 50 rows, so row 51 is left for a later batch.
        for (int i = 1; i <= 51; i++) {
            Shoujian s = shoujian(String.format("9%011d", i));
            if (i == 3) {
                s.setDateTime(null); // the server refuses a scan without its time
            }
            db.insert(s);
        }
        UploadListActivity a = Robolectric.buildActivity(UploadListActivity.class).setup().get();
        final List<List<UploadError>> refused = new java.util.ArrayList<>();
        // UploadAsyncTask runs directly with a callback that only records the refused rows the
        // server reports.
        new UploadAsyncTask(a, new AbsUploadCallback(a) {
            @Override
            public void onSuccess(JGFilter<List<UploadError>> result) {
                refused.add(result.getData());
            }
        }).execute(1);
        await(() -> !refused.isEmpty());

        // 50 rows go in the batch and row 3 is refused, so 49 reach TAB_SCAN.
        assertEquals(49, server.server().query("select 1 from TAB_SCAN where CLIENT_ID is not null").size());
        assertEquals(1, refused.get(0).size());
        // Still pending: the refused row 3, put back with code 0, and row 51, which was never
        // sent; the refused entry's id matches the first pending row.
        List<Shoujian> pending = db.executeQuery(SqlFactory.find(Shoujian.class).where("uploadResultCode", "=", 0));
        assertEquals(2, pending.size());
        assertEquals(refused.get(0).get(0).get_id(), pending.get(0).get_id());
        assertEquals("900000000051", pending.get(1).getWaybill());
    }

    @Test
    public void aPhotoThatCannotBeSentIsTriedTwiceAndNoMore() throws Exception {
        // Result code 1 makes the row a candidate for the image service, but its photo path points
        // at a file that is never created.
        Shoujian s = shoujian("900000000001");
        s.setUploadResultCode(1);
        s.setImagePath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.jpg").getPath());
        db.insert(s);

        // One run of the service leaves the retry count at 2 with the image still not uploaded.
        handle(Robolectric.buildService(UploadImageService.class).create().get());

        Shoujian after = db.findAll(Shoujian.class).get(0);
        assertEquals(2, after.getIsRetry());
        assertFalse(after.isImgIsUpload());
    }

    @Test
    public void aLargePhotoIsSavedAsOneJpegAndAnUnreadableOneIsKept() throws Exception {
        // The expected bytes are one JPEG encoding at quality 90; equal bytes mean saveImage
        // compresses the bitmap exactly once, at that quality.
        Bitmap big = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream once = new ByteArrayOutputStream();
        big.compress(Bitmap.CompressFormat.JPEG, 90, once);
        String saved = BitmapTools.saveImage(RuntimeEnvironment.getApplication().getFilesDir(), big,
                "200100_1001_900000000001", RuntimeEnvironment.getApplication());
        assertArrayEquals(once.toByteArray(), Files.readAllBytes(new File(saved).toPath()));

        File unreadable = new File(RuntimeEnvironment.getApplication().getFilesDir(), "200100_1001_900000000002.jpg");
        Files.write(unreadable.toPath(), new byte[]{1, 2, 3});
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes to null, as on a device
        // saveImage on an undecodable file returns null and leaves the three-byte file as it was.
        assertNull(BitmapTools.saveImage(unreadable.getPath()));
        assertEquals(3, unreadable.length());
    }

    /**
     * Builds a Shoujian for the given waybill with now's date and day values and the logged-in
     * user's site, name and code; its upload fields keep their defaults, which the tests treat as
     * pending.
     */
    private Shoujian shoujian(String waybill) {
        Shoujian s = new Shoujian();
        s.setWaybill(waybill);
        s.setDateTime(JGDateUtils.convertString(now));
        s.setTodayTime(JGDateUtils.convertInt(now));
        s.setScanSite("天河网点");
        s.setScanUserName("张三");
        s.setScanUserCode("1001");
        return s;
    }

    /**
     * Writes a five-byte file under the app's files folder and returns its path, so the row points
     * at a photo file that exists.
     */
    private static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        return f.getPath();
    }

    /** Runs the IntentService's work on this thread. */
    private static void handle(UploadImageService service) throws Exception {
        // onHandleIntent is protected, so reflection with setAccessible is needed; the intent the
        // service was built with is not passed on, and failures inside it arrive wrapped in
        // InvocationTargetException.
        Method m = UploadImageService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        m.setAccessible(true);
        m.invoke(service, (Intent) null);
    }

    private static String counts(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            UploadStatis s = (UploadStatis) list.getAdapter().getItem(i);
            // Each entry is type, pending count, slash, uploaded count and a space, so the
            // expected strings end with a space.
            sb.append(s.getOperaType()).append(s.getUploadCount()).append('/').append(s.getUpDoneCount()).append(' ');
        }
        return sb.toString();
    }

    /** Runs the main looper until the condition holds (the AsyncTasks answer on real threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // 200 polls 50 ms apart give up after about ten seconds, with the latest toast in the
        // failure message.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }
}
