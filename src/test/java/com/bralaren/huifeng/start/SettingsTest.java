/*
 * Checks the settings screens and the home frame with the same LaunchApp.Host driver: server
 * address and site settings saved behind a password, a data-update entry filling a local table,
 * home downloads and tab switching, and the settings tab's repeat-scan switch, version check,
 * password change and logout. Tests compare what the app wrote to shared preferences and the local
 * DBExecutor tables with rows of the StubServerRule server. Where a test needs a stored user,
 * TestLogin.login() runs first, and setUp resets the static LoginActivity.QuitLogin flag before
 * each test.
 */
package com.bralaren.huifeng.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.LaunchApp;
import com.bralaren.huifeng.StubServerRule;
import com.bralaren.huifeng.TestLogin;
import com.bralaren.huifeng.activity.HomeActivity;
import com.bralaren.huifeng.activity.LoginActivity;
import com.bralaren.huifeng.activity.SettingsActivity;
import com.bralaren.huifeng.activity.UpdateDataActivity;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.entity.Destination;
import com.bralaren.huifeng.entity.TruckInfoBean;
import com.bralaren.huifeng.entity.User;
import com.bralaren.huifeng.http.RouteInterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** F6 device settings, F7 data update, F8 home frame, F9 settings tab, F5 from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private LaunchApp.Host host;

    @Before
    public void setUp() {
        LoginActivity.QuitLogin = false;
        host = new LaunchApp.Host();
        host.strict = true;
    }

    private SharedPreferences sp() {
        return app.getSharedPreferences(JGConfig.SP_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void settingsSaveServerAddressAndSiteNumberBehindTheirPassword() throws Exception {
        // The address in use before the test; a rejected password must leave the stored address
        // equal to it.
        String address = JGConfig.SERVER_IP;
        // Password 1 is refused, so nothing is saved; only 123456 is accepted below.
        host.open(SettingsActivity.class).step("click btn_serverSettings")
                .step("type et_setSerVerAddress 127.0.0.2:8352").step("type et_setServerPwd 1").step("click btn_server_ok");
        assertEquals(address, sp().getString(JGConfig.SERVER_IP_NAME, ""));
        host.step("type et_setServerPwd 123456").step("click btn_server_ok");
        assertEquals("127.0.0.2:8352", sp().getString(JGConfig.SERVER_IP_NAME, ""));
        assertEquals("http://127.0.0.2:8352/AndroidServiceHuiFeng/", RouteInterface.getIP());

        // The site dialog takes the same password; after it saves, host.current() is null, so
        // SettingsActivity has finished.
        host.step("click btn_setSiteNumber").step("type et_setSite 200101").step("type et_setSiteName 天河东站")
                .step("type et_setSitePwd 123456").step("click btn_ok");
        assertEquals("200101", sp().getString(JGConfig.LOGIN_SITE_CODE, ""));
        assertEquals("天河东站", sp().getString(JGConfig.LOGIN_SITE_NAME, ""));
        assertEquals(null, host.current());
    }

    @Test
    public void dataUpdateEntryFillsItsLocalTable() throws Exception {
        TestLogin.login();
        // Entry 3 of the update list downloads destinations; only server rows with BL_OPEN = 1 are
        // expected locally, so closed destinations are not copied.
        host.open(UpdateDataActivity.class).step("item list_update_data 3");
        assertEquals("目的地下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals(server.server().query("select * from TAB_DESTINATION where BL_OPEN = 1").size(),
                DBExecutor.getInstance(app).findAll(Destination.class).size());
    }

    @Test
    public void homeDownloadsBillRulesAndTrucksAndSwitchesTabs() throws Exception {
        TestLogin.login();
        // Opening HomeActivity alone stores both bill rules in preferences and two truck rows in
        // the local database.
        host.open(HomeActivity.class);
        assertEquals("^(9|6)[0-9]{11}$", sp().getString(JGConfig.MAILBILL_RULE, ""));
        assertEquals("^(H)[0-9]{5}$", sp().getString(JGConfig.RETURNBILL_RULE, ""));
        assertEquals(2, DBExecutor.getInstance(app).findAll(TruckInfoBean.class).size());
        assertEquals(12, ((android.widget.GridView) host.view("grid_scan")).getCount());
        // Switching to the search tab shows its seven-entry grid and hides the scan grid; started
        // is cleared so the item click below is the only activity recorded.
        host.step("click fra_tv_search");
        assertEquals(7, ((android.widget.GridView) host.view("grid_search")).getCount());
        assertTrue(host.view("grid_search").isShown());
        assertFalse(host.view("grid_scan").isShown());
        host.started.clear();
        host.step("item grid_search 0");
        assertEquals(Arrays.asList("DaZiQueryActivity"), host.started);
    }

    @Test
    public void settingsTabSwitchesRepeatScanChangesPasswordAndLogsOut() throws Exception {
        TestLogin.login();
        host.open(HomeActivity.class).step("click fra_tv_setting");
        assertTrue(host.shows("当前用户:张三1001"));
        // One click both stores IS_REPEAT_SCAN and leaves the box checked.
        host.step("click cbox_repeat_scan");
        assertTrue(sp().getBoolean(JGConfig.IS_REPEAT_SCAN, false));
        assertTrue(((CheckBox) host.view("cbox_repeat_scan")).isChecked());

        host.step("click text_check_version");
        assertEquals("已是最新版本:4", ShadowToast.getTextOfLatestToast());

        // Old password 111111 does not match the stored 123456, so nothing changes; retyping only
        // the old field and confirming again succeeds, and the server row then holds 654321.
        host.step("click text_update_pass").step("type dialog_update_orinal 111111").step("type dialog_update_new1 654321")
                .step("type dialog_update_new2 654321").step("click dialog_update_confirm");
        assertEquals("您输入的旧密码不正确!", ShadowToast.getTextOfLatestToast());
        host.step("type dialog_update_orinal 123456").step("click dialog_update_confirm");
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", server.server().query("select BAR_PASSWORD from TAB_EMPLOYEE where EMPLOYEE_CODE = '1001'")
                .get(0).get("BAR_PASSWORD"));
        // the new password is now the old one; its answer comes after the screen is left
        List<Runnable> held = new ArrayList<>();
        // The AsyncTask executor is replaced by one that only collects tasks, so the password
        // request is queued and not run; exactly one task is collected, and passing null
        // afterwards restores the normal executor for the rest of the test.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        host.step("click text_update_pass").step("type dialog_update_orinal 654321").step("type dialog_update_new1 654321")
                .step("type dialog_update_new2 654321").step("click dialog_update_confirm");
        assertEquals(1, held.size());
        ShadowPausedAsyncTask.overrideExecutor(null);

        host.started.clear();
        // The held request runs only after logout, and settle() lets its posted result run; that
        // result still shows the toast and updates the local User row.
        host.step("click tv_setQuitLogin");
        held.get(0).run();
        host.settle();
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        // The local User password comes from that late answer; QuitLogin is true after logout and
        // LoginActivity is the only screen started.
        assertEquals("654321", DBExecutor.getInstance(app).findAll(User.class).get(0).getBarPassword());
        assertTrue(LoginActivity.QuitLogin);
        assertEquals(Arrays.asList("LoginActivity"), host.started);
        assertTrue(host.current() instanceof LoginActivity);
        // the next login takes the new password
        host.step("type edit_usercode 1001").step("type edit_password 654321").step("click btn_login");
        assertTrue(host.current() instanceof HomeActivity);
    }
}
