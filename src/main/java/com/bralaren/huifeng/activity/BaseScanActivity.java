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
    private static final int REQUEST_ZXING_SCAN = 291;

    protected SoundManager sm;
    /** 设置页的"可重复扫描"开关 */
    protected boolean bIsrepearScan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sm = SoundManager.getInstance(this);
        bIsrepearScan = getSP().getBoolean(JGConfig.IS_REPEAT_SCAN, false);
    }

    public abstract void scanComplete(String result);

    public int getTodoUploadNum() {
        return getSP().getInt(JGConfig.TODO_UPLOAD_NUM, 0);
    }

    public void saveTodoUploadNum(int count) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(JGConfig.TODO_UPLOAD_NUM, count);
        editor.commit();
    }

    /** 摄像头单次扫描 */
    protected void zxScan() {
        startActivityForResult(new Intent(this, MipcaActivityCapture.class), REQUEST_ZXING_SCAN);
    }

    /** 摄像头连续扫描, 每个单号由扫描界面按 type 保存 */
    protected void zxMutilScan(int type, ZxingTrans trans) {
        trans.setType(type);
        Intent intent = new Intent(this, NewMipcaActivityCapture.class);
        intent.putExtra("zxing_trans", trans);
        startActivity(intent);
    }

    /**
     * 按重复扫描设置检查单号: 返回新记录的 isRepeat (允许重复时把以前同单号的记录设为重复且无效), 不能保存时返回 -1.
     */
    private int checkRepeat(Class<?> clazz, String waybill) {
        boolean exists = mDbExecutor.executeQuery(SqlFactory.find(clazz).where("waybill", "=", waybill)).size() > 0;
        if (!bIsrepearScan) {
            if (exists) {
                sm.playFailureSound();
                toast(waybill + "不能重复扫描");
                return -1;
            }
            return 0;
        }
        if (exists) {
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

    /**
     * 插入记录; quiet 时 (与同单号的另一条记录一起保存) 不再提示.
     */
    private boolean insertScan(Object bean, String waybill, boolean quiet) {
        if (!mDbExecutor.insert(bean)) {
            sm.playFailureSound();
            return false;
        }
        Log.i(TAG, "单号:" + waybill + "=数据库保存成功");
        saveTodoUploadNum(getTodoUploadNum() + 1);
        if (!quiet) {
            toast(waybill + (bIsrepearScan ? "重复保存数据成功" : "保存数据成功"));
            sm.playSuccessSound();
        }
        return true;
    }

    private String loginSiteName() {
        return getSP().getString(JGConfig.LOGIN_SITE_NAME, "");
    }

    private String loginSiteCode() {
        return getSP().getString(JGConfig.LOGIN_SITE_CODE, "");
    }

    public void saveWaybillFajian(Fajian bean) {
        int repeat = checkRepeat(Fajian.class, bean.getWaybill());
        if (repeat < 0) {
            return;
        }
        long now = System.currentTimeMillis();
        bean.setTimeStamps(now);
        bean.setDateTime(JGDateUtils.convertString(now));
        bean.setTodayTime(JGDateUtils.convertInt(now));
        bean.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
        bean.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        bean.setScanType(2);
        if (bean.getScanSite() == null) {
            bean.setScanSite(loginSiteName());
        }
        if (bean.getScanSiteCode() == null) {
            bean.setScanSiteCode(loginSiteCode());
        }
        bean.setIsRepeat(repeat);
        bean.setUnEffective(0);
        if (insertScan(bean, bean.getWaybill(), false)) {
            nofityFajianSuccess(bean);
        }
    }

    public void saveWaybillDaojian(Daojian bean) {
        int repeat = checkRepeat(Daojian.class, bean.getWaybill());
        if (repeat < 0) {
            return;
        }
        long now = System.currentTimeMillis();
        bean.setTimeStamps(now);
        bean.setDateTime(JGDateUtils.convertString(now));
        bean.setTodayTime(JGDateUtils.convertInt(now));
        bean.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
        bean.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        bean.setScanType(3);
        if (bean.getScanSite() == null) {
            bean.setScanSite(loginSiteName());
        }
        if (bean.getScanSiteCode() == null) {
            bean.setScanSiteCode(loginSiteCode());
        }
        bean.setIsRepeat(repeat);
        bean.setUnEffective(0);
        if (insertScan(bean, bean.getWaybill(), false)) {
            nofityDaojianSuccess(bean);
        }
    }

    /**
     * @param withDaojian 1: 到派扫描, 同单号的到件刚保存过 (已提示), 派件记录静默保存; 0: 派件扫描
     */
    public void saveWaybillPaijian(Paijian bean, int withDaojian) {
        int repeat = checkRepeat(Paijian.class, bean.getWaybill());
        if (repeat < 0) {
            return;
        }
        long now = System.currentTimeMillis();
        bean.setTimeStamps(now);
        bean.setDateTime(JGDateUtils.convertString(now));
        bean.setTodayTime(JGDateUtils.convertInt(now));
        bean.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
        bean.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        bean.setScanType(4);
        if (bean.getScanSite() == null) {
            bean.setScanSite(loginSiteName());
        }
        if (bean.getScanSiteCode() == null) {
            bean.setScanSiteCode(loginSiteCode());
        }
        bean.setIsRepeat(repeat);
        bean.setUnEffective(0);
        if (insertScan(bean, bean.getWaybill(), withDaojian == 1) && withDaojian != 1) {
            nofityPaijianSuccess(bean);
        }
    }

    public void saveWaybillZhuangChejian(Zhuangche bean) {
        int repeat = checkRepeat(Zhuangche.class, bean.getWaybill());
        if (repeat < 0) {
            return;
        }
        long now = System.currentTimeMillis();
        bean.setTimeStamps(now);
        bean.setDateTime(JGDateUtils.convertString(now));
        bean.setTodayTime(JGDateUtils.convertInt(now));
        bean.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
        bean.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        bean.setScanType(6);
        if (bean.getScanSite() == null) {
            bean.setScanSite(loginSiteName());
        }
        if (bean.getScanSiteCode() == null) {
            bean.setScanSiteCode(loginSiteCode());
        }
        if (bean.getLoadSite() == null) {
            bean.setLoadSite(loginSiteName());
        }
        bean.setIsRepeat(repeat);
        bean.setUnEffective(0);
        if (insertScan(bean, bean.getWaybill(), false)) {
            nofityZhuangChejianSuccess(bean);
        }
    }

    public void saveWaybillXieChe(Xieche bean) {
        int repeat = checkRepeat(Xieche.class, bean.getWaybill());
        if (repeat < 0) {
            return;
        }
        long now = System.currentTimeMillis();
        bean.setTimeStamps(now);
        bean.setDateTime(JGDateUtils.convertString(now));
        bean.setTodayTime(JGDateUtils.convertInt(now));
        bean.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
        bean.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        bean.setScanType(9);
        if (bean.getScanSite() == null) {
            bean.setScanSite(loginSiteName());
        }
        if (bean.getScanSiteCode() == null) {
            bean.setScanSiteCode(loginSiteCode());
        }
        if (bean.getUnloadSite() == null) {
            bean.setUnloadSite(loginSiteName());
        }
        bean.setIsRepeat(repeat);
        bean.setUnEffective(0);
        if (insertScan(bean, bean.getWaybill(), false)) {
            nofityXieCheSuccess(bean);
        }
    }

    public void saveWaybillLiuChe(Liuche bean) {
        int repeat = checkRepeat(Liuche.class, bean.getWaybill());
        if (repeat < 0) {
            return;
        }
        long now = System.currentTimeMillis();
        bean.setTimeStamps(now);
        bean.setDateTime(JGDateUtils.convertString(now));
        bean.setTodayTime(JGDateUtils.convertInt(now));
        bean.setScanUserCode(getSP().getString(JGConfig.LOGIN_USER_CODE, ""));
        bean.setScanUserName(getSP().getString(JGConfig.LOGIN_USER_NAME, ""));
        bean.setScanType(10);
        if (bean.getScanSite() == null) {
            bean.setScanSite(loginSiteName());
        }
        if (bean.getScanSiteCode() == null) {
            bean.setScanSiteCode(loginSiteCode());
        }
        bean.setIsRepeat(repeat);
        bean.setUnEffective(0);
        if (insertScan(bean, bean.getWaybill(), false)) {
            nofityLiuCheSuccess(bean);
        }
    }

    public void nofityFajianSuccess(Fajian fajian) {
    }

    public void nofityDaojianSuccess(Daojian daojian) {
    }

    public void nofityPaijianSuccess(Paijian paijian) {
    }

    public void nofityZhuangChejianSuccess(Zhuangche zhuangche) {
    }

    public void nofityXieCheSuccess(Xieche xieche) {
    }

    public void nofityLiuCheSuccess(Liuche liuche) {
    }
}
