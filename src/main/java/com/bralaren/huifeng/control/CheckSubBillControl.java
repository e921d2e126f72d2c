/*
 * Checks a bill code with the server: checkDzSubBillCode posts it to the bill-type query in a
 * CheckBillAsyncTask and reports the outcome to the OnCheckSubBillListener given at construction.
 */
package com.bralaren.huifeng.control;

import android.content.Context;

import com.bralaren.huifeng.async.AbsHttpAsyncTask;
import com.bralaren.huifeng.async.CheckBillAsyncTask;
import com.bralaren.huifeng.entity.CheckBillEntity;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.http.AbsHttpCallback;
import com.bralaren.huifeng.http.RouteInterface;

import java.util.HashMap;
import java.util.Map;

public class CheckSubBillControl  {
    private final OnCheckSubBillListener onCheckSubBillListener;
private final RouteInterface router;
    private Context mContext;
    public CheckSubBillControl(Context context, OnCheckSubBillListener onCheckSubBillListener){
        this.mContext=context;
       this.onCheckSubBillListener=onCheckSubBillListener;
       router=new RouteInterface(context);
    }
    /**
     * Sends dzBillCode to the bill-type query and passes the checked dzBillCode to the listener;
     * a null entity or a business error reaches it through checkbillFail.
     */
    public void checkDzSubBillCode(String dzBillCode){
        AbsHttpAsyncTask task = new CheckBillAsyncTask<CheckBillEntity>(new AbsHttpCallback<CheckBillEntity>(mContext) {
            // When the server returns no data neither listener method is called, so the caller
            // gets no answer in that case.
            @Override
            public void onSuccessDataNull(String e) {

            }

            @Override
            public void onSuccess(JGFilter<CheckBillEntity> jgFilter) {

                CheckBillEntity entity = jgFilter.getData();
                if (null != entity) {
                    onCheckSubBillListener.checkbillSuccess(dzBillCode);
                } else {
                    onCheckSubBillListener.checkbillFail(jgFilter.getMsg());
                }
            }

            @Override
            public void onBusiError(int busCode, String errInfo) {

                // The base callback handles the error first, then the listener gets the error
                // text.
                super.onBusiError(busCode, errInfo);
                onCheckSubBillListener.checkbillFail(errInfo);

            }
        });
        task.setURL(router.getQryBillType());
        Map<String, Object> map = new HashMap<>();
        // The request sends a single parameter, billCode.
        map.put("billCode", dzBillCode);
        // The task takes an array of parameter maps; only this one map is passed.
        task.execute(new Map[]{map});


    }

    /**
     * Implemented by the caller; checkbillSuccess receives the code that was checked, not data
     * from the response.
     */
    public interface OnCheckSubBillListener{
        void checkbillSuccess(String dzSubBillcode);
        void checkbillFail(String reason);
    }

}
