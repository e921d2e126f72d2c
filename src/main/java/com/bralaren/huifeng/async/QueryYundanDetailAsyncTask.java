/*
 * Parses the waybill detail reply into a JGFilter holding one YundanDetail. The parse type stays
 * fixed whatever T the caller declares, so T should match it.
 */
package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.YundanDetail;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;

/**
 * 运单查询(m8/searchBillAuto.do): one YundanDetail.
 */
public class QueryYundanDetailAsyncTask<T> extends AbsHttpAsyncTask<T> {

    public QueryYundanDetailAsyncTask(AbsHttpCallback<T> callback) {
        super(callback);
    }

    @Override
    public JGFilter<T> parseData(String json) {
        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<YundanDetail>>() {
        }.getType());
    }

}
