/*
 * Once per start, deletes from every table listed in TABLES the rows whose uploadResultCode is 1
 * and whose dateTime is no later than the end of the day four days back. It runs one parameterised
 * delete per entity class, and the table name is the lower-cased simple class name.
 */
package com.bralaren.huifeng.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.Daojian;
import com.bralaren.huifeng.entity.Fajian;
import com.bralaren.huifeng.entity.Liucangjian;
import com.bralaren.huifeng.entity.Liuche;
import com.bralaren.huifeng.entity.Paijian;
import com.bralaren.huifeng.entity.Qianshoujian;
import com.bralaren.huifeng.entity.Shoujian;
import com.bralaren.huifeng.entity.WenTijian;
import com.bralaren.huifeng.entity.Xieche;
import com.bralaren.huifeng.entity.Zhuangche;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 删除4天前(含第4天当天)已上传成功(uploadResultCode = 1)的扫描数据, 同 BaseActivity.DeleteBeforeDays
 */
public class DelectDataService extends IntentService {

    private static final String TAG = DelectDataService.class.getSimpleName();
    /**
     * Adding an entity here purges its table too. The table must be named after the lower-cased
     * class name and have uploadResultCode and dateTime columns.
     */
    private static final Class<?>[] TABLES = {Shoujian.class, Fajian.class, Daojian.class, Paijian.class,
            WenTijian.class, Liucangjian.class, Qianshoujian.class, Zhuangche.class, Xieche.class, Liuche.class};

    public DelectDataService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, -4);
        // If today is day D, the cutoff is "D-4 23:59:59", so every row up to the end of D-4
        // matches. The cutoff is passed as text in the yyyy-MM-dd HH:mm:ss form, which dateTime
        // values are compared against.
        String cutoff = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()) + " 23:59:59";
        DBExecutor dbExecutor = DBExecutor.getInstance(this);
        for (Class<?> table : TABLES) {
            dbExecutor.execute(SqlFactory.makeSql(table, "delete from " + table.getSimpleName().toLowerCase()
                    + " where uploadResultCode = 1 and dateTime   between '1900-01-01 00:00:01' and ?", new Object[]{cutoff}));
        }
        Log.i(TAG, "删除4天前的数据...........");
    }
}
