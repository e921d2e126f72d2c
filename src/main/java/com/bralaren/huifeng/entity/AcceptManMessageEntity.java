/*
 * Recipient-customer record stored in tab_accept_man through the table framework, with column
 * names taken verbatim from the upper-case field names. Apart from the auto-increment _id, every
 * instance field is a String mapped through the String converter, and _id becomes INTEGER PRIMARY
 * KEY AUTOINCREMENT.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

/**
 * 收件客户 (TAB_CUSTOMER_DISP rows, upper-case keys as the server returns them)
 */
@Table(name = "tab_accept_man")
public class AcceptManMessageEntity implements Serializable {

    /**
     * Static, so TableFactory skips it and it never becomes a column.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Has no setter; SQLite assigns the value and the framework writes it into the field by
     * reflection when rows are read.
     */
    @Id(autoIncrement = true)
    private int _id;
    private String ACCEPT_MAN;//收件人姓名
    private String ACCEPT_MAN_COMPANY;//收件人公司
    private String ACCEPT_MAN_PHONE;//收件人电话
    private String ACCEPT_MAN_ADDRESS;//收件人地址
    private String USE_SITE;//使用站点
    private String REMARK;//收件人描述
    private String DESTINATION;//收件人目的地
    /**
     * SQL refers to columns by these exact names, for example WHERE GUID = ?.
     */
    private String GUID;//guid

    public int get_id() {
        return _id;
    }

    public String getACCEPT_MAN() {
        return ACCEPT_MAN;
    }

    public void setACCEPT_MAN(String ACCEPT_MAN) {
        this.ACCEPT_MAN = ACCEPT_MAN;
    }

    public String getACCEPT_MAN_COMPANY() {
        return ACCEPT_MAN_COMPANY;
    }

    public void setACCEPT_MAN_COMPANY(String ACCEPT_MAN_COMPANY) {
        this.ACCEPT_MAN_COMPANY = ACCEPT_MAN_COMPANY;
    }

    public String getACCEPT_MAN_PHONE() {
        return ACCEPT_MAN_PHONE;
    }

    public void setACCEPT_MAN_PHONE(String ACCEPT_MAN_PHONE) {
        this.ACCEPT_MAN_PHONE = ACCEPT_MAN_PHONE;
    }

    public String getACCEPT_MAN_ADDRESS() {
        return ACCEPT_MAN_ADDRESS;
    }

    public void setACCEPT_MAN_ADDRESS(String ACCEPT_MAN_ADDRESS) {
        this.ACCEPT_MAN_ADDRESS = ACCEPT_MAN_ADDRESS;
    }

    public String getUSE_SITE() {
        return USE_SITE;
    }

    public void setUSE_SITE(String USE_SITE) {
        this.USE_SITE = USE_SITE;
    }

    public String getREMARK() {
        return REMARK;
    }

    public String getDESTINATION() {
        return DESTINATION;
    }

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }
}
