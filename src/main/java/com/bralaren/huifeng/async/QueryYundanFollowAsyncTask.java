/*
 * Parses the tracking reply into a JGFilter whose data is a list of YinDaoEnity, one per scan. The
 * parse type stays fixed whatever T the caller declares.
 */
package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.YinDaoEnity;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;

import java.util.List;

/**
 * 快件跟踪查询(m8/searchBill.do): the bill's scans, one YinDaoEnity each.
 */
public class QueryYundanFollowAsyncTask<T> extends AbsHttpAsyncTask<T> {

    public QueryYundanFollowAsyncTask(AbsHttpCallback<T> callback) {
        super(callback);
    }

    @Override
    public JGFilter<T> parseData(String json) {
        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<List<YinDaoEnity>>>() {
        }.getType());
    }

}
