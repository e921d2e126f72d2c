/*
 * Supplies parseData for AbsHttpAsyncTask, reading the reply as a JGFilter holding a single
 * LineCar.
 */
package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.LineCar;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;

public class QueryLineCarAsyncTask<T> extends AbsHttpAsyncTask<T> {


    public QueryLineCarAsyncTask(AbsHttpCallback<T> callback) {
        super(callback);
    }

    /**
     * The payload is one object rather than a list, and its type comes from the TypeToken, not T.
     */
    @Override
    public JGFilter<T> parseData(String json) {
        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<LineCar>>() {
        }.getType());
    }

}
