/*
 * Supplies the parseData step of CommonAbsHttpAsyncTask, reading the reply as a JGFilter whose
 * data is a List of Dazi2.
 */
package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.Dazi2;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;

import java.util.List;

public class QryDaZiAsyncTask<T> extends CommonAbsHttpAsyncTask<T> {


    public QryDaZiAsyncTask(AbsHttpCallback<T> callback) {
        super(callback);
    }

    /**
     * The shared Gson from GsonTools picks the element type from the TypeToken, not from T, so
     * callers get that list.
     */
    @Override
    public JGFilter<T> parseData(String json) {
        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<List<Dazi2>>>() {
        }.getType());
    }

}
