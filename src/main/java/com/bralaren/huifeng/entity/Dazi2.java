/*
 * Row of the site and balance queries, with field names matching the server's upper-case keys.
 * Every field has a getter and none has a setter. The money amounts are Strings, while
 * BL_NOT_INPUT is an int that stays 0 until it is set.
 */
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

    public String getSITE_NAME() {
        return SITE_NAME;
    }

    public int getBL_NOT_INPUT() {
        return BL_NOT_INPUT;
    }

    public String getCUR_MONEY() {
        return CUR_MONEY;
    }

    public String getWATCH_MONEY() {
        return WATCH_MONEY;
    }

    public String getCLOSE_MONEY() {
        return CLOSE_MONEY;
    }
}
