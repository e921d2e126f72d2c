/*
 * Checked exception for server-side failures, with an optional message; SettingFragment catches it
 * from JGHttpRequest.getJson.
 */
package com.bralaren.huifeng.http;

/**
 * <pre>
 *   @ClassName: ServerException
 *   @Description:服务器异常
 * </pre>
 */
public class ServerException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServerException() {
    }

    public ServerException(String detailMessage) {
        super(detailMessage);
    }
}
