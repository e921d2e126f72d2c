/*
 * Stores one sender record as a persisted row, mapped to the table named in the annotation, with
 * an auto-incrementing integer key and nine text fields. Every field uses a plain getter and
 * setter with no checks, and the String fields start as null. toString lists all ten fields in a
 * fixed order, so one call logs a whole row.
 */
package com.bralaren.huifeng.entity;

import com.bralaren.huifeng.dbframe.annotations.Id;
import com.bralaren.huifeng.dbframe.annotations.Table;

import java.io.Serializable;

@Table(name = "tab_send_man")
public class SendManMessageEntity implements Serializable {

    /**
     * Fixed at 1 so that serialized instances keep loading across builds; changing it makes older
     * serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A new instance holds 0 here until a value is set through set_id or supplied by the code that
     * reads the auto-increment annotation.
     */
    @Id(autoIncrement=true)
    private int _id;



    private String SEND_MAN;//寄件人姓名
    private String SEND_MAN_COMPANY;//寄件人公司
    private String SEND_MAN_PHONE;//寄件人电话
    private String SEND_MAN_ADDRESS;//寄件人地址
    private String USE_SITE;//使用频率
    private String REMARK;//寄件人描述

    public String getSEND_CUSTOMER() {
        return SEND_CUSTOMER;
    }

    public void setSEND_CUSTOMER(String SEND_CUSTOMER) {
        this.SEND_CUSTOMER = SEND_CUSTOMER;
    }

    /**
     * Declared after its accessors; where a field appears in the source has no effect on how the
     * getters and setters behave.
     */
    private String SEND_CUSTOMER;//寄件人标签
    private String DESTINATION;//寄件人目的地

    public String getDESTINATION() {
        return DESTINATION;
    }

    public void setDESTINATION(String DESTINATION) {
        this.DESTINATION = DESTINATION;
    }

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    private String GUID;//guid

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }


    public String getSEND_MAN() {
        return SEND_MAN;
    }

    public void setSEND_MAN(String SEND_MAN) {
        this.SEND_MAN = SEND_MAN;
    }

    public String getSEND_MAN_COMPANY() {
        return SEND_MAN_COMPANY;
    }

    public void setSEND_MAN_COMPANY(String SEND_MAN) {
        this.SEND_MAN_COMPANY = SEND_MAN;
    }

    public String getSEND_MAN_PHONE() {
        return SEND_MAN_PHONE;
    }

    public void setSEND_MAN_PHONE(String SEND_MAN_PHONE) {
        this.SEND_MAN_PHONE = SEND_MAN_PHONE;
    }

    public String getSEND_MAN_ADDRESS() {
        return SEND_MAN_ADDRESS;
    }

    public void setSEND_MAN_ADDRESS(String SEND_MAN_ADDRESS) {
        this.SEND_MAN_ADDRESS = SEND_MAN_ADDRESS;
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

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    @Override
    public String toString() {
        return "SendManMessageEntity{" +
                "_id=" + _id +
                ", SEND_MAN='" + SEND_MAN + '\'' +
                ", SEND_MAN_COMPANY='" + SEND_MAN_COMPANY + '\'' +
                ", SEND_MAN_PHONE='" + SEND_MAN_PHONE + '\'' +
                ", SEND_MAN_ADDRESS='" + SEND_MAN_ADDRESS + '\'' +
                ", USE_SITE='" + USE_SITE + '\'' +
                ", REMARK='" + REMARK + '\'' +
                ", SEND_CUSTOMER='" + SEND_CUSTOMER + '\'' +
                ", DESTINATION='" + DESTINATION + '\'' +
                ", GUID='" + GUID + '\'' +
                '}';
    }

}
