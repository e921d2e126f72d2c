/*
 * Parses a reply into a JGFilter whose data is a list of YinDaoEnity, whatever T the caller chose.
 * The request itself is run by CommonAbsHttpAsyncTask.
 */
package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.YinDaoEnity;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;

import java.util.List;

public class QueryYinDaoJianAsyncTask<T> extends CommonAbsHttpAsyncTask<T> {


    public QueryYinDaoJianAsyncTask(AbsHttpCallback<T> callback) {
        super(callback);
    }

    @Override
    public JGFilter<T> parseData(String json) {
        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<List<YinDaoEnity>>>() {
        }.getType());
    }

}
