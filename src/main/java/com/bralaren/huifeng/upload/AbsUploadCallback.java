/*
 * Base UploadRequestCallback that turns each failure into a short toast through the application
 * context, leaving only onSuccess abstract. The five-argument error overload falls back to the
 * two-argument one. onEndDoNext is an empty hook that subclasses can override.
 */
package com.bralaren.huifeng.upload;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.UploadError;

import java.util.List;

/**
 * Gives the upload callbacks the Context for their toasts; only onSuccess is left to the caller.
 */
public abstract class AbsUploadCallback implements UploadRequestCallback {

    /**
     * Package-visible so subclasses in this package can use it. Only its application context is
     * used, for the toasts.
     */
    Context context;

    public AbsUploadCallback(Context context) {
        this.context = context;
    }

    @Override
    public abstract void onSuccess(JGFilter<List<UploadError>> result);

    @Override
    public void onBusiError(int errorCode, String errorMsg) {
        // The code is appended with no separator, e.g. message "fail" and code 7 show as "fail7";
        // with an empty message the toast shows "业务错误:7".
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "业务错误:";
        }
        Toast.makeText(context.getApplicationContext(), errorMsg + errorCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBusiError(int errorCode, String errorMsg, List<UploadError> errors) {
        // The per-record error list is dropped; subclasses override this to use it.
        onBusiError(errorCode, errorMsg);
    }

    @Override
    public void onServerError(int errorCode, String errorMsg) {
        // With UploadAsyncTask's message this reads "服务器错误码:<message>-18".
        Toast.makeText(context.getApplicationContext(), errorMsg + errorCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        // Shows the message alone, without the code.
        Toast.makeText(context.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEndDoNext() {
    }
}
