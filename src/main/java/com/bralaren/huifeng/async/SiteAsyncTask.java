package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.SiteInfo;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;

import java.util.List;

public class SiteAsyncTask<T> extends AbsHttpAsyncTask<T> {


    public SiteAsyncTask(AbsHttpCallback<T> callback) {
        super(callback);
    }

    @Override
    public JGFilter<T> parseData(String json) {
        // Callers should use T = List<SiteInfo>; the payload is parsed as that regardless of T.
        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<List<SiteInfo>>>() {
        }.getType());

    }

}
