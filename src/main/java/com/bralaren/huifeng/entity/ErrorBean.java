package com.bralaren.huifeng.entity;

/**
 * One element of the common server's error list: ErrorCode "200" means success.
 */
public class ErrorBean {

    private String ErrorCode;

    public String getErrorCode() {
        return ErrorCode;
    }
}
