/*
 * Carries one waybill's data: the two parties, counts, money amounts, sites and a lock flag, each
 * behind a plain getter and setter. Every field has an initializer, so a fresh instance reads
 * empty strings, 0 and 0.0 instead of null. The setters store whatever they receive, including
 * null for the Double and String fields, which undoes those defaults. No field is computed from
 * another; amounts such as freight and goods payment are independent values.
 */
package com.bralaren.huifeng.entity;

// 运单资料读取
public class TabBillDataEntity {

    /**
     * Starts as an empty string, so once setters have run, a check for a missing bill code must
     * test for empty as well as null.
     */
    private String BILL_CODE = ""; //运单编号，做为子母件的条件
    private String SEND_DATE = "";//寄件时间
    private String SEND_MAN = "";//寄件人姓名
    private String SEND_MAN_COMPANY = "";//寄件人公司
    private String SEND_MAN_PHONE = "";//寄件人电话
    private String SEND_MAN_ADDRESS = "";//寄件人地址
    private String ACCEPT_MAN = "";//收件人姓名
    private String ACCEPT_MAN_COMPANY = "";//收件人公司
    private String ACCEPT_MAN_PHONE = "";//收件人电话
    private String ACCEPT_MAN_ADDRESS = "";//收件人地址
    /**
     * A primitive int, so it can never be null and reads 0 when unset; the setter stores negative
     * counts unchanged.
     */
    private int PIECE_NUMBER = 0;//运单件数
    private String R_BILLCODE = "";//回单编号
    /**
     * A boxed Double that starts at 0.0. setGOODS_PAYMENT(null) is allowed, and any later
     * unboxing, such as double d = getGOODS_PAYMENT(), then throws NullPointerException.
     */
    private Double GOODS_PAYMENT = 0.0;//货款
    private String PAYMENT_TYPE = "";//付款方式
    /**
     * Held separately from GOODS_PAYMENT and TOPAYMENT, and no total is kept, so a sum such as
     * 12.5 + 30.0 = 42.5 has to be computed by the caller.
     */
    private Double FREIGHT = 0.0;//运费
    /**
     * An int flag rather than a boolean; it is 0 by default, and any int is stored as given.
     */
    private int IS_PROBLEM = 0;//是否有问题件
    private Double TOPAYMENT = 0.0;//到付费
    /**
     * Double arithmetic is binary floating point, so a sum of weights such as 0.1 + 0.2 gives
     * 0.30000000000000004 rather than 0.3.
     */
    private Double SETTLEMENT_WEIGHT = 0.0;//结算重量
    private String SEND_SITE = "";//始发站
    private String SEND_SITE_BILL = "";//始发站网点标签
    private String SEND_SITE_CODE = "";//始发站id
    private String REGISTER_SITE_CODE = "";//登记站编码
    private String REGISTER_SITE = "";//登记站

    /**
     * Reads the lock flag declared just below; Java lets a method refer to a field declared later
     * in the class.
     */
    public int getBL_LOCK() {
        return BL_LOCK;
    }

    public void setBL_LOCK(int BL_LOCK) {
        this.BL_LOCK = BL_LOCK;
    }

    /**
     * Defaults to 0 like the other int flags and is changed only through setBL_LOCK.
     */
    private int BL_LOCK = 0;//锁定标志

    public String getREGISTER_SITE() {
        return REGISTER_SITE;
    }

    public void setREGISTER_SITE(String REGISTER_SITE) {
        this.REGISTER_SITE = REGISTER_SITE;
    }

    public String getSEND_SITE_CODE() {
        return SEND_SITE_CODE;
    }

    public void setSEND_SITE_CODE(String SEND_SITE_CODE) {
        this.SEND_SITE_CODE = SEND_SITE_CODE;
    }

    public String getREGISTER_SITE_CODE() {
        return REGISTER_SITE_CODE;
    }

    public void setREGISTER_SITE_CODE(String REGISTER_SITE_CODE) {
        this.REGISTER_SITE_CODE = REGISTER_SITE_CODE;
    }

    public String getSEND_SITE() {
        return SEND_SITE;
    }

    public void setSEND_SITE(String SEND_SITE) {
        this.SEND_SITE = SEND_SITE;
    }

    public String getSEND_SITE_BILL() {
        return SEND_SITE_BILL;
    }

    public void setSEND_SITE_BILL(String SEND_SITE_BILL) {
        this.SEND_SITE_BILL = SEND_SITE_BILL;
    }

    public String getBILL_CODE() {
        return BILL_CODE;
    }

    public void setBILL_CODE(String BILL_CODE) {
        this.BILL_CODE = BILL_CODE;
    }

    public String getSEND_DATE() {
        return SEND_DATE;
    }

    public void setSEND_DATE(String SEND_DATE) {
        this.SEND_DATE = SEND_DATE;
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

    public void setSEND_MAN_COMPANY(String SEND_MAN_COMPANY) {
        this.SEND_MAN_COMPANY = SEND_MAN_COMPANY;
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

    public int getPIECE_NUMBER() {
        return PIECE_NUMBER;
    }

    public void setPIECE_NUMBER(int PIECE_NUMBER) {
        this.PIECE_NUMBER = PIECE_NUMBER;
    }

    public String getR_BILLCODE() {
        return R_BILLCODE;
    }

    public void setR_BILLCODE(String R_BILLCODE) {
        this.R_BILLCODE = R_BILLCODE;
    }

    /**
     * Returns the stored Double reference itself, which is null if null was set.
     */
    public Double getGOODS_PAYMENT() {
        return GOODS_PAYMENT;
    }

    public void setGOODS_PAYMENT(Double GOODS_PAYMENT) {
        this.GOODS_PAYMENT = GOODS_PAYMENT;
    }

    public String getPAYMENT_TYPE() {
        return PAYMENT_TYPE;
    }

    public void setPAYMENT_TYPE(String PAYMENT_TYPE) {
        this.PAYMENT_TYPE = PAYMENT_TYPE;
    }

    public Double getFREIGHT() {
        return FREIGHT;
    }

    public void setFREIGHT(Double FREIGHT) {
        this.FREIGHT = FREIGHT;
    }

    public int getIS_PROBLEM() {
        return IS_PROBLEM;
    }

    public void setIS_PROBLEM(int IS_PROBLEM) {
        this.IS_PROBLEM = IS_PROBLEM;
    }

    public Double getTOPAYMENT() {
        return TOPAYMENT;
    }

    public void setTOPAYMENT(Double TOPAYMENT) {
        this.TOPAYMENT = TOPAYMENT;
    }

    public Double getSETTLEMENT_WEIGHT() {
        return SETTLEMENT_WEIGHT;
    }

    public void setSETTLEMENT_WEIGHT(Double SETTLEMENT_WEIGHT) {
        this.SETTLEMENT_WEIGHT = SETTLEMENT_WEIGHT;
    }
}
