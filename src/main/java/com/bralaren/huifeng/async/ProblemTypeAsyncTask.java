/*
 * Supplies parseData for AbsHttpAsyncTask, reading the reply as a JGFilter whose data is a List of
 * ProblemType.
 */
package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.ProblemType;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;

import java.util.List;

public class ProblemTypeAsyncTask<T> extends AbsHttpAsyncTask<T> {

    public ProblemTypeAsyncTask(AbsHttpCallback<T> callback) {
        super(callback);
    }

    /**
     * Gson takes the payload type from the TypeToken, not from T, so the callback receives a
     * List<ProblemType>.
     */
    @Override
    public JGFilter<T> parseData(String json) {
        return GsonTools.getGson().fromJson(json,
                new TypeToken<JGFilter<List<ProblemType>>>() {}.getType());

    }

}
