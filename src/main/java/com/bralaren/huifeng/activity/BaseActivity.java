/*
 * Shared plumbing for the app's activities: onCreate sets the database executor, router and
 * offline flag, and the other helpers rely on those fields being set. Login helpers write the
 * user's details into the shared preferences file and copy the user's comma-separated function
 * list into a global array. Waybill and phone checks use a regex stored in preferences when one
 * exists and fall back to built-in patterns otherwise. A version broadcast receiver, once
 * registered, either starts a forced APK download or calls overrideAutoLogin, which subclasses can
 * override. Every touch event stops or restarts a global timer.
 */
package com.bralaren.huifeng.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.manager.DownloadManager;
import com.bralaren.huifeng.JGApplication;
import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.dbframe.sql.Sql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.Daojian;
import com.bralaren.huifeng.entity.Fajian;
import com.bralaren.huifeng.entity.Liucangjian;
import com.bralaren.huifeng.entity.Liuche;
import com.bralaren.huifeng.entity.Paijian;
import com.bralaren.huifeng.entity.Qianshoujian;
import com.bralaren.huifeng.entity.Shoujian;
import com.bralaren.huifeng.entity.User;
import com.bralaren.huifeng.entity.VersionEntity;
import com.bralaren.huifeng.entity.WenTijian;
import com.bralaren.huifeng.entity.Xieche;
import com.bralaren.huifeng.entity.Zhuangche;
import com.bralaren.huifeng.http.RouteInterface;
import com.bralaren.huifeng.service.CheckVersionService;
import com.bralaren.huifeng.utils.ScreenObserver;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BaseActivity extends Activity {

    private static String TAG = BaseActivity.class.getSimpleName();
    public DBExecutor mDbExecutor;
    public RouteInterface router;
    public VersionReceiver versionReceiver;

    /**
     * Stays false until onCreate copies the IS_OFFLINE_LOGIN preference into it.
     */
    public boolean isOffline = false;//是否离线模式
    private ScreenObserver mScreenObserver;

    /**
     * Fallback for checkMatchAllBill. It accepts 12 or 15 digits starting with 9 or 6, or H
     * followed by five digits. For example, "960000000001" matches and "H12345" matches.
     */
    private final String allBillRule = "^(9|6)[0-9]{11}$"//88/96
            + "|^(9|6)[0-9]{14}$"//88+
            + "|^(H)[0-9]{5}$";//返单
    private final String mainBillRule = "^(9|6)[0-9]{11}$";//88/96
    /**
     * Fallback for checkMatchReturnBill: H followed by exactly six digits, such as "H123456".
     */
    private final String returnBill = "^(H)[0-9]{6}$";//返单
    /**
     * Fallback for checkMatchTopayBill: only 12-digit numbers whose first digit is 6.
     */
    private final String topayBillRule = "^(6)[0-9]{11}$";
    /**
     * Fallback for checkMatchPhone: 8 to 14 digits in total, starting with 0 or 1. An 11-digit
     * number such as "13800000000" matches.
     */
    private final String phoneRule = "^((0|1)[0-9]{7,13})$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are used by getStoredUser, DeleteBeforeDays and the bill checks, so
        // subclasses must call super.onCreate before using those helpers.
        mDbExecutor = DBExecutor.getInstance(this);
        router = new RouteInterface(this);
        isOffline = getSP().getBoolean(JGConfig.IS_OFFLINE_LOGIN, false);
    }

    //注册版本更新广播
    public void registerVersionBroad() {
        IntentFilter intentFilter = new IntentFilter(CheckVersionService.RECEIVER_CHECK_VERSION);
        // Each call creates a new receiver and replaces the one held in this field.
        versionReceiver = new VersionReceiver();
        // From Android 13 on, registration passes RECEIVER_NOT_EXPORTED so other apps cannot
        // deliver this action. Older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(versionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(versionReceiver, intentFilter);
        }
        Log.i(TAG, "registerVersionBroad");
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void log(String msg) {
        Log.e("ZS", msg);
    }

    public void back(View v) {
        finish();
    }

    //-----------sharedPreferences----------

    public SharedPreferences.Editor getEditor() {
        return getSharedPreferences(JGConfig.SP_NAME, MODE_PRIVATE).edit();
    }

    public SharedPreferences getSP() {
        return getSharedPreferences(JGConfig.SP_NAME, MODE_PRIVATE);
    }

    /**
     * Writes seven user and site values under JGConfig keys. commit() writes synchronously, so
     * other code can read the values as soon as this returns.
     */
    public void saveCurrentLoginUser(User user) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(JGConfig.LOGIN_USER_NAME, user.getEmpName());
        edit.putString(JGConfig.LOGIN_USER_CODE, user.getEmpCode());
        edit.putString(JGConfig.LOGIN_USER_PASSWORD, user.getBarPassword());
        edit.putString(JGConfig.LOGIN_SITE_CODE, user.getSiteCode());
        edit.putString(JGConfig.LOGIN_SITE_NAME, user.getSiteName());
        edit.putString(JGConfig.SuperiorFinanceCenter, user.getSuperiorFinanceCenter());
        edit.putString(JGConfig.SITE_TYPE2, user.getSiteType2());
        edit.commit();

        Log.i(TAG, "当前登录用户name.code保存到sp:" + user.getEmpCode() + user.getSiteName());
    }

    /**
     * Each comma-separated entry is parsed into the slot with the same index, and a non-numeric
     * entry becomes 0. For example, "1,x,3" gives [1,0,3,0,…]. The list must not have more entries
     * than userFunctions holds, or the index runs past the array.
     */
    public void initFunction(User user) {
        String[] funs = user.getUserFun().split(",");
        Arrays.fill(JGApplication.userFunctions, 0);//上一个用户多出的功能位清零
        for (int i = 0; i < funs.length; i++) {
            int a = 0;
            try {
                a = Integer.parseInt(funs[i]);
            } catch (NumberFormatException e) {
            }
            JGApplication.userFunctions[i] = a;
        }
        Log.i(TAG, "用户功能:" + JGApplication.userFunctions.toString());
    }

    /**
     * Finds the day four days before today and ends it at 23:59:59. It then deletes rows with
     * uploadResultCode 1 and dateTime from 1900-01-01 00:00:01 up to that bound, in ten operation
     * tables. For example, on day 10 of a month, rows up to day 6 at 23:59:59 are removed. Rows
     * with any other upload code are kept.
     */
    protected void DeleteBeforeDays() {//删除多少天前的操作数据
        Date date = new Date();
        Date days = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        now.add(Calendar.DATE, -4);
        days = now.getTime();
        SimpleDateFormat sDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        String date3 = sDateFormat2.format(days);
        // Adding the end-of-day time keeps the whole fourth day back inside the deleted range. The
        // bound is a yyyy-MM-dd HH:mm:ss string, so stored dateTime values must use the same
        // format to compare against it.
        date3 = date3 + " 23:59:59";

        final Sql shoujian = SqlFactory.makeSql(Shoujian.class, "delete from shoujian where uploadResultCode = 1 and dateTime   between '1900-01-01 00:00:01' and ?", new Object[]{date3});
        final Sql fajian = SqlFactory.makeSql(Fajian.class, "delete from fajian where uploadResultCode = 1 and dateTime   between '1900-01-01 00:00:01' and ?", new Object[]{date3});
        final Sql daojian = SqlFactory.makeSql(Daojian.class, "delete from daojian where uploadResultCode = 1 and dateTime   between '1900-01-01 00:00:01' and ?", new Object[]{date3});

        final Sql paijian = SqlFactory.makeSql(Paijian.class, "delete from paijian where uploadResultCode = 1 and dateTime   between '1900-01-01 00:00:01' and ?", new Object[]{date3});
        final Sql wentijian = SqlFactory.makeSql(WenTijian.class, "delete from wentijian where uploadResultCode = 1 and dateTime   between '1900-01-01 00:00:01' and ?", new Object[]{date3});
        final Sql liucangjian = SqlFactory.makeSql(Liucangjian.class, "delete from liucangjian where uploadResultCode = 1 and dateTime   between '1900-01-01 00:00:01' and ?", new Object[]{date3});

        final Sql qianshoujian = SqlFactory.makeSql(Qianshoujian.class, "delete from qianshoujian where uploadResultCode = 1 and dateTime   between '1900-01-01 00:00:01' and ?", new Object[]{date3});

        final Sql zhuangche = SqlFactory.makeSql(Zhuangche.class, "delete from zhuangche where uploadResultCode = 1 and dateTime   between '1900-01-01 00:00:01' and ?", new Object[]{date3});
        final Sql xieche = SqlFactory.makeSql(Xieche.class, "delete from xieche where uploadResultCode = 1 and dateTime   between '1900-01-01 00:00:01' and ?", new Object[]{date3});
        final Sql liuche = SqlFactory.makeSql(Liuche.class, "delete from liuche where uploadResultCode = 1 and dateTime   between '1900-01-01 00:00:01' and ?", new Object[]{date3});

        // Each table gets its own execute call, in the order the statements were built.
        mDbExecutor.execute(shoujian);
        mDbExecutor.execute(fajian);
        mDbExecutor.execute(daojian);
        mDbExecutor.execute(paijian);
        mDbExecutor.execute(wentijian);
        mDbExecutor.execute(liucangjian);
        mDbExecutor.execute(qianshoujian);

        mDbExecutor.execute(zhuangche);
        mDbExecutor.execute(xieche);
        mDbExecutor.execute(liuche);
        Log.i("BaseActivity", "删除4天前的数据...........");
    }

    /**
     * Code 8 opens the forced-upgrade download whatever getFrom returns. For any other code, a
     * from value of 0 calls overrideAutoLogin, and any other from value shows the message and code
     * as a toast.
     */
    class VersionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "VersionReceiver onReceive");

            // The broadcast must carry a VersionEntity under "version_entity". Without it, entity
            // is null and the getFrom call throws.
            VersionEntity entity = (VersionEntity) intent.getSerializableExtra("version_entity");
            if (entity.getFrom() == 0) {
                if (entity.getCode() == 8) {
                    showNoticeDialog(entity);
                } else {
                    overrideAutoLogin();
                }
            } else {
                if (entity.getCode() == 8) {
                    showNoticeDialog(entity);
                } else {
                    toast(entity.getMsg() + ":" + entity.getCode());
                }
            }
        }
    }

    /**
     * Sets up a forced upgrade with no notification or background toast, and jumps to the install
     * page after downloading. The APK URL and version name come from the entity, while the file
     * name, icon, description and version code are fixed here.
     */
    public void showNoticeDialog(VersionEntity entity) {
        UpdateConfiguration configuration = new UpdateConfiguration()
                .setEnableLog(false)
                .setJumpInstallPage(true)
                .setDialogButtonTextColor(Color.WHITE)
                .setShowNotification(false)
                .setShowBgdToast(false)
                .setForcedUpgrade(true);//强制用户升级
        DownloadManager manager = DownloadManager.getInstance(this);
        manager.setApkName("FengTong.apk")
                .setApkUrl(entity.getUrl())
                .setSmallIcon(R.drawable.icon_logo)
                .setShowNewerToast(true)
                .setConfiguration(configuration)
                .setApkVersionCode(10000)
                .setApkVersionName(entity.getVersion())
                .setApkDescription("有新的改动")
                .download();
    }

    /*自动登录覆盖方法*/
    public void overrideAutoLogin() {

    }

    /**
     * The bill and phone checks below all work the same way. A null input returns false. If a
     * non-empty rule is stored under the matching preference key, that rule is used instead of the
     * built-in pattern. String.matches needs the whole input to match, not just part of it.
     */
    public boolean checkMatchAllBill(String bill) {
        if (bill == null) {
            return false;
        }
        String allBill = getSP().getString(JGConfig.ALLBILL_RULE, "");
        Log.i("zs", "allBill=" + allBill);
        if (!allBill.equals("")) {
            return bill.matches(allBill);
        } else {
            return bill.matches(allBillRule);
        }
    }

    public boolean checkMatchMainBill(String bill) {
        if (bill == null) {
            return false;
        }
        String mailBill = getSP().getString(JGConfig.MAILBILL_RULE, "");
        Log.i("zs", "mailBill=" + mailBill);
        if (!mailBill.equals("")) {
            return bill.matches(mailBill);
        } else {
            return bill.matches(mainBillRule);

        }
    }

    public boolean checkMatchReturnBill(String bill) {
        if (bill == null) {
            return false;
        }
        // This local variable shadows the field of the same name, so the fallback below must use
        // this.returnBill.
        String returnBill = getSP().getString(JGConfig.RETURNBILL_RULE, "");
        Log.i("zs", "mailBill=" + returnBill);
        if (!returnBill.equals("")) {
            return bill.matches(returnBill);
        } else {
            return bill.matches(this.returnBill);
        }
    }

    public boolean checkMatchTopayBill(String bill) {
        if (bill == null) {
            return false;
        }
        String topayBill = getSP().getString(JGConfig.TOPAYBILL_RULE, "");
        Log.i("zs", "topayBill=" + topayBill);
        if (!topayBill.equals("")) {
            return bill.matches(topayBill);
        } else {
            return bill.matches(topayBillRule);
        }
    }

    public boolean checkMatchPhone(String phone) {
        if (phone == null) {
            return false;
        }
        // This local variable shadows the phoneRule field, so the fallback uses this.phoneRule.
        String phoneRule = getSP().getString(JGConfig.PHONE_RULE, "");
        Log.i("zs", "phoneRule=" + phoneRule);
        if (!phoneRule.equals("")) {
            return phone.matches(phoneRule);
        } else {
            return phone.matches(this.phoneRule);
        }
    }

    /**
     * Returns the first stored User row. It returns null when the table is empty or when the query
     * throws.
     */
    public User getStoredUser() {
        try {
            List<User> users = mDbExecutor.findAll(User.class);
            if (users.size() > 0) {
                return users.get(0);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any action other than ACTION_UP, such as down, move or cancel, stops the shared
        // backMain. Lifting the finger restarts it, so backMain runs only while the screen is not
        // being touched.
        if (ev.getAction() != MotionEvent.ACTION_UP) {//按下或是移动
            JGApplication.backMain.cancel();
        } else {
            JGApplication.backMain.start();
        }
        // Passing the event to super keeps normal touch handling after the timer update.
        return super.dispatchTouchEvent(ev);
    }
}
