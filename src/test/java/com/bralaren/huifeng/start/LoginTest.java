/*
 * Runs the login flow through LaunchApp.Host, a driver that opens an activity, replays steps such
 * as "type <view> <text>" and "click <view>", and records the names of started activities in
 * started. Each test then checks that list, the current activity, toasts, shared preferences and
 * local database rows against the tables of the StubServerRule server. Steps chain because step
 * and open return the same host, so one test can walk through several screens.
 */
package com.bralaren.huifeng.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bralaren.huifeng.JGApplication;
import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.LaunchApp;
import com.bralaren.huifeng.StubServerRule;
import com.bralaren.huifeng.TestLogin;
import com.bralaren.huifeng.activity.HomeActivity;
import com.bralaren.huifeng.activity.LoginActivity;
import com.bralaren.huifeng.activity.WelcomeActivity;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.entity.Employee;
import com.bralaren.huifeng.entity.HomeScan;
import com.bralaren.huifeng.entity.SiteInfo;
import com.bralaren.huifeng.utils.Broadcast;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** F1 splash, F2 online login, F3 offline login, F4 auto-login, F5 version check, F12 lock broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    /**
     * The Robolectric application whose preferences and recorded broadcasts the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private LaunchApp.Host host;

    @Before
    public void setUp() {
        // QuitLogin is static, so it keeps its value between tests in the same JVM; resetting it
        // lets LoginActivity log a stored user in again unless a test sets it to true.
        LoginActivity.QuitLogin = false;
        host = new LaunchApp.Host();
        host.strict = true;
    }

    /**
     * Opens the same preferences file the app writes to, so assertions see the values the
     * activities stored.
     */
    private SharedPreferences sp() {
        return app.getSharedPreferences(JGConfig.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Grants every permission the login flow asks for before the screen opens, then fills both
     * fields and returns the host without pressing login, so callers chain the click or other
     * steps themselves.
     */
    private LaunchApp.Host login(String code, String password) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        return host.open(LoginActivity.class).step("type edit_usercode " + code).step("type edit_password " + password);
    }

    /**
     * Reduces a menu grid to its titles in order, so a whole grid can be compared with one
     * expected list.
     */
    private static List<String> titles(List<HomeScan> grid) {
        List<String> out = new ArrayList<>();
        for (HomeScan s : grid) out.add(s.getTitle());
        return out;
    }

    @Test
    public void splashAsksPermissionsThenOpensLogin() throws Exception {
        // With permissions allowed, three seconds on the splash are enough for it to hand over to
        // LoginActivity.
        host.open(WelcomeActivity.class).waitSeconds(3);
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals(Arrays.asList("WelcomeActivity", "LoginActivity"), host.started);
    }

    @Test
    public void refusedPermissionClosesTheSplash() throws Exception {
        // With permissions refused, only the splash was ever started and host.current() is null
        // four seconds later, so the splash closed without opening the login screen.
        host.allowPermissions = false;
        host.open(WelcomeActivity.class).waitSeconds(4);
        assertEquals(Arrays.asList("WelcomeActivity"), host.started);
        assertEquals(null, host.current());
    }

    @Test
    public void firstOnlineLoginDownloadsBaseDataThenShowsTheMenuGrids() throws Exception {
        // This first login leads through DownloadDataActivity; its completion text must be shown
        // and its dialog button pressed before HomeActivity opens.
        login("1002", "123456").step("click btn_login");
        assertTrue(host.shows("资料下载完成"));
        host.step("button 返回");
        assertEquals(Arrays.asList("LoginActivity", "DownloadDataActivity", "HomeActivity"), host.started);
        assertTrue(host.current() instanceof HomeActivity);
        // The grids hold only the functions this user's login returned: six scan entries and three
        // search entries.
        assertEquals(Arrays.asList("收件", "发件", "到件", "装车", "卸车", "打印"), titles(JGApplication.scanFunction));
        assertEquals(Arrays.asList("大字查询", "应到预查询", "余额查询"), titles(JGApplication.searchFunction));
        DBExecutor db = DBExecutor.getInstance(app);
        // Local site and employee counts must equal the row counts of the server's tables, so the
        // download copied every row.
        assertEquals(server.server().query("select * from TAB_SITE").size(), db.findAll(SiteInfo.class).size());
        assertEquals(server.server().query("select * from TAB_EMPLOYEE").size(), db.findAll(Employee.class).size());
        assertEquals("广州中心", sp().getString(JGConfig.LOGIN_SITE_NAME, ""));
        // The default true makes a missing key fail; only an explicit false stored by the finished
        // download passes.
        assertFalse(sp().getBoolean(JGConfig.NEED_INIT_DATA, true));
        // the screen's lock broadcasts went out once the permissions were there
        List<String> sent = new ArrayList<>();
        // Each broadcast becomes action=state so the expected off states match as plain strings;
        // sent.toString() is the failure message and lists everything actually sent.
        for (Intent i : shadowOf(app).getBroadcastIntents()) sent.add(i.getAction() + "=" + i.getStringExtra(Broadcast.EXTRA_STATE));
        assertTrue(sent.toString(), sent.containsAll(Arrays.asList(Broadcast.ACTION_STATUSBAR + "=off", Broadcast.ACTION_HOME + "=off")));

        // second login after logging out: straight home
        host.started.clear();
        // QuitLogin true keeps the stored user from being logged in automatically, and this time
        // no DownloadDataActivity comes between LoginActivity and HomeActivity.
        LoginActivity.QuitLogin = true;
        host.open(LoginActivity.class).step("type edit_usercode 1002").step("type edit_password 123456").step("click btn_login");
        assertEquals(Arrays.asList("LoginActivity", "HomeActivity"), host.started);
    }

    @Test
    public void loginErrorsShowTheirToasts() throws Exception {
        // Three failures in turn, each checked by its latest toast: an empty password, a wrong
        // password and an account that is not enabled; none of them starts another activity.
        login("1001", "").step("click btn_login");
        assertEquals("密码没有填写", ShadowToast.getTextOfLatestToast());
        host.step("type edit_password 999").step("click btn_login");
        assertEquals("员工码或密码错误:3", ShadowToast.getTextOfLatestToast());
        host.step("type edit_usercode 1004").step("type edit_password 123456").step("click btn_login");
        assertEquals("该账号未启用，请检查", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("LoginActivity"), host.started);
        // a server answering with an empty body
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", x -> { x.sendResponseHeaders(200, -1); x.close(); });
        empty.start();
        // Pointing JGConfig.SERVER_IP at this server sends the next login request to it instead of
        // the rule's server.
        JGConfig.SERVER_IP = "127.0.0.1:" + empty.getAddress().getPort();
        host.step("click btn_login");
        empty.stop(0);
        assertEquals("数据解析错误,请确认使用的最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineLoginTakesTheStoredUserAndShowsEveryDefaultFunction() throws Exception {
        TestLogin.login(); // 1001 / 123456 stored by an earlier online login
        LoginActivity.QuitLogin = true;
        // Offline login checks the typed code against the stored user, so 1005 fails with the
        // error text that lacks the colon and number the online error carries.
        login("1005", "123456").step("click cbox_offline_login").step("click btn_login");
        assertEquals("员工码或密码错误", ShadowToast.getTextOfLatestToast());
        // The right code with a wrong password also stays on the login screen.
        host.step("type edit_usercode 1001").step("type edit_password anything").step("click btn_login");
        assertEquals(Arrays.asList("LoginActivity"), host.started);
        host.step("type edit_password 123456").step("click btn_login");
        assertTrue(host.current() instanceof HomeActivity);
        // Offline, twelve scan entries and seven search entries appear, and the site name comes
        // from the stored user.
        assertEquals(Arrays.asList("收件", "发件", "到件", "派件", "问题件", "留仓件", "签收", "录单", "打印", "到派扫描", "充值", "回单签收"),
                titles(JGApplication.scanFunction));
        assertEquals(7, JGApplication.searchFunction.size());
        assertTrue(sp().getBoolean(JGConfig.IS_OFFLINE_LOGIN, false));
        assertEquals("天河网点", sp().getString(JGConfig.LOGIN_SITE_NAME, ""));
    }

    @Test
    public void storedUserLogsInAgainAfterTheVersionCheckUnlessLoggedOut() throws Exception {
        TestLogin.login();
        LoginActivity.QuitLogin = true;
        // With QuitLogin true and empty fields nothing opens beyond the login screen; reopening it
        // with QuitLogin false lets the stored user through to HomeActivity, which is why
        // LoginActivity appears twice.
        login("", "");
        assertEquals(Arrays.asList("LoginActivity"), host.started);
        LoginActivity.QuitLogin = false;
        host.open(LoginActivity.class);
        assertEquals(Arrays.asList("LoginActivity", "LoginActivity", "HomeActivity"), host.started);
    }

    @Test
    public void newerVersionOpensTheForcedUpdateDialogInsteadOfAutoLogin() throws Exception {
        // A version row with code 2 on the server triggers the update dialog; setUp left QuitLogin
        // false, so without that dialog this login would continue to HomeActivity as in the
        // previous test.
        server.server().update("insert into TAB_APP_VERSION (VERSION_CODE, VERSION_NAME, URL) values (2, '2.0', 'apk/huifeng.apk')");
        TestLogin.login();
        login("", "");
        assertEquals(Arrays.asList("LoginActivity"), host.started);
        assertTrue(host.shows("发现新版本 2.0"));
        assertTrue(host.shows("升级"));
        // The dialog offers only the upgrade button and cannot be cancelled, so the user cannot
        // skip the update.
        assertFalse(host.shows("取消"));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }
}
