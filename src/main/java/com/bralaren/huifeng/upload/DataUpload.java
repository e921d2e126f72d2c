/*
 * Flat record with one private field per upload key and only setters, so nothing in the class
 * reads the values back. They can only leave through a field-based serializer. Renaming or
 * re-casing a field would change its key, which is why the upper-case names stay as written. Each
 * setter stores its argument unchanged.
 */
package com.bralaren.huifeng.upload;

/**
 * One scan record as sent to m8/uploadScanInfo.do. The field names are the JSON keys of each item
 * of the DATA list.
 */
public class DataUpload {

    /**
     * A primitive int, so a record whose ID is never set carries 0.
     */
    private int ID;
    private String MACHINE_CODE;
    private String BILL_CODE;
    private String SCAN_TYPE;
    /**
     * Kept as a String: the caller decides the text layout, and no date formatting is applied to
     * it here.
     */
    private String SCAN_DATE;
    private String SCAN_MAN;
    private String SCAN_SITE;
    private String SCAN_MAN_CODE;
    private String FILETYPE;
    private String CLASS1;
    private String PRE_OR_NEXT_STATION;
    private String TRUCK_NUM;
    private String DISPATCH_MAN;
    /**
     * Also a plain String, so it is formatted by the caller in the same way as SCAN_DATE.
     */
    private String REGISTER_DATE;
    private String TYPE;
    private String REC_SITE;
    private String REMARK;
    private String SHIPPING_TYPE;
    private String LEAVE_REASON;
    private String LC_TYPE;
    private String SIGN_NAME;
    private String DESTINATION;
    /**
     * The two amounts are primitive doubles. They can never be null and are 0.0 when unset, so a
     * serializer always writes them. With the app's GsonTools Gson, which has no serializeNulls,
     * an unset String field is left out instead.
     */
    private double GOODS_PAYMENT;
    private double TOPAYMENT;
    private String AGENT;

    /**
     * Each setter name matches its field exactly, casing included.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public void setMACHINE_CODE(String MACHINE_CODE) {
        this.MACHINE_CODE = MACHINE_CODE;
    }

    public void setBILL_CODE(String BILL_CODE) {
        this.BILL_CODE = BILL_CODE;
    }

    public void setSCAN_TYPE(String SCAN_TYPE) {
        this.SCAN_TYPE = SCAN_TYPE;
    }

    public void setSCAN_DATE(String SCAN_DATE) {
        this.SCAN_DATE = SCAN_DATE;
    }

    public void setSCAN_MAN(String SCAN_MAN) {
        this.SCAN_MAN = SCAN_MAN;
    }

    public void setSCAN_SITE(String SCAN_SITE) {
        this.SCAN_SITE = SCAN_SITE;
    }

    public void setSCAN_MAN_CODE(String SCAN_MAN_CODE) {
        this.SCAN_MAN_CODE = SCAN_MAN_CODE;
    }

    public void setFILETYPE(String FILETYPE) {
        this.FILETYPE = FILETYPE;
    }

    public void setCLASS1(String CLASS1) {
        this.CLASS1 = CLASS1;
    }

    public void setPRE_OR_NEXT_STATION(String PRE_OR_NEXT_STATION) {
        this.PRE_OR_NEXT_STATION = PRE_OR_NEXT_STATION;
    }

    public void setTRUCK_NUM(String TRUCK_NUM) {
        this.TRUCK_NUM = TRUCK_NUM;
    }

    public void setDISPATCH_MAN(String DISPATCH_MAN) {
        this.DISPATCH_MAN = DISPATCH_MAN;
    }

    public void setREGISTER_DATE(String REGISTER_DATE) {
        this.REGISTER_DATE = REGISTER_DATE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public void setREC_SITE(String REC_SITE) {
        this.REC_SITE = REC_SITE;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public void setSHIPPING_TYPE(String SHIPPING_TYPE) {
        this.SHIPPING_TYPE = SHIPPING_TYPE;
    }

    public void setLEAVE_REASON(String LEAVE_REASON) {
        this.LEAVE_REASON = LEAVE_REASON;
    }

    public void setLC_TYPE(String LC_TYPE) {
        this.LC_TYPE = LC_TYPE;
    }

    public void setSIGN_NAME(String SIGN_NAME) {
        this.SIGN_NAME = SIGN_NAME;
    }

    public void setDESTINATION(String DESTINATION) {
        this.DESTINATION = DESTINATION;
    }

    public void setGOODS_PAYMENT(double GOODS_PAYMENT) {
        this.GOODS_PAYMENT = GOODS_PAYMENT;
    }

    public void setTOPAYMENT(double TOPAYMENT) {
        this.TOPAYMENT = TOPAYMENT;
    }

    public void setAGENT(String AGENT) {
        this.AGENT = AGENT;
    }
}
