/*
 * Supplies parseData for AbsHttpAsyncTask, reading the reply as a JGFilter whose data is a List of
 * PrintEntity2.
 */
package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.PrintEntity2;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;

import java.util.List;

public class QryTabBillNewAsyncTask<T> extends AbsHttpAsyncTask {

    public QryTabBillNewAsyncTask(AbsHttpCallback callback) {
        super(callback);
    }

    /**
     * It extends the raw base type, so its own T plays no part and the callback is taken untyped.
     */
    @Override
    public JGFilter<List<PrintEntity2>> parseData(String json) {
        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<List<PrintEntity2>>>() {}.getType());
    }
}
