/*
 * Supplies parseData for AbsHttpAsyncTask, reading the reply as a JGFilter whose data is a List of
 * QueryDuibi.
 */
package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.QueryDuibi;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;

import java.util.List;

public class QueryDuibiAsyncTask<T> extends AbsHttpAsyncTask<T> {


    public QueryDuibiAsyncTask(AbsHttpCallback<T> callback) {
        super(callback);
    }

    /**
     * Gson takes the payload type from the TypeToken, not from T, so the callback receives a
     * List<QueryDuibi>.
     */
    @Override
    public JGFilter<T> parseData(String json) {
        return GsonTools.getGson().fromJson(json,
                new TypeToken<JGFilter<List<QueryDuibi>>>() {}.getType());
    }

}
