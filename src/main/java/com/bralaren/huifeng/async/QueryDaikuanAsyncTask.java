/*
 * Supplies parseData for AbsHttpAsyncTask, reading the reply as a JGFilter whose data is a List of
 * QueryDaikuan.
 */
package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.QueryDaikuan;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;

import java.util.List;

public class QueryDaikuanAsyncTask<T> extends AbsHttpAsyncTask<T> {


    public QueryDaikuanAsyncTask(AbsHttpCallback<T> callback) {
        super(callback);
    }

    /**
     * Gson takes the payload type from the TypeToken, not from T, so the callback receives a
     * List<QueryDaikuan>.
     */
    @Override
    public JGFilter<T> parseData(String json) {

        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<List<QueryDaikuan>>>() {
        }.getType());
    }

}
