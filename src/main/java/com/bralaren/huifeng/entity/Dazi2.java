package com.bralaren.huifeng.entity;

import java.io.Serializable;

/**
 * Rows of the basedata site / balance queries (upper-case keys as the server returns them).
 */
public class Dazi2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String SITE_CODE;
    private String SITE_NAME;
    private int BL_NOT_INPUT;
    private String CUR_MONEY;
    private String WATCH_MONEY;
    private String CLOSE_MONEY;

    public String getSITE_CODE() {
        return SITE_CODE;
    }

    public void setSITE_CODE(String SITE_CODE) {
        this.SITE_CODE = SITE_CODE;
    }

    public String getSITE_NAME() {
        return SITE_NAME;
    }

    public void setSITE_NAME(String SITE_NAME) {
        this.SITE_NAME = SITE_NAME;
    }

    public int getBL_NOT_INPUT() {
        return BL_NOT_INPUT;
    }

    public void setBL_NOT_INPUT(int BL_NOT_INPUT) {
        this.BL_NOT_INPUT = BL_NOT_INPUT;
    }

    public String getCUR_MONEY() {
        return CUR_MONEY;
    }

    public void setCUR_MONEY(String CUR_MONEY) {
        this.CUR_MONEY = CUR_MONEY;
    }

    public String getWATCH_MONEY() {
        return WATCH_MONEY;
    }

    public void setWATCH_MONEY(String WATCH_MONEY) {
        this.WATCH_MONEY = WATCH_MONEY;
    }

    public String getCLOSE_MONEY() {
        return CLOSE_MONEY;
    }

    public void setCLOSE_MONEY(String CLOSE_MONEY) {
        this.CLOSE_MONEY = CLOSE_MONEY;
    }
}
