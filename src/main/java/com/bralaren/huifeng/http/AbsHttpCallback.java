/*
 * Base for HttpRequestCallback implementations that keeps a Context and supplies default error
 * handlers, each showing a short toast. Subclasses must implement onSuccess and onSuccessDataNull;
 * onEndDoNext does nothing unless overridden.
 */
package com.bralaren.huifeng.http;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.bralaren.huifeng.entity.JGFilter;

/**
 * <pre>
 *   @ClassName: AbsHttpCallback
 *   @Description:为接口回调提供Context支持。方便异常时弹出中文提示
 * </pre>
 *
 * @param <E>
 */
public abstract class AbsHttpCallback<E extends Object> implements HttpRequestCallback<E> {

    Context context;

    public AbsHttpCallback(Context context) {
        this.context = context;
    }

    /**
     * 判断Activity是否已结束或销毁（仅在API 17及以上判断，否则返回false）
     */
    public boolean isContextExit() {
        // Stays false for contexts that are not Activities and below API 17, where isDestroyed is
        // unavailable.
        boolean isRecycled = false;
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isRecycled = ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
            }
        }
        return isRecycled;
    }

    @Override
    public void onServerError(int errorCode, String msg) {
        // The application context is used for the toast. The code is appended to the message, e.g.
        // "timeout" with 500 shows "timeout500".
        Toast.makeText(context.getApplicationContext(), msg + errorCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onException(int errorCode, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBusiError(int errorCode, String msg) {
        // Code 3 always gets the fixed login-failure text; other codes keep the server message,
        // falling back to a generic prefix only when it is empty, e.g. code 7 with no message
        // shows "业务错误:7".
        switch (errorCode) {
            case 3://密码错误，登录失败
                msg = "员工码或密码错误:";
                break;
            default:
                if (TextUtils.isEmpty(msg)) {
                    msg = "业务错误:";
                }
                break;
        }
        Toast.makeText(context.getApplicationContext(), msg + errorCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEndDoNext() {
    }

    @Override
    public abstract void onSuccess(JGFilter<E> jgFilter);

    @Override
    public abstract void onSuccessDataNull(String msg);
}
