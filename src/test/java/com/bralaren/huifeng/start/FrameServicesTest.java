/*
 * Tests behaviour that runs outside any one screen: logging out after an idle hour, the background
 * cleanup of old scan records, and opening the login screen when the device finishes booting.
 * LaunchApp.Host records the simple names of started activities in started, and settle is called
 * after each step. setUp gives each test a fresh strict host and clears LoginActivity.QuitLogin,
 * which the logout sets. Idle time is advanced on the main looper's clock instead of being waited
 * for.
 */
package com.bralaren.huifeng.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bralaren.huifeng.LaunchApp;
import com.bralaren.huifeng.StubServerRule;
import com.bralaren.huifeng.TestLogin;
import com.bralaren.huifeng.activity.HomeActivity;
import com.bralaren.huifeng.activity.LoginActivity;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.entity.Fajian;
import com.bralaren.huifeng.entity.Shoujian;
import com.bralaren.huifeng.service.DelectDataService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** F10 idle logout, F11 old-record cleanup, F12 start on boot. */
@RunWith(RobolectricTestRunner.class)
public class FrameServicesTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private LaunchApp.Host host;

    @Before
    public void setUp() {
        // QuitLogin is static, so it is reset here. Otherwise a logout in one test would be seen
        // by the next.
        LoginActivity.QuitLogin = false;
        host = new LaunchApp.Host();
        host.strict = true;
    }

    private void idleMinutes(int minutes) throws Exception {
        // idleFor advances the looper clock and runs delayed work that falls due, and host.settle
        // then follows what that work started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        host.settle();
    }

    @Test
    public void anHourWithoutATouchLogsOut() throws Exception {
        TestLogin.login();
        host.open(HomeActivity.class);
        // Starts from opening the home screen are cleared so that only later starts are checked.
        host.started.clear();
        idleMinutes(59);
        long t = SystemClock.uptimeMillis();
        // A touch at minute 59 restarts the idle timer. Another 59 minutes pass without a logout,
        // and 2 more, 61 after the touch, open LoginActivity.
        host.current().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        host.current().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        idleMinutes(59);
        assertTrue(host.started.isEmpty());
        assertFalse(LoginActivity.QuitLogin);
        idleMinutes(2);
        assertEquals(Arrays.asList("LoginActivity"), host.started);
        assertTrue(LoginActivity.QuitLogin);
    }

    private static String daysAgo(int days, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + time;
    }

    private static Shoujian shoujian(String bill, String dateTime, int uploadResultCode) {
        Shoujian s = new Shoujian();
        s.setWaybill(bill);
        s.setDateTime(dateTime);
        s.setUploadResultCode(uploadResultCode);
        return s;
    }

    @Test
    public void cleanupDeletesUploadedScansOlderThanFourDays() {
        DBExecutor db = DBExecutor.getInstance(app);
        // Expected outcome: the uploaded scan from four days ago is deleted, the uploaded one from
        // three days ago stays, and the one from nine days ago with upload code 0 stays. The
        // uploaded Fajian from five days ago is deleted too.
        db.insertAll(Arrays.asList(shoujian("900000000011", daysAgo(4, "23:00:00"), 1),
                shoujian("900000000012", daysAgo(3, "00:01:00"), 1),
                shoujian("900000000013", daysAgo(9, "08:00:00"), 0)));
        Fajian fajian = new Fajian();
        fajian.setDateTime(daysAgo(5, "10:00:00"));
        fajian.setUploadResultCode(1);
        db.insert(fajian);

        DelectDataService service = Robolectric.buildService(DelectDataService.class).create().get();
        // onHandleIntent is not public, so reflection calls it on the created service and the
        // cleanup runs on the test thread.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()));

        List<String> left = new ArrayList<>();
        for (Shoujian s : db.findAll(Shoujian.class)) left.add(s.getWaybill());
        assertEquals(Arrays.asList("900000000012", "900000000013"), left);
        assertTrue(db.findAll(Fajian.class).isEmpty());
    }

    @Test
    public void bootOpensTheLoginScreenOnlyOnTheNamedDevices() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.settle();
        // With the default brand, the boot broadcast starts nothing.
        assertTrue(host.started.isEmpty());
        ShadowBuild.setBrand("kaicom");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.settle();
        // With the brand set to kaicom, the same broadcast opens LoginActivity and starts no
        // service.
        assertEquals(Arrays.asList("LoginActivity"), host.started);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
