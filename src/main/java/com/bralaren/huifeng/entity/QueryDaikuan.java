/*
 * Carries a customer name and two Double amounts, with a toString that prints all three.
 */
package com.bralaren.huifeng.entity;

/**
 * The fields are public, so they can be changed directly without the setters. Both Doubles start
 * null, and toString then prints goodsPayment=null rather than 0.0.
 */
public class QueryDaikuan {
    // 客户名称
    public String customerName;

    // 代收货款
    public Double goodsPayment;

    // 代收货款2
    public Double goodsPayment2;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Double getGoodsPayment() {
        return goodsPayment;
    }

    public void setGoodsPayment(Double goodsPayment) {
        this.goodsPayment = goodsPayment;
    }

    public Double getGoodsPayment2() {
        return goodsPayment2;
    }

    public void setGoodsPayment2(Double goodsPayment2) {
        this.goodsPayment2 = goodsPayment2;
    }

    @Override
    public String toString() {
        return "QueryDaikuan [customerName=" + customerName
                + ", goodsPayment=" + goodsPayment + ", goodsPayment2="
                + goodsPayment2 + "]";
    }



}
