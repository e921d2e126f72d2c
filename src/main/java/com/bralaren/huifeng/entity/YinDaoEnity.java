/*
 * Carries one small-parcel scan and its supplementary waybill data: bill and bag numbers, scan
 * type, site, time and operator, plus registration fields, fees, payments, destination, sites,
 * piece count and recipient. It is a plain bean with no table annotation that does not implement
 * Serializable, and each field is reached only through its getter and setter pair. Numeric fields
 * start at 0 or 0.0, while every String starts as null.
 */
package com.bralaren.huifeng.entity;

/**
 * 小包专用
 */
public class YinDaoEnity {
    private String BILL_CODE;
    private String OWNER_BAG_NO;
    /**
     * SCAN_TYPE is a String, so the listed codes are compared as text such as "5" rather than as
     * numbers, and an unset value is null.
     */
    private String SCAN_TYPE;//0发件扫描、1到件扫描、2运单补录、3到件补扫、4中转扫描、5装车扫描、6打印

    private String SCAN_SITE;
    private String SCAN_DATE;
    private String SCAN_MAN;
    //运单补录信息

    private String REGISTER_DATE;//	揽件日期	是		yyyy-mm-dd hh:mm:ss     到件扫描不填

    private String DISPATCH_OR_SEND_MAN;//	揽件员/配送员	是

    private String PRE_OR_NEXT_STATION;//	上站/下站	是
    /**
     * SETTLEMENT_WEIGHT and the fee fields are doubles that default to 0.0, so an optional amount
     * that is never set reads back as 0.0 and cannot be told apart from an explicit zero.
     */
    private double SETTLEMENT_WEIGHT;//	结算重量	否		可以不填
    private String GOODS_TYPE;//	货物类型	否		可以不填

    /**
     * The field may be named CLASS because Java reserves only the lowercase class; getCLASS is
     * likewise an ordinary method name.
     */
    private String CLASS;//	产品类型	否		可以不填
    private double TRANSFER_OR_DISPATCH_FEE;// 提送费	否		可以不填
    private double OTHER_FEE;//	其他费用	否		可以不填

    /**
     * The class itself does not check these rules: a record with TOPAYMENT and GOODS_PAYMENT both
     * at their default 0.0 is built and returned like any other.
     */
    private double TOPAYMENT;//	到付款	否		1、当SCAN_TYPE等于1发件扫描 或 3到件补扫时是必填2、ZCP项目客户，货款和到付必须不能全部为0 ，否则不进行补录、
    private double GOODS_PAYMENT;//	货款	否		1、ZCP项目客户，货款和到付必须不能全部为0 ，否则不进行补录、

    private String REMARK;//	备注	否

    private String DESTINATION;//	目的地	否		可以不填

    private String SEND_SITE;//	汇折站点编码	否
    private String DISPATCH_SITE;//	配送站点编码	否
    /**
     * PIECE_NUMBER defaults to 0, not 1, so a record whose count was never set reports zero
     * pieces.
     */
    private int PIECE_NUMBER;//	件数	否
    private String ACCEPT_MAN      ;// 收件人
    private String ACCEPT_MAN_ADDRESS ;//收件人地址

    public String getBILL_CODE() {
        return BILL_CODE;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment reaches the field without this.; the same pattern runs through each setter up to
     * setPIECE_NUMBER.
     */
    public void setBILL_CODE(String bILL_CODE) {
        BILL_CODE = bILL_CODE;
    }

    public String getOWNER_BAG_NO() {
        return OWNER_BAG_NO;
    }

    public void setOWNER_BAG_NO(String oWNER_BAG_NO) {
        OWNER_BAG_NO = oWNER_BAG_NO;
    }

    public String getSCAN_TYPE() {
        return SCAN_TYPE;
    }

    public void setSCAN_TYPE(String sCAN_TYPE) {
        SCAN_TYPE = sCAN_TYPE;
    }

    public String getSCAN_SITE() {
        return SCAN_SITE;
    }

    public void setSCAN_SITE(String sCAN_SITE) {
        SCAN_SITE = sCAN_SITE;
    }

    public String getSCAN_DATE() {
        return SCAN_DATE;
    }

    public void setSCAN_DATE(String sCAN_DATE) {
        SCAN_DATE = sCAN_DATE;
    }

    public String getSCAN_MAN() {
        return SCAN_MAN;
    }

    public void setSCAN_MAN(String sCAN_MAN) {
        SCAN_MAN = sCAN_MAN;
    }

    public String getREGISTER_DATE() {
        return REGISTER_DATE;
    }

    public void setREGISTER_DATE(String rEGISTER_DATE) {
        REGISTER_DATE = rEGISTER_DATE;
    }

    public String getDISPATCH_OR_SEND_MAN() {
        return DISPATCH_OR_SEND_MAN;
    }

    public void setDISPATCH_OR_SEND_MAN(String dISPATCH_OR_SEND_MAN) {
        DISPATCH_OR_SEND_MAN = dISPATCH_OR_SEND_MAN;
    }

    public String getPRE_OR_NEXT_STATION() {
        return PRE_OR_NEXT_STATION;
    }

    public void setPRE_OR_NEXT_STATION(String pRE_OR_NEXT_STATION) {
        PRE_OR_NEXT_STATION = pRE_OR_NEXT_STATION;
    }

    public double getSETTLEMENT_WEIGHT() {
        return SETTLEMENT_WEIGHT;
    }

    public void setSETTLEMENT_WEIGHT(double sETTLEMENT_WEIGHT) {
        SETTLEMENT_WEIGHT = sETTLEMENT_WEIGHT;
    }

    public String getGOODS_TYPE() {
        return GOODS_TYPE;
    }

    public void setGOODS_TYPE(String gOODS_TYPE) {
        GOODS_TYPE = gOODS_TYPE;
    }

    public String getCLASS() {
        return CLASS;
    }

    public void setCLASS(String cLASS) {
        CLASS = cLASS;
    }

    public double getTRANSFER_OR_DISPATCH_FEE() {
        return TRANSFER_OR_DISPATCH_FEE;
    }

    public void setTRANSFER_OR_DISPATCH_FEE(double tRANSFER_OR_DISPATCH_FEE) {
        TRANSFER_OR_DISPATCH_FEE = tRANSFER_OR_DISPATCH_FEE;
    }

    public double getOTHER_FEE() {
        return OTHER_FEE;
    }

    public void setOTHER_FEE(double oTHER_FEE) {
        OTHER_FEE = oTHER_FEE;
    }

    public double getTOPAYMENT() {
        return TOPAYMENT;
    }

    public void setTOPAYMENT(double tOPAYMENT) {
        TOPAYMENT = tOPAYMENT;
    }

    public double getGOODS_PAYMENT() {
        return GOODS_PAYMENT;
    }

    public void setGOODS_PAYMENT(double gOODS_PAYMENT) {
        GOODS_PAYMENT = gOODS_PAYMENT;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String rEMARK) {
        REMARK = rEMARK;
    }

    public String getDESTINATION() {
        return DESTINATION;
    }

    public void setDESTINATION(String dESTINATION) {
        DESTINATION = dESTINATION;
    }

    public String getSEND_SITE() {
        return SEND_SITE;
    }

    public void setSEND_SITE(String sEND_SITE) {
        SEND_SITE = sEND_SITE;
    }

    public String getDISPATCH_SITE() {
        return DISPATCH_SITE;
    }

    public void setDISPATCH_SITE(String dISPATCH_SITE) {
        DISPATCH_SITE = dISPATCH_SITE;
    }

    public int getPIECE_NUMBER() {
        return PIECE_NUMBER;
    }

    public void setPIECE_NUMBER(int pIECE_NUMBER) {
        PIECE_NUMBER = pIECE_NUMBER;
    }

    public String getACCEPT_MAN() {
        return ACCEPT_MAN;
    }

    /**
     * Here the parameter has exactly the field's name, so this. is required; without it the value
     * would be assigned back to the parameter and the field would stay null.
     */
    public void setACCEPT_MAN(String ACCEPT_MAN) {
        this.ACCEPT_MAN = ACCEPT_MAN;
    }

    public String getACCEPT_MAN_ADDRESS() {
        return ACCEPT_MAN_ADDRESS;
    }

    public void setACCEPT_MAN_ADDRESS(String ACCEPT_MAN_ADDRESS) {
        this.ACCEPT_MAN_ADDRESS = ACCEPT_MAN_ADDRESS;
    }
}
