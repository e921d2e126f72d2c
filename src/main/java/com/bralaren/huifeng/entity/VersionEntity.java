/*
 * Plain bean for a version-check reply. A caller compares code with 8, and on a match it reads url
 * and version.
 */
package com.bralaren.huifeng.entity;

import java.io.Serializable;

/**
 * Result of the version check (m8/checkVersion.do).
 */
public class VersionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * from is the only value set locally rather than read from the reply; a new object holds 0,
     * the login case, until setFrom is called.
     */
    private int from;//0 登录 1 设置
    private int code;//8 有新版本
    private String msg;
    private String url;//安装包地址
    private String version;//版本名

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
