package com.bralaren.huifeng.entity;

import java.util.List;

/**
 * The server's reply envelope: stauts/msg/data from the m8 services, ErrorList/DATABASE/msg from
 * the common server. The field names are the JSON keys.
 */
public class JGFilter<T> {

    private int stauts;
    private String msg;
    private T data;
    private T DATABASE;
    private List<ErrorBean> ErrorList;

    public int getStauts() {
        return stauts;
    }

    public void setStauts(int stauts) {
        this.stauts = stauts;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public T getDATABASE() {
        return DATABASE;
    }

    public List<ErrorBean> getErrorList() {
        return ErrorList;
    }
}
