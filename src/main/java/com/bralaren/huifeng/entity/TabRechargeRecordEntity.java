/*
 * Holds one recharge record entirely as strings, including the amount, the type code and the
 * confirmation flag. Each field defaults to an empty string and is set through plain accessors
 * with no parsing or checks.
 */
package com.bralaren.huifeng.entity;

// 充值记录
public class TabRechargeRecordEntity {


    private String BALANCE_DATE = "";//充值日期
    /**
     * The setter does not restrict the value to the codes listed in the comment; any string,
     * including an empty one, is stored.
     */
    private String BALANCE_TYPE = "";//充值类型TRANSFER1=转账，MANUAL0=人工提交（现金，和其他方式）
    /**
     * Stored as text, not a number, so adding amounts needs parsing first: new
     * BigDecimal("100.50").add(new BigDecimal("20")) gives 120.50, while an empty or malformed
     * value makes the BigDecimal constructor throw NumberFormatException.
     */
    private String BALANCE_MONEY = "";//充值金额
    private String ACCOUNT_TYPE = "";//所属账户
    private String SITE_NAME = "";//网点
    private String SITE_NAME_CODE = "";//网点编码
    private String BALANCE_MAN = "";//数据提供者
    private String BALANCE_MAN_CODE = "";//数据提供者编号
    /**
     * A string rather than a boolean, so an unset record reads an empty string, not false.
     */
    private String BL_CONFIRM = "";//是否已经确认
    private String SEQ_NO = "";//流水号 ID

    public String getBALANCE_DATE() {
        return BALANCE_DATE;
    }

    public void setBALANCE_DATE(String BALANCE_DATE) {
        this.BALANCE_DATE = BALANCE_DATE;
    }

    public String getBALANCE_TYPE() {
        return BALANCE_TYPE;
    }

    public void setBALANCE_TYPE(String BALANCE_TYPE) {
        this.BALANCE_TYPE = BALANCE_TYPE;
    }

    public String getBALANCE_MONEY() {
        return BALANCE_MONEY;
    }

    public void setBALANCE_MONEY(String BALANCE_MONEY) {
        this.BALANCE_MONEY = BALANCE_MONEY;
    }

    public String getACCOUNT_TYPE() {
        return ACCOUNT_TYPE;
    }

    public void setACCOUNT_TYPE(String ACCOUNT_TYPE) {
        this.ACCOUNT_TYPE = ACCOUNT_TYPE;
    }

    public String getSITE_NAME() {
        return SITE_NAME;
    }

    public void setSITE_NAME(String SITE_NAME) {
        this.SITE_NAME = SITE_NAME;
    }

    public String getSITE_NAME_CODE() {
        return SITE_NAME_CODE;
    }

    public void setSITE_NAME_CODE(String SITE_NAME_CODE) {
        this.SITE_NAME_CODE = SITE_NAME_CODE;
    }

    public String getBALANCE_MAN() {
        return BALANCE_MAN;
    }

    public void setBALANCE_MAN(String BALANCE_MAN) {
        this.BALANCE_MAN = BALANCE_MAN;
    }

    public String getBALANCE_MAN_CODE() {
        return BALANCE_MAN_CODE;
    }

    public void setBALANCE_MAN_CODE(String BALANCE_MAN_CODE) {
        this.BALANCE_MAN_CODE = BALANCE_MAN_CODE;
    }

    public String getBL_CONFIRM() {
        return BL_CONFIRM;
    }

    public void setBL_CONFIRM(String BL_CONFIRM) {
        this.BL_CONFIRM = BL_CONFIRM;
    }

    public String getSEQ_NO() {
        return SEQ_NO;
    }

    public void setSEQ_NO(String SEQ_NO) {
        this.SEQ_NO = SEQ_NO;
    }
}
