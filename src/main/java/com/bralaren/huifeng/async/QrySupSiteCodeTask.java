package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.ShareEntity;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.CommonAbsHttpAsyncTask;
import com.bralaren.huifeng.utils.GsonTools;

import java.util.List;

public class QrySupSiteCodeTask<T> extends CommonAbsHttpAsyncTask<T> {


    public QrySupSiteCodeTask(AbsHttpCallback<T> callback) {
        super(callback);
    }

    @Override
    public JGFilter<T> parseData(String json) {
        // Parsing is identical to QryRuleTask; T should be List<ShareEntity> for the callback to
        // read the data.
        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<List<ShareEntity>>>() {
        }.getType());
    }

}
