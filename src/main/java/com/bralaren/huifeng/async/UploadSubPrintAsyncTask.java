package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;

/**
 * Saves rows through the common server (saveTAB_TABLES). The callers only read the error list, so
 * the data is parsed loosely whatever T is.
 */
public class UploadSubPrintAsyncTask<T> extends CommonAbsHttpAsyncTask<T> {

    public UploadSubPrintAsyncTask(AbsHttpCallback<T> callback) {
        super(callback);
    }

    @Override
    public JGFilter<T> parseData(String json) {
        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<Object>>() {
        }.getType());
    }
}
