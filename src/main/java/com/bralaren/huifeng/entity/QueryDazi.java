/*
 * Holds one lookup record for a business site and its delivery coverage, as plain mutable fields
 * behind matching getters and setters. No constructor is declared, so the default one leaves every
 * String field null and every int flag 0 until a setter or a reflective mapper fills it. Nothing
 * is validated or derived: each setter stores its argument as given and each getter returns it
 * unchanged. With no equals, hashCode or toString override, two records holding the same values
 * are still distinct objects in collections and print in the default class-and-hash form.
 */
package com.bralaren.huifeng.entity;

public class QueryDazi {

    /**
     * Kept as text rather than a date type, so ordering or comparing modification dates needs
     * parsing first; an unset value is null rather than an empty string.
     */
    private String MODIFYDATE; //修改日期
    private String DESTINATIONNAME; //品名
    private String DISPATCHRANGE; //相关配载 (目的地)
    private String HEADNAME; //负责人姓名
    private String PHONE; //办公电话
    /**
     * SITENAME and SITECODE are set separately, so nothing keeps a code matched to its name.
     */
    private String SITENAME; //营业部名称
    private String SITECODE; //营业部编码
    private String DESTINATIONCODE; //代码
    private String FAX; //传真
    private String PLACE; //地址
    private String SPECSERVICERANGE; //相关代送
    private String DISPATCHTIMELIMIT; //相关配送时效
    /**
     * An unset record reads 0 here, which the flag's own comment treats as the allowing value, so
     * a missing source value looks the same as an explicit 0.
     */
    private int BLALLOWAGENTSIGN; //是否允许设置为代填件 0允许，1不允许
    private String PUBLICREMARK; //包装要求
    private String PROVINCE; //省
    private String CITY; //市
    private String WHNAME; //仓库名称
    private String MOBILE; //手机
    /**
     * Separate from PHONE: each has its own getter and setter, so writing one never changes the
     * other.
     */
    private String PHONE1; //办公号码
    private String PRINCIPAL; //责任人
    /**
     * Another int used as a flag with no range check; any int passed to setBLNOTINPUT is stored.
     */
    private int BLNOTINPUT; //静止录入标志
    private String SHORTNUM; //短号
    /**
     * PLACE and TRADITIONPLACE are kept side by side, and setting one leaves the other as it was.
     */
    private String TRADITIONPLACE; //老地址
    private String NOTDISPATCHRANGE; //不可配货
    /**
     * Distinct from HEADNAME despite the similar name; the two fields are independent, and
     * setHEAD_NAME touches only this one.
     */
    private String HEAD_NAME; //修改人
    /**
     * As with the other flags, the default 0 matches the enabled case in the comment, so an unset
     * value cannot be told apart from an explicit 0.
     */
    private int BLOPEN; //是否开通指定号码 0开通，1不开通
    private String SPECIAL_DISPATCH_RANGE; //指定号码
    private String OWNSITE; //所属营业部
    private String RANGENAME; //新标签号

    public String getDESTINATIONNAME() {
        return DESTINATIONNAME;
    }

    public void setDESTINATIONNAME(String DESTINATIONNAME) {
        this.DESTINATIONNAME = DESTINATIONNAME;
    }

    public String getDISPATCHRANGE() {
        return DISPATCHRANGE;
    }

    public void setDISPATCHRANGE(String DISPATCHRANGE) {
        this.DISPATCHRANGE = DISPATCHRANGE;
    }

    public String getHEADNAME() {
        return HEADNAME;
    }

    public void setHEADNAME(String HEADNAME) {
        this.HEADNAME = HEADNAME;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getMODIFYDATE() {
        return MODIFYDATE;
    }

    public void setMODIFYDATE(String MODIFYDATE) {
        this.MODIFYDATE = MODIFYDATE;
    }

    public String getSITENAME() {
        return SITENAME;
    }

    public void setSITENAME(String SITENAME) {
        this.SITENAME = SITENAME;
    }

    public String getSITECODE() {
        return SITECODE;
    }

    public void setSITECODE(String SITECODE) {
        this.SITECODE = SITECODE;
    }

    public String getDESTINATIONCODE() {
        return DESTINATIONCODE;
    }

    public void setDESTINATIONCODE(String DESTINATIONCODE) {
        this.DESTINATIONCODE = DESTINATIONCODE;
    }

    public String getFAX() {
        return FAX;
    }

    public void setFAX(String FAX) {
        this.FAX = FAX;
    }

    public String getPLACE() {
        return PLACE;
    }

    public void setPLACE(String PLACE) {
        this.PLACE = PLACE;
    }

    public String getSPECSERVICERANGE() {
        return SPECSERVICERANGE;
    }

    public void setSPECSERVICERANGE(String SPECSERVICERANGE) {
        this.SPECSERVICERANGE = SPECSERVICERANGE;
    }

    public String getDISPATCHTIMELIMIT() {
        return DISPATCHTIMELIMIT;
    }

    public void setDISPATCHTIMELIMIT(String DISPATCHTIMELIMIT) {
        this.DISPATCHTIMELIMIT = DISPATCHTIMELIMIT;
    }

    public int getBLALLOWAGENTSIGN() {
        return BLALLOWAGENTSIGN;
    }

    /**
     * Stores the value without checking that it is 0 or 1.
     */
    public void setBLALLOWAGENTSIGN(int BLALLOWAGENTSIGN) {
        this.BLALLOWAGENTSIGN = BLALLOWAGENTSIGN;
    }

    public String getPUBLICREMARK() {
        return PUBLICREMARK;
    }

    public void setPUBLICREMARK(String PUBLICREMARK) {
        this.PUBLICREMARK = PUBLICREMARK;
    }

    public String getPROVINCE() {
        return PROVINCE;
    }

    public void setPROVINCE(String PROVINCE) {
        this.PROVINCE = PROVINCE;
    }

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getWHNAME() {
        return WHNAME;
    }

    public void setWHNAME(String WHNAME) {
        this.WHNAME = WHNAME;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getPHONE1() {
        return PHONE1;
    }

    public void setPHONE1(String PHONE1) {
        this.PHONE1 = PHONE1;
    }

    public String getPRINCIPAL() {
        return PRINCIPAL;
    }

    public void setPRINCIPAL(String PRINCIPAL) {
        this.PRINCIPAL = PRINCIPAL;
    }


    public int getBLNOTINPUT() {
        return BLNOTINPUT;
    }

    public void setBLNOTINPUT(int BLNOTINPUT) {
        this.BLNOTINPUT = BLNOTINPUT;
    }

    public String getSHORTNUM() {
        return SHORTNUM;
    }

    public void setSHORTNUM(String SHORTNUM) {
        this.SHORTNUM = SHORTNUM;
    }

    public String getTRADITIONPLACE() {
        return TRADITIONPLACE;
    }

    public void setTRADITIONPLACE(String TRADITIONPLACE) {
        this.TRADITIONPLACE = TRADITIONPLACE;
    }

    public String getNOTDISPATCHRANGE() {
        return NOTDISPATCHRANGE;
    }

    public void setNOTDISPATCHRANGE(String NOTDISPATCHRANGE) {
        this.NOTDISPATCHRANGE = NOTDISPATCHRANGE;
    }

    public String getHEAD_NAME() {
        return HEAD_NAME;
    }

    public void setHEAD_NAME(String HEAD_NAME) {
        this.HEAD_NAME = HEAD_NAME;
    }

    public int getBLOPEN() {
        return BLOPEN;
    }

    public void setBLOPEN(int BLOPEN) {
        this.BLOPEN = BLOPEN;
    }

    public String getSPECIAL_DISPATCH_RANGE() {
        return SPECIAL_DISPATCH_RANGE;
    }

    public void setSPECIAL_DISPATCH_RANGE(String SPECIAL_DISPATCH_RANGE) {
        this.SPECIAL_DISPATCH_RANGE = SPECIAL_DISPATCH_RANGE;
    }

    public String getOWNSITE() {
        return OWNSITE;
    }

    public void setOWNSITE(String OWNSITE) {
        this.OWNSITE = OWNSITE;
    }

    public String getRANGENAME() {
        return RANGENAME;
    }

    public void setRANGENAME(String RANGENAME) {
        this.RANGENAME = RANGENAME;
    }
}
