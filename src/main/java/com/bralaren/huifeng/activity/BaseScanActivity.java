/*
 * The base class for the scan screens. It plays the prompt sounds, reads the repeat-scan setting,
 * starts camera scans and saves each kind of scan record. A subclass gets a waybill, fills an
 * entity and calls the matching saveWaybill method. That method runs the shared saveScan path: the
 * repeat check, stamping the scan time, user, type and site through reflection, the database
 * insert, then the pending-upload counter and a toast. On success it calls the matching notify
 * hook, which subclasses override to update their screens. The login details and the
 * pending-upload count live in SharedPreferences.
 */
package com.bralaren.huifeng.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.dbframe.sql.WhereSql;
import com.bralaren.huifeng.entity.Daojian;
import com.bralaren.huifeng.entity.Fajian;
import com.bralaren.huifeng.entity.Liuche;
import com.bralaren.huifeng.entity.Paijian;
import com.bralaren.huifeng.entity.Xieche;
import com.bralaren.huifeng.entity.Zhuangche;
import com.bralaren.huifeng.entity.ZxingTrans;
import com.bralaren.huifeng.qrscan.MipcaActivityCapture;
import com.bralaren.huifeng.qrscan.NewMipcaActivityCapture;
import com.bralaren.huifeng.utils.JGDateUtils;
import com.bralaren.huifeng.utils.SoundManager;

/**
 * 扫描界面基类: 提示音, 是否可重复扫描, 摄像头扫描, 以及发件/到件/派件/装车/卸车/留车的保存.
 */
public abstract class BaseScanActivity extends BaseActivity {

    private static final String TAG = BaseScanActivity.class.getSimpleName();
    /** SE4500 扫描头解码完成的广播, 单号在 extra "se4500" */
    public static final String SPD_ACTION_RECE_DATA = "com.se4500.onDecodeComplete";
    /** 摄像头单次扫描的请求码, 结果在 extra "Code" */
    protected static final int REQUEST_ZXING_SCAN = 291;

    protected SoundManager sm;
    /** 设置页的"可重复扫描"开关 */
    protected boolean isRepeatScan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sm = SoundManager.getInstance(this);
        // The repeat setting is read only here, so a change made on the settings page takes effect
        // the next time a scan screen is created.
        isRepeatScan = getSP().getBoolean(JGConfig.IS_REPEAT_SCAN, false);
    }

    public abstract void scanComplete(String result);

    /**
     * The count of saved but not yet uploaded records, or 0 if nothing has been stored yet.
     */
    public int getTodoUploadNum() {
        return getSP().getInt(JGConfig.TODO_UPLOAD_NUM, 0);
    }

    public void saveTodoUploadNum(int count) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(JGConfig.TODO_UPLOAD_NUM, count);
        // commit writes synchronously, so an immediate getTodoUploadNum call already sees the new
        // count.
        editor.commit();
    }

    /** 摄像头单次扫描 */
    protected void zxScan() {
        startActivityForResult(new Intent(this, MipcaActivityCapture.class), REQUEST_ZXING_SCAN);
    }

    /** 摄像头连续扫描, 每个单号由扫描界面按 type 保存 */
    protected void zxMultiScan(int type, ZxingTrans trans) {
        // The type is set on the caller's own trans object before it is parceled into the intent,
        // so the caller's object changes as well.
        trans.setType(type);
        Intent intent = new Intent(this, NewMipcaActivityCapture.class);
        intent.putExtra("zxing_trans", trans);
        startActivity(intent);
    }

    /**
     * 按重复扫描设置检查单号: 返回新记录的 isRepeat (允许重复时把以前同单号的记录设为重复且无效), 不能保存时返回 -1.
     */
    private int checkRepeat(Class<?> clazz, String waybill) {
        // Any row in that entity's table with the same waybill counts as existing, whatever its
        // upload or effective state.
        boolean exists = mDbExecutor.executeQuery(SqlFactory.find(clazz).where("waybill", "=", waybill)).size() > 0;
        // Outcomes: repeat off and a new waybill gives 0; repeat off and an existing waybill gives
        // -1 with a toast; repeat on gives 1 whether or not an earlier row exists.
        if (!isRepeatScan) {
            if (exists) {
                sm.playFailureSound();
                toast(waybill + "不能重复扫描");
                return -1;
            }
            return 0;
        }
        if (exists) {
            // Every earlier row for the waybill is flagged as a repeat and as not effective.
            // saveScan then inserts the new row with unEffective 0, so only the newest row stays
            // effective.
            WhereSql updateSql = SqlFactory.update(clazz, new String[]{"isRepeat", "unEffective"}, new Object[]{1, 1})
                    .where("waybill", "=", waybill);
            if (!mDbExecutor.execute(updateSql)) {
                sm.playFailureSound();
                toast("数据库更新重复单发生异常");
                return -1;
            }
        }
        return 1;
    }

    /** 调用扫描记录的同名 get/set 方法 (各记录类这些方法同名同型); type 为 null 时是 getter. */
    private static Object call(Object bean, String name, Class<?> type, Object arg) {
        try {
            // getMethod finds only public methods with exactly these parameter types, so a setter
            // taking Long where long.class is passed will not match. Any reflective failure
            // becomes an IllegalStateException, which saveScan does not catch.
            return type == null ? bean.getClass().getMethod(name).invoke(bean)
                    : bean.getClass().getMethod(name, type).invoke(bean, arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 各扫描记录的公共保存: 重复检查, 扫描时间/扫描人/扫描类型, 未给的扫描网点取登录网点, 然后插入;
     * quiet 时 (与同单号的另一条记录一起保存) 不再提示.
     */
    private boolean saveScan(Object bean, String waybill, int scanType, boolean quiet) {
        int repeat = checkRepeat(bean.getClass(), waybill);
        if (repeat < 0) {
            return false;
        }
        // One timestamp feeds all three time fields, so they describe the same instant.
        long now = System.currentTimeMillis();
        call(bean, "setTimeStamps", long.class, now);
        call(bean, "setDateTime", String.class, JGDateUtils.convertString(now));
        call(bean, "setTodayTime", int.class, JGDateUtils.convertInt(now));
        call(bean, "setScanUserCode", String.class, getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
        call(bean, "setScanUserName", String.class, getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        call(bean, "setScanType", int.class, scanType);
        // Only null triggers the default. A site that is already set, even to "", is kept.
        if (call(bean, "getScanSite", null, null) == null) {
            call(bean, "setScanSite", String.class, loginSiteName());
        }
        if (call(bean, "getScanSiteCode", null, null) == null) {
            call(bean, "setScanSiteCode", String.class, getSP().getString(JGConfig.LOGIN_SITE_CODE, ""));
        }
        call(bean, "setIsRepeat", int.class, repeat);
        call(bean, "setUnEffective", int.class, 0);
        // If the insert fails, the counter is left unchanged and no success toast is shown.
        if (!mDbExecutor.insert(bean)) {
            sm.playFailureSound();
            return false;
        }
        Log.i(TAG, "单号:" + waybill + "=数据库保存成功");
        // The counter is read, incremented and written back, so each successful insert raises it
        // by exactly one.
        saveTodoUploadNum(getTodoUploadNum() + 1);
        // quiet suppresses only the success toast and sound. Failures from checkRepeat or the
        // insert still sound and toast.
        if (!quiet) {
            toast(waybill + (isRepeatScan ? "重复保存数据成功" : "保存数据成功"));
            sm.playSuccessSound();
        }
        return true;
    }

    private String loginSiteName() {
        return getSP().getString(JGConfig.LOGIN_SITE_NAME, "");
    }

    public void saveWaybillFajian(Fajian bean) {
        if (saveScan(bean, bean.getWaybill(), 2, false)) {
            notifyFajianSuccess(bean);
        }
    }

    public void saveWaybillDaojian(Daojian bean) {
        if (saveScan(bean, bean.getWaybill(), 3, false)) {
            notifyDaojianSuccess(bean);
        }
    }

    /**
     * @param withDaojian 1: 到派扫描, 同单号的到件刚保存过 (已提示), 派件记录静默保存; 0: 派件扫描
     */
    public void saveWaybillPaijian(Paijian bean, int withDaojian) {
        // With withDaojian 1, the record is saved quietly and notifyPaijianSuccess is skipped.
        // With 0, the save shows its toast and the hook runs if it succeeds.
        if (saveScan(bean, bean.getWaybill(), 4, withDaojian == 1) && withDaojian != 1) {
            notifyPaijianSuccess(bean);
        }
    }

    public void saveWaybillZhuangChejian(Zhuangche bean) {
        // A missing load site defaults to the login site name before the common save. Unloading
        // below does the same for its unload site.
        if (bean.getLoadSite() == null) {
            bean.setLoadSite(loginSiteName());
        }
        if (saveScan(bean, bean.getWaybill(), 6, false)) {
            notifyZhuangChejianSuccess(bean);
        }
    }

    public void saveWaybillXieChe(Xieche bean) {
        if (bean.getUnloadSite() == null) {
            bean.setUnloadSite(loginSiteName());
        }
        if (saveScan(bean, bean.getWaybill(), 9, false)) {
            notifyXieCheSuccess(bean);
        }
    }

    public void saveWaybillLiuChe(Liuche bean) {
        if (saveScan(bean, bean.getWaybill(), 10, false)) {
            notifyLiuCheSuccess(bean);
        }
    }

    /**
     * The success hooks do nothing here. Subclasses override the ones they need to refresh their
     * lists.
     */
    public void notifyFajianSuccess(Fajian fajian) {
    }

    public void notifyDaojianSuccess(Daojian daojian) {
    }

    public void notifyPaijianSuccess(Paijian paijian) {
    }

    public void notifyZhuangChejianSuccess(Zhuangche zhuangche) {
    }

    public void notifyXieCheSuccess(Xieche xieche) {
    }

    public void notifyLiuCheSuccess(Liuche liuche) {
    }
}
