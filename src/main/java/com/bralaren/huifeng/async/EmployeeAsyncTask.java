/*
 * Supplies parseData for AbsHttpAsyncTask, reading the reply as a JGFilter whose data is a List of
 * Employee.
 */
package com.bralaren.huifeng.async;

import com.google.gson.reflect.TypeToken;
import com.bralaren.huifeng.entity.Employee;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.utils.GsonTools;

import java.util.List;

public class EmployeeAsyncTask<T> extends AbsHttpAsyncTask<T> {


    public EmployeeAsyncTask(AbsHttpCallback<T> callback) {
        super(callback);
    }

    /**
     * Gson takes the payload type from the TypeToken, not from T, so the callback receives a
     * List<Employee>.
     */
    @Override
    public JGFilter<T> parseData(String json) {
        return GsonTools.getGson().fromJson(json, new TypeToken<JGFilter<List<Employee>>>() {
        }.getType());

    }

}
