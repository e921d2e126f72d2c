/*
 * Supplies parseData for AbsHttpAsyncTask, reading the reply as a JGFilter holding a single User.
 */
package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.User;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;

public class LoginAsyncTask<T> extends AbsHttpAsyncTask<T> {


    public LoginAsyncTask(AbsHttpCallback<T> callback) {
        super(callback);
    }

    /**
     * The payload is one object rather than a list, and its type comes from the TypeToken, not T.
     */
    @Override
    public JGFilter<T> parseData(String json) {
        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<User>>() {}.getType());
    }

}
