/*
 * Because the raw base is extended, T has no effect. The upload reply is parsed into a JGFilter
 * whose data is a list of PrintEntity, and that JGFilter goes to the callback.
 */
package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.PrintEntity;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;

import java.util.List;

/**
 * Uploads a recorded bill; the reply's data is the list of saved bills.
 */
public class UpLoadRecBillAsyncTask<T> extends AbsHttpAsyncTask {

    public UpLoadRecBillAsyncTask(AbsHttpCallback callback) {
        super(callback);
    }

    @Override
    public JGFilter<List<PrintEntity>> parseData(String json) {
        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<List<PrintEntity>>>() {}.getType());
    }
}
