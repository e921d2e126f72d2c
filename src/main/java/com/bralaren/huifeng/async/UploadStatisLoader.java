/*
 * Builds the upload statistics as a loader. Starting the loader always forces a fresh load. The
 * background step queries each table twice and returns one UploadStatis per table, in TABLES
 * order.
 */
package com.bralaren.huifeng.async;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.Daojian;
import com.bralaren.huifeng.entity.Fajian;
import com.bralaren.huifeng.entity.Liucangjian;
import com.bralaren.huifeng.entity.Liuche;
import com.bralaren.huifeng.entity.Paijian;
import com.bralaren.huifeng.entity.Qianshoujian;
import com.bralaren.huifeng.entity.Shoujian;
import com.bralaren.huifeng.entity.UploadStatis;
import com.bralaren.huifeng.entity.WenTijian;
import com.bralaren.huifeng.entity.Xieche;
import com.bralaren.huifeng.entity.Zhuangche;
import com.bralaren.huifeng.utils.JGDateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts, off the UI thread, the pending records (uploadResultCode 0) and today's uploaded ones
 * (uploadResultCode 1, todayTime today) of every record type; type n uses the tables below at
 * index n - 1.
 */
public class UploadStatisLoader extends AsyncTaskLoader<List<UploadStatis>> {

    /**
     * The order is fixed: index i gives type i + 1 and the label JGConfig.OPERATOR_TYPE_STR[i], so
     * that array needs at least ten entries in this order.
     */
    private static final Class<?>[] TABLES = {Shoujian.class, Fajian.class, Daojian.class, Paijian.class,
            WenTijian.class, Zhuangche.class, Liucangjian.class, Qianshoujian.class, Xieche.class, Liuche.class};

    public UploadStatisLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // No result is cached, so each start of the loader queries the database again.
        forceLoad();
    }

    @Override
    public List<UploadStatis> loadInBackground() {
        DBExecutor db = DBExecutor.getInstance(getContext());
        // Today's date as the int that todayTime is matched against in the done count.
        int today = JGDateUtils.convertInt(System.currentTimeMillis());
        List<UploadStatis> list = new ArrayList<>();
        for (int i = 0; i < TABLES.length; i++) {
            UploadStatis statis = new UploadStatis();
            statis.setType(i + 1);
            statis.setOperaType(JGConfig.OPERATOR_TYPE_STR[i]);
            // Counts by loading every matching row and taking the list size. A failed query gives
            // an empty list, so the count reads 0 rather than failing.
            statis.setUploadCount(db.executeQuery(SqlFactory.find(TABLES[i]).where("uploadResultCode", "=", 0)).size());
            statis.setUpDoneCount(db.executeQuery(SqlFactory.find(TABLES[i])
                    .where("uploadResultCode=? and todayTime=?", new Object[]{1, today})).size());
            list.add(statis);
        }
        return list;
    }
}
