/*
 * Supplies parseData for AbsHttpAsyncTask, reading the reply as a JGFilter holding one
 * CheckBillEntity.
 */
package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.CheckBillEntity;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;

public class CheckBillAsyncTask<T> extends AbsHttpAsyncTask {


    public CheckBillAsyncTask(AbsHttpCallback callback) {
        super(callback);
    }

    /**
     * It extends the raw base type, so its own T plays no part and the callback is taken untyped.
     */
    @Override
    public JGFilter<CheckBillEntity> parseData(String json) {
        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<CheckBillEntity>>() {
        }.getType());

    }

}
