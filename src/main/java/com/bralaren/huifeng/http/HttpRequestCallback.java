package com.bralaren.huifeng.http;

import com.bralaren.huifeng.entity.JGFilter;

/**
 * <pre>
 *   @ClassName: HttpRequestCallback
 *   @Description:http请求回调
 * </pre>
 *
 * @param <E>
 */
public interface HttpRequestCallback<E extends Object> {
    /**
     * 请求成功回调
     *
     * @param jgFilter 对 {@link JGFilter<E>} 的解析
     */
    public void onSuccess(JGFilter<E> jgFilter);

    /**
     * 请求成功,但返回的业务数据为空
     *
     * @param msg 错误信息
     */
    public void onSuccessDataNull(String msg);

    /**
     * 服务器异常。
     *
     * @param errorCode 错误码。
     * @param msg       业务错误提示信息
     */
    public void onServerError(int errorCode, String msg);

    /**
     * 业务错误。
     *
     * @param errorCode 错误码。
     * @param msg       业务错误提示信息
     */
    public void onBusiError(int errorCode, String msg);

    /**
     * 网络异常。
     *
     * @param errorCode 错误码。
     * @param msg       错误信息。
     */
    public void onException(int errorCode, String msg);

    /**
     * 请求前端对话框关闭事件
     */
    public void onEndDoNext();

}
